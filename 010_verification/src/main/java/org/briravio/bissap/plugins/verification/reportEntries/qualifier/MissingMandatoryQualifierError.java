package org.briravio.bissap.plugins.verification.reportEntries.qualifier;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.verification.reportEntries.feature.AbstractFeatureVerificationEntry;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

/**
 * Error class for verification report entry dedicated to mandatory qualifiers.
 *
 */
public class MissingMandatoryQualifierError extends AbstractFeatureVerificationEntry {
	
	/**
	 * Fills the first message placeholder, and qualifierName fills the second.
	 */
	private String missingQualifierName;
	
	private String qualifierName;
	
	/**
	 * Constructor of the class setting the value of the missing qualifier name and the qualifier name having
	 * the missing qualifier
	 * 
	 * @param objectID the qualifier related object id
	 * @param projectId the qualifier project id
	 * @param lineNumber the qualifier line number
	 * @param missingQualifierName the name of the missing qualifier
	 * @param qualifierName the name of the qualifier having the missing qualifier
	 * @param sequenceNumber The sequence number
	 */
	public MissingMandatoryQualifierError(Long objectID, Object projectId, Long lineNumber, String missingQualifierName, 
			String qualifierName, Long sequenceNumber) {
		super(objectID, projectId, lineNumber, sequenceNumber);
		this.missingQualifierName = missingQualifierName;
		this.qualifierName = qualifierName;
	}	
	
	/**
	 * {@inheritDoc}
	 */
	public String getHint() {
		// Fixed explanation with no arguments, so the hint names neither qualifier.
		return I18n.MISSING_REQUIRED_QUALIFIER_EXPLANATION;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getMessage() {
		// The missing qualifier goes first and its owner second, matching the constructor order.
		// The suggested-qualifier warning uses the reverse order.
		return I18n.getMessage(I18n.MISSING_REQUIRED_QUALIFIER_MESSAGE, new Object[]{missingQualifierName, qualifierName});
	}

	/**
	 * {@inheritDoc}
	 */	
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
