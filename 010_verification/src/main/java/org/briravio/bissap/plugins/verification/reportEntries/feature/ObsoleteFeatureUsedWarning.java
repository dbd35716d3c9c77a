/*
 * Warning-severity feature entry for an obsolete feature key. It stores the obsolete key and its
 * replacement, and both the hint and the message are formatted from that pair.
 */
package org.briravio.bissap.plugins.verification.reportEntries.feature;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

public class ObsoleteFeatureUsedWarning extends AbstractFeatureVerificationEntry {

	private String obsoleteFeature;
	private String correction;

	public ObsoleteFeatureUsedWarning(Long objectId, Object projectId, Long lineNumber, Long sequenceNumber, String obsoleteFeature, String correction) {
		super(objectId, projectId, lineNumber, sequenceNumber);
		this.obsoleteFeature = obsoleteFeature;
		this.correction = correction;
	}

	@Override
	public String getHint() {
		// Hint and message both receive the obsolete key first and the replacement second, so this
		// argument order must match both templates.
		return I18n.getMessage(I18n.OBSOLETE_FEATURE_KEY_USED_EXPLANATION, new Object[] {  obsoleteFeature, correction });
	}

	@Override
	public String getMessage() {
		return I18n.getMessage(I18n.OBSOLETE_FEATURE_KEY_USED_MESSAGE, new Object[] { obsoleteFeature, correction });
	}

	@Override
	public String getLocation() {
		return I18n.IDENTIFIER_221_DESCRIPTION;
	}

	@Override
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.WARNING;
	}
}
