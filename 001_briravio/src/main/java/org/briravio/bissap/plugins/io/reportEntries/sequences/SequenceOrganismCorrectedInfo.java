/*
 * Info-level report entry recording that a sequence's organism was corrected. The constructor
 * keeps the previous and the corrected organism, and getMessage inserts them, in that order, into
 * a formatted I18n text. getHint and getLocation throw UnsupportedOperationException, so report
 * code must not call them on this entry; only message and severity are usable.
 */
package org.briravio.bissap.plugins.io.reportEntries.sequences;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.verification.reportEntries.sequence.AbstractSequenceVerificationEntry;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

public class SequenceOrganismCorrectedInfo extends AbstractSequenceVerificationEntry {
	
	private String previousOrganism;
	private String correctedOrganism;
	
	public SequenceOrganismCorrectedInfo(Long objectId, Object projectId, Long lineNumber, Long sequenceNumber,
			String previousOrganism, String correctedOrganism) {
		super(objectId, projectId, lineNumber, sequenceNumber);
		this.previousOrganism = previousOrganism;
		this.correctedOrganism = correctedOrganism;
	}
	
	@Override
	public String getHint() {
		throw new UnsupportedOperationException("INFO do not expect to have explanation.");
	}

	@Override
	public String getMessage() {
		return I18n.getMessage(I18n.SEQUENCE_ORGANISM_CORRECTED_INFO_MESSAGE, previousOrganism, correctedOrganism);
	}

	@Override
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.INFO;
	}

	@Override
	public String getLocation() {
		throw new UnsupportedOperationException("INFO do not expect to have location.");
	}

}
