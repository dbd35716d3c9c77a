/*
 * Error-severity feature entry for a feature key that is not accepted. The offending key is stored
 * and named in the formatted message, while the hint and location stay fixed.
 */
package org.briravio.bissap.plugins.verification.reportEntries.feature;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

public class FeatureIncorrectNameError extends AbstractFeatureVerificationEntry {

	/**
	 * The rejected key as supplied and the message's only argument; a null key is handed to the
	 * formatter unchanged.
	 */
	private String key;

	public FeatureIncorrectNameError(Long objectId, Object projectId, Long lineNumber, String key, Long sequenceNumber) {
		super(objectId, projectId, lineNumber, sequenceNumber);
		this.key = key;
	}

	@Override
	public String getHint() {
		return I18n.INCORRECT_FEATURE_KEY_EXPLANATION;
	}

	@Override
	public String getMessage() {
		return I18n.getMessage(I18n.INCORRECT_FEATURE_KEY_MESSAGE, new Object[] {key});
	}

	@Override
	public String getLocation() {
		return I18n.IDENTIFIER_221_DESCRIPTION;
	}

	@Override
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.ERROR;
	}
}
