/*
 * Reads and writes priority claims through statements in the PriorityClaim SQL map namespace, each
 * id built as the simple class name plus a suffix, such as PriorityClaim.save. Claims are scoped
 * to an application document, so most queries and bulk deletes take the document id. The category
 * delete methods remove one kind of claim for a document; which rows fall in each kind is decided
 * by the mapped statements. Every method hands its argument straight to the template, so database
 * errors surface as Spring DataAccessException.
 */
package org.briravio.bisssap.plugins.ibatis.dao.impl;

import java.util.List;

import org.briravio.bissap.model.application.PriorityClaim;
import org.briravio.bisssap.plugins.ibatis.dao.PriorityClaimDAO;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class PriorityClaimDAOImpl extends SqlMapClientDaoSupport implements
		PriorityClaimDAO {

	public void addPriorityClaim(PriorityClaim priorityClaim) {
		// The id is set to null on the caller's object before the save statement runs, so a reused
		// claim does not carry its previous id into the insert.
		priorityClaim.setId(null);
		getSqlMapClientTemplate().insert(PriorityClaim.class.getSimpleName()+".save", priorityClaim); 
	}

	public void deletePriorityClaim(Long priorityClaimID) {
		getSqlMapClientTemplate().delete(PriorityClaim.class.getSimpleName()+".delete", priorityClaimID);
	} 

	/**
	 * Deletes every claim of the given document, unlike deletePriorityClaim, which takes a single
	 * claim id.
	 */
	public void deletePriorityClaims(Long documentID) {
		getSqlMapClientTemplate().delete(PriorityClaim.class.getSimpleName()+".deleteByDocumentId", documentID);
	}

	public PriorityClaim findById(Long priorityClaimID) {
		// The iBatis template returns null when no row matches, so callers must handle a missing
		// claim.
		return (PriorityClaim) getSqlMapClientTemplate().queryForObject(PriorityClaim.class.getSimpleName()+".findById", priorityClaimID);
	}

	@SuppressWarnings("unchecked")
	public List<PriorityClaim> findByDocumentID(Long applicationDocumentID) {
		return getSqlMapClientTemplate().queryForList(PriorityClaim.class.getSimpleName()+".findByDocumentId", applicationDocumentID);
	}

	public void updatePriorityClaim(PriorityClaim priorityClaim) {
		getSqlMapClientTemplate().update(PriorityClaim.class.getSimpleName()+".update", priorityClaim);		
	}

	@Override
	public Long getMaxSequenceNumber(Long applicationDocumentID) {
		// May return null when the statement yields no value, for example for a document that has
		// no claims, so callers should not unbox it without a check.
		return (Long) getSqlMapClientTemplate().queryForObject(PriorityClaim.class.getSimpleName()+".getMaxSequenceNumber", applicationDocumentID);
	}

	@Override
	public void updatePriorityClaimSequenceNumber(PriorityClaim priorityClaim) throws DataAccessException {
		// Uses its own statement, separate from the general update, so only the sequence number
		// mapping of the claim is applied.
		getSqlMapClientTemplate().update(PriorityClaim.class.getSimpleName()+".updateSequenceNumber", priorityClaim);
	}

	@Override
	public void deleteInternationalPriorityClaims(Long applicationDocumentID) throws DataAccessException {
		getSqlMapClientTemplate().delete(PriorityClaim.class.getSimpleName()+".deleteInternationalPriorityClaims", applicationDocumentID);		
	}

	@Override
	public void deleteNationalPriorityClaims(Long applicationDocumentID) throws DataAccessException {
		getSqlMapClientTemplate().delete(PriorityClaim.class.getSimpleName()+".deleteNationalPriorityClaims", applicationDocumentID);
	}

	@Override
	public void deleteRegionalPriorityClaims(Long applicationDocumentID) throws DataAccessException {
		getSqlMapClientTemplate().delete(PriorityClaim.class.getSimpleName()+".deleteRegionalPriorityClaims", applicationDocumentID);
	}

	@Override
	public void deleteUnknownPriorityClaims(Long applicationDocumentID) throws DataAccessException {
		getSqlMapClientTemplate().delete(PriorityClaim.class.getSimpleName()+".deleteUnknownPriorityClaims", applicationDocumentID);
	}
}
