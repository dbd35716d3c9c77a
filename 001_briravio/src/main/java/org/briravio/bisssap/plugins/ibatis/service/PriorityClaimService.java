/*
 * Declares storage for the priority claims of an application document. It covers lookup by claim
 * id or document id, add and update, a separate update of the claim's sequence number, and
 * deletes. Deletes work either by claim id or across a document, optionally narrowed to one kind
 * of claim.
 */
package org.briravio.bisssap.plugins.ibatis.service;

import java.util.List;

import org.briravio.bissap.model.application.PriorityClaim;
import org.springframework.dao.DataAccessException;

public interface PriorityClaimService{

	public org.briravio.bissap.model.application.PriorityClaim findById(Long id);
	public void addPriorityClaim(org.briravio.bissap.model.application.PriorityClaim p) throws DataAccessException;
	public void updatePriorityClaim(org.briravio.bissap.model.application.PriorityClaim p) throws DataAccessException;
	/**
	 * Kept apart from updatePriorityClaim; getMaxSequenceNumber at the end reads the highest such
	 * number.
	 */
	public void updatePriorityClaimSequenceNumber(PriorityClaim p)   throws DataAccessException;
	public void deletePriorityClaim(Long priorityClaimId) throws DataAccessException;
	public void deletePriorityClaims(Long documentId) throws DataAccessException;
	/**
	 * This and the three deletes after it each take a document id and differ only in the kind of
	 * claim named.
	 */
	public void deleteInternationalPriorityClaims(Long documentId) throws DataAccessException;
	public void deleteRegionalPriorityClaims(Long documentId) throws DataAccessException;
	public void deleteNationalPriorityClaims(Long documentId) throws DataAccessException;
	public void deleteUnknownPriorityClaims(Long documentId) throws DataAccessException;
	public List<PriorityClaim> findByDocumentID(Long documentId);
	public Long getMaxSequenceNumber(Long priorityClaimID);
}
