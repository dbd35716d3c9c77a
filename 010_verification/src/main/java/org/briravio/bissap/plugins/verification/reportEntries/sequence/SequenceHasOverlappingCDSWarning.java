package org.briravio.bissap.plugins.verification.reportEntries.sequence;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

/**
 * Warning for a sequence with overlapping CDS. It takes no extra data, so its text is fixed.
 */
public class SequenceHasOverlappingCDSWarning extends AbstractSequenceVerificationEntry {
			
	/**
	 * Constructor of the class
	 * 
	 * @param objectId the sequence related object id
	 * @param projectId the sequence project id
	 * @param lineNumber the sequence line Number	 
	 * @param sequenceNumber the sequence number
	 */
	public SequenceHasOverlappingCDSWarning(Long objectId, Object projectId, Long lineNumber, 
			Long sequenceNumber) {
		super(objectId, projectId, lineNumber, sequenceNumber);	
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getHint() {
		return I18n.SEQUENCE_HAS_OVERLAPPING_CDS_EXPLANATION;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getMessage() {
		return I18n.SEQUENCE_HAS_OVERLAPPING_CDS_MESSAGE;
	}
	
	@Override
	public String getLocation() {
		// Shares this location text with SequenceTooShortWarning.
		return I18n.MANDATORY_IDENTIFIERS_211_AND_400_DESCRIPTION;
	}	
	
	/**
	 * {@inheritDoc}
	 */
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.WARNING;
	}

}
