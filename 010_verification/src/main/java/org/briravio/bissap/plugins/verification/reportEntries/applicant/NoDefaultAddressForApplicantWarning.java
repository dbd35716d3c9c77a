/*
 * Describes a warning-severity report entry for an applicant that has no default address. The
 * message and hint are fixed I18n constants and the object type is the applicant resource. The
 * entry carries no sequence number and an empty location string. The constructor takes the object
 * id first, but AbstractBaseReportEntry receives the project id first.
 */
package org.briravio.bissap.plugins.verification.reportEntries.applicant;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.verifier.reportProvider.reportEntries.AbstractBaseReportEntry;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

/**
 * A report entry to show that the applicant has no default address.
 */
public class NoDefaultAddressForApplicantWarning extends AbstractBaseReportEntry {

    /**
     * Instantiates a new no default address warning.
     *
     */
	public NoDefaultAddressForApplicantWarning(Long objectId, Object projectId) {
        // The argument order is swapped here to match the base constructor's project-then-object
        // order.
        super(projectId, objectId);
    }

    @Override
    public Long getSequenceNumber() {
        return null;
    }

    @Override
    public String getHint() {
        return I18n.NO_DEFAULT_ADDRESS_FOR_APPLICANT_WARNING_EXPLANATION;
    }

    @Override
    public String getMessage() {
        return I18n.NO_DEFAULT_ADDRESS_FOR_APPLICANT_WARNING_MESSAGE;
    }

    @Override
    public String getObjectType() {
        return I18n.APPLICANT;
    }

    @Override
    public int getObjectTypeId() {
        return IBissapResource.APPLICANT;
    }

    @Override
    public ReportEntrySeverity getSeverity() {
        return ReportEntrySeverity.WARNING;
    }
    
    @Override
    public String getLocation() {
    	return "";
    }
}
