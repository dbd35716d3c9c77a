/*
 * Error-severity feature entry for a qualifier that may not be combined with a feature. It keeps
 * both objects and reads them only when the message is built, so the text reflects their state at
 * that moment rather than at construction.
 */
package org.briravio.bissap.plugins.verification.reportEntries.feature;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

public class FeatureQualifierIncorrectCombinationError extends AbstractFeatureVerificationEntry {

	private Feature feature;
	private Qualifier qualifier;

	public FeatureQualifierIncorrectCombinationError(Long objectId, Object projectId, Long lineNumber, Long sequenceNumber, Feature feature, Qualifier qualifier) {
		super(objectId, projectId, lineNumber, sequenceNumber);
		this.feature = feature;
		this.qualifier = qualifier;
	}

	@Override
	public String getHint() {
		return I18n.FEATURE_QUALIFIER_INCORRECT_COMBINATION_EXPLANATION;
	}

	@Override
	public String getMessage() {
		// Three arguments in order: the feature key, the feature's location text and the
		// qualifier's string form. The feature, its location and the qualifier are all
		// dereferenced here, so each must be non-null by the time the message is requested.
		return I18n.getMessage(I18n.FEATURE_QUALIFIER_INCORRECT_COMBINATION_MESSAGE,
				// Prefer the original key when one is set
				new Object[] { StringUtils.isNotBlank(feature.getOriginalKey()) ? feature.getOriginalKey() : feature.getKey(),
						feature.getLocation().getLocation(),
						qualifier.toString() });
	}

	@Override
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.ERROR;
	}

	@Override
	public String getLocation() {
		return I18n.MANDATORY_IDENTIFIERS_220_TO_223_DESCRIPTION;
	}
}
