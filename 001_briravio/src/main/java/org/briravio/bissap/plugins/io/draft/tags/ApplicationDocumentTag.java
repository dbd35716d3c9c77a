/*
 * Writes an ApplicationDocument as a flat "application-document" block of its non-null fields,
 * with no children. Reading relies on the inherited readTag, so the lines are converted back
 * through the converters registered there.
 */
package org.briravio.bissap.plugins.io.draft.tags;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.HashMap;
import java.util.Map;

import org.briravio.bissap.model.application.ApplicationDocument;
import org.briravio.bissap.model.util.CalendarUtil;
import org.briravio.bissap.plugins.io.draft.utils.TagUtils;

public class ApplicationDocumentTag extends AbstractTag {
	private ApplicationDocument applicationDocument;

	public ApplicationDocumentTag(BufferedWriter writer, ApplicationDocument applicationDocument) {
		super(writer, "application-document");
		this.applicationDocument = applicationDocument;
	}

	public ApplicationDocumentTag(BufferedReader reader) {
		super(reader, "application-document");
	}

	@Override
	public Map<String, String> getAttributesForWrite() {
		Map<String, String> attributes = new HashMap<String, String>();
		// Read back by the base readTag, whose Date converter uses yyyyMMdd, so this text has to
		// follow that pattern to become a Date again; otherwise the converter's null default
		// applies.
		TagUtils.addAttributeIfNotNull(attributes, "dateProduced", 
				CalendarUtil.formatDate(applicationDocument.getDateProduced(), false));
		TagUtils.addAttributeIfNotNull(attributes, "fileReferenceId", applicationDocument.getFileReferenceId());
		TagUtils.addAttributeIfNotNull(attributes, "fillingSoftware", applicationDocument.getFillingSoftware());
		TagUtils.addAttributeIfNotNull(attributes, "lang", applicationDocument.getLang());
		TagUtils.addAttributeIfNotNull(attributes, "producedBy", applicationDocument.getProducedBy());
		TagUtils.addAttributeIfNotNull(attributes, "numberOfSequences", applicationDocument.getNumberOfSequences());
		return attributes;
	}	
}
