/*
 * Supplies the draft-format content for AbstractFileWritter's hooks. The metadata is written as
 * project, invention-title and application-document blocks, followed by one block per priority
 * claim, application reference and applicant. Each sequence is written as its own block, and the
 * file ends with one blank line. These block names are the ones DraftFileDataProvider looks for
 * when reading. Every block is written at level 1 through the inherited writer and followed by a
 * newline.
 */
package org.briravio.bissap.plugins.io.draft.io;

import java.io.IOException;

import org.briravio.bissap.io.export.ExportProperties;
import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.model.application.ApplicationDocument;
import org.briravio.bissap.model.application.ApplicationReference;
import org.briravio.bissap.model.application.InventionTitle;
import org.briravio.bissap.model.application.PriorityClaim;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.io.common.AbstractFileWritter;
import org.briravio.bissap.plugins.io.draft.tags.ApplicantTag;
import org.briravio.bissap.plugins.io.draft.tags.ApplicationDocumentTag;
import org.briravio.bissap.plugins.io.draft.tags.ApplicationReferenceTag;
import org.briravio.bissap.plugins.io.draft.tags.InventionTitleTag;
import org.briravio.bissap.plugins.io.draft.tags.PriorityClaimTag;
import org.briravio.bissap.plugins.io.draft.tags.ProjectTag;
import org.briravio.bissap.plugins.io.draft.tags.SequenceTag;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

public final class DraftFileWritter extends AbstractFileWritter {

	public DraftFileWritter(String filename) {
		super(filename);
	}

	/**
	 * The draft format has no file header, so nothing is written here.
	 */
	@Override
	protected void writeFileStart() throws IOException {
		// Nothing
	}

	@Override
	protected void writeMetadata(BissapProject project) throws IOException {
		ProjectTag projectTag = new ProjectTag(writer, project);
		projectTag.writeTag(1);
		writer.newLine();
		ApplicationDocument applicationDocument = project.getApplicationDocument();
		Long applicationDocumentID = applicationDocument.getId();
		// The title comes from the export service for the document's id, not from the in-memory
		// document.
		InventionTitle inventionTitle = ServiceFactory.getInstance().getExportService().getInventionTitleToExport(applicationDocumentID);
		InventionTitleTag inventionTitleTag = new InventionTitleTag(writer, inventionTitle);
		inventionTitleTag.writeTag(1);
		writer.newLine();
		ApplicationDocumentTag applicationDocumentTag = new ApplicationDocumentTag(writer, applicationDocument);
		applicationDocumentTag.writeTag(1);
		writer.newLine();
		// Each priority claim, reference and applicant gets a separate block, and the reader adds
		// each one to the document as it meets it.
		for(PriorityClaim priorityClaim : applicationDocument.getPriorityClaims()) {
			PriorityClaimTag priorityClaimTag = new PriorityClaimTag(writer, priorityClaim);
			priorityClaimTag.writeTag(1);
			writer.newLine();
		}
		for(ApplicationReference applicationReference : applicationDocument.getApplicationReferences()) {
			ApplicationReferenceTag applicationReferenceTag = new ApplicationReferenceTag(writer, applicationReference);
			applicationReferenceTag.writeTag(1);
			writer.newLine();
		}
		for(Applicant applicant : applicationDocument.getApplicants()) {
			ApplicantTag applicantTag = new ApplicantTag(writer, applicant);
			applicantTag.writeTag(1);
			writer.newLine();
		}
	}	

	@Override
	public void writeSequence(Sequence sequence, ExportProperties exportProperties) throws IOException {
		// One SequenceTag block per sequence; the export properties are not used in this format.
		SequenceTag sequenceTag = new SequenceTag(writer, sequence);
		sequenceTag.writeTag(1);
		writer.newLine();

	}

	@Override
	protected void writeFileEnd() throws IOException {
		writer.newLine();		
	}
}
