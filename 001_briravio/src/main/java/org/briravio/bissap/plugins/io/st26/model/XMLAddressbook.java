/*
 * Converts one model Addressbook entry, a person or organisation with its contact data, to and
 * from the XStream addressbook element, with lang written as an attribute and the other values as
 * child elements. The Addressbook constructor copies each string through
 * PropertyUtils.getNullIfEmpty, wraps the nested address in XMLAddress and the applicant name in
 * XMLApplicantName, and leaves either out when it carries nothing. getAddressbook reverses this,
 * building nested model objects only where this side holds them and deriving the organisation flag
 * from orgname.
 */
package org.briravio.bissap.plugins.io.st26.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import org.briravio.bissap.model.application.Addressbook;
import org.briravio.bissap.plugins.io.st26.utils.ApplicantNameConverter;
import org.briravio.bissap.plugins.io.st26.utils.PropertyUtils;

@XStreamAlias("addressbook")
public class XMLAddressbook {

	@XStreamAsAttribute
	private String lang;

	/**
	 * Written and read by ApplicantNameConverter instead of XStream's default field-by-field
	 * mapping.
	 */
	@XStreamConverter(ApplicantNameConverter.class)
	private XMLApplicantName name;

	@XStreamAlias("prefix")
	private String prefix;
	@XStreamAlias("last-name")
	private String last_name;

	@XStreamAlias("first-name")
	private String first_name;

	@XStreamAlias("middle-name")
	private String middle_name;

	@XStreamAlias("suffix")
	private String suffix;
	@XStreamAlias("iid")
	private String iid;

	@XStreamAlias("role")
	private String role;

	@XStreamAlias("orgname")
	private String orgname;
	@XStreamAlias("department")
	private String department;
	@XStreamAlias("synonym")
	private String synonym;
	@XStreamAlias("registered-number")
	private String registered_number;

	/**
	 * Stays null when the source had no address or when every converted address field came out
	 * null, so XStream writes no address element for it.
	 */
	@XStreamAlias("address")
	private XMLAddress address;

	@XStreamAlias("phone")
	private String phone;
	@XStreamAlias("fax")
	private String fax;
	@XStreamAlias("email")
	private String email;
	@XStreamAlias("url")
	private String url;

	@XStreamAlias("ead")
	private String ead;

	@XStreamAlias("dtext")
	private String dtext;

	@XStreamAlias("text")
	private String text;

	public XMLAddressbook() {
	}

	/**
	 * Requires a non-null addressbook. The assignments follow alphabetical order of the field
	 * names, which does not matter because each sets a distinct field.
	 */
	public XMLAddressbook(Addressbook addressbook) {
		if (addressbook.getAddress() != null) {
			this.address = new XMLAddress(addressbook.getAddress());
			// The address is wrapped first and only then tested, because emptiness is judged after
			// each value has gone through getNullIfEmpty. A source address whose values all come
			// back null from that helper leaves this field null.
			if (this.address.isEmpty()) {
				this.address = null;
			}
		}
		this.department = PropertyUtils.getNullIfEmpty(addressbook
				.getDepartment());
		this.dtext = PropertyUtils.getNullIfEmpty(addressbook.getDtext());
		this.ead = PropertyUtils.getNullIfEmpty(addressbook.getEad());
		this.email = PropertyUtils.getNullIfEmpty(addressbook.getEmail());
		this.fax = PropertyUtils.getNullIfEmpty(addressbook.getFax());
		this.first_name = PropertyUtils.getNullIfEmpty(addressbook
				.getFirst_name());
		this.iid = PropertyUtils.getNullIfEmpty(addressbook.getIid());
		this.lang = PropertyUtils.getNullIfEmpty(addressbook.getLang());
		this.last_name = PropertyUtils
				.getNullIfEmpty(addressbook.getLast_name());
		this.middle_name = PropertyUtils.getNullIfEmpty(addressbook
				.getMiddle_name());
		// The name is wrapped only when the source has an ApplicantName whose name string has at
		// least one character. For example, a name of "" leaves this field null, and a name type
		// on its own is not enough to keep it.
		if (addressbook.getName() != null
				&& addressbook.getName().getName() != null
				&& addressbook.getName().getName().length() > 0) {
			this.name = new XMLApplicantName(addressbook.getName());
		}
		this.orgname = PropertyUtils.getNullIfEmpty(addressbook.getOrgname());
		this.phone = PropertyUtils.getNullIfEmpty(addressbook.getPhone());
		this.prefix = PropertyUtils.getNullIfEmpty(addressbook.getPrefix());
		this.registered_number = PropertyUtils.getNullIfEmpty(addressbook
				.getRegistered_number());
		this.role = PropertyUtils.getNullIfEmpty(addressbook.getRole());
		this.suffix = PropertyUtils.getNullIfEmpty(addressbook.getSuffix());
		this.synonym = PropertyUtils.getNullIfEmpty(addressbook.getSynonym());
		this.text = PropertyUtils.getNullIfEmpty(addressbook.getText());
		this.url = PropertyUtils.getNullIfEmpty(addressbook.getUrl());
	}

	/**
	 * isDefault comes from the caller, not from the XML; XMLApplicant passes true only for the
	 * first entry of its list.
	 */
	public Addressbook getAddressbook(boolean isDefault) {
		Addressbook addressbook = new Addressbook();
		// An absent address here, or an absent name below, leaves that setter uncalled, so the
		// model keeps whatever a new Addressbook holds for it.
		if (this.address != null) {
			addressbook.setAddress(this.address.getAddress());
		}
		addressbook.setDepartment(this.department);
		addressbook.setDtext(this.dtext);
		addressbook.setEad(this.ead);
		addressbook.setEmail(this.email);
		addressbook.setFax(this.fax);
		addressbook.setFirst_name(this.first_name);
		addressbook.setIid(this.iid);
		addressbook.setIsDefault(isDefault);
		// Organisation status is derived rather than stored: any non-null orgname, such as "Lab
		// A", makes isOrganization true, and a null orgname makes it false.
		addressbook.setIsOrganization(this.orgname != null);
		addressbook.setLang(this.lang);
		addressbook.setLast_name(this.last_name);
		addressbook.setMiddle_name(this.middle_name);
		if (this.name != null) {
			addressbook.setName(this.name.getApplicantName());
		}
		addressbook.setOrgname(this.orgname);
		addressbook.setPhone(this.phone);
		addressbook.setPrefix(this.prefix);
		addressbook.setRegistered_number(this.registered_number);
		addressbook.setRole(this.role);
		addressbook.setSuffix(this.suffix);
		addressbook.setSynonym(this.synonym);
		addressbook.setText(this.text);
		addressbook.setUrl(this.url);
		return (addressbook);
	}

	public String getLang() {
		return this.lang;
	}

	public XMLApplicantName getName() {
		return this.name;
	}

	public String getPrefix() {
		return this.prefix;
	}

	public String getLast_name() {
		return this.last_name;
	}

	public String getOrgname() {
		return this.orgname;
	}

	public String getFirst_name() {
		return this.first_name;
	}

	public String getMiddle_name() {
		return this.middle_name;
	}

	public String getSuffix() {
		return this.suffix;
	}

	public String getIid() {
		return this.iid;
	}

	public String getRole() {
		return this.role;
	}

	public String getDepartment() {
		return this.department;
	}

	public String getSynonym() {
		return this.synonym;
	}

	public String getRegistered_number() {
		return this.registered_number;
	}

	public XMLAddress getAddress() {
		return this.address;
	}

	public String getPhone() {
		return this.phone;
	}

	public String getFax() {
		return this.fax;
	}

	public String getEmail() {
		return this.email;
	}

	public String getUrl() {
		return this.url;
	}

	public String getEad() {
		return this.ead;
	}

	public String getDtext() {
		return this.dtext;
	}

	public String getText() {
		return this.text;
	}
}
