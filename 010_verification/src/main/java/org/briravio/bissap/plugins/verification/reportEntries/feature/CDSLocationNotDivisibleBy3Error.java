/*
 * Error-severity feature entry that carries no data of its own. Its message, hint and location are
 * fixed localized texts, and it gets its position only from the line and sequence numbers handed
 * to the feature base class.
 */
package org.briravio.bissap.plugins.verification.reportEntries.feature;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

public class CDSLocationNotDivisibleBy3Error extends AbstractFeatureVerificationEntry {

	public CDSLocationNotDivisibleBy3Error(Long objectId, Object projectId, Long lineNumber, Long sequenceNumber) {
		super(objectId, projectId, lineNumber, sequenceNumber);
	}

	@Override
	public String getHint() {
		return I18n.CDS_LOCATION_NOT_DIVISIBLE_BY_3_EXPLANATION;
	}

	@Override
	public String getMessage() {
		// The message key is returned directly, with no argument formatting, because there is
		// nothing to fill in.
		return I18n.CDS_LOCATION_NOT_DIVISIBLE_BY_3_MESSAGE;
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
