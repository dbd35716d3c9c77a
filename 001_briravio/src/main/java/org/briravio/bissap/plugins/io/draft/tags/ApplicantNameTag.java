/*
 * Writes an ApplicantName as an "applicant-name" block with name and nameType lines. Reading uses
 * the inherited readTag, whose NameType converter turns the nameType text back into a NameType.
 */
package org.briravio.bissap.plugins.io.draft.tags;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.HashMap;
import java.util.Map;

import org.briravio.bissap.model.application.ApplicantName;
import org.briravio.bissap.plugins.io.draft.utils.TagUtils;

public class ApplicantNameTag extends AbstractTag {
	/**
	 * Null in reader-built tags, so only writer-built ones may be written.
	 */
	private ApplicantName applicantName;
	
	public ApplicantNameTag(BufferedWriter writer, ApplicantName applicantName) {
		super(writer, "applicant-name");
		this.applicantName = applicantName;
	}

	public ApplicantNameTag(BufferedReader reader) {
		super(reader, "applicant-name");
	}

	@Override
	public Map<String, String> getAttributesForWrite() {
		Map<String, String> attributes = new HashMap<String, String>();
		TagUtils.addAttributeIfNotNull(attributes, "name", applicantName.getName());
		// nameType may be unset; the attribute is then left out.
		TagUtils.addAttributeIfNotNull(attributes, "nameType",
				applicantName.getNameType() == null ? null : applicantName.getNameType().toString());
		return attributes;
	}
}
