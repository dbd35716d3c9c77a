/*
 * Holds one priority claim of an application document: a country dictionary item, a document
 * number, a date, a filing office, a claim kind and a sequence number. It also builds a display
 * label from these values.
 */
package org.briravio.bissap.model.application;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.briravio.bissap.model.BaseObject;
import org.briravio.bissap.model.dictionary.DictionaryItem;

public class PriorityClaim extends BaseObject {

    private Long applicationDocumentId;
    private DictionaryItem country;
    private String doc_number;
    private Date date;
    private String office_of_filing;
    private PriorityClaimKind claimKind;
    private Long sequence;

    /**
     * Joins the sequence, a hyphen, the country code, ": ", and then the document number, or the
     * date as yyyy-MM-dd if the number is null. For example, sequence 2, code "EP" and number
     * "123" give "2-EP: 123". A null sequence prints as "null-". A null country, or a null number
     * together with a null date, throws NullPointerException.
     */
    public String getDecoratedName() {
        StringBuilder b = new StringBuilder();
        b.append(this.sequence + "-");
        b.append(country.getCode() + ": ");
        b.append(doc_number != null ? doc_number : new SimpleDateFormat("yyyy-MM-dd").format(date));
        return b.toString();
    }

    public void setApplicationDocumentId(Long applicationDocumentId) {
        this.applicationDocumentId = applicationDocumentId;
    }

    public Long getApplicationDocumentId() {
        return applicationDocumentId;
    }

    public DictionaryItem getCountry() {
        return country;
    }

    public void setCountry(DictionaryItem country) {
        this.country = country;
    }

    public String getDoc_number() {
        return doc_number;
    }

    public void setDoc_number(String doc_number) {
        this.doc_number = doc_number;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getOffice_of_filing() {
        return office_of_filing;
    }

    public void setOffice_of_filing(String office_of_filing) {
        this.office_of_filing = office_of_filing;
    }

    public Long getSequence() {
        return sequence;
    }

    public void setSequence(Long sequence) {
        this.sequence = sequence;
    }

    public void setClaimKind(PriorityClaimKind claimKind) {
        this.claimKind = claimKind;
    }

    public PriorityClaimKind getClaimKind() {
        return claimKind;
    }



}
