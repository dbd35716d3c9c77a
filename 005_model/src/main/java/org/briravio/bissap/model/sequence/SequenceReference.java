/*
 * SequenceReference holds the citation data attached to one sequence, plus a list of
 * cross-references. Several fields keep their raw text, and getters derive parts from it: the
 * journal string is split into name, volume, issue, pages and date, and the remark doubles as a
 * small tagged store. appendToRemark writes values as "<field>value;" after an "st25:" prefix, and
 * getRemarkEntry reads them back only while the remark still starts with that prefix. getJournal
 * and getRemark turn blank values into "", so every derived getter returns "" rather than null.
 */
package org.briravio.bissap.model.sequence;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.briravio.bissap.model.BaseObject;

public class SequenceReference extends BaseObject {

    private Long sequenceId;

    private String position;

    private String consortium;

    private String title;

    private String journal;

    private String pubmed;

    private String remark;

    private String authors;

    private String volume;

    private String issue;

    private String pages;

    private String date;

    private String dbAccessionNb;

    private String dbEntryDate;

    private String docNumber;

    private String filingDate;

    private String publicationDate;

    private String relevantResidues;

    private List<SequenceReferenceXREF> xrefs = new ArrayList<SequenceReferenceXREF>();

    public Long getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(Long sequenceId) {
        this.sequenceId = sequenceId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getConsortium() {
        return consortium;
    }

    public void setConsortium(String consortium) {
        this.consortium = consortium;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJournal() {
        // Blank or null journal text comes back as "", so the parsing getters below can call
        // string methods on it directly.
        return StringUtils.isBlank(this.journal) ? "" : this.journal;
    }
    
    /**
     * Extract journal name.
     *
     * @return the journal name
     */
    public String getJournalJournal() {
        // Only the text before the first "(" is split on spaces; all tokens but the last are
        // joined, and the last is added only if it is not all digits. E.g. "Nature 401" gives
        // "Nature", while "J Mol Biol" gives all three words.
        String journalWithVolume = StringUtils.substringBefore(getJournal(), "(");
        String[] split = StringUtils.splitByWholeSeparator(journalWithVolume, " ");
        if (split.length == 0) {
            return "";
        }
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < split.length - 1; i++) {
            String part = split[i];
            b.append(new StringBuilder(part) + " ");
        }
        String volume = split[split.length - 1];
        if (!StringUtils.isNumeric(volume)) {
            b.append(volume);
        }
        return b.toString().trim();
    }


    /**
     * Extract journal volume.
     *
     * @return the volume number
     */
    public String getJournalVolume() {
        // Mirrors getJournalJournal: the last space-separated token before the first "(" is the
        // volume only if it is all digits, e.g. "Nature 401" gives "401" and "J Mol Biol" gives
        // "".
        String journalWithVolume = StringUtils.substringBefore(getJournal(), "(");
        String[] split = StringUtils.splitByWholeSeparator(journalWithVolume, " ");
        if (split.length == 0) {
            return "";
        }
        String volume = split[split.length - 1];
        if (StringUtils.isNumeric(volume)) {
            return volume;
        } else {
            return "";
        }
    }

    /**
     * Extract journal issue.
     *
     * @return the journal issue
     */
    public String getJournalIssue() {
        // Takes the text between the first "(" and the next ")"; for "Acta 12(3):45-67(9)" this is
        // "3", and "" when no such pair exists.
        String issue = StringUtils.substringBetween(getJournal(), "(", ")");
        return StringUtils.isBlank(issue) ? "" : issue;
    }

    /**
     * Extract journal pages.
     *
     * @return the journal pages
     */
    public String getJournalPages() {
        // Takes the text between the first ")" and the next "(" and removes every colon; for "Acta
        // 12(3):45-67(9)" this gives "45-67", and "" when no "(" follows the ")".
        String pages = StringUtils.substringBetween(getJournal(), ")", "(");
        return StringUtils.isBlank(pages) ? "" : StringUtils.replace(pages, ":", "");
    }

    /**
     * Extract journal dates.
     *
     * @return the journal dates
     */
    public String getJournalDate() {
        // Collects every substring enclosed by "(" and ")." and returns the second; fewer than two
        // matches give "".
        String[] substringsBetween = StringUtils.substringsBetween(getJournal(), "(", ").");
        if (substringsBetween == null || substringsBetween.length < 2) {
            return "";
        }
        return substringsBetween[1];
    }

    public void setJournal(String journal) {
        this.journal = journal;
    }

    public String getPubmed() {
        return pubmed;
    }

    public void setPubmed(String pubmed) {
        this.pubmed = pubmed;
    }

    public String getRemark() {
        return StringUtils.isBlank(this.remark) ? "" : this.remark;
    }

    public String getRemarkDBEntryDate() {
        return getRemarkEntry(309);
    }

    public String getRemarkDocNumber() {
        return getRemarkEntry(310);
    }

    public String getRemarkFillingDate() {
        return getRemarkEntry(311);
    }

    public String getRemarkPublicDate() {
        return getRemarkEntry(312);
    }

    /**
     * Reads only remarks that start with the "st25:" prefix and returns the text between the first
     * "<field>" tag and the next ";". E.g. after appendToRemark("A", 309) on an empty remark, the
     * remark is "st25:<309>A;" and field 309 reads "A". A value containing ";" is cut at it, and
     * when a field was appended more than once only its first value is read.
     */
    private String getRemarkEntry(int field) {
        if (this.getRemark().startsWith("st25:")) {
            String tag = new StringBuilder("<").append(field).append(">").toString();
            String value = StringUtils.substringBetween(this.getRemark(), tag, ";");
            return StringUtils.isBlank(value) ? "" : value;
        }
        return "";
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Blank values are ignored. A blank remark is first reset to the "st25:" prefix so the getters
     * will read it, and each call appends a new "<field>value;" segment without replacing an
     * earlier one for the same field.
     */
    public void appendToRemark(String remark, int field) {
        if (StringUtils.isBlank(remark)) {
            return;
        }
        if (StringUtils.isBlank(this.remark)) {
            this.remark = "st25:";
        }
        String currentRemark = this.remark;
        this.remark = new StringBuilder(currentRemark).append("<").append(field).append(">").append(remark).append(";").toString();
    }

    public String getAuthors() {
        return authors;
    }

    public void setAuthors(String authors) {
        this.authors = authors;
    }

    /**
     * The live list is returned, so adding to it directly has the same effect as addXref.
     */
    public List<SequenceReferenceXREF> getXrefs() {
        return xrefs;
    }

    public void setXrefs(List<SequenceReferenceXREF> xrefs) {
        this.xrefs = xrefs;
    }

    public void addXref(SequenceReferenceXREF xref) {
        this.xrefs.add(xref);
    }

    /**
     * The title, or "" when there is none.
     */
    public String getDecoratedName() {
        return StringUtils.defaultString(this.title);
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDbAccessionNb() {
        return dbAccessionNb;
    }

    public void setDbAccessionNb(String dbAccessionNb) {
        this.dbAccessionNb = dbAccessionNb;
    }

    public String getDbEntryDate() {
        return dbEntryDate;
    }

    public void setDbEntryDate(String dbEntryDate) {
        this.dbEntryDate = dbEntryDate;
    }

    public String getDocNumber() {
        return docNumber;
    }

    public void setDocNumber(String docNumber) {
        this.docNumber = docNumber;
    }

    public String getFilingDate() {
        return filingDate;
    }

    public void setFilingDate(String filingDate) {
        this.filingDate = filingDate;
    }

    public String getPublicationDate() {
        return publicationDate;
    }

    public void setPublicationDate(String publicationDate) {
        this.publicationDate = publicationDate;
    }

    public String getRelevantResidues() {
        return relevantResidues;
    }

    public void setRelevantResidues(String relevantResidues) {
        this.relevantResidues = relevantResidues;
    }
}
