/*
 * Data-access contract for sequence references. It saves, updates and finds by id, and deletes
 * either one reference by its id or all references by a sequence id.
 */
package org.briravio.bisssap.plugins.ibatis.dao;

import org.briravio.bissap.model.sequence.SequenceReference;

public interface SequenceReferenceDAO {

	public void save(final SequenceReference reference);

	// Update
	public void update(final SequenceReference reference);

	// delete one
	public void delete(final Long id);

	// delete all by sequence id
	public void deleteReferences(final Long id);

	public SequenceReference findById(final Long id);

}
