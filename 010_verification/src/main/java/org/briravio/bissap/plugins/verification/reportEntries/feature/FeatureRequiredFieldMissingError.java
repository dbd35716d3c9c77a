/*
 * Error-severity feature entry naming a mandatory field that a feature lacks. The field name is
 * the only stored data and fills both the hint and the message; the location is fixed to
 * identifiers 220 to 223.
 */
package org.briravio.bissap.plugins.verification.reportEntries.feature;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

public class FeatureRequiredFieldMissingError extends AbstractFeatureVerificationEntry {

	private String requiredField;

	public FeatureRequiredFieldMissingError(Long objectId, Object projectId, Long lineNumber, String requiredField, Long sequenceNumber) {
		super(objectId, projectId, lineNumber, sequenceNumber);
		this.requiredField = requiredField;
	}

	@Override
	public String getHint() {
		// Hint and message use the same template and argument, so both show identical text naming
		// the missing field.
		return I18n.getMessage(I18n.MISSING_MANDATORY_FIELD_MESSAGE, new Object[] {requiredField});
	}

	@Override
	public String getMessage() {
		return I18n.getMessage(I18n.MISSING_MANDATORY_FIELD_MESSAGE, new Object[] {requiredField});
	}

	@Override
	public String getLocation() {
		return I18n.MANDATORY_IDENTIFIERS_220_TO_223_DESCRIPTION;
	}

	@Override
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.ERROR;
	}
}
