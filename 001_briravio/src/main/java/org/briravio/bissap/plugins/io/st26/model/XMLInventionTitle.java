/*
 * Maps an invention title for XStream XML and converts it to and from the model InventionTitle.
 * The constructor passes lang and title through PropertyUtils.getNullIfEmpty, and
 * getInventionTitle copies the fields back into a model object.
 */
package org.briravio.bissap.plugins.io.st26.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.briravio.bissap.model.application.InventionTitle;
import org.briravio.bissap.plugins.io.st26.utils.PropertyUtils;

/**
 * XMLApplicationDocument writes it through InventionTitleConverter: lang as an attribute and the
 * title as the element text.
 */
@XStreamAlias("invention-title")
public class XMLInventionTitle {
	private String lang;
	private String title;

	public XMLInventionTitle() {
	}

	/**
	 * Expects a non-null inventionTitle.
	 */
	public XMLInventionTitle(InventionTitle inventionTitle) {
		this.lang = PropertyUtils.getNullIfEmpty(inventionTitle.getLang());
		this.title = PropertyUtils.getNullIfEmpty(inventionTitle.getTitle());
	}

	/**
	 * Builds a new InventionTitle on every call. Setting lang or title on the result later does
	 * not change this object.
	 */
	public InventionTitle getInventionTitle() {
		InventionTitle inventionTitle = new InventionTitle();
		inventionTitle.setLang(this.lang);
		inventionTitle.setTitle(this.title);
		return (inventionTitle);
	}

	public String getLang() {
		return this.lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
