/*
 * Manages sequences of an application document through statements in the Sequence SQL map
 * namespace: insert, update, delete, paged listing, number bookkeeping and checks on coding
 * sequences. Multi-value queries pack their arguments into a HashMap whose keys must match the
 * property names the mapped statement reads, and those keys differ between statements
 * (applicationDocumentID, documentID, number, baseSeqNb, hash, limit, offset). Numbering helpers
 * (maximum, used numbers, availability, shifting, per-sequence renumbering) let callers pick and
 * adjust sequence numbers within one document. Counts come back as Long values from queryForObject
 * and are turned into booleans by comparison.
 */
package org.briravio.bisssap.plugins.ibatis.dao.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bisssap.plugins.ibatis.dao.SequenceDAO;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class SequenceDAOImpl extends SqlMapClientDaoSupport implements
		SequenceDAO {

	public void addSequence(Sequence sequence) {
		// Clears any old id on the caller's object so the save statement receives no previous id.
		sequence.setId(null);
		getSqlMapClientTemplate().insert(
				Sequence.class.getSimpleName() + ".save", sequence);
	}

	public void deleteSequence(Long sequenceId) {
		getSqlMapClientTemplate().delete(
				Sequence.class.getSimpleName() + ".delete", sequenceId);
	}

	/**
	 * Removes all sequences of one document in a single statement.
	 */
	public void deleteSequences(Long applicationDocumentId) {
		getSqlMapClientTemplate().delete(
				Sequence.class.getSimpleName() + ".deleteByDocumentId",
				applicationDocumentId);
	}

	@SuppressWarnings("unchecked")
	public List<Sequence> findByDocumentId(Long applicationDocumentId, int offset, int nb) {
		Map<String, Long> params = new HashMap<String, Long>();
		params.put("applicationDocumentID", applicationDocumentId);
		// The int page size and start index are widened to Long so the map can stay typed as Map
		// of String to Long. Example: offset 20, nb 10 passes limit 10 and offset 20 to the
		// statement.
		params.put("limit", new Long(nb));
		params.put("offset", new Long(offset));
		return getSqlMapClientTemplate().queryForList(
				Sequence.class.getSimpleName() + ".findUIByDocumentId",
				params);
	}
	
	@SuppressWarnings("unchecked")
	public List<Sequence> findFullSequenceByDocumentId(Long applicationDocumentId, int offset, int nb) {
		Map<String, Long> params = new HashMap<String, Long>();
		params.put("applicationDocumentID", applicationDocumentId);
		params.put("limit", new Long(nb));
		params.put("offset", new Long(offset));
		return getSqlMapClientTemplate().queryForList(
				Sequence.class.getSimpleName() + ".findByDocumentId",
				params);
	}

	public Sequence findById(Long id) {
		return (Sequence) getSqlMapClientTemplate().queryForObject(
				Sequence.class.getSimpleName() + ".findById", id);
	}

	public void updateSequence(Sequence sequence) {
		getSqlMapClientTemplate().update(
				Sequence.class.getSimpleName() + ".update", sequence);
	}

	@Override
	public Long getMaxSequenceNumber(Long applicationDocumentID) {
		// May be null when the statement yields no value, for example for a document with no
		// sequences.
		return (Long) getSqlMapClientTemplate().queryForObject(
				Sequence.class.getSimpleName() + ".getMaxSequenceNumber", applicationDocumentID);
	}

	@Override
	public boolean sequenceNumberAvailable(Long applicationDocumentID, Long sequenceNumber) {
		Map<String, Long> map = new HashMap<String, Long>();
		map.put("documentID", applicationDocumentID);
		map.put("sequenceNumber", sequenceNumber);
		// The statement is expected to return a count of sequences already using this number in
		// the document; a count of 0 means the number is free.
		Long sequenceNb = (Long)getSqlMapClientTemplate().queryForObject(Sequence.class.getSimpleName()+".sequenceNumberAvailable", map);
		if (sequenceNb == 0) {
			return true;
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Long> getUsedSequenceNumbers(Long applicationDocumentId) {
		return getSqlMapClientTemplate().queryForList(
				Sequence.class.getSimpleName() + ".getUsedSequenceNumbers",
				applicationDocumentId);
	}

	@Override
	public Sequence findOneByNumberAndDocumentId(Long sequenceNumber, Long applicationDocumentId) {
		Map<String, Long> params = new HashMap<String, Long>();
		params.put("number", sequenceNumber);
		params.put("applicationDocumentID", applicationDocumentId);
		return (Sequence)getSqlMapClientTemplate().queryForObject(Sequence.class.getSimpleName()+".findByNumberAndDocumentId", params);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Sequence> findByNumberAndDocumentId(Long sequenceNumber, Long applicationDocumentId) {
		Map<String, Long> params = new HashMap<String, Long>();
		params.put("number", sequenceNumber);
		params.put("applicationDocumentID", applicationDocumentId);
		return getSqlMapClientTemplate().queryForList(Sequence.class.getSimpleName()+".findByNumberAndDocumentId", params);
	}

	@Override
	public Long coutSequencesForApplicationDocument(Long applicationDocumentID) {
		// Returns the number of sequences in the document as a Long from the
		// countSequencesByDocumentId statement.
		return (Long)getSqlMapClientTemplate().queryForObject(
				Sequence.class.getSimpleName() + ".countSequencesByDocumentId", applicationDocumentID);
	}

	@Override
	public Long getSequenceLengthById(Long sequenceId) {
		return (Long)getSqlMapClientTemplate().queryForObject(
				Sequence.class.getSimpleName() + ".getSequenceLength", sequenceId);
	}

	@Override
	public void updateSequenceNumber(Sequence sequence) {
		// Uses a dedicated statement, so only the sequence number mapping is written, not the full
		// update.
		getSqlMapClientTemplate().update(
				Sequence.class.getSimpleName() + ".updateSequenceNumber", sequence);		
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Sequence> findSequencesWithoutSource(Long applicationDocumentId) {
		return getSqlMapClientTemplate().queryForList(
				Sequence.class.getSimpleName() + ".findSequencesWithoutSource",
				applicationDocumentId);
	}

	@Override
	public void shiftSequencesUp(Long applicationId, Long baseSequenceNb) {
		// The keys here are documentID and baseSeqNb, not the applicationDocumentID key used by
		// the listing methods.
		Map<String, Long> params = new HashMap<String, Long>();
		params.put("documentID", applicationId);
		params.put("baseSeqNb", baseSequenceNb);
		getSqlMapClientTemplate().update(
				Sequence.class.getSimpleName() + ".shiftSequencesUp",
				params);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Sequence> findByHash(Long applicationDocumentId, String sequenceHash) throws DataAccessException {
		// The map holds both a String and a Long, so it is typed with Object values, unlike the
		// other parameter maps.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("hash", sequenceHash);
		params.put("applicationDocumentID", applicationDocumentId);
		return getSqlMapClientTemplate().queryForList(
				Sequence.class.getSimpleName() + ".findByHash",
				params);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Sequence> findFullSequencesWithCDSByDocumentId(Long applicationDocumentId, int offset,
			int nb) {
		Map<String, Long> params = new HashMap<String, Long>();
		params.put("applicationDocumentID", applicationDocumentId);
		params.put("limit", new Long(nb));
		params.put("offset", new Long(offset));
		// Paged like findFullSequenceByDocumentId, but runs the findOnlyWithCDSByDocumentId
		// statement.
		return getSqlMapClientTemplate().queryForList(
				Sequence.class.getSimpleName() + ".findOnlyWithCDSByDocumentId",
				params);
	}

	@Override
	public List<Sequence> findCodingSequencesWithMissingProtein(
			Long applicationDocumentId) {
		return (List<Sequence>)getSqlMapClientTemplate().queryForList(
				Sequence.class.getSimpleName() + ".findCodingSequencesWithMissingProtein", applicationDocumentId);
	}

	@Override
	public boolean hasCodingSequencesWithMissingProtein(Long applicationDocumentId) {
		Long nbMissingProtein = (Long)getSqlMapClientTemplate().queryForObject(
				Sequence.class.getSimpleName() + ".hasCodingSequencesWithMissingProtein", applicationDocumentId);
		// Any count above zero means at least one coding sequence lacks its protein.
		if(nbMissingProtein.intValue() > 0)
			return true;
		else
			return false;
	}
	
}
