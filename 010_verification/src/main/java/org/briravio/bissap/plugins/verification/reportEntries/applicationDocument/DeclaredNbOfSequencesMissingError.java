package org.briravio.bissap.plugins.verification.reportEntries.applicationDocument;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.verifier.reportProvider.reportEntries.AbstractBaseReportEntry;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

/**
 * A report entry indicating that no number of sequences is declared.
 */
public class DeclaredNbOfSequencesMissingError extends AbstractBaseReportEntry {

    /**
     * Instantiates a new declared nb of sequences missing error.
     *
     * @param objectId  the object id
     * @param projectId the project id
     */
    public DeclaredNbOfSequencesMissingError(Long objectId, Object projectId) {
        // The base constructor takes the project id first, so the arguments are swapped here.
        super(projectId, objectId);
    }

    @Override
    public Long getSequenceNumber() {
        // A document level entry belongs to no sequence.
        return null;
    }

    @Override
    public String getHint() {
        return I18n.NUMBER_OF_SEQUENCES_NOT_DECLARED_EXPLANATION;
    }

    @Override
    public String getMessage() {
        return I18n.NUMBER_OF_SEQUENCES_NOT_DECLARED_MESSAGE;
    }

	@Override
	public String getLocation() {
		// The location is the same as in the count mismatch error, so both entries point to the
		// same place.
		return I18n.MANDATORY_IDENTIFIER_160_DESCRIPTION;
	}

    @Override
    public String getObjectType() {
        return I18n.APPLICATION_DOCUMENT;
    }

    @Override
    public int getObjectTypeId() {
        return IBissapResource.APPLICATION_DOCUMENT;
    }

    @Override
    public ReportEntrySeverity getSeverity() {
        // This entry is an ERROR, like the count mismatch error, and unlike the applicant
        // warnings.
        return ReportEntrySeverity.ERROR;
    }
}
