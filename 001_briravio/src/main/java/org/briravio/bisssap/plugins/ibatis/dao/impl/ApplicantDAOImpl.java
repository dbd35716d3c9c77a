/*
 * Reads and writes applicants through iBATIS statements in the namespace named after the Applicant
 * class. Two sets of operations sit side by side. Some handle applicant rows by id (save, delete,
 * findById, findAll). Others handle an applicant's ties to application documents
 * (addApplicantToDocument, removeApplicantFromDocument, removeAllApplicanstFromDocument,
 * deleteFromDocumentsByApplicantId, findByDocumentId). Each method is a single statement call with
 * no state kept between calls.
 */
package org.briravio.bisssap.plugins.ibatis.dao.impl;

import java.util.List;

import org.briravio.bissap.model.application.Applicant;
import org.briravio.bisssap.plugins.ibatis.dao.ApplicantDAO;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class ApplicantDAOImpl extends SqlMapClientDaoSupport implements ApplicantDAO {
	
	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.ApplicantDAO#addApplicant(org.briravio.bissap.model.application.Applicant)
	 */
	public void addApplicant(Applicant applicant) {
		// Any existing id is dropped before the save statement runs, so the object always enters
		// the insert with a null id.
		applicant.setId(null);
		getSqlMapClientTemplate().insert(Applicant.class.getSimpleName() + ".save", applicant);
	}

	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.ApplicantDAO#addApplicantToDocument(org.briravio.bissap.model.application.Applicant)
	 */
	public void addApplicantToDocument(Applicant applicant) {
		// The whole applicant is passed, not an id, so the mapped statement takes whatever
		// properties it needs from the object itself.
		getSqlMapClientTemplate().insert(Applicant.class.getSimpleName() + ".addApplicantToDocument", applicant);
	}
	
	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.ApplicantDAO#delete(java.lang.Long)
	 */
	public void delete(Long id) {
		getSqlMapClientTemplate().delete(Applicant.class.getSimpleName() + ".delete", id);
	}
	
	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.ApplicantDAO#deleteFromDocumentsByApplicantId(java.lang.Long)
	 */
	public void deleteFromDocumentsByApplicantId(Long id) {
		// Keyed by the applicant's id, so it removes that applicant's document links, not the
		// applicant row that delete removes.
		getSqlMapClientTemplate().delete(Applicant.class.getSimpleName() + ".deleteFromDocumentsByApplicantId", id);
	}

	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.ApplicantDAO#findAll()
	 */
	@SuppressWarnings("unchecked")
	public List<Applicant> findAll() {
		return getSqlMapClientTemplate().queryForList(Applicant.class.getSimpleName() + ".findAll");
	}
	
	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.ApplicantDAO#findById(java.lang.Long)
	 */
	public Applicant findById(Long id) {
		// iBATIS returns null when no row matches and throws when more than one does.
		return (Applicant) getSqlMapClientTemplate().queryForObject(Applicant.class.getSimpleName() + ".findById", id);
	}

	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.ApplicantDAO#findByDocumentId(java.lang.Long)
	 */
	@SuppressWarnings("unchecked")
	public List<Applicant> findByDocumentId(Long documentID) {
		return getSqlMapClientTemplate().queryForList(Applicant.class.getSimpleName() + ".findByDocumentId", documentID);
	}

	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.ApplicantDAO#removeAllApplicanstFromDocument(java.lang.Long)
	 */
	public void removeAllApplicanstFromDocument(Long documentID) {
		// Keyed by the document id, so every applicant link of that document that the statement
		// matches is removed in one call.
		getSqlMapClientTemplate().delete(Applicant.class.getSimpleName() + ".removeAllApplicanstFromDocument", documentID);
	}

	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.ApplicantDAO#removeApplicantFromDocument(org.briravio.bissap.model.application.Applicant)
	 */
	public void removeApplicantFromDocument(Applicant applicant) {
		// Takes the applicant object rather than an id, so the statement can match on more than
		// one of its properties.
		getSqlMapClientTemplate().delete(Applicant.class.getSimpleName() + ".removeApplicantFromDocument", applicant);
	}

	
}
