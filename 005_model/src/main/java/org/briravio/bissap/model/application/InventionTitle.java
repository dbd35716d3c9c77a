/*
 * Stores one title text and its language, with its own id from BaseObject and the id of the owning
 * application document; the members only store and return their values.
 */
package org.briravio.bissap.model.application;

import org.briravio.bissap.model.BaseObject;

/**
 * Title of the invention, in one language, belonging to an ApplicationDocument.
 */
public class InventionTitle extends BaseObject {

    /**
     * Only the id is kept, and it is null until set.
     */
    private Long applicationDocumentId;
    private String lang;
    private String title;

    public Long getApplicationDocumentId() {
        return applicationDocumentId;
    }

    public void setApplicationDocumentId(Long applicationDocumentId) {
        this.applicationDocumentId = applicationDocumentId;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
