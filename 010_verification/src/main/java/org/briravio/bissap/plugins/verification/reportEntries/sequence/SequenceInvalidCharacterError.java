package org.briravio.bissap.plugins.verification.reportEntries.sequence;

import java.util.Set;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

/**
 * Class able to create report entries for the sequence fields.
 * 
 */
public class SequenceInvalidCharacterError extends AbstractSequenceVerificationEntry{
			
	private String character;
	/**
	 * The positions where the character occurs. This must be non-null because getMessage calls
	 * toString on it.
	 */
	private Set<Integer> position;
																		
	/**
	 * Constructor of the class
	 * 
	 * @param objectId the sequence related object id
	 * @param projectId the sequence project id
	 * @param lineNumber the sequence line Number	
	 * @param position the positions of the invalid character
	 * @param character the invalid character
	 * @param sequenceNumber the sequence number
	 */
	public SequenceInvalidCharacterError(Long objectId, Object projectId, Long lineNumber, 
			Set<Integer> position, String character, Long sequenceNumber) {
		super(objectId, projectId, lineNumber, sequenceNumber);		
		this.position = position;
		this.character = character;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getHint() {
		return I18n.INCORRECT_CHARACTER_WITHIN_SEQUENCE_DATA_EXPLANATION;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getMessage() {
		// With the standard java.util sets, positions 3 and 17 render as "[3, 17]". The set's
		// iteration order decides the listed order.
		return I18n.getMessage(I18n.INCORRECT_CHARACTER_WITHIN_SEQUENCE_DATA_MESSAGE, 
				new Object[]{character, position.toString()});
	}
	
	/**
	 * {@inheritDoc}
	 */
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.ERROR;
	}

	@Override
	public String getLocation() {
		return I18n.MANDATORY_IDENTIFIER_400_DESCRIPTION;
	}	
}
