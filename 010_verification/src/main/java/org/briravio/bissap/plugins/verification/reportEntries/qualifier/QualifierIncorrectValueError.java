package org.briravio.bissap.plugins.verification.reportEntries.qualifier;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.verification.reportEntries.feature.AbstractFeatureVerificationEntry;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

/**
 * Error class for verification report entry dedicated to qualifiers.
 *
 */
public class QualifierIncorrectValueError extends AbstractFeatureVerificationEntry {
	
	private String qualifierKey;
	
	private String hint;
	
	/**
	 * Selects which explanation template getHint uses. The constructor always overwrites it, so
	 * the initializer only shows the default meaning.
	 */
	private boolean format = false;
	
	/**
	 * Constructor of the class setting the key of the qualifier having an incorrect value or format
	 * and the hint about the expected value
	 * 
	 * @param objectID the qualifier related object id
	 * @param projectId the qualifier project id
	 * @param lineNumber the qualifier line number
	 * @param qualifierKey the key of the qualifier with the incorrect value
	 * @param hint the hint of the error 
	 * @param format whether the hint is relative to the format (true) or not (false) 
	 * @param sequenceNumber The sequence number
	 */
	public QualifierIncorrectValueError(Long objectID, Object projectId, Long lineNumber, String qualifierKey, 
			String hint, boolean format, Long sequenceNumber) {
		super(objectID, projectId, lineNumber, sequenceNumber);
		this.qualifierKey = qualifierKey;
		this.hint = hint;	
		this.format = format;
	}	
	
	/**
	 * {@inheritDoc}
	 */
	public String getHint() {
		// Both branches insert the same hint text, and only the surrounding template differs. True
		// picks the format explanation and false the value explanation.
		if (format) 
				return I18n.getMessage(I18n.QUALIFIER_INCORRECT_FORMAT_EXPLANATION, new Object[]{hint});
			else
				return I18n.getMessage(I18n.QUALIFIER_INCORRECT_VALUE_EXPLANATION, new Object[]{hint});			
	}

	/**
	 * {@inheritDoc}
	 */
	public String getMessage() {
		// The message names only the key; the expected value appears only in the hint.
		return I18n.getMessage(I18n.QUALIFIER_INCORRECT_VALUE_FORMAT_MESSAGE, new Object[]{qualifierKey});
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
