package org.briravio.bissap.plugins.verification.reportEntries.qualifier;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.verification.reportEntries.feature.AbstractFeatureVerificationEntry;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

/**
 * Error class for verification report entry dedicated to too many qualifiers
 *
 */
public class ToManyQualifiersinSequenceError extends AbstractFeatureVerificationEntry {

	/**
	 * Same fields as ToManyQualifiersError, but the message and hint use the within-sequence
	 * templates.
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
	public ToManyQualifiersinSequenceError(Long objectID, Object projectId, Long lineNumber, String qualifierKey, 
			String featureKey, Long sequenceNumber) {
		super(objectID, projectId, lineNumber, sequenceNumber);
		this.qualifierKey = qualifierKey;
		this.featureKey = featureKey;
	}	
	
	/**
	 * {@inheritDoc}
	 */
	public String getHint() {
		// The hint takes featureKey as its only argument, while the message takes the qualifier
		// key then the feature key.
		return I18n.getMessage(I18n.QUALIFIER_USED_MANY_TIMES_WITHIN_SEQUENCE_EXPLANATION, new Object[]{featureKey});
	}

	/**
	 * {@inheritDoc}
	 */
	public String getMessage() {
		return I18n.getMessage(I18n.QUALIFIER_USED_MANY_TIMES_WITHIN_SEQUENCE_MESSAGE, new Object[]{qualifierKey, featureKey});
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
