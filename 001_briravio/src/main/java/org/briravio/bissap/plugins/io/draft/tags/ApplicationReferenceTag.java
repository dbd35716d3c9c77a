/*
 * Serializes an ApplicationReference as an "application-reference" block with an appType line and
 * one nested "document-id" block, and reads it back. Reading overrides readTag to parse the nested
 * block with DocumentIdTag into a DocumentId, then populates the reference with it and the
 * remaining string lines.
 */
package org.briravio.bissap.plugins.io.draft.tags;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.converters.DateConverter;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.application.ApplicationReference;
import org.briravio.bissap.model.application.DocumentId;
import org.briravio.bissap.plugins.io.Activator;
import org.briravio.bissap.plugins.io.draft.utils.TagUtils;

public class ApplicationReferenceTag extends AbstractTag {
	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), 
			ApplicationReferenceTag.class);

	/**
	 * Set only by the writer constructor, whose parameter is named claim; both write methods
	 * dereference it.
	 */
	private ApplicationReference reference;
	
	public ApplicationReferenceTag(BufferedWriter writer, ApplicationReference claim) {
		super(writer, "application-reference");
		reference = claim;
	}
	
	public ApplicationReferenceTag(BufferedReader reader) {
		super(reader, "application-reference");
	}
	
	@Override
	public Map<String, String> getAttributesForWrite() {
		Map<String, String> attributes = new HashMap<String, String>();
		// Always writes appType with an empty value rather than a field of the reference.
		TagUtils.addAttributeIfNotNull(attributes, "appType", "");
		return attributes;
	}
	
	@Override
	public List<Tag> getChildren() {
		List<Tag> children = new ArrayList<Tag>();
		// Exactly one child, built from reference.getDocumentId().
		children.add(new DocumentIdTag(writer, reference.getDocumentId()));
		return children;
	}
	
	@Override
	public void readTag(Object object) throws IOException {
		try {
			// register converters
			DateConverter converter = new DateConverter(null);
			// getAttributes runs after this registration, so nested readTag calls inside it
			// register their own Date converter again before this block's populate runs.
			converter.setPattern("yyyy-MM-dd");
			BeanUtilsBean.getInstance().getConvertUtils().register(converter, Date.class);
			
			// set bean properties
			BeanUtilsBean.getInstance().populate(object, getAttributes());
		} catch (IllegalAccessException e) {
			LOG.error(e);
		} catch (InvocationTargetException e) {
			LOG.error(e);
		}
	}
	
	private Map<String, Object> getAttributes() throws IOException {
		Map<String, Object> attributes = new HashMap<String, Object>();

		// Reused for each document-id block; a second block replaces the first under documentId.
		DocumentIdTag tag = new DocumentIdTag(reader);
		String line = reader.readLine().trim();
		
		while (!TagUtils.createTagEnd(tagname, 0).equals(line)) {
			// The nested readTag consumes lines through the document-id end tag, so the loop
			// resumes after it.
			if (line.equals(TagUtils.createTagStart(tag.tagname, 0))) {
				DocumentId document = new DocumentId();
				tag.readTag(document);
				attributes.put("documentId", document);
			} else {
				// common tag element
				String key = TagUtils.getTagName(line);
				String value = TagUtils.getTagValue(line, key);
				attributes.put(key, value);
			}
			line = reader.readLine().trim();
		}
		return attributes;
	}
	
}
