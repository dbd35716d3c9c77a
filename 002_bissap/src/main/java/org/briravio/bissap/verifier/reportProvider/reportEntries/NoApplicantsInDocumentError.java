/*
 * Error-level entry built from the no-applicants resource keys, with no sequence or line location
 * attached. Its message is a fixed resource string, so under the base class equality all such
 * entries for the same project compare equal, whatever their object id.
 */
package org.briravio.bissap.verifier.reportProvider.reportEntries;

import org.briravio.bissap.lang.resources.I18n;

public class NoApplicantsInDocumentError extends AbstractBaseReportEntry {

	public NoApplicantsInDocumentError(Long objectId, Object projectId) {
		super(projectId, objectId);
	}

	@Override
	public Long getSequenceNumber() {
		return null;
	}

	@Override
	public String getHint() {
		return I18n.NO_APPLICANTS_EXPLANATION;
	}

	@Override
	public String getMessage() {
		return I18n.NO_APPLICANTS_MESSAGE;
	}

	@Override
	public String getObjectType() {
		return I18n.APPLICANT;
	}

	@Override
	public int getObjectTypeId() {
		return 415052;
	}

	@Override
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.ERROR;
	}

	@Override
	public String getLocation() {
		return I18n.MANDATORY_IDENTIFIER_110_DESCRIPTION;
	}

}
