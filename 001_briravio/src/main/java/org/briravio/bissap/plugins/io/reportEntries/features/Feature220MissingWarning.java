/*
 * Warning entry for a feature that lacks identifier 220; hint, message and location are fixed I18n
 * texts, severity is always WARNING, and all position data goes unchanged to the feature-entry
 * base class.
 */
package org.briravio.bissap.plugins.io.reportEntries.features;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.verification.reportEntries.feature.AbstractFeatureVerificationEntry;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

public class Feature220MissingWarning extends AbstractFeatureVerificationEntry {

	/**
	 * Argument order is objectId first, then projectId, the reverse of the application-document
	 * entry's constructor.
	 */
	public Feature220MissingWarning(Long objectId, Object projectId, Long lineNumber, Long sequenceNumber) {
		super(objectId, projectId, lineNumber, sequenceNumber);
	}

	@Override
	public String getHint() {
		return I18n.MISSING_220_EXPLANATION;
	}

	@Override
	public String getMessage() {
		return I18n.MISSING_220_MESSAGE;
	}

	@Override
	public String getLocation() {
		return I18n.IDENTIFIER_220_DESCRIPTION;
	}

	@Override
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.WARNING;
	}

}
