package org.briravio.bissap.plugins.verification.reportEntries.qualifier;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.verification.reportEntries.feature.AbstractFeatureVerificationEntry;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

/**
 * Warning class for verification report entry dedicated to suggested qualifiers.
 *
 */
public class MissingSuggestedQualifierWarning extends AbstractFeatureVerificationEntry {
	
	/**
	 * Fills the first message placeholder and suggestedQualifier the second, the reverse of the
	 * mandatory-qualifier error.
	 */
	private String qualifierName;
	
	private String suggestedQualifier;
	
	/**
	 * Constructor of the class setting the value of the missing suggestion qualifier name and the qualifier name having
	 * the missing qualifier
	 * 
	 * @param objectID the qualifier related object id
	 * @param projectId the qualifier project id
	 * @param lineNumber the qualifier line number
	 * @param qualifierName the name of the qualifier having the missing suggested qualifier
	 * @param suggestedQualifier the name of the missing suggested qualifier
	 * @param sequenceNumber The sequence number
	 */
	public MissingSuggestedQualifierWarning(Long objectID, Object projectId, Long lineNumber, String qualifierName, 
			String suggestedQualifier, Long sequenceNumber) {
		super(objectID, projectId, lineNumber, sequenceNumber);
		this.qualifierName = qualifierName;
		this.suggestedQualifier = suggestedQualifier;
	}	
	
	/**
	 * {@inheritDoc}
	 */
	public String getHint() {
		return I18n.MISSING_SUGGESTED_QUALIFIER_EXPLANATION;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getMessage() {
		// The owner qualifier goes first and the suggested one second, in the order the
		// constructor receives them.
		return I18n.getMessage(I18n.MISSING_SUGGESTED_QUALIFIER_MESSAGE, new Object[]{qualifierName, suggestedQualifier});
	}
	
	/**
	 * {@inheritDoc}
	 */	
	public ReportEntrySeverity getSeverity() {
		// WARNING rather than ERROR, so a missing suggested qualifier is reported with lower
		// severity than a missing mandatory one.
		return ReportEntrySeverity.WARNING;
	}
	
	/**
	 * {@inheritDoc}
	 */	
	public String getLocation() {
		return I18n.IDENTIFIER_223_DESCRIPTION;
	}	
}
