/*
 * Warning-level entry whose message and hint come from fixed resource strings about references,
 * with no location attached. The base class equality therefore treats such entries for the same
 * project as one.
 */
package org.briravio.bissap.verifier.reportProvider.reportEntries;

import org.briravio.bissap.lang.resources.I18n;

public class ToManyReferencesInDocumentWarning extends AbstractBaseReportEntry {

	public ToManyReferencesInDocumentWarning(Long objectId, Object projectId) {
		super(projectId, objectId);
	}

	@Override
	public Long getSequenceNumber() {
		return null;
	}

	@Override
	public String getHint() {
		return I18n.AT_MOST_ONE_REFERENCE_CAN_BE_PRESENT;
	}

	@Override
	public String getMessage() {
		return I18n.TO_MANY_REFERENCES;
	}

	@Override
	public String getObjectType() {
		return I18n.APPLICATION_REFERENCE;
	}

	@Override
	public int getObjectTypeId() {
		return 415034;
	}

	@Override
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.WARNING;
	}

	@Override
	public String getLocation() {
		return I18n.IDENTIFIER_140_141_DESCRIPTION;
	}

}
