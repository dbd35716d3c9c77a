/*
 * Declares the data-access operations for applicants. It covers lookups by id or by owning
 * document, adding an applicant alone or to a document, updating, and removal per applicant, per
 * document or of an address. Every write declares Spring's unchecked DataAccessException, so
 * callers need no try block.
 */
package org.briravio.bisssap.plugins.ibatis.service;

import java.util.List;

import org.briravio.bissap.model.application.Applicant;
import org.springframework.dao.DataAccessException;

public interface ApplicantService{

	public List<org.briravio.bissap.model.application.Applicant> findAll();
	public org.briravio.bissap.model.application.Applicant findById(Long id);
	public List<Applicant> findByDocumentId(Long id);
	/**
	 * Takes only a document id, while removeApplicantFromDocument below takes the applicant object
	 * itself.
	 */
	public void removeAllApplicanstFromDocument(Long documentId) throws DataAccessException;
	public void removeApplicantFromDocument(Applicant applicant) throws DataAccessException;
	public void delete(Long applicantId) throws DataAccessException;
	public void addApplicant(Applicant applicant) throws DataAccessException;
	public void addApplicantToDocument(Applicant applicant) throws DataAccessException;
	public void deleteAddress(Long addressId) throws DataAccessException;
	public void updateApplicant(Applicant applicant) throws DataAccessException;
}
