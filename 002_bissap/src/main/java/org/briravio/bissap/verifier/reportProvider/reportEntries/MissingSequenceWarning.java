/*
 * Warning-level entry whose message and hint come from the missing-sequence resource keys for an
 * application document. The constructor wraps the given number in a one-value SequenceLocation.
 * Because getMessage reads that location on each call, widening it later with shiftEnd changes the
 * message text, and with it the base class equality and hash.
 */
package org.briravio.bissap.verifier.reportProvider.reportEntries;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.verifier.reportProvider.reportEntries.model.SequenceLocation;

public class MissingSequenceWarning extends AbstractBaseReportEntry {

	public MissingSequenceWarning(Long objectId, Object projectId, Long sequenceNumber) {
		super(projectId, objectId);
		setSequenceLocation(new SequenceLocation(sequenceNumber));
	}

	/**
	 * Always null; the number lives only in the sequence location.
	 */
	@Override
	public Long getSequenceNumber() {
		return null;
	}

	@Override
	public String getHint() {
		return I18n.MISSING_SEQUENCE_EXPLANATION;
	}

	@Override
	public String getMessage() {
		return I18n.getMessage(I18n.MISSING_SEQUENCE_MESSAGE, new Object[] { this.getSequenceLocation() });
	}

	@Override
	public String getObjectType() {
		return I18n.APPLICATION_DOCUMENT;
	}
	
	@Override
	public int getObjectTypeId(){
		return IBissapResource.APPLICATION_DOCUMENT;
	}

	@Override
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.WARNING;
	}

	@Override
	public String getLocation() {
		return I18n.MANDATORY_IDENTIFIERS_210_TO_400_DESCRIPTION;
	}

}
