package org.briravio.bissap.model.application;

/**
 * Name of an applicant together with its type (legal or natural).
 */
public class ApplicantName {

    private String name;
    private NameType nameType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public NameType getNameType() {
        return nameType;
    }

    public void setNameType(NameType nameType) {
        this.nameType = nameType;
    }

}
