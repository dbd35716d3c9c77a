package org.briravio.bissap.plugins.verification.reportEntries.sequence;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

/**
 * Error class for the incorrect molecule type.
 * 
 */
public class SequenceIncorrectMoleculeError extends AbstractSequenceVerificationEntry {
			
	/**
	 * The molecule type as given for the sequence, inserted into the message.
	 */
	private String molecule;

	/**
	 * Constructor of the class 
	 * 
	 * @param objectId the sequence related object id
	 * @param projectId the sequence project id
	 * @param lineNumber the sequence line Number
	 * @param molecule the moleculeType of the sequence	 
	 * @param sequenceNumber the sequence number
	 */
	public SequenceIncorrectMoleculeError(Long objectId, Object projectId, Long lineNumber, 
			String molecule, Long sequenceNumber) {
		super(objectId, projectId, lineNumber, sequenceNumber);		
		this.molecule = molecule;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getHint() {
		return I18n.INCORRECT_SEQUENCE_MOLECULE_TYPE_EXPLANATION;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getMessage() {
		// Only the message takes an argument, so the hint stays generic.
		return I18n.getMessage(I18n.INCORRECT_SEQUENCE_MOLECULE_TYPE_MESSAGE, new Object[]{molecule});
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public String getLocation() {
		return I18n.MANDATORY_IDENTIFIER_212_DESCRIPTION;
	}	
	
	/**
	 * {@inheritDoc}
	 */
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.ERROR;
	}
			
}
