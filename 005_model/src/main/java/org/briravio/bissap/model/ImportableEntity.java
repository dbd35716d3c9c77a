/*
 * Extends the base object with a Long line number that stays null until set.
 */
package org.briravio.bissap.model;

public class ImportableEntity extends BaseObject {

    private Long lineNumber;

    public Long getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(Long lineNumber) {
        this.lineNumber = lineNumber;
    }

}
