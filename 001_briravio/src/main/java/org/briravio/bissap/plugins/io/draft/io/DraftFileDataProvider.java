/*
 * Reads a line-based draft file into a BissapProject by scanning for tag start lines and handing
 * the shared reader to the matching tag class, which fills one model object. getProject reads the
 * header blocks and stops at the first sequence tag. Sequences are read later by a
 * DraftFileSequenceDataProvider that reopens the same file with the same encoding. setEncoding has
 * to be called before getProject or getProjectSequences, because both pass the encoding name on to
 * InputStreamReader. close releases the reader this class opened and the sequence provider's
 * reader.
 */
package org.briravio.bissap.plugins.io.draft.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.briravio.bissap.exceptions.ImportException;
import org.briravio.bissap.io.imports.ImportProperties;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.model.application.ApplicationDocument;
import org.briravio.bissap.model.application.ApplicationReference;
import org.briravio.bissap.model.application.InventionTitle;
import org.briravio.bissap.model.application.PriorityClaim;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.plugins.io.Activator;
import org.briravio.bissap.plugins.io.draft.tags.ApplicantTag;
import org.briravio.bissap.plugins.io.draft.tags.ApplicationDocumentTag;
import org.briravio.bissap.plugins.io.draft.tags.ApplicationReferenceTag;
import org.briravio.bissap.plugins.io.draft.tags.InventionTitleTag;
import org.briravio.bissap.plugins.io.draft.tags.PriorityClaimTag;
import org.briravio.bissap.plugins.io.draft.tags.ProjectTag;
import org.briravio.bissap.plugins.io.draft.utils.TagUtils;
import org.briravio.bissap.verifier.dataProvider.FileDataProvider;
import org.briravio.bissap.verifier.dataProvider.SequenceDataProvider;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntry;
import org.briravio.bisssap.plugins.ibatis.service.BissapProjectService;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

public class DraftFileDataProvider implements FileDataProvider {

	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(),
			DraftFileDataProvider.class);
	private File file;
	private String encoding;
	/**
	 * Kept as a field so close can release it; getProject also closes it itself in its finally
	 * block.
	 */
	private BufferedReader reader;
	/**
	 * Holds the latest provider made by getProjectSequences so close can close its reader too.
	 */
	private DraftFileSequenceDataProvider sequenceDataProvider;

	/**
	 * Only checks that the file exists; nothing is opened until getProject or getProjectSequences.
	 */
	public DraftFileDataProvider(ImportProperties properties) {
		String filename = properties.getFilename();
		file = new File(filename);
		if (!file.exists()) {
			throw new IllegalArgumentException("File " + filename + " not found!");
		}
	}

	@Override
	public BissapProject getProject() throws ImportException {
		BissapProject project = new BissapProject();
		String line;
		reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), encoding));
			line = reader.readLine();
			// Made once before the loop so claims, references and applicants from any number of
			// blocks are added to the same document. If the file has no application-document
			// block, they are collected but never attached to the project.
			ApplicationDocument applicationDocument = new ApplicationDocument();
			InventionTitle inventionTitle = new InventionTitle();
			while (line != null) {				
				// Each branch compares the trimmed line with TagUtils' start marker for that name,
				// so indentation does not matter. The tag object reads further lines from the same
				// reader, and the next readLine continues from where it stopped.
				if (TagUtils.createTagStart("project", 0).equals(line.trim())) {
					ProjectTag projectTag = new ProjectTag(reader);
					projectTag.readTag(project);
					// Runs right after the project block is read, so the imported name cannot
					// clash with a stored project.
					correctProjectName(project);
				} else if(TagUtils.createTagStart("invention-title", 0).equals(line.trim())) {
					InventionTitleTag inventionTitleTag = new InventionTitleTag(reader);
					inventionTitleTag.readTag(inventionTitle);
				} else if(TagUtils.createTagStart("application-document", 0).equals(line.trim())) {
					ApplicationDocumentTag applicationDocumentTag = new ApplicationDocumentTag(reader);
					applicationDocumentTag.readTag(applicationDocument);
					// The title is attached by reference, so it gets its values even if its block
					// comes after this one.
					applicationDocument.setInventionTitle(inventionTitle);
					project.setApplicationDocument(applicationDocument);
				} else if(TagUtils.createTagStart("priority-claim", 0).equals(line.trim())) {
					PriorityClaimTag priorityClaimTag = new PriorityClaimTag(reader);
					PriorityClaim claim = new PriorityClaim();
					priorityClaimTag.readTag(claim);
					applicationDocument.addPriorityClaim(claim);
				} else if(TagUtils.createTagStart("application-reference", 0).equals(line.trim())) {
					ApplicationReferenceTag applicationReferenceTag = new ApplicationReferenceTag(reader);
					ApplicationReference applicationReference = new ApplicationReference();
					applicationReferenceTag.readTag(applicationReference);
					applicationDocument.addApplicationReference(applicationReference);
				} else if(TagUtils.createTagStart("applicant", 0).equals(line.trim())) {
					ApplicantTag applicantTag = new ApplicantTag(reader);
					Applicant applicant = new Applicant();
					applicantTag.readTag(applicant);
					applicationDocument.addApplicant(applicant);
				} else if (TagUtils.createTagStart("sequence", 0).equals(line.trim())) {
					// Sequence data is left for getProjectSequences, so header parsing ends at the
					// first sequence block.
					break;
				}
				line = reader.readLine();
			}
		} catch (Exception e) {
			LOG.error(e);
			throw new ImportException(e);
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				LOG.error(e);
			}
		}
		return project;
	}

	@Override
	public SequenceDataProvider getProjectSequences() {
		sequenceDataProvider = new DraftFileSequenceDataProvider(file, encoding);
		return sequenceDataProvider;
	}

	@Override
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	@Override
	public File getFile() {
		return file;
	}

	/**
	 * Keeps the name as it is if it is free. Otherwise it tries " (1)", " (2)", … until the
	 * service reports a free name. Example: if "Alpha" and "Alpha (1)" exist, the project becomes
	 * "Alpha (2)".
	 */
	private void correctProjectName(BissapProject project) {
		BissapProjectService service = ServiceFactory.getInstance().getBissapProjectService();
		if (!service.existProjectName(project.getName())) {
			return;
		}
		long i = 1;
		while(service.existProjectName(project.getName() + createSuffix(i))) {
			i++;
		}
		project.setName(project.getName() + createSuffix(i));
	}

	/**
	 * Example: 3 gives " (3)".
	 */
	private String createSuffix(long i) {
		return new StringBuilder()
				.append(" (").append(i).append(")").toString();
	}

	@Override
	public void close() {
		try {
			if (reader != null) {
				reader.close();
			}
			if (sequenceDataProvider != null) {
				sequenceDataProvider.close();
			}
		} catch (IOException e) {
			LOG.error(e);
		}
	}

	@Override
	public List<ReportEntry> getReportEntries() {
		return null;
	}
}
