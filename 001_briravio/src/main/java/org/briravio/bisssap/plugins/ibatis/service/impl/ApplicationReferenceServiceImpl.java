/*
 * Stores application references together with their document identifiers in Spring transactions.
 * Adding a reference inserts the reference row, then copies its new id onto the attached
 * DocumentId and inserts that. Updating writes only the DocumentId. Deletes and lookups go
 * straight to the reference DAO.
 */
package org.briravio.bisssap.plugins.ibatis.service.impl;

import org.briravio.bissap.model.application.ApplicationReference;
import org.briravio.bissap.model.application.DocumentId;
import org.briravio.bisssap.plugins.ibatis.dao.ApplicationReferenceDAO;
import org.briravio.bisssap.plugins.ibatis.dao.DocumentIDDAO;
import org.briravio.bisssap.plugins.ibatis.service.ApplicationReferenceService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.DataAccessException;
import org.springframework.transaction.annotation.Transactional;

public class ApplicationReferenceServiceImpl implements ApplicationReferenceService {

	@Autowired
	@Qualifier("referenceDAO")
	private ApplicationReferenceDAO referenceDAO;

	@Autowired
	@Qualifier("documentDAO")
	private DocumentIDDAO documentDAO;

	@Transactional
	public void addApplicationReference(ApplicationReference reference) throws DataAccessException {
		Long applicationDocumentId = reference.getApplicationDocumentId();
		// A reference without a document id is rejected before anything is inserted.
		if (applicationDocumentId == null)
			throw new NullPointerException("ApplicationDocument ID is not set.");
		referenceDAO.addApplicationReference(reference);
		// The DocumentId is stored under the reference id, so the reference insert must set that
		// id first; a reference with no DocumentId throws NullPointerException at the next line.
		DocumentId documentId = reference.getDocumentId();
		documentId.setReferenceId(reference.getId());
		documentDAO.addDocumentID(documentId);
	}

	@Transactional
	public void deleteApplicationReference(Long applicationReferenceId) throws DataAccessException {
		referenceDAO.deleteApplicationReference(applicationReferenceId);
	}

	@Transactional
	public void deleteApplicationReferences(Long applicationDocumentId) throws DataAccessException {
		referenceDAO.deleteApplicationReferences(applicationDocumentId);
	}

	public ApplicationReference findById(Long applicationReferenceId) throws DataAccessException {
		return referenceDAO.findById(applicationReferenceId);
	}

	@Transactional
	public void updateApplicationReference(ApplicationReference reference) throws DataAccessException {
		DocumentId documentId = reference.getDocumentId();
		documentDAO.updateDocumentID(documentId);
	}
}
