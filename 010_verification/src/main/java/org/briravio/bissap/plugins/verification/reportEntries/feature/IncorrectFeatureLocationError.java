/*
 * Error-severity feature entry for a feature location that is written incorrectly. The faulty
 * location text is stored and shown in the message, while the hint and the reported location stay
 * fixed.
 */
package org.briravio.bissap.plugins.verification.reportEntries.feature;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

public class IncorrectFeatureLocationError extends AbstractFeatureVerificationEntry {

	/**
	 * Raw location text from the feature, used as the message's single argument; this is not the
	 * localized identifier text that getLocation returns.
	 */
	private String location;

	public IncorrectFeatureLocationError(Long objectId, Object projectId, Long lineNumber, String location, Long sequenceNumber) {
		super(objectId, projectId, lineNumber, sequenceNumber);
		this.location = location;
	}

	@Override
	public String getHint() {
		return I18n.INCORRECT_FEATURE_LOCATION_EXPLANATION;
	}

	@Override
	public String getMessage() {
		return I18n.getMessage(I18n.INCORRECT_FEATURE_LOCATION_MESSAGE, new Object[] {location});
	}

	@Override
	public String getLocation() {
		return I18n.IDENTIFIER_222_DESCRIPTION;
	}

	@Override
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.ERROR;
	}
}
