/*
 * Saves, reads, updates and deletes sequence references through statements in the
 * SequenceReference SQL map namespace. References are deleted singly by id or all at once for one
 * sequence.
 */
package org.briravio.bisssap.plugins.ibatis.dao.impl;

import org.briravio.bissap.model.sequence.SequenceReference;
import org.briravio.bisssap.plugins.ibatis.dao.SequenceReferenceDAO;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class SequenceReferenceDAOImpl extends SqlMapClientDaoSupport implements
		SequenceReferenceDAO {

	public void save(SequenceReference sequenceReference) {
		// Unlike the save methods of the other DAOs here, the id is not cleared first, so whatever
		// id the object holds reaches the save statement.
		getSqlMapClientTemplate().insert(
				SequenceReference.class.getSimpleName() + ".save",
				sequenceReference);
	}

	public SequenceReference findById(Long referenceId) {
		return (SequenceReference) getSqlMapClientTemplate()
				.queryForObject(
						SequenceReference.class.getSimpleName() + ".findById",
						referenceId);
	}

	public void update(SequenceReference sequenceReference) {
		getSqlMapClientTemplate().update(
				SequenceReference.class.getSimpleName() + ".update",
				sequenceReference);
	}

	public void delete(Long referenceId) {
		getSqlMapClientTemplate().delete(
				SequenceReference.class.getSimpleName() + ".delete",
				referenceId);
	}

	public void deleteReferences(Long sequenceId) {
		// Bulk form of delete, keyed by the owning sequence id instead of the reference id.
		getSqlMapClientTemplate().delete(
				SequenceReference.class.getSimpleName()
						+ ".deleteBySequenceId", sequenceId);
	}
}
