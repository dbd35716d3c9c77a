package org.briravio.bissap.plugins.verification.reportEntries.qualifier;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.verification.reportEntries.feature.AbstractFeatureVerificationEntry;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

/**
 * Error class for verification report entry dedicated to qualifiers.
 *
 */
public class QualifierNotAllowedError extends AbstractFeatureVerificationEntry {
	
	/**
	 * The constructor takes feature then qualifier, but the message lists qualifier then feature.
	 */
	private String featureKey;
	
	private String qualifierKey;
	
	/**
	 * Constructor of the class setting the feature key and the key of the qualifier not allowed
	 * for that feature
	 * 
	 * @param objectID the qualifier related object id
	 * @param projectId the qualifier project id
	 * @param lineNumber the qualifier line number
	 * @param featureKey the key of the feature
	 * @param qualifierKey the key of the qualifier not allowed for the feature
	 * @param sequenceNumber the sequence number
	 */
	public QualifierNotAllowedError(Long objectID, Object projectId, Long lineNumber, String featureKey, 
			String qualifierKey, Long sequenceNumber) {
		super(objectID, projectId, lineNumber, sequenceNumber);
		this.featureKey = featureKey;
		this.qualifierKey = qualifierKey;
	}	
	
	/**
	 * {@inheritDoc}
	 */
	public String getHint() {
		// Fixed explanation with no arguments.
		return I18n.NOT_ALLOWED_QUALIFIER_USED_EXPLANATION;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getMessage() {
		// The qualifier key fills the first placeholder and the feature key the second. Keep this
		// order if the constructor changes.
		return I18n.getMessage(I18n.NOT_ALLOWED_QUALIFIER_USED_MESSAGE, new Object[]{qualifierKey, featureKey});
	}

	@Override
	public String getLocation() {
		return I18n.IDENTIFIER_223_DESCRIPTION;
	}	
	
	/**
	 * {@inheritDoc}
	 */	
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.ERROR;
	}	
}
