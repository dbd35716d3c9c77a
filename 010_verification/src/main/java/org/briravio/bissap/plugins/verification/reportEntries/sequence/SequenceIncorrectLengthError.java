package org.briravio.bissap.plugins.verification.reportEntries.sequence;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

/**
 * Class able to create report entries for the sequence fields.
 * 
 */
public class SequenceIncorrectLengthError extends AbstractSequenceVerificationEntry{
			
	/**
	 * Both lengths are kept as passed, and null values go into the message unchanged.
	 */
	private Long declaredLength;
	private Long actualLength;

	/**
	 * Constructor of the class
	 * 
	 * @param objectId the sequence related object id
	 * @param projectId the sequence project id
	 * @param lineNumber the sequence line Number
	 * @param declaredLength the sequence declared Length
	 * @param actualLength the actual sequence length
	 * @param sequenceNumber the sequence number
	 */
	public SequenceIncorrectLengthError(Long objectId, Object projectId, Long lineNumber, 
			Long declaredLength, Long actualLength, Long sequenceNumber) {
		super(objectId, projectId, lineNumber, sequenceNumber);	
		this.declaredLength = declaredLength;
		this.actualLength = actualLength;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getHint() {
		return I18n.INCORRECT_SEQUENCE_LENGTH_EXPLANATION;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getMessage() {
		// Declared length first, actual second. For example, declared 120 and actual 118 fill the
		// placeholders as 120 then 118.
		return I18n.getMessage(I18n.INCORRECT_SEQUENCE_LENGTH_MESSAGE, new Object[]{declaredLength, actualLength});
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getLocation() {
		return I18n.MANDATORY_IDENTIFIER_211_DESCRIPTION;
	}	
	
	/**
	 * {@inheritDoc}
	 */
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.ERROR;
	}
	
	/**
	 * Getter method for the actual sequence length.
	 */
	public Long getActualLength() {
		// Only the actual length has a getter; the declared length is read only by getMessage.
		return actualLength;
	}
			
}
