/*
 * Error-level entry built from the no-title resource keys, typed as an application document
 * through the shared IBissapResource id rather than a literal. Its fixed message means the base
 * class equality merges entries for the same project regardless of object id.
 */
package org.briravio.bissap.verifier.reportProvider.reportEntries;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

public class NoTitleInDocumentError extends AbstractBaseReportEntry {

	public NoTitleInDocumentError(Long objectId, Object projectId) {
		super(projectId, objectId);
	}

	@Override
	public Long getSequenceNumber() {
		return null;
	}

	@Override
	public String getHint() {
		return I18n.NO_TITLE_EXPLANATION;
	}

	@Override
	public String getMessage() {
		return I18n.NO_TITLE_MESSAGE;
	}

	@Override
	public String getObjectType() {
		return I18n.APPLICATION_DOCUMENT;
	}

	@Override
	public int getObjectTypeId() {
		return IBissapResource.APPLICATION_DOCUMENT;
	}

	@Override
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.ERROR;
	}

	@Override
	public String getLocation() {
		return I18n.MANDATORY_IDENTIFIER_120_DESCRIPTION;
	}

}
