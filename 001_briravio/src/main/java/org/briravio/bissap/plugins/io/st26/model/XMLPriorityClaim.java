/*
 * Holds one priority claim as flat values that PriorityClaimConverter writes and reads as a whole,
 * so its fields carry no XStream aliases. Converting from the model reduces the country object to
 * its code and the claim kind to its string form. Converting back looks the country up again
 * through ServiceFactory's country service and rebuilds the kind with
 * PriorityClaimKind.getInstance.
 */
package org.briravio.bissap.plugins.io.st26.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Date;

import org.briravio.bissap.model.application.PriorityClaim;
import org.briravio.bissap.model.application.PriorityClaimKind;
import org.briravio.bissap.plugins.io.st26.utils.PriorityClaimConverter;
import org.briravio.bissap.plugins.io.st26.utils.PropertyUtils;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

@XStreamAlias(value = "priority-claim")
@XStreamConverter(PriorityClaimConverter.class)
public class XMLPriorityClaim {
	private String country;
	private String doc_number;
	private Date date;
	private String office_of_filing;
	private Long sequence;
	private String kind;
	/**
	 * Starts as TRUE and has no setter. Neither the constructor nor getPriorityClaim reads or sets
	 * it, so it is reached only through its getter.
	 */
	private Boolean priority_doc_requested=Boolean.TRUE;

	public XMLPriorityClaim() {
	}

	/**
	 * Requires a non-null priorityClaim with a non-null country, because getCode is called on the
	 * country without a check. A missing claim kind is allowed and gives a null kind.
	 */
	public XMLPriorityClaim(PriorityClaim priorityClaim) {
		this.country = PropertyUtils.getNullIfEmpty(priorityClaim.getCountry()
				.getCode());
		this.date = priorityClaim.getDate();
		this.doc_number = PropertyUtils.getNullIfEmpty(priorityClaim
				.getDoc_number());
		this.kind = priorityClaim.getClaimKind() != null ? priorityClaim
				.getClaimKind().toString() : null;
		this.office_of_filing = PropertyUtils.getNullIfEmpty(priorityClaim
				.getOffice_of_filing());
		this.sequence = priorityClaim.getSequence();
		
	}

	public PriorityClaim getPriorityClaim() {
		PriorityClaim priorityClaim = new PriorityClaim();
		// The stored country code becomes a country object again only through this service lookup,
		// so the ServiceFactory instance must be ready before a claim is rebuilt. Whatever
		// findByCode returns for a null or unknown code becomes the claim's country.
		priorityClaim.setCountry(ServiceFactory.getInstance()
				.getCountryService().findByCode(this.country));
		priorityClaim.setDate(this.date);
		priorityClaim.setClaimKind(PriorityClaimKind.getInstance(this.kind));
		priorityClaim.setDoc_number(this.doc_number);
		priorityClaim.setOffice_of_filing(this.office_of_filing);
		priorityClaim.setSequence(this.sequence);
		return (priorityClaim);

	}

	public String getCountry() {
		return this.country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getDoc_number() {
		return this.doc_number;
	}

	public void setDoc_number(String doc_number) {
		this.doc_number = doc_number;
	}

	public Date getDate() {
		return this.date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getOffice_of_filing() {
		return this.office_of_filing;
	}

	public void setOffice_of_filing(String office_of_filing) {
		this.office_of_filing = office_of_filing;
	}

	public Long getSequence() {
		return this.sequence;
	}

	public void setSequence(Long sequence) {
		this.sequence = sequence;
	}

	public String getKind() {
		return this.kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public Boolean getPriority_doc_requested() {
		return this.priority_doc_requested;
	}

}
