package org.briravio.bisssap.plugins.ibatis.dao;

import java.util.List;

import org.briravio.bissap.model.application.PriorityClaim;
import org.springframework.dao.DataAccessException;

/**
 * Single-claim methods take a claim id, and the bulk deletes take a document id. The
 * international, regional, national and unknown deletes each remove only their own group.
 */
public interface PriorityClaimDAO {

	// find
	public PriorityClaim findById(final Long id);

	// Insert
	public void addPriorityClaim(final PriorityClaim priorityClaim)
			throws DataAccessException;;

	// Update
	public void updatePriorityClaim(final PriorityClaim priorityClaim)
			throws DataAccessException;;

	// Update sequence number
	public void updatePriorityClaimSequenceNumber(
			final PriorityClaim priorityClaim) throws DataAccessException;;

	// delete one
	public void deletePriorityClaim(final Long id) throws DataAccessException;

	// delete all from document
	public void deletePriorityClaims(final Long documentId)
			throws DataAccessException;

	// delete International priority claims from document
	public void deleteInternationalPriorityClaims(final Long documentId)
			throws DataAccessException;

	// delete Regional priority claims from document
	public void deleteRegionalPriorityClaims(final Long documentId)
			throws DataAccessException;

	// delete National priority claims from document
	public void deleteNationalPriorityClaims(final Long documentId)
			throws DataAccessException;

	// delete Unknown priority claims from document
	public void deleteUnknownPriorityClaims(final Long documentId)
			throws DataAccessException;

	public List<PriorityClaim> findByDocumentID(final Long documentId);

	/**
	 * Returns the highest claim sequence number within one document.
	 * updatePriorityClaimSequenceNumber writes that number for one claim.
	 */
	public Long getMaxSequenceNumber(final Long documentId);

}
