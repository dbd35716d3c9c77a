/*
 * Error-severity entry for a required feature that is absent. It is built on the sequence entry
 * base rather than the feature base, so its object type label and id come from the sequence side.
 * The missing key fills the message and is also readable on its own.
 */
package org.briravio.bissap.plugins.verification.reportEntries.feature;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.verification.reportEntries.sequence.AbstractSequenceVerificationEntry;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

public class MissingFeatureError extends AbstractSequenceVerificationEntry {

    private String featureKey;

    public MissingFeatureError(Long objectId, Object projectId, Long lineNumber, String featureKey, Long sequenceNumber) {
        super(objectId, projectId, lineNumber, sequenceNumber);
        this.featureKey = featureKey;
    }

    @Override
    public String getHint() {
        return I18n.MISSING_REQUIRED_FEATURE_EXPLANATION;
    }

    @Override
    public String getMessage() {
        return I18n.getMessage(I18n.MISSING_REQUIRED_FEATURE_MESSAGE, new Object[] {featureKey});
    }

    @Override
    public String getLocation() {
        return I18n.MANDATORY_IDENTIFIERS_220_TO_223_DESCRIPTION;
    }

    @Override
    public ReportEntrySeverity getSeverity() {
        return ReportEntrySeverity.ERROR;
    }
    
    /**
     * Gives access to the required feature key apart from the formatted message text.
     */
    public String getFeatureKey() {
		return featureKey;
	}
}
