/*
 * Contact entry of an applicant, linked by applicantId, with its own id from BaseObject. It holds
 * a person's name parts, an organisation name, contact fields and an Address. getDecoratedName
 * picks which name to show by isOrganization; every other member only stores and returns its
 * value.
 */
package org.briravio.bissap.model.application;

import org.apache.commons.lang.StringUtils;
import org.briravio.bissap.model.BaseObject;

/**
 * One contact entry of an Applicant: a person's or an organisation's name, contact details and
 * address. Both flags start as false.
 */
public class Addressbook extends BaseObject {

    /**
     * Only the id of the owning applicant is kept, not the object, and it is null until set.
     */
    private Long applicantId;
    /**
     * These flags are boxed, so the setters take null; isOrganization must stay non-null, as
     * getDecoratedName unboxes it.
     */
    private Boolean isDefault = Boolean.FALSE;
    private Boolean isOrganization = Boolean.FALSE;
    private String lang;
    /**
     * Separate from the name part fields below; getDecoratedName does not read it.
     */
    private ApplicantName name;
    private String prefix;
    /**
     * Of the person fields, getDecoratedName reads only last_name and first_name; prefix,
     * middle_name and suffix are not in the result.
     */
    private String last_name;
    private String first_name;
    private String middle_name;
    private String suffix;
    private String iid;
    private String role;
    /**
     * getDecoratedName shows this only when isOrganization is true, and the person's name fields
     * are then ignored.
     */
    private String orgname;
    private String department;
    private String synonym;
    private String registered_number;
    /**
     * Null until set; the Address is kept as given, not copied.
     */
    private Address address;
    private String phone;
    private String fax;
    private String email;
    private String url;
    private String ead;
    private String dtext;
    private String text;

    /**
     * The organisation name for an organisation, otherwise "last name, first name" (the last name
     * alone when there is no first name). Never null.
     */
    public String getDecoratedName() {
        // An organisation gets orgname, with null turned into an empty string, whatever the person
        // name fields hold.
        if (isOrganization) {
            return StringUtils.defaultString(orgname);
        }
        // defaultString makes a null last name an empty string, so the builder always has a start
        // value.
        StringBuilder b = new StringBuilder(StringUtils.defaultString(last_name));
        // isNotBlank skips null, empty and whitespace-only first names, so no lone ", " is added.
        // Last "Smith" with first "Anna" gives "Smith, Anna", and with first " " gives "Smith".
        // Both null gives "", and a null last name with first "Anna" gives ", Anna".
        if (StringUtils.isNotBlank(first_name)) {
            b.append(", ").append(first_name);
        }
        return b.toString();
    }

    public Long getApplicantId() {
        return applicantId;
    }

    public void setApplicantId(Long applicantId) {
        this.applicantId = applicantId;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public Boolean getIsOrganization() {
        return isOrganization;
    }

    public void setIsOrganization(Boolean isOrganization) {
        this.isOrganization = isOrganization;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public ApplicantName getName() {
        return name;
    }

    public void setName(ApplicantName name) {
        this.name = name;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getMiddle_name() {
        return middle_name;
    }

    public void setMiddle_name(String middle_name) {
        this.middle_name = middle_name;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getIid() {
        return iid;
    }

    public void setIid(String iid) {
        this.iid = iid;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getSynonym() {
        return synonym;
    }

    public void setSynonym(String synonym) {
        this.synonym = synonym;
    }

    public String getRegistered_number() {
        return registered_number;
    }

    public void setRegistered_number(String registered_number) {
        this.registered_number = registered_number;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEad() {
        return ead;
    }

    public void setEad(String ead) {
        this.ead = ead;
    }

    public String getDtext() {
        return dtext;
    }

    public void setDtext(String dtext) {
        this.dtext = dtext;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
