package org.briravio.bissap.plugins.verification.reportEntries.qualifier;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.verification.reportEntries.feature.AbstractFeatureVerificationEntry;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

/**
 * Error class for verification report entry dedicated to qualifiers used too many times within a feature.
 *
 */
public class ToManyQualifiersError extends AbstractFeatureVerificationEntry {

	/**
	 * This entry does no counting itself. It only reports the repeated key and the feature holding
	 * it.
	 */
	private String qualifierKey;
	
	private String featureKey;
	
	/**
	 * Constructor of the class setting the key of the repeated qualifier and the key of the feature
	 * containing it
	 * 
	 * @param objectID the qualifier related object id
	 * @param projectId the qualifier project id
	 * @param lineNumber the qualifier line number
	 * @param qualifierKey the key of the qualifier used too many times
	 * @param featureKey the key of the feature
	 * @param sequenceNumber The sequence number
	 */
	public ToManyQualifiersError(Long objectID, Object projectId, Long lineNumber, String qualifierKey, 
			String featureKey, Long sequenceNumber) {
		super(objectID, projectId, lineNumber, sequenceNumber);
		this.qualifierKey = qualifierKey;
		this.featureKey = featureKey;
	}	
	
	/**
	 * {@inheritDoc}
	 */
	public String getHint() {
		// Constant explanation. Unlike the sequence variant, this hint names no feature.
		return I18n.QUALIFIER_USED_MANY_TIMES_WITHIN_FEATURE_EXPLANATION;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getMessage() {
		// Qualifier key first, feature key second, as in the constructor.
		return I18n.getMessage(I18n.QUALIFIER_USED_MANY_TIMES_WITHIN_FEATURE_MESSAGE, new Object[]{qualifierKey, featureKey});
	}

	/**
	 * {@inheritDoc}
	 */	
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.ERROR;
	}		
	
	/**
	 * {@inheritDoc}
	 */	
	public String getLocation() {
		return I18n.IDENTIFIER_223_DESCRIPTION;
	}
}
