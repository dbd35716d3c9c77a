/*
 * Fetches data for export, one object or one page at a time, through statements from several
 * namespaces: ApplicationDocument, BissapProject, InventionTitle, PriorityClaim,
 * ApplicationReference, Applicant, Sequence and Feature. Single objects come by project or
 * document id. Repeated children are fetched by offset, one row per call, so a caller advances the
 * offset until null comes back. CDS features come in pages of up to 500.
 */
package org.briravio.bisssap.plugins.ibatis.dao.impl;

import java.util.List;

import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.model.application.ApplicationDocument;
import org.briravio.bissap.model.application.ApplicationReference;
import org.briravio.bissap.model.application.InventionTitle;
import org.briravio.bissap.model.application.PriorityClaim;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bisssap.plugins.ibatis.dao.ExportDAO;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class ExportDAOImpl extends SqlMapClientDaoSupport implements ExportDAO {
	
	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.ExportDAO#getApplicationDocumentToExport(java.lang.Long)
	 */
	public ApplicationDocument getApplicationDocumentToExport(Long projectID) {
		// Uses the getForExport statement, not findById, so the export can receive a different
		// shape of ApplicationDocument than ordinary lookups. It returns null when the project has
		// none.
		return (ApplicationDocument) getSqlMapClientTemplate().queryForObject(
				ApplicationDocument.class.getSimpleName() + ".getForExport", projectID);
	}
	
	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.ExportDAO#getProjectToExport(java.lang.Long)
	 */
	public BissapProject getProjectToExport(Long projectID) {	
		// Also uses getForExport, keyed by project id.
		return (BissapProject) getSqlMapClientTemplate().queryForObject(
				BissapProject.class.getSimpleName() + ".getForExport", projectID);
	}
	
	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.ExportDAO#getInventionTitleToExport(java.lang.Long)
	 */
	public InventionTitle getInventionTitleToExport(Long applicationDocumentID) {
		// Returns null when the document has no invention title. iBATIS throws if the statement
		// finds more than one.
		return (InventionTitle) getSqlMapClientTemplate().queryForObject(
				InventionTitle.class.getSimpleName() + ".findByDocumentId", applicationDocumentID);
	}
	
	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.ExportDAO#getPriorityClaimToExport(java.lang.Long, int)
	 */
	@SuppressWarnings("unchecked")
	public PriorityClaim getPriorityClaimToExport(Long applicationDocumentID, int offset) {
		// iBATIS skips offset rows and returns at most one, so offset walks the claims one by one:
		// offset 0 gives the first claim, offset 2 the third. The order is whatever
		// findByDocumentId sorts by.
		List<PriorityClaim> list = (List<PriorityClaim>) getSqlMapClientTemplate().queryForList(PriorityClaim.class.getSimpleName() + ".findByDocumentId",
				applicationDocumentID, offset, 1);
		// An offset at or past the end yields an empty list and so null, which marks the end for a
		// caller looping over offsets.
		if (list.isEmpty()) {
			return null;
		} else {
			return list.get(0);
		}
	}
	
	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.ExportDAO#getApplicationReferenceToExport(java.lang.Long, int)
	 */
	@SuppressWarnings("unchecked")
	public ApplicationReference getApplicationReferenceToExport(Long applicationDocumentID, int offset) {
		// References follow the same one-row paging: skip offset rows, take one, and return null
		// past the end.
		List<ApplicationReference> list = (List<ApplicationReference>) getSqlMapClientTemplate().queryForList(ApplicationReference.class.getSimpleName() + ".findByDocumentId",
				applicationDocumentID, offset, 1);
		if (list.isEmpty()) {
			return null;
		} else {
			return list.get(0);
		}
	}
	
	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.ExportDAO#getApplicantToExport(java.lang.Long, int)
	 */
	@SuppressWarnings("unchecked")
	public Applicant getApplicantToExport(Long applicationDocumentID, int offset) {
		// Applicants are paged the same way, by offset and one row at a time.
		List<Applicant> list = (List<Applicant>) getSqlMapClientTemplate().queryForList(Applicant.class.getSimpleName() + ".findByDocumentId",
				applicationDocumentID, offset, 1);
		if (list.isEmpty()) {
			return null;
		} else {
			return list.get(0);
		}
	}
	
	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.ExportDAO#getSequenceToExport(java.lang.Long, int)
	 */
	@SuppressWarnings("unchecked")
	public Sequence getSequenceToExport(Long applicationDocumentID, int offset) {
		// Sequences are paged the same way. With 3 sequences, offsets 0 to 2 return them and
		// offset 3 returns null.
		List<Sequence> list = (List<Sequence>) getSqlMapClientTemplate().queryForList(Sequence.class.getSimpleName() + ".findByDocumentId",
				applicationDocumentID, offset, 1);
		if (list.isEmpty()) {
			return null;
		} else {
			return list.get(0);
		}
	}
	
	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.ExportDAO#findCDSsByDocumentId(java.lang.Long, int)
	 */
	@SuppressWarnings("unchecked")
	public List<Feature> findCDSsByDocumentId(Long applicationDocumentID, int offset) {
		// Pages CDS features in blocks of up to 500. Offset 0 returns rows 0 to 499 and offset 500
		// the next block. A block shorter than 500, or empty, is the last one.
		List<Feature> list = (List<Feature>) getSqlMapClientTemplate().queryForList(Feature.class.getSimpleName() + ".findCDSsByDocumentId", 
				applicationDocumentID, offset, 500);
		return list;
	}

}
