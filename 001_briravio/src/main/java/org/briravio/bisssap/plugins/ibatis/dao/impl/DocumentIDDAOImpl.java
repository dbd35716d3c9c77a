/*
 * Inserts and updates document id records through iBATIS statements named after the DocumentId
 * class. It has no lookup or delete.
 */
package org.briravio.bisssap.plugins.ibatis.dao.impl;

import org.briravio.bissap.model.application.DocumentId;
import org.briravio.bisssap.plugins.ibatis.dao.DocumentIDDAO;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * DAO Implementation for Document ID object mapping using iBatis.
 */
public class DocumentIDDAOImpl extends SqlMapClientDaoSupport implements DocumentIDDAO {

	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.DocumentIDDAO#addDocumentID(org.briravio.bissap.model.application.DocumentId)
	 */
	public void addDocumentID(DocumentId documentId) {
		// Nulls the id first, so the save statement never receives a prior id.
		documentId.setId(null);
		getSqlMapClientTemplate().insert(DocumentId.class.getSimpleName() + ".save", documentId);
	}

	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.DocumentIDDAO#updateDocumentID(org.briravio.bissap.model.application.DocumentId)
	 */
	public void updateDocumentID(DocumentId documentId) {
		getSqlMapClientTemplate().update(DocumentId.class.getSimpleName() + ".update", documentId);
	}
	
}
