package org.briravio.bissap.plugins.verification.reportEntries.applicationDocument;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.verifier.reportProvider.reportEntries.AbstractBaseReportEntry;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

/**
 * A report entry showing that the declared and the actual number of sequence headers differ.
 */
public class DeclaredAndActualNbOfSequencesDiffersError extends AbstractBaseReportEntry {

    /**
     * Both counts are used only to fill the message.
     */
    private Long declaredNumber,actualNumber;
    /**
     * Instantiates a new declared and actual nb of sequences differs error.
     *
     * @param objectId the object id
     * @param projectId the project id
     * @param declaredNumber the declared number
     * @param actualNumber the actual number
     */
    public DeclaredAndActualNbOfSequencesDiffersError(Long objectId, Object projectId, Long declaredNumber, Long actualNumber) {
        // The base constructor takes the project id first, so the arguments are swapped here.
        super(projectId, objectId);
        this.declaredNumber = declaredNumber;
        this.actualNumber = actualNumber;
    }

    @Override
    public Long getSequenceNumber() {
        return null;
    }

    @Override
    public String getHint() {
        return I18n.NUMBER_OF_SEQUENCES_DOES_NOT_MATCH_EXPLANATION;
    }

    @Override
    public String getMessage() {
        // The declared count comes first, then the actual one. For example, declared 5 and actual
        // 3 fill the template with 5, then 3.
        return I18n.getMessage(I18n.NUMBER_OF_SEQUENCES_DOES_NOT_MATCH_MESSAGE, declaredNumber, actualNumber);
    }

    @Override
    public String getLocation() {
        return I18n.MANDATORY_IDENTIFIER_160_DESCRIPTION;
    }

    @Override
    public String getObjectType() {
        return I18n.APPLICATION_DOCUMENT;
    }

    @Override
    public int getObjectTypeId() {
        // Object type id and location match DeclaredNbOfSequencesMissingError, since both report
        // on the application document.
        return IBissapResource.APPLICATION_DOCUMENT;
    }

    @Override
    public ReportEntrySeverity getSeverity() {
        // This entry is an ERROR, so it counts among the errors that verifyProject checks for the
        // project.
        return ReportEntrySeverity.ERROR;
    }
}
