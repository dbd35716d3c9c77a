package org.briravio.bissap.plugins.verification.reportEntries.sequence;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

/**
 * Reports an artificial sequence lacking its explanation. The entry carries no arguments, so the
 * message and hint are fixed.
 */
public class ArtificialSequenceWithoutExplanationError extends AbstractSequenceVerificationEntry { 
			
	/**
	 * Constructor of the class
	 * 
	 * @param objectId the sequence related object id
	 * @param projectId the sequence project id
	 * @param lineNumber the sequence line number	 
	 * @param sequenceNumber the sequence number
	 */
	public ArtificialSequenceWithoutExplanationError(Long objectId, Object projectId, Long lineNumber, 
			Long sequenceNumber) {
		super(objectId, projectId, lineNumber, sequenceNumber);	
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getHint() {
		return I18n.ARTIFICIAL_SEQUENCE_WITHOUT_DESCRIPTION_EXPLANATION;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getMessage() {
		return I18n.ARTIFICIAL_SEQUENCE_WITHOUT_DESCRIPTION_MESSAGE;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getLocation() {
		// The location text covers both identifier fields named in the constant.
		return I18n.MANDATORY_IDENTIFIERS_220_AND_223_DESCRIPTION;
	}	
	
	/**
	 * {@inheritDoc}
	 */
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.ERROR;
	}

}
