/*
 * Info-level report entry noting the 3-code-to-1 translation of a sequence. It carries no data
 * beyond what the base class holds: the message is an I18n text formatted with no arguments, and
 * getHint and getLocation throw UnsupportedOperationException.
 */
package org.briravio.bissap.plugins.io.reportEntries.sequences;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.verification.reportEntries.sequence.AbstractSequenceVerificationEntry;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

public class TranslateSequenceFrom3CodeTo1Info extends AbstractSequenceVerificationEntry {
	
	public TranslateSequenceFrom3CodeTo1Info(Long objectId, Object projectId, Long lineNumber, Long sequenceNumber) {
		super(objectId, projectId, lineNumber, sequenceNumber);
	}
	

	@Override
	public String getHint() {
		throw new UnsupportedOperationException("INFO do not expect to have explanation.");
	}

	@Override
	public String getMessage() {
		// Passed through getMessage with no arguments instead of being returned directly as the
		// fixed warning texts are.
		return I18n.getMessage(I18n.SEQUENCE_TRANSLATE_FROM_3_TO_1_INFO_MESSAGE);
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
