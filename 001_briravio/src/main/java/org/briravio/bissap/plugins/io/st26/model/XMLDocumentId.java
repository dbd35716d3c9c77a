/*
 * Carries a document identifier's country, number, kind, name and date, plus a lang attribute,
 * between the model DocumentId and the document-id element, copying the fields one to one each
 * way. The date stays a Date object here; DateConverter turns it into XML text and back.
 */
package org.briravio.bissap.plugins.io.st26.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Date;

import org.briravio.bissap.model.application.DocumentId;
import org.briravio.bissap.plugins.io.st26.utils.DateConverter;
import org.briravio.bissap.plugins.io.st26.utils.PropertyUtils;

@XStreamAlias("document-id")
public class XMLDocumentId {
	@XStreamAsAttribute
	private String lang;

	@XStreamAlias("country")
	private String country;

	@XStreamAlias("doc-number")
	private String docNumber;

	@XStreamAlias("kind")
	private String kind;

	@XStreamAlias("name")
	private String name;

	@XStreamAlias("date")
	@XStreamConverter(DateConverter.class)
	private Date date;

	public XMLDocumentId() {
	}

	/**
	 * Requires a non-null documentId. The strings go through PropertyUtils.getNullIfEmpty, but the
	 * date is taken as given without that step, so a null date just leaves the date element out.
	 */
	public XMLDocumentId(DocumentId documentId) {
		this.country = PropertyUtils.getNullIfEmpty(documentId.getCountry());
		this.date = documentId.getDate();
		this.docNumber = PropertyUtils
				.getNullIfEmpty(documentId.getDocNumber());
		this.kind = PropertyUtils.getNullIfEmpty(documentId.getKind());
		this.lang = PropertyUtils.getNullIfEmpty(documentId.getLang());
		this.name = PropertyUtils.getNullIfEmpty(documentId.getName());
	}

	/**
	 * Builds a new DocumentId on each call and sets all six values as they stand, nulls included.
	 */
	public DocumentId getDocumentId() {
		DocumentId doc = new DocumentId();
		doc.setCountry(this.country);
		doc.setDate(this.date);
		doc.setDocNumber(this.docNumber);
		doc.setKind(this.kind);
		doc.setLang(this.lang);
		doc.setName(this.name);
		return (doc);
	}

	public String getLang() {
		return this.lang;
	}

	public String getCountry() {
		return this.country;
	}

	public String getDocNumber() {
		return this.docNumber;
	}

	public String getKind() {
		return this.kind;
	}

	public String getName() {
		return this.name;
	}

	public Date getDate() {
		return this.date;
	}
}
