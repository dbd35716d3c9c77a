/*
 * Declares the reads used to export a project. The project and its application document are
 * fetched by project id, then the document's parts one call at a time. Parts that can repeat are
 * fetched by document id plus a sortNumber, so each call returns one item picked by that number.
 */
package org.briravio.bisssap.plugins.ibatis.service;

import java.util.List;

import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.model.application.ApplicationDocument;
import org.briravio.bissap.model.application.ApplicationReference;
import org.briravio.bissap.model.application.InventionTitle;
import org.briravio.bissap.model.application.PriorityClaim;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.Sequence;

public interface ExportService{

	public BissapProject getProjectToExport(Long projectId);
	/**
	 * Takes a project id, unlike the part lookups after it, which all take a document id.
	 */
	public ApplicationDocument getApplicationDocumentToExport(Long projectId);
	public InventionTitle getInventionTitleToExport(Long documentId);
	public PriorityClaim getPriorityClaimToExport(Long applicationDocumentId, int sortNumber);
	public ApplicationReference getApplicationReferenceToExport(Long applicationDocumentId, int sortNumber);
	public Applicant getApplicantToExport(Long documentId, int sortNumber);
	public Sequence getSequenceToExport(Long documentId,int sortNumber);
	/**
	 * Unlike the other lookups it returns a list.
	 */
	public List<Feature> findCDSsByDocumentId(Long documentId, int sortNumber);
}
