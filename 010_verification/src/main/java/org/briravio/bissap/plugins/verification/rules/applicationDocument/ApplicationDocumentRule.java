/*
 * Runs document-level checks on an application document and appends one report entry for each
 * failed check. The checks are: no applicants, zero actual sequences, a missing or mismatched
 * declared sequence count, a missing or blank invention title, and more than one application
 * reference. The checks are independent, so one document can yield several entries.
 */
package org.briravio.bissap.plugins.verification.rules.applicationDocument;

import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.application.ApplicationDocument;
import org.briravio.bissap.plugins.verification.reportEntries.applicationDocument.DeclaredAndActualNbOfSequencesDiffersError;
import org.briravio.bissap.plugins.verification.reportEntries.applicationDocument.DeclaredNbOfSequencesMissingError;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bissap.verifier.reportProvider.reportEntries.NoApplicantsInDocumentError;
import org.briravio.bissap.verifier.reportProvider.reportEntries.NoSequencesInDocumentError;
import org.briravio.bissap.verifier.reportProvider.reportEntries.NoTitleInDocumentError;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ToManyReferencesInDocumentWarning;

/**
 * Basic rule class to execute general checks on application bundle
 */
public class ApplicationDocumentRule extends AbstractApplicationDocumentRule {

	/**
	 * Constructor with its name as parameter. No other parameters.
	 */
	public ApplicationDocumentRule() {
		super("Application Document basic check");
	}

	/**
	 * The additional parameter carries the actual number of sequences as a {@link Long}.
	 * 
	 * @see org.briravio.bissap.plugins.verification.rules.AbstractRule#fireRule(org.briravio.bissap.model.ModelObject, java.lang.Object, java.lang.Object)
	 */
	@Override
	protected void fireRule(ModelObject object, Object projectId, Object data) {
		ApplicationDocument document = (ApplicationDocument) object;
		Long id = document.getId();
		if (document.getApplicants().isEmpty())
			engine.append(projectId, new NoApplicantsInDocumentError(id, projectId));

		// The caller must pass the actual sequence count as a Long. A null value throws at
		// longValue, and any other type throws ClassCastException here.
		Long realNumber = (Long)data;
		if (realNumber.longValue()==0l)
			engine.append(projectId, new NoSequencesInDocumentError(id, projectId));

		// A missing declaration reports only the missing-count error. For example, declared 5
		// against 3 actual sequences reports a difference carrying both numbers.
		Long declared = document.getNumberOfSequences();
		if (declared==null)
			engine.append(projectId, new DeclaredNbOfSequencesMissingError(id, projectId));
		else
		if (declared.longValue()!=realNumber.longValue())
			engine.append(projectId, new DeclaredAndActualNbOfSequencesDiffersError(id, projectId, declared, realNumber));

		// The title object is tested for null first, so getTitle is never called on null.
		if (document.getInventionTitle()==null||StringUtils.isBlank(document.getInventionTitle().getTitle()))
			engine.append(projectId, new NoTitleInDocumentError(id, projectId));

		if (document.getApplicationReferences().size()>1)
			engine.append(projectId, new ToManyReferencesInDocumentWarning(id, projectId));
	}
}
