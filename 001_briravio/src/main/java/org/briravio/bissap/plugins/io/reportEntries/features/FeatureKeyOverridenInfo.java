/*
 * Info-level report entry recording that a feature key was replaced by another key. Only message
 * and severity are usable: the message inserts both keys into a formatted I18n text, while getHint
 * and getLocation throw UnsupportedOperationException, so callers must not request either for this
 * entry.
 */
package org.briravio.bissap.plugins.io.reportEntries.features;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.verification.reportEntries.feature.AbstractFeatureVerificationEntry;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

public class FeatureKeyOverridenInfo extends AbstractFeatureVerificationEntry {
	
	private String originalKey;
	private String overridenKey;
	
	public FeatureKeyOverridenInfo(Long objectId, Object projectId, Long lineNumber, Long sequenceNumber,
			String originalKey, String overridenKey) {
		super(objectId, projectId, lineNumber, sequenceNumber);
		this.originalKey = originalKey;
		this.overridenKey = overridenKey;
	}
	

	@Override
	public String getHint() {
		throw new UnsupportedOperationException("INFO do not expect to have explanation.");
	}

	@Override
	public String getMessage() {
		// Argument order, original key then overriding key, decides which placeholder each value
		// fills.
		return I18n.getMessage(I18n.FEATURE_KEY_OVERRIDEN_INFO_MESSAGE, originalKey, overridenKey);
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
