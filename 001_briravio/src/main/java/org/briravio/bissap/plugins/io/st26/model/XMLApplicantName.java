/*
 * Holds an applicant name and its name type as two plain strings with no XStream annotations. It
 * converts from ApplicantName by storing the type's toString, and converts back by passing that
 * string to NameType.getInstance.
 */
package org.briravio.bissap.plugins.io.st26.model;

import org.briravio.bissap.model.application.ApplicantName;
import org.briravio.bissap.model.application.NameType;
import org.briravio.bissap.plugins.io.st26.utils.PropertyUtils;

public class XMLApplicantName {
	private String nameType;
	private String name;

	public XMLApplicantName() {
	}

	public XMLApplicantName(ApplicantName applicantName) {
		this.name = PropertyUtils.getNullIfEmpty(applicantName.getName());
		// A null name type stays null here instead of having toString called on it, so
		// getApplicantName then passes null to NameType.getInstance.
		if (applicantName.getNameType() != null) {
			this.nameType = PropertyUtils.getNullIfEmpty(applicantName.getNameType()
					.toString());
		}
	}

	public ApplicantName getApplicantName() {
		ApplicantName applicantName = new ApplicantName();
		applicantName.setName(this.name);
		applicantName.setNameType(NameType.getInstance(this.nameType));
		return (applicantName);
	}

	public String getNameType() {
		return this.nameType;
	}

	public void setNameType(String nameType) {
		this.nameType = nameType;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
