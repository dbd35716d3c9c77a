/*
 * Reports a missing required field on an application reference at error severity. The constructor
 * passes the reference id, project id and qualifier to the required-field base class. The
 * overrides supply the object type label and id, and use the type label as the message prefix.
 * They also give an empty location and no sequence number.
 */
package org.briravio.bissap.plugins.verification.reportEntries.applicationReference;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.verification.reportEntries.AbstractRequiredFieldMissingEntry;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

public class MissingReferenceInformationError extends AbstractRequiredFieldMissingEntry {
	public MissingReferenceInformationError(Long applicationReferenceId, Object projectId, String qualifier) {
		super(applicationReferenceId, projectId, qualifier);
	}

    @Override
    public String getLocation() {
        // The location is an empty string, not null, so there is no location text for this entry.
        return "";
    }
    
    @Override
    public Long getSequenceNumber() {
        // Every instance returns null here, so the entry carries no sequence number.
        return null;
    }

	@Override
	public String getObjectType() {
		return I18n.APPLICATION_REFERENCE;
	}

	@Override
	public int getObjectTypeId() {
		return IBissapResource.APPLICATION_REFERENCE;
	}

	@Override
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.ERROR;
	}

    @Override
    protected String getMessagePrefix() {
        return I18n.APPLICATION_REFERENCE;
    }
}
