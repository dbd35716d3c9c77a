/*
 * Stores and updates a whole application document inside one Spring transaction. Adding a document
 * checks that a project id and an invention title are present, inserts the document row, and then
 * uses the generated document id for the title, each applicant, each application reference and
 * each priority claim, in that order. Updating writes the title and then the document row. Lookups
 * and the feature check pass straight to the DAO.
 */
package org.briravio.bisssap.plugins.ibatis.service.impl;

import java.util.List;

import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.model.application.ApplicationDocument;
import org.briravio.bissap.model.application.ApplicationReference;
import org.briravio.bissap.model.application.InventionTitle;
import org.briravio.bissap.model.application.PriorityClaim;
import org.briravio.bisssap.plugins.ibatis.dao.ApplicationDocumentDAO;
import org.briravio.bisssap.plugins.ibatis.dao.InventionTitleDAO;
import org.briravio.bisssap.plugins.ibatis.service.ApplicantService;
import org.briravio.bisssap.plugins.ibatis.service.ApplicationDocumentService;
import org.briravio.bisssap.plugins.ibatis.service.ApplicationReferenceService;
import org.briravio.bisssap.plugins.ibatis.service.PriorityClaimService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.DataAccessException;
import org.springframework.transaction.annotation.Transactional;

public class ApplicationDocumentServiceImpl implements ApplicationDocumentService {

	@Autowired
	@Qualifier("applicationDocumentDAO")
	private ApplicationDocumentDAO documentDAO;

	@Autowired
	@Qualifier("inventionTitleDAO")
	private InventionTitleDAO titleDAO;

	@Autowired
	@Qualifier("applicantService")
	private ApplicantService applicantService;

	@Autowired
	@Qualifier("applicationReferenceService")
	private ApplicationReferenceService referenceService;

	@Autowired
	@Qualifier("priorityClaimService")
	private PriorityClaimService claimService;

	@Transactional
	public void addApplicationDocument(ApplicationDocument applicationDocument) throws DataAccessException {
		// The project id is required, so a document can't be stored before its project row exists.
		if (applicationDocument.getBissapProjectId() == null) {
			throw new NullPointerException("Project ID is not set.");
		}
		InventionTitle title = applicationDocument.getInventionTitle();
		if (title == null) {
			throw new NullPointerException("No title!!!");
		}

		// A missing sequence count is stored as 0 rather than null, so a new document with no
		// count gets 0.
		Long numberOfSequences = applicationDocument.getNumberOfSequences();
		if (numberOfSequences == null) {
			applicationDocument.setNumberOfSequences(0L);
		}

		documentDAO.addApplicationDocument(applicationDocument);

		// Every child row below is keyed by this id, so the DAO insert above must set it on the
		// document before this line.
		Long id = applicationDocument.getId();
		title.setApplicationDocumentId(id);
		titleDAO.add(title);

		List<Applicant> applicants = applicationDocument.getApplicants();
		// addApplicant stores the applicant row, and only then is the document id set;
		// addApplicantToDocument then sees a non-null applicant id, skips a second insert and just
		// creates the link.
		for (Applicant applicant : applicants) {
			applicantService.addApplicant(applicant);
			applicant.setApplicationDocumentId(id);
			applicantService.addApplicantToDocument(applicant);
		}

		List<ApplicationReference> applicationReferences = applicationDocument.getApplicationReferences();
		// Each reference gets the document id before it is stored, because the reference service
		// rejects a reference whose document id is null.
		for (ApplicationReference applicationReference : applicationReferences) {
			applicationReference.setApplicationDocumentId(id);
			referenceService.addApplicationReference(applicationReference);
		}

		List<PriorityClaim> priorityClaims = applicationDocument.getPriorityClaims();
		// Priority claims are tied to the document the same way, through the id read after the
		// document insert.
		for (PriorityClaim priorityClaim : priorityClaims) {
			priorityClaim.setApplicationDocumentId(id);
			claimService.addPriorityClaim(priorityClaim);
		}
	}

	public ApplicationDocument findById(Long id) {
		return documentDAO.findById(id);
	}

	public ApplicationDocument findByProjectId(Long projectId) {
		return documentDAO.findByProjectId(projectId);
	}

	@Transactional
	public void updateApplicationDocument(ApplicationDocument applicationDocument) throws DataAccessException {
		// A missing title fails before anything is written, so a failed update leaves both the
		// title and the document row unchanged.
		InventionTitle title = applicationDocument.getInventionTitle();
		if (title == null) {
			throw new IllegalArgumentException("No title!!!");
		}
		Long numberOfSequences = applicationDocument.getNumberOfSequences();
		if (numberOfSequences == null) {
			applicationDocument.setNumberOfSequences(0L);
		}
		// The title is written through its own DAO, because the document update covers only the
		// document row.
		titleDAO.update(title);
		documentDAO.updateApplicationDocument(applicationDocument);
	}

	public boolean hasFeature(Long applicationDocumentId, String featureKey) {
		return documentDAO.hasFeature(applicationDocumentId, featureKey);
	}

}
