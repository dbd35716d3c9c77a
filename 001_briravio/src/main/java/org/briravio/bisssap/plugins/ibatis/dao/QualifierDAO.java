package org.briravio.bisssap.plugins.ibatis.dao;

import java.util.List;

import org.briravio.bissap.model.sequence.Qualifier;

/**
 * Delete scope grows with the argument: one qualifier id, a feature id, a sequence id, then a
 * document id.
 */
public interface QualifierDAO {

	public List<Qualifier> findByFeatureId(final Long featureId);

	// Insert
	public void addQualifier(final Qualifier qualifier);

	// Update
	public void updateQualifier(final Qualifier qualifier);

	// delete one
	public void deleteQualifier(final Long id);

	// delete all
	public void deleteQualifiers(final Long featureId);

	// delete all from sequence
	public void deleteQualifiersFromFeaturesBySequenceId(final Long sequenceId);

	// delete all from document
	public void deleteQualifiersFromFeaturesByDocumentId(final Long documentId);

}
