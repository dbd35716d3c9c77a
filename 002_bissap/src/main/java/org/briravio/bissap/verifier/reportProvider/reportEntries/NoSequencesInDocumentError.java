/*
 * Error-level entry built from the no-sequences resource keys, carrying only the project and
 * object ids. Its message and hint are fixed, so the base class equality treats any two of these
 * for the same project as duplicates.
 */
package org.briravio.bissap.verifier.reportProvider.reportEntries;

import org.briravio.bissap.lang.resources.I18n;

public class NoSequencesInDocumentError extends AbstractBaseReportEntry {

	public NoSequencesInDocumentError(Long objectId, Object projectId) {
		super(projectId, objectId);
	}

	@Override
	public Long getSequenceNumber() {
		return null;
	}

	@Override
	public String getHint() {
		return I18n.NO_SEQUENCES_EXPLANATION;
	}

	@Override
	public String getMessage() {
		return I18n.NO_SEQUENCES_MESSAGE;
	}

	@Override
	public String getObjectType() {
		return I18n.SEQUENCE;
	}

	@Override
	public int getObjectTypeId() {
		return 415130;
	}

	@Override
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.ERROR;
	}

	@Override
	public String getLocation() {
		return I18n.MANDATORY_IDENTIFIERS_210_TO_400_DESCRIPTION;
	}

}
