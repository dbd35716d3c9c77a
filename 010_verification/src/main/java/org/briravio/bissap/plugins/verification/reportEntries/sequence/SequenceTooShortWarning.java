package org.briravio.bissap.plugins.verification.reportEntries.sequence;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

/**
 * Class able to create report entries for warning of too short sequences.
 * 
 */
public class SequenceTooShortWarning extends AbstractSequenceVerificationEntry{
			
	/**
	 * Constructor of the class
	 * 
	 * @param objectId the sequence related object id
	 * @param projectId the sequence project id
	 * @param lineNumber the line number
	 * @param sequenceNumber the sequence number
	 */
	public SequenceTooShortWarning(Long objectId, Object projectId, Long lineNumber, 
			Long sequenceNumber) {
		super(objectId, projectId, lineNumber, sequenceNumber);		
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getHint() {
		// No length is passed in, so neither the hint nor the message can state the threshold or
		// the actual length.
		return I18n.SEQUENCE_IS_TOO_SHORT_EXPLANATION;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getMessage() {
		return I18n.SEQUENCE_IS_TOO_SHORT_MESSAGE;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getLocation() {
		// Same location text as SequenceHasOverlappingCDSWarning.
		return I18n.MANDATORY_IDENTIFIERS_211_AND_400_DESCRIPTION;
	}	
	
	/**
	 * {@inheritDoc}
	 */
	public ReportEntrySeverity getSeverity() {
		// WARNING, so a short sequence is flagged without counting as an error.
		return ReportEntrySeverity.WARNING;
	}

}
