/*
 * Error-level entry whose message and hint come from the duplicate-sequence resource keys for an
 * application document. The constructor wraps the given number in a one-value SequenceLocation,
 * and the message is built from that location. Entries for different numbers therefore differ
 * under the base class equality.
 */
package org.briravio.bissap.verifier.reportProvider.reportEntries;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.verifier.reportProvider.reportEntries.model.SequenceLocation;

public class DuplicateSequenceError extends AbstractBaseReportEntry {

	public DuplicateSequenceError(Long objectId, Object projectId, Long sequenceNumber) {
		super(projectId, objectId);
		setSequenceLocation(new SequenceLocation(sequenceNumber));
	}

	/**
	 * Returns null even though a location is set; the number is reachable only through
	 * getSequenceLocation.
	 */
	@Override
	public Long getSequenceNumber() {
		return null;
	}

	@Override
	public String getHint() {
		return I18n.DUPLICATE_SEQUENCE_EXPLANATION;
	}

	@Override
	public String getMessage() {
		return I18n.getMessage(I18n.DUPLICATE_SEQUENCE_MESSAGE, new Object[] { this.getSequenceLocation()});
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
		return ReportEntrySeverity.ERROR;
	}

	@Override
	public String getLocation() {
		return I18n.MANDATORY_IDENTIFIER_210_DESCRIPTION;
	}

}
