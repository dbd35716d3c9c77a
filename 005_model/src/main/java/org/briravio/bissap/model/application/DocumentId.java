/*
 * Stores the identifying parts of one document (country, number, kind, name, date and language)
 * with its own id from BaseObject and the id of the reference it belongs to. Each member only
 * stores and returns its value, with no checks.
 */
package org.briravio.bissap.model.application;

import java.util.Date;

import org.briravio.bissap.model.BaseObject;

/**
 * Identification of a document (country, number, kind, date) held by an ApplicationReference;
 * referenceId points back to that reference.
 */
public class DocumentId extends BaseObject {

    /**
     * Only the id of the owning reference is kept, and it is null until set.
     */
    private Long referenceId;
    private String country;
    private String docNumber;
    private String kind;
    private String name;
    /**
     * The Date is kept as given, not copied, so a caller changing it later changes this object's
     * date.
     */
    private Date date;
    private String lang;

    public Long getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(Long referenceId) {
        this.referenceId = referenceId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDocNumber() {
        return docNumber;
    }

    public void setDocNumber(String docNumber) {
        this.docNumber = docNumber;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

}
