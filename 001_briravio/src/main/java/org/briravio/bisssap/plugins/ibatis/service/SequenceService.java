/*
 * Declares storage and queries for the sequences of an application document. The list reads take a
 * document id plus firstResultIndex and numberOfRows, so callers fetch a document's sequences one
 * page at a time. Writes cover add, update, renumbering and deletes, and helpers report the
 * highest number, free numbers, gaps and counts.
 */
package org.briravio.bisssap.plugins.ibatis.service;

import java.util.List;
import java.util.Set;

import org.briravio.bissap.model.sequence.Sequence;
import org.springframework.dao.DataAccessException;

public interface SequenceService{

	public List<Sequence> findFullSequenceByDocumentId(Long applicationDocumentId, int firstResultIndex, int numberOfRows);
	public List<Sequence> findFullSequencesWithCDSByDocumentId(Long applicationDocumentId, int firstResultIndex, int numberOfRows);
	public List<Sequence> findByDocumentId(Long applicationDocumentId, int firstResultIndex, int numberOfRows);
	public Sequence findById(Long id) throws DataAccessException;
	/**
	 * Finds one sequence from three values together: the document id, the raw sequence data and a
	 * coding sequence number.
	 */
	public Sequence findByHash(Long documentId, String sequenceData, Long codingSeqNb);
	public Sequence findByNumberAndDocumentId(Long sequenceNumber, Long documentId);
	public Long getSequenceLengthById(Long sequenceId);
	public void addSequence(Sequence sequence, boolean imported) throws DataAccessException;
	public void updateSequence(Sequence sequence) throws DataAccessException;
	public void updateSequenceNumber(Sequence sequence);
	/**
	 * Takes a sequence id, while deleteSequences below takes a document id.
	 */
	public void deleteSequence(Long sequenceId) throws DataAccessException;
	public void deleteSequences(Long documentID) throws DataAccessException;
	public Long getMaxSequenceNumber(Long documentId);
	/**
	 * Checks a single number within one document, so the same number can be used in different
	 * documents.
	 */
	public boolean sequenceNumberAvailable(Long documentID, Long sequenceNumber);
	/**
	 * Returns a Set, so each missing number appears at most once.
	 */
	public Set<Long> getGapsInSequenceNumbers(Long documentID);
	public Long coutSequencesForApplicationDocument(Long applicationDocumentId);
	public List<Sequence> findSequencesWithoutSource(Long applicationDocumentId);
	public List<Sequence> findCodingSequencesWithMissingProtein(Long applicationDocumentId);
	public boolean hasCodingSequencesWithMissingProtein(Long applicationDocumentId);
	public void shiftSequencesUp(Long applicationDocumentId, Long sequenceNumber);
}
