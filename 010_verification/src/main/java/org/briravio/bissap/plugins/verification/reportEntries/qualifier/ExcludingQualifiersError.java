package org.briravio.bissap.plugins.verification.reportEntries.qualifier;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.verification.reportEntries.feature.AbstractFeatureVerificationEntry;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

/**
 * Error class for verification report entry dedicated to excluding qualifiers.
 *
 */
public class ExcludingQualifiersError extends AbstractFeatureVerificationEntry {
	
	/**
	 * The two keys fill the message placeholders in order, first then second. Swapping them swaps
	 * the names in the text.
	 */
	private String qualifierKey1;
	
	private String qualifierKey2;
	
	/**
	 * Constructor of the class setting the keys of the two qualifiers excluding each other
	 * 
	 * @param objectID the qualifier related object id
	 * @param projectId the qualifier project id
	 * @param lineNumber the qualifier line number
	 * @param qualifierKey1 the first qualifier considered as a cause of the error.
	 * @param qualifierKey2 the second qualifier considered as a cause of the error.
	 * @param sequenceNumber The sequence number
	 */
	public ExcludingQualifiersError(Long objectID, Object projectId, Long lineNumber, String qualifierKey1, 
			String qualifierKey2, Long sequenceNumber) {
		super(objectID, projectId, lineNumber, sequenceNumber);
		this.qualifierKey1 = qualifierKey1;
		this.qualifierKey2 = qualifierKey2;
	}	
	
	/**
	 * {@inheritDoc}
	 */
	public String getHint() {
		return I18n.EXCLUDING_QUALIFIERS_USED_EXPLANATION;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getMessage() {
		// The argument order must match the placeholder order of the
		// EXCLUDING_QUALIFIERS_USED_MESSAGE template.
		return I18n.getMessage(I18n.EXCLUDING_QUALIFIERS_USED_MESSAGE, new Object[]{qualifierKey1, qualifierKey2});
	}

	/**
	 * {@inheritDoc}
	 */	
	public String getLocation() {
		// Same location text as the other qualifier entries in this package.
		return I18n.IDENTIFIER_223_DESCRIPTION;
	}	
	
	/**
	 * {@inheritDoc}
	 */	
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.ERROR;
	}	
}
