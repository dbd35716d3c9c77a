package org.briravio.bisssap.plugins.ibatis.dao;

import java.util.List;

import org.briravio.bissap.model.sequence.Sequence;
import org.springframework.dao.DataAccessException;

/**
 * deleteSequences takes an application document id, while deleteSequence and findById take a
 * sequence id.
 */
public interface SequenceDAO {

	/**
	 * Paged: rpp and offset limit which of the document's sequences are returned, so one call may
	 * not return them all.
	 */
	public List<Sequence> findFullSequenceByDocumentId(final Long id,
			final int rpp, final int offset);

	public List<Sequence> findFullSequencesWithCDSByDocumentId(final Long id,
			final int rpp, final int offset);

	public List<Sequence> findByDocumentId(final Long id, final int rpp,
			final int offset);

	public Sequence findById(final Long id);

	public List<Sequence> findByHash(final Long id, final String hash)
			throws DataAccessException;

	public Long getSequenceLengthById(final Long id);

	/**
	 * Same lookup as findByNumberAndDocumentId, but returns a single Sequence instead of a list.
	 */
	public Sequence findOneByNumberAndDocumentId(final Long number,
			final Long id);
	
	public List<Sequence> findByNumberAndDocumentId(final Long number,
			final Long id);

	// Insert
	public void addSequence(final Sequence sequence);

	// Update
	public void updateSequence(final Sequence sequence);

	public void updateSequenceNumber(final Sequence sequence);

	// delete one
	public void deleteSequence(final Long id);

	// delete all with application document id
	public void deleteSequences(final Long id);

	public Long getMaxSequenceNumber(final Long id);

	/**
	 * Checks a sequence number against the numbers already used in the document given by
	 * applicationDocumentID.
	 */
	public boolean sequenceNumberAvailable(final Long applicationDocumentID, final Long sequenceNumber);

	public List<Long> getUsedSequenceNumbers(final Long id);

	public Long coutSequencesForApplicationDocument(final Long id);

	public List<Sequence> findSequencesWithoutSource(Long documentId);

	public List<Sequence> findCodingSequencesWithMissingProtein(Long documentId);
	
	public boolean hasCodingSequencesWithMissingProtein(Long documentId);
	
	/**
	 * Takes a document id and a base sequence number, from which the document's sequences are
	 * shifted.
	 */
	public void shiftSequencesUp(Long applicationId, Long baseSequenceNb);
	
}
