/*
 * Holds one application document: metadata strings, a project id, a sequence count, a title and
 * four lists of child objects. Each list starts empty and its getter returns the list itself, so
 * adding through the add methods or through a returned list changes this object's state. A setter
 * replaces the whole list, and if it is given null, the matching add method then throws
 * NullPointerException. Two values are computed rather than stored: the produced date and the
 * filing software string.
 */
package org.briravio.bissap.model.application;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.briravio.bissap.model.BaseObject;
import org.briravio.bissap.model.sequence.Sequence;

public class ApplicationDocument extends BaseObject {

    /**
     * Appended to the filing software string, so that string reads "BiSSAP 1.2".
     */
    public static final String BISSAP_VERSION = "1.2";

    private Long bissapProjectId;

    /*
     * Metadata related attributes
     */
    private String lang;
    private String ro;
    private String producedBy;
    private String fileReferenceId;
    /**
     * Starts at zero and changes only through its setter; nothing here keeps it in step with the
     * size of the sequences list.
     */
    private Long numberOfSequences = 0L;

    /*
     * Subentities
     */
    private InventionTitle inventionTitle;
    private List<Applicant> applicants = new ArrayList<>();
    private List<ApplicationReference> applicationReferences = new ArrayList<>();
    private List<Sequence> sequences = new ArrayList<>();
    private List<PriorityClaim> priorityClaims = new ArrayList<>();

    public List<ApplicationReference> getApplicationReferences() {
        return applicationReferences;
    }

    public void setApplicationReferences(List<ApplicationReference> applicationReferences) {
        this.applicationReferences = applicationReferences;
    }

    public void addApplicationReference(ApplicationReference appRef) {
        this.applicationReferences.add(appRef);
    }

    public InventionTitle getInventionTitle() {
        return inventionTitle;
    }

    public void setInventionTitle(InventionTitle inventionTitle) {
        this.inventionTitle = inventionTitle;
    }

    public List<Sequence> getSequences() {
        return sequences;
    }

    /**
     * Replaces the list reference; later changes to the caller's list show up here.
     */
    public void setSequences(List<Sequence> sequences) {
        this.sequences = sequences;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * Builds a new Date for the current moment on each call, so two calls can differ and no
     * produced date is ever stored.
     */
    public Date getDateProduced() {
        return new Date();
    }

    public String getRo() {
        return ro;
    }

    public void setRo(String ro) {
        this.ro = ro;
    }

    public String getProducedBy() {
        return producedBy;
    }

    public void setProducedBy(String producedBy) {
        this.producedBy = producedBy;
    }

    public String getFillingSoftware() {
        return "BiSSAP " + BISSAP_VERSION;
    }

    public String getFileReferenceId() {
        return fileReferenceId;
    }

    public void setFileReferenceId(String fileReferenceId) {
        this.fileReferenceId = fileReferenceId;
    }

    public List<Applicant> getApplicants() {
        return applicants;
    }

    public void setApplicants(List<Applicant> applicants) {
        this.applicants = applicants;
    }

    public void addApplicant(Applicant applicant) {
        this.applicants.add(applicant);
    }

    public List<PriorityClaim> getPriorityClaims() {
        return priorityClaims;
    }

    public void setPriorityClaims(List<PriorityClaim> priorityClaims) {
        this.priorityClaims = priorityClaims;
    }

    public void addPriorityClaim(PriorityClaim priorityClaim) {
        this.priorityClaims.add(priorityClaim);
    }

    public void setBissapProjectId(Long bissapProjectId) {
        this.bissapProjectId = bissapProjectId;
    }

    public Long getBissapProjectId() {
        return bissapProjectId;
    }

    public void setNumberOfSequences(Long numberOfSequences) {
        this.numberOfSequences = numberOfSequences;
    }

    public Long getNumberOfSequences() {
        return numberOfSequences;
    }

}
