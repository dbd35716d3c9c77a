/*
 * Declares save, update, delete and lookup by id for sequence references, plus a bulk delete by
 * sequence id. None of its methods declares DataAccessException.
 */
package org.briravio.bisssap.plugins.ibatis.service;

import org.briravio.bissap.model.sequence.SequenceReference;

public interface SequenceReferenceService {

	public void save(SequenceReference seqRef);
	public void update(SequenceReference seqRef);
	public void delete(Long id);
	public void deleteReferences(Long sequenceId);
	public SequenceReference findById(Long id);
	
}
