package org.briravio.bissap.plugins.verification.reportEntries.applicant;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.verifier.reportProvider.reportEntries.AbstractBaseReportEntry;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

/**
 * A report entry to show that one of the given names for a natural person is not specified.
 */
public class NoNameApplicantWarning extends AbstractBaseReportEntry {

    /**
     * Instantiates a new no name applicant warning.
     *
     * @param objectId    the object id
     * @param projectId the project id
     */
    public NoNameApplicantWarning(Long objectId, Object projectId) {
        // The base constructor takes the project id first, so the arguments are swapped here.
        super(projectId, objectId);
    }

    @Override
    public Long getSequenceNumber() {
        // An applicant entry belongs to no sequence, so there is no sequence number.
        return null;
    }

    @Override
    public String getHint() {
        return I18n.NO_NAME_APPLICANT_WARNING_EXPLANATION;
    }

    @Override
    public String getMessage() {
        return I18n.NO_NAME_APPLICANT_WARNING_MESSAGE;
    }

    @Override
    public String getObjectType() {
        return I18n.APPLICANT;
    }

    @Override
    public int getObjectTypeId() {
        // This uses the same object type id as NoDefaultAddressForApplicantWarning.
        return IBissapResource.APPLICANT;
    }

    @Override
    public ReportEntrySeverity getSeverity() {
        return ReportEntrySeverity.WARNING;
    }

	@Override
	public String getLocation() {
		// Unlike the default address warning, this entry names a location, the mandatory
		// identifier 110 description.
		return I18n.MANDATORY_IDENTIFIER_110_DESCRIPTION;
	}
}
