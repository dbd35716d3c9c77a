package org.briravio.bissap.plugins.verification.reportEntries;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.verifier.reportProvider.reportEntries.AbstractBaseReportEntry;

/**
 * A report entry to show that a required field is missing.
 */
public abstract class AbstractRequiredFieldMissingEntry extends AbstractBaseReportEntry {
    protected String requiredField;

    /**
     * Instantiates a new required field missing entry.
     *
     * @param objectId the object id
     * @param projectId the project id
     * @param requiredField the required field
     */
    public AbstractRequiredFieldMissingEntry(Long objectId, Object projectId, String requiredField) {
        // The base constructor takes the project id first, the reverse of this constructor's
        // order.
        super(projectId, objectId);
        this.requiredField = requiredField;
    }

    @Override
    public String getHint() {
        return I18n.getMessage(I18n.MANDATORY_FIELD_EXPLANATION, "\"" + requiredField + "\"");
    }

    /**
     * Subclasses supply the first message argument, and the field name in double quotes is the
     * second.
     */
    protected abstract String getMessagePrefix();

    @Override
    public String getMessage() {
        return I18n.getMessage(I18n.MANDATORY_FIELD_MISSING,
            getMessagePrefix(), "\"" + requiredField + "\"");
    }

}
