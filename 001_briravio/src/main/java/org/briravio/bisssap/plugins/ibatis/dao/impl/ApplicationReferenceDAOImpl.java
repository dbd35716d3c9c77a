/*
 * Saves, finds and deletes application references through iBATIS statements named after the
 * ApplicationReference class. References can be removed one at a time by their own id, or in bulk
 * by the id of the document they belong to.
 */
package org.briravio.bisssap.plugins.ibatis.dao.impl;

import org.briravio.bissap.model.application.ApplicationReference;
import org.briravio.bisssap.plugins.ibatis.dao.ApplicationReferenceDAO;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class ApplicationReferenceDAOImpl extends SqlMapClientDaoSupport implements ApplicationReferenceDAO {

	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.ApplicationReferenceDAO#addApplicationReference(org.briravio.bissap.model.application.ApplicationReference)
	 */
	public void addApplicationReference(ApplicationReference reference) {
		// Clears the id so the save statement always starts from a null id, whatever the caller
		// set.
		reference.setId(null);
		getSqlMapClientTemplate().insert(ApplicationReference.class.getSimpleName() + ".save", reference);
	}

	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.ApplicationReferenceDAO#deleteApplicationReference(java.lang.Long)
	 */
	public void deleteApplicationReference(Long referenceID) {
		// Deletes one reference by its own id.
		getSqlMapClientTemplate().delete(ApplicationReference.class.getSimpleName() + ".delete", referenceID);
	}

	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.ApplicationReferenceDAO#findById(Long)
	 */
	public ApplicationReference findById(Long id) {
		// Yields null when no reference has this id.
		return (ApplicationReference) getSqlMapClientTemplate().queryForObject(
				ApplicationReference.class.getSimpleName() + ".findById", id);
	}

	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.ApplicationReferenceDAO#deleteApplicationReferences(Long)
	 */
	public void deleteApplicationReferences(Long applicationDocumentID) throws DataAccessException {
		// Keyed by the document id rather than a reference id, so every reference the
		// deleteByDocumentID statement matches for that document goes in one call.
		getSqlMapClientTemplate().delete(ApplicationReference.class.getSimpleName() + ".deleteByDocumentID", applicationDocumentID);
	}
	
}
