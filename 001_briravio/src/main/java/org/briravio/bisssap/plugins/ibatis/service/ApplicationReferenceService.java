/*
 * Declares storage operations for application references: one lookup by id, add and update, and
 * two deletes that differ in scope.
 */
package org.briravio.bisssap.plugins.ibatis.service;

import org.briravio.bissap.model.application.ApplicationReference;
import org.springframework.dao.DataAccessException;

public interface ApplicationReferenceService{

	public org.briravio.bissap.model.application.ApplicationReference findById(Long applicationReferenceId);
	public void addApplicationReference(org.briravio.bissap.model.application.ApplicationReference ai) throws DataAccessException;
	public void updateApplicationReference(org.briravio.bissap.model.application.ApplicationReference ai) throws DataAccessException;
	public void deleteApplicationReference(Long applicationReferenceId) throws DataAccessException;
	/**
	 * Takes an application document id rather than a reference id, unlike
	 * deleteApplicationReference above, whose argument is the reference's own id.
	 */
	public void deleteApplicationReferences(Long applicationDocumentId) throws DataAccessException;
}
