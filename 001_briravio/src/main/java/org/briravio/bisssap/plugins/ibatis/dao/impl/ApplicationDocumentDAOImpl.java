/*
 * Stores and queries application documents through iBATIS statements named after the
 * ApplicationDocument class. Beyond insert, lookup and update, three methods change a stored
 * sequence counter directly by document id. hasFeature wraps a count query in a yes-or-no answer.
 * No method keeps state, and each call is one statement.
 */
package org.briravio.bisssap.plugins.ibatis.dao.impl;

import java.util.HashMap;
import java.util.Map;

import org.briravio.bissap.model.application.ApplicationDocument;
import org.briravio.bisssap.plugins.ibatis.dao.ApplicationDocumentDAO;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class ApplicationDocumentDAOImpl extends SqlMapClientDaoSupport implements ApplicationDocumentDAO {

	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.ApplicationDocumentDAO#addApplicationDocument(org.briravio.bissap.model.application.ApplicationDocument)
	 */
	public void addApplicationDocument(ApplicationDocument applicationDocument) {
		// The id is nulled before saving, so whatever id the caller's object carried is not sent
		// to the save statement.
		applicationDocument.setId(null);
		getSqlMapClientTemplate().insert(ApplicationDocument.class.getSimpleName() + ".save", applicationDocument);
	}

	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.ApplicationDocumentDAO#findById(java.lang.Long)
	 */
	public ApplicationDocument findById(Long documentID) {
		// Returns null when no document has this id.
		return (ApplicationDocument) getSqlMapClientTemplate().queryForObject(ApplicationDocument.class.getSimpleName() + ".findById", documentID);
	}

	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.ApplicationDocumentDAO#findByProjectId(java.lang.Long)
	 */
	public ApplicationDocument findByProjectId(Long projectID) {
		// Looks up by the owning project's id. It returns null when none matches, and iBATIS
		// throws if the project has more than one document.
		return (ApplicationDocument) getSqlMapClientTemplate().queryForObject(ApplicationDocument.class.getSimpleName() + ".findByProjectId", projectID);
	}
	
	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.ApplicationDocumentDAO#updateApplicationDocument(org.briravio.bissap.model.application.ApplicationDocument)
	 */
	public void updateApplicationDocument(ApplicationDocument applicationDocument) {
		getSqlMapClientTemplate().update(ApplicationDocument.class.getSimpleName() + ".update", applicationDocument);
	}

	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.ApplicationDocumentDAO#decreaseNumberOfSequences(java.lang.Long)
	 */
	public void decreaseNumberOfSequences(Long applicationDocumentID) {
		// The counter is changed in the database only. An ApplicationDocument already held in
		// memory keeps its old value until reloaded with findById.
		getSqlMapClientTemplate().update(ApplicationDocument.class.getSimpleName() + ".decreaseNumberOfSequences", applicationDocumentID);
	}

	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.ApplicationDocumentDAO#increaseNumberOfSequences(java.lang.Long)
	 */
	public void increaseNumberOfSequences(Long applicationDocumentID) {
		getSqlMapClientTemplate().update(ApplicationDocument.class.getSimpleName() + ".increaseNumberOfSequences", applicationDocumentID);
	}

	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.ApplicationDocumentDAO#resetNumberOfSequences(java.lang.Long)
	 */
	public void resetNumberOfSequences(Long applicationDocumentID) {
		// Sets the stored counter back through its own statement. The same rule holds: in-memory
		// copies are not touched.
		getSqlMapClientTemplate().update(ApplicationDocument.class.getSimpleName() + ".resetNumberOfSequences", applicationDocumentID);
	}

	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.ApplicationDocumentDAO#hasFeature(java.lang.Long,
	 * java.lang.String)
	 */
	public boolean hasFeature(Long documentID, String featureKey) {
		// Both values travel to countFeaturePresence in one map. The keys docId and key must match
		// the parameter names used in the mapped statement.
		Map<String, Object> params = new HashMap<String, Object>(2);
		params.put("docId", documentID);
		params.put("key", featureKey);
		// There can be either: 0,1 or more features of this Key on this ApplicationDocument 
		int count =
				((Integer) getSqlMapClientTemplate().queryForObject(
						ApplicationDocument.class.getSimpleName() + ".countFeaturePresence", params))
						.intValue();
		// Any count above zero means present: a count of 3 returns true just as 1 does, and only 0
		// returns false. The statement's result must be an Integer, or the cast above throws
		// ClassCastException.
		if (count > 0) {
			return true;
		}
		return false;
	}
	
}
