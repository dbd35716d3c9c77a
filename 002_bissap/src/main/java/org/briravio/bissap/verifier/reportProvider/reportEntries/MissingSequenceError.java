/*
 * Builds a report entry that flags a missing sequence number as an error on an application
 * document. The constructor stores the project, the object and a sequence location. The getters
 * return fixed message constants, except the message text, which is formatted around that stored
 * location.
 */
package org.briravio.bissap.verifier.reportProvider.reportEntries;

import org.briravio.bissap.lang.resources.NewVerificationMessages;
import org.briravio.bissap.lang.resources.VerificationMessages;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.verifier.reportProvider.reportEntries.model.SequenceLocation;

public class MissingSequenceError extends AbstractBaseReportEntry{

    /**
     * The arguments arrive as objectId then projectId, but the superclass constructor takes
     * projectId first.
     */
    public MissingSequenceError(Long objectId, Object projectId, Long sequenceNumber) {
            super(projectId, objectId);
            this.setSequenceLocation(new SequenceLocation(sequenceNumber));
    }

    @Override
    public String getHint() {
        return NewVerificationMessages.MISSING_SEQUENCE_EXPLANATION;
    }

    @Override
    public String getMessage() {
        // The stored SequenceLocation is the only format argument for the message template.
        return NewVerificationMessages.getMessage(NewVerificationMessages.MISSING_SEQUENCE_MESSAGE,
                new Object[]{getSequenceLocation()});
    }

    @Override
    public String getLocation() {
        // The location is a fixed description constant and does not depend on the sequence number.
        return NewVerificationMessages.MANDATORY_IDENTIFIERS_210_TO_400_DESCRIPTION;
    }

    @Override
    public String getObjectType() {
        return VerificationMessages.APPLICATION_DOCUMENT;
    }

    @Override
    public int getObjectTypeId() {
        return IBissapResource.APPLICATION_DOCUMENT;
    }
    
    @Override
    public ReportEntrySeverity getSeverity() {
        return ReportEntrySeverity.ERROR;
    }

}
