package org.briravio.bissap.plugins.verification.reportEntries.sequence;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

/**
 * Class able to create report entries for the sequence fields.
 * 
 */
public class SequenceNumberDifferesError extends AbstractSequenceVerificationEntry{
			
	/**
	 * The number found for identifier 400, shown in the message next to the sequence number.
	 */
	private Long id400;
	
	/**
	 * Constructor of the class
	 * 
	 * @param objectId the sequence related object id
	 * @param projectId the sequence project id
	 * @param lineNumber the sequence line Number
	 * @param sequenceNumber the sequence number
	 * @param id400 the actual identifier400 value for the sequence 	
	 */
	public SequenceNumberDifferesError(Long objectId, Object projectId, Long lineNumber, 
			Long sequenceNumber, Long id400) {
		super(objectId, projectId, lineNumber, sequenceNumber);
		this.id400 = id400;
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	public String getHint() {
		return I18n.SEQ_ID_NO_DIFFERS_EXPLANATION;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getMessage() {
		// The sequence location is set only when the constructor got a non-null sequenceNumber.
		// With a null sequenceNumber, there is no start value here to read.
		return I18n.getMessage(I18n.SEQ_ID_NO_DIFFERS_MESSAGE, 
				new Object[]{getSequenceLocation().getStart(), id400});
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getLocation() {
		return I18n.MANDATORY_IDENTIFIERS_210_AND_400_DESCRIPTION;
	}	
	
	/**
	 * {@inheritDoc}
	 */
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.ERROR;
	}
			
}
