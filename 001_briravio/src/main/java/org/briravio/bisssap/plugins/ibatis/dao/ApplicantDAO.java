/*
 * Data-access contract for applicants. Reads cover all applicants, one by id, or those of a
 * document; writes add applicants, link them to documents, delete by id, or remove one or all
 * applicants from a document.
 */
package org.briravio.bisssap.plugins.ibatis.dao;

import java.util.List;

import org.briravio.bissap.model.application.Applicant;
import org.springframework.dao.DataAccessException;

public interface ApplicantDAO {

	public List<Applicant> findAll();

	public Applicant findById(final Long id);

	public List<Applicant> findByDocumentId(final Long documentId);

	/**
	 * The document-scoped removals take a document id or an applicant, whereas delete takes the
	 * applicant's own id.
	 */
	public void removeAllApplicanstFromDocument(final Long documentId)
			throws DataAccessException;

	public void removeApplicantFromDocument(final Applicant applicant)
			throws DataAccessException;

	public void delete(final Long id) throws DataAccessException;

	public void addApplicant(final Applicant applicant)
			throws DataAccessException;

	public void addApplicantToDocument(final Applicant applicant)
			throws DataAccessException;

}
