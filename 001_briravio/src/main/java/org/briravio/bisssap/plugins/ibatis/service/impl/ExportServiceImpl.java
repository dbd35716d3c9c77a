/*
 * Fetches the parts of a project for export, one piece at a time, through the export DAO. The
 * project and document are read by project id, and the title and the listed child items by
 * document id. Callers get each applicant, reference, priority claim or sequence by passing a
 * position within that document. Nothing is written and no transaction is declared here.
 */
package org.briravio.bisssap.plugins.ibatis.service.impl;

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
import org.briravio.bisssap.plugins.ibatis.service.ExportService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class ExportServiceImpl implements ExportService {

	@Autowired
	@Qualifier("exportDAO")
	private ExportDAO exportDAO;

	public ApplicationDocument getApplicationDocumentToExport(Long projectId) {
		return exportDAO.getApplicationDocumentToExport(projectId);
	}

	public BissapProject getProjectToExport(Long projectId) {
		return exportDAO.getProjectToExport(projectId);
	}

	public InventionTitle getInventionTitleToExport(Long documentId) {
		return exportDAO.getInventionTitleToExport(documentId);
	}

	/**
	 * The offset picks one claim by position, so a caller steps through 0, 1, 2 and so on to read
	 * the claims one after another.
	 */
	public PriorityClaim getPriorityClaimToExport(Long documentId, int offset) {
		return exportDAO.getPriorityClaimToExport(documentId, offset);
	}

	public ApplicationReference getApplicationReferenceToExport(Long documentId, int offset) {
		return exportDAO.getApplicationReferenceToExport(documentId, offset);
	}

	public Applicant getApplicantToExport(Long documentId, int offset) {
		return exportDAO.getApplicantToExport(documentId, offset);
	}

	public Sequence getSequenceToExport(Long documentId, int offset) {
		return exportDAO.getSequenceToExport(documentId, offset);
	}

	/**
	 * The offset is passed to the DAO with the document id, and the result is a list of features
	 * rather than a single item.
	 */
	public List<Feature> findCDSsByDocumentId(Long documentId, int offset) {
		return exportDAO.findCDSsByDocumentId(documentId, offset);
	}
}
