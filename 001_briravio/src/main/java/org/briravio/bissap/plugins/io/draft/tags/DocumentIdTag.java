/*
 * Writes a DocumentId as a flat "document-id" block of its non-null fields. It serves as the child
 * of application-reference and is read through the inherited readTag.
 */
package org.briravio.bissap.plugins.io.draft.tags;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.HashMap;
import java.util.Map;

import org.briravio.bissap.model.application.DocumentId;
import org.briravio.bissap.model.util.CalendarUtil;
import org.briravio.bissap.plugins.io.draft.utils.TagUtils;

public class DocumentIdTag extends AbstractTag {
	/**
	 * Null in reader-built tags; getAttributesForWrite dereferences it.
	 */
	private DocumentId document;

	public DocumentIdTag(BufferedWriter writer, DocumentId claim) {
		super(writer, "document-id");
		document = claim;
	}

	public DocumentIdTag(BufferedReader reader) {
		super(reader, "document-id");
	}
	
	@Override
	public Map<String, String> getAttributesForWrite() {
		Map<String, String> attributes = new HashMap<String, String>();
		TagUtils.addAttributeIfNotNull(attributes, "lang", document.getLang());
		TagUtils.addAttributeIfNotNull(attributes, "country", document.getCountry());
		// Read back with the base yyyyMMdd Date converter, so this text must follow that pattern
		// to parse.
		TagUtils.addAttributeIfNotNull(attributes, "date", CalendarUtil.formatDate(document.getDate(), false));
		TagUtils.addAttributeIfNotNull(attributes, "docNumber", document.getDocNumber());
		TagUtils.addAttributeIfNotNull(attributes, "kind", document.getKind());
		TagUtils.addAttributeIfNotNull(attributes, "name", document.getName());
		return attributes;
	}
}
