/*
 * Info-level report entry stating that a location was added to a feature. Its message fills a
 * formatted I18n text with the feature key and then the location; getHint and getLocation throw
 * UnsupportedOperationException, so callers must not request either.
 */
package org.briravio.bissap.plugins.io.reportEntries.features;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.verification.reportEntries.feature.AbstractFeatureVerificationEntry;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

public class FeatureLocationAddedInfo extends AbstractFeatureVerificationEntry {
	
	private String featureKey;
	/**
	 * Location text supplied by the caller and used only in the message; it is separate from what
	 * getLocation would report.
	 */
	private String location;
	
	public FeatureLocationAddedInfo(Long objectId, Object projectId, Long lineNumber, Long sequenceNumber,
			String featureKey, String location) {
		super(objectId, projectId, lineNumber, sequenceNumber);
		this.featureKey = featureKey;
		this.location = location;
	}
	

	@Override
	public String getHint() {
		throw new UnsupportedOperationException("INFO do not expect to have explanation.");
	}

	@Override
	public String getMessage() {
		return I18n.getMessage(I18n.FEATURE_LOCATION_ADDED_INFO_MESSAGE, featureKey, location);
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
