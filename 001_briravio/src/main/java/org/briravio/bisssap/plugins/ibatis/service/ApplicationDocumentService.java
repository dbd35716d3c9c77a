/*
 * Declares lookups and writes for application documents, found either by their own id or by the id
 * of the project that holds them.
 */
package org.briravio.bisssap.plugins.ibatis.service;

import org.briravio.bissap.model.application.ApplicationDocument;
import org.springframework.dao.DataAccessException;

public interface ApplicationDocumentService{


	public org.briravio.bissap.model.application.ApplicationDocument findById(Long id);
	public ApplicationDocument findByProjectId(Long projectId);
	public void addApplicationDocument(org.briravio.bissap.model.application.ApplicationDocument a) throws DataAccessException;
	public void updateApplicationDocument(org.briravio.bissap.model.application.ApplicationDocument a) throws DataAccessException;
	/**
	 * Takes a document id and a feature key string, and returns only a yes or no answer.
	 */
	public boolean hasFeature(Long documentId, String featureKey);
}
