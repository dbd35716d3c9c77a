/*
 * Ties a document id to an application document id and renders that document id as a short display
 * name.
 */
package org.briravio.bissap.model.application;

import org.briravio.bissap.model.ImportableEntity;
import org.briravio.bissap.model.util.CalendarUtil;

/**
 * The reference to the previous application.
 * 
 */
public class ApplicationReference extends ImportableEntity {

    private Long applicationDocumentId;
    private DocumentId documentId;

    /**
     * Leaves documentId null, so getDecoratedName throws NullPointerException until setDocumentId
     * is called.
     */
    public ApplicationReference() {
    }

    /**
     * Constructor
     * 
     * @param documentId the documentId
     */
    public ApplicationReference(DocumentId documentId) {
        this.documentId = documentId;
    }

    public DocumentId getDocumentId() {
        return documentId;
    }

    public void setDocumentId(DocumentId documentId) {
        this.documentId = documentId;
    }

    public void setApplicationDocumentId(Long applicationDocumentId) {
        this.applicationDocumentId = applicationDocumentId;
    }

    public Long getApplicationDocumentId() {
        return applicationDocumentId;
    }

    /**
     * Gives the document number, then, only when a date is present, a hyphen and the date as
     * formatted by CalendarUtil; with no date it is just the number, e.g. "123".
     */
    public String getDecoratedName() {
        StringBuilder b = new StringBuilder();
        b.append(this.documentId.getDocNumber());
        b.append(this.documentId.getDate() != null ? "-" + CalendarUtil.formatDate(this.documentId.getDate()) : "");
        return b.toString();
    }

}
