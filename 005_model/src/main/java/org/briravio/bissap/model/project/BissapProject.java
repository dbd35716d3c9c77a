package org.briravio.bissap.model.project;

import org.briravio.bissap.model.BaseObject;
import org.briravio.bissap.model.application.ApplicationDocument;

/**
 * A named project owning one ApplicationDocument; filePath is the file it was last read from or
 * written to.
 */
public class BissapProject extends BaseObject {

    private String name;
    private ApplicationDocument applicationDocument;
    private String filePath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ApplicationDocument getApplicationDocument() {
        return applicationDocument;
    }

    public void setApplicationDocument(ApplicationDocument applicationDocument) {
        this.applicationDocument = applicationDocument;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

}
