/*
 * Info-level report entry stating that a mandatory qualifier was added to a feature. The
 * constructor stores the feature key and qualifier name, which getMessage inserts, in that order,
 * into a formatted I18n text. Severity is fixed at INFO, and getHint and getLocation throw
 * UnsupportedOperationException, so callers must avoid both for this entry.
 */
package org.briravio.bissap.plugins.io.reportEntries.features;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.verification.reportEntries.feature.AbstractFeatureVerificationEntry;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

public class FeatureMandatoryQualifierAddedInfo extends AbstractFeatureVerificationEntry {

	private String featureKey;
	private String qualifierName;

	public FeatureMandatoryQualifierAddedInfo(Long objectId, Object projectId, Long lineNumber, Long sequenceNumber,
			String featureKey, String qualifierName) {
		super(objectId, projectId, lineNumber, sequenceNumber);
		this.featureKey = featureKey;
		this.qualifierName = qualifierName;
	}

	@Override
	public String getHint() {
		throw new UnsupportedOperationException("INFO do not expect to have explanation.");
	}

	@Override
	public String getMessage() {
		return I18n.getMessage(I18n.FEATURE_MANDATORY_QUALIFIER_ADDED_INFO_MESSAGE, featureKey, qualifierName);
	}

	@Override
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.INFO;
	}

	@Override
	public String getLocation() {
		throw new UnsupportedOperationException("INFO do not expect to have location.");
	}

}
