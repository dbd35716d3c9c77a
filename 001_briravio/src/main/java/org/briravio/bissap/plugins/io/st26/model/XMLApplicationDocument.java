/*
 * Serves as the root of the sequence-list-st26 document, holding its header attributes and the
 * nested applicants, invention title, application references and priority claims. The constructor
 * flattens a model ApplicationDocument into this shape, turning the produced date into text
 * through CalendarUtil and wrapping each nested item in its XML class. getApplicationDocument
 * walks the nested structure the other way, asking each wrapper for a fresh model object. A list
 * is built only when its source list has items, so an empty list stays null and no element is
 * written for it.
 */
package org.briravio.bissap.plugins.io.st26.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.model.application.ApplicationDocument;
import org.briravio.bissap.model.application.ApplicationReference;
import org.briravio.bissap.model.application.PriorityClaim;
import org.briravio.bissap.model.util.CalendarUtil;
import org.briravio.bissap.plugins.io.st26.utils.InventionTitleConverter;
import org.briravio.bissap.plugins.io.st26.utils.PropertyUtils;

@XStreamAlias("sequence-list-st26")
public class XMLApplicationDocument {
	/**
	 * The six String fields from here down to fileReferenceId are written as attributes of the
	 * root element, under their alias names where one is given.
	 */
	@XStreamAsAttribute
	private String lang;
	@XStreamAlias("date-produced")
	@XStreamAsAttribute
	private String formattedDateProduced;
	@XStreamAsAttribute
	private String ro;
	@XStreamAlias("produced-by")
	@XStreamAsAttribute
	private String producedBy;
	@XStreamAlias("filing-software")
	@XStreamAsAttribute
	private String fillingSoftware;
	@XStreamAlias("file-reference-id")
	@XStreamAsAttribute
	private String fileReferenceId;

	/**
	 * Written as an applicants element that wraps one applicant element per entry.
	 * applicationReferences below is implicit instead, so its items appear directly under the
	 * root.
	 */
	@XStreamAlias("applicants")
	private List<XMLApplicant> applicants;

	@XStreamAlias("invention-title")
	@XStreamConverter(InventionTitleConverter.class)
	private XMLInventionTitle inventionTitle;

	@XStreamImplicit(itemFieldName = "application-reference")
	private List<XMLApplicationReference> applicationReferences;

	/**
	 * Written inside a priority-claims wrapper, with each entry taking the priority-claim name and
	 * PriorityClaimConverter from its class annotations.
	 */
	@XStreamAlias("priority-claims")
	private List<XMLPriorityClaim> priorityClaims;

	@XStreamAlias("number-of-sequences")
	private Long numberOfSequences;

	public XMLApplicationDocument() {
	}

	/**
	 * Requires a non-null source whose applicant, application reference and priority claim lists
	 * are non-null, since isEmpty is called on each without a check.
	 */
	public XMLApplicationDocument(ApplicationDocument applicationDocument) {
		this.lang = PropertyUtils.getNullIfEmpty(applicationDocument.getLang());
		// The model's date is kept here only as the text that CalendarUtil.formatDate produces; no
		// Date value is stored for it.
		this.formattedDateProduced = PropertyUtils
				.getNullIfEmpty(CalendarUtil.formatDate(applicationDocument
						.getDateProduced()));
		this.ro = PropertyUtils.getNullIfEmpty(applicationDocument.getRo());
		this.producedBy = PropertyUtils.getNullIfEmpty(applicationDocument
				.getProducedBy());
		this.fillingSoftware = PropertyUtils.getNullIfEmpty(applicationDocument
				.getFillingSoftware());
		this.fileReferenceId = PropertyUtils.getNullIfEmpty(applicationDocument
				.getFileReferenceId());
		// Copied as it is, so a null count stays null and XStream then leaves the
		// number-of-sequences element out.
		this.numberOfSequences = applicationDocument.getNumberOfSequences();

		// Unlike the lists, the title is wrapped without any check, even when the source title is
		// null, so this field is never null after this constructor.
		this.inventionTitle = new XMLInventionTitle(
				applicationDocument.getInventionTitle());
		if (!applicationDocument.getApplicants().isEmpty()) {
			this.applicants = new ArrayList<XMLApplicant>();
			for (Applicant applicant : applicationDocument.getApplicants()) {
				this.applicants.add(new XMLApplicant(applicant));
			}
		}
		if (!applicationDocument.getApplicationReferences().isEmpty()) {
			this.applicationReferences = new ArrayList<XMLApplicationReference>();
			for (ApplicationReference reference : applicationDocument
					.getApplicationReferences()) {
				this.applicationReferences.add(new XMLApplicationReference(
						reference));
			}
		}
		if (!applicationDocument.getPriorityClaims().isEmpty()) {
			this.priorityClaims = new ArrayList<XMLPriorityClaim>();
			for (PriorityClaim claim : applicationDocument.getPriorityClaims()) {
				this.priorityClaims.add(new XMLPriorityClaim(claim));
			}
		}
	}

	/**
	 * Each call builds a new ApplicationDocument with new nested model objects. The null checks
	 * cover XML that lacked a section, and leave the matching model property unset.
	 */
	public ApplicationDocument getApplicationDocument() {
		ApplicationDocument applicationDocument = new ApplicationDocument();
		if (this.applicants != null) {
			List<Applicant> applicantList = new ArrayList<Applicant>();
			for (XMLApplicant applicant : this.applicants) {
				applicantList.add(applicant.getApplicant());
			}
			applicationDocument.setApplicants(applicantList);
		}
		if (this.applicationReferences != null) {
			List<ApplicationReference> refs = new ArrayList<ApplicationReference>();
			for (XMLApplicationReference ref : this.applicationReferences) {
				refs.add(ref.getApplicationReference());
			}
			applicationDocument.setApplicationReferences(refs);
		}
		applicationDocument.setFileReferenceId(this.fileReferenceId);
		if (this.inventionTitle != null) {
			applicationDocument.setInventionTitle(this.inventionTitle
					.getInventionTitle());
		}
		applicationDocument.setLang(this.lang);
		if (this.priorityClaims != null) {
			List<PriorityClaim> claims = new ArrayList<PriorityClaim>();
			for (XMLPriorityClaim claim : this.priorityClaims) {
				claims.add(claim.getPriorityClaim());
			}
			applicationDocument.setPriorityClaims(claims);
		}
		applicationDocument.setProducedBy(this.producedBy);
		applicationDocument.setRo(this.ro);
		applicationDocument.setNumberOfSequences(this.numberOfSequences);

		return applicationDocument;
	}

	public String getLang() {
		return this.lang;
	}

	public String getFormattedDateProduced() {
		return this.formattedDateProduced;
	}

	public String getRo() {
		return this.ro;
	}

	public String getProducedBy() {
		return this.producedBy;
	}

	public String getFillingSoftware() {
		return this.fillingSoftware;
	}

	public String getFileReferenceId() {
		return this.fileReferenceId;
	}

	public List<XMLApplicant> getApplicants() {
		return this.applicants;
	}

	public XMLInventionTitle getInventionTitle() {
		return this.inventionTitle;
	}

	public List<XMLApplicationReference> getApplicationReferences() {
		return this.applicationReferences;
	}

	public List<XMLPriorityClaim> getPriorityClaims() {
		return this.priorityClaims;
	}

	public Long getNumberOfSequences() {
		return this.numberOfSequences;
	}
}
