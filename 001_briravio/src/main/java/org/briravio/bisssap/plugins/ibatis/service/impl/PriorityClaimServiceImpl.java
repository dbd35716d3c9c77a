/*
 * Manages priority claims attached to an application document by passing each operation to the
 * injected PriorityClaimDAO. Every write, from adding a claim to deleting the claims of one kind
 * for a document, is marked @Transactional, while the lookups are not. The service adds two rules
 * of its own: a claim cannot be added without an application document ID, and a missing maximum
 * sequence number is reported as zero.
 */
package org.briravio.bisssap.plugins.ibatis.service.impl;

import java.util.List;

import org.briravio.bissap.model.application.PriorityClaim;
import org.briravio.bisssap.plugins.ibatis.dao.PriorityClaimDAO;
import org.briravio.bisssap.plugins.ibatis.service.PriorityClaimService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.DataAccessException;
import org.springframework.transaction.annotation.Transactional;

public class PriorityClaimServiceImpl implements PriorityClaimService {

	@Autowired
	@Qualifier("claimDAO")
	private PriorityClaimDAO claimDAO;

	@Transactional
	public void addPriorityClaim(final PriorityClaim claim) throws DataAccessException {
		// Checked before the DAO is reached, so a claim with no owning document fails fast with a
		// NullPointerException and nothing is written; a null claim also fails here, as soon as
		// its getter is called.
		if (null == claim.getApplicationDocumentId()){
			throw new NullPointerException("ApplicationDocument ID is not set.");
		}

		this.claimDAO.addPriorityClaim(claim);
	}

	@Transactional
	public void deletePriorityClaim(final Long priorityClaimID) throws DataAccessException{
		this.claimDAO.deletePriorityClaim(priorityClaimID);
	}
	
	@Transactional
	public void deletePriorityClaims(Long documentID) throws DataAccessException {
		this.claimDAO.deletePriorityClaims(documentID);
	}

    public PriorityClaim findById(Long id) throws DataAccessException {
        return this.claimDAO.findById(id);
    }
    
	@Transactional
	public void updatePriorityClaim(PriorityClaim claim) throws DataAccessException {
		this.claimDAO.updatePriorityClaim(claim);
	}
	
	public List<PriorityClaim> findByDocumentID(Long applicationDocumentID) {
		return this.claimDAO.findByDocumentID(applicationDocumentID);
	}

	public Long getMaxSequenceNumber(Long docId) {
		final Long maxSeqNumber = claimDAO.getMaxSequenceNumber(docId);
		// A null from the DAO becomes 0, so callers always get a number back; for example null
		// gives 0, while 4 is returned unchanged.
		return maxSeqNumber == null ? 0L : maxSeqNumber;
	}
	
	@Transactional
	public void updatePriorityClaimSequenceNumber(PriorityClaim claim) throws DataAccessException {
		this.claimDAO.updatePriorityClaimSequenceNumber(claim);
	}

	@Transactional
	public void deleteInternationalPriorityClaims(final Long applicationDocumentID) throws DataAccessException {
		this.claimDAO.deleteInternationalPriorityClaims(applicationDocumentID);
	}

	@Transactional
	public void deleteNationalPriorityClaims(final Long applicationDocumentID) throws DataAccessException {
		this.claimDAO.deleteNationalPriorityClaims(applicationDocumentID);
	}

	@Transactional
	public void deleteRegionalPriorityClaims(final Long applicationDocumentID) throws DataAccessException {
		this.claimDAO.deleteRegionalPriorityClaims(applicationDocumentID);
	}

	@Transactional
	public void deleteUnknownPriorityClaims(final Long applicationDocumentID) throws DataAccessException {
		this.claimDAO.deleteUnknownPriorityClaims(applicationDocumentID);
	}

}
