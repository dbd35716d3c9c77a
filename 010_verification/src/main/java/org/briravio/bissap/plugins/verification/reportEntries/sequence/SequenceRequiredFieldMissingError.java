package org.briravio.bissap.plugins.verification.reportEntries.sequence;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

/**
 * Class able to create report entries for the sequence fields.
 * 
 */
public class SequenceRequiredFieldMissingError extends AbstractSequenceVerificationEntry{
			
	private String requiredField;
	
	/**
	 * Constructor of the class
	 * 
	 * @param objectId the sequence related object id
	 * @param projectId the sequence project id
	 * @param lineNumber the sequence line Number
	 * @param requiredField the sequence requiredField
	 * @param sequenceNumber the sequence number
	 */
	public SequenceRequiredFieldMissingError(Long objectId, Object projectId, Long lineNumber, 
			String requiredField, Long sequenceNumber) {
		super(objectId, projectId, lineNumber, sequenceNumber);
		this.requiredField = requiredField;
		
	}
	
	@Override
	public String getHint() {
		// Hint and message use the same template, so both show identical text.
		return I18n.getMessage(I18n.MISSING_MANDATORY_FIELD_MESSAGE, new Object[]{requiredField});
	}
	
	@Override
	public String getMessage() {
		return I18n.getMessage(I18n.MISSING_MANDATORY_FIELD_MESSAGE, new Object[]{requiredField});
	}

	@Override
	public String getLocation() {
		// One location text covers the identifiers from 210 to 400, whichever field is missing.
		return I18n.MANDATORY_IDENTIFIERS_210_TO_400_DESCRIPTION;
	}

	@Override
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.ERROR;
	}	
		
}
