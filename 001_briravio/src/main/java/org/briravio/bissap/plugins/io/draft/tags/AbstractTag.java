/*
 * Base for tags that write a model object as an indented block of one-line attribute tags and
 * nested child tags, and read such a block back into a bean. Writing goes through writeTag, which
 * asks the subclass for its attributes and children and recurses into each child. Reading goes
 * through readTag, which collects lines up to the matching end tag and hands them to BeanUtils. A
 * tag built with the writer constructor can only write and one built with the reader constructor
 * can only read, because the other stream stays null.
 */
package org.briravio.bissap.plugins.io.draft.tags;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.converters.DateConverter;
import org.apache.commons.io.IOUtils;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.application.NameType;
import org.briravio.bissap.model.application.PriorityClaimKind;
import org.briravio.bissap.model.dictionary.DictionaryItem;
import org.briravio.bissap.model.sequence.MoleculeType;
import org.briravio.bissap.plugins.io.Activator;
import org.briravio.bissap.plugins.io.draft.utils.CountryDictionaryItemConverter;
import org.briravio.bissap.plugins.io.draft.utils.MoleculeTypeConverter;
import org.briravio.bissap.plugins.io.draft.utils.NameTypeConverter;
import org.briravio.bissap.plugins.io.draft.utils.PriorityKindConverter;
import org.briravio.bissap.plugins.io.draft.utils.TagUtils;

public abstract class AbstractTag implements Tag {
	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(),
			AbstractTag.class);
	
	/**
	 * Subclasses pass these same streams to the tags they nest, so a whole tree writes to or reads
	 * from one stream.
	 */
	protected BufferedWriter writer;
	protected BufferedReader reader;
	/**
	 * Used for the start and end lines on write and for the end-line match on read.
	 */
	protected String tagname;

	protected AbstractTag(BufferedWriter writer, String tagname) {
		this.writer = writer;
		this.tagname = tagname;
	}
	
	protected AbstractTag(BufferedReader reader, String tagname) {
		this.reader = reader;
		this.tagname = tagname;
	}
	
	/**
	 * Returns attribute name to value pairs for writeTag, where null means none; a HashMap is
	 * iterated in its own key order, so the order of attribute lines is not fixed.
	 */
	public abstract Map<String, String> getAttributesForWrite();
	
	@Override
	public List<Tag> getChildren() {
		return null;
	}
	
	@Override
	public void writeTag(int intend) throws IOException {
		// Start and end tags sit one level left of the attributes, and children are called one
		// level deeper: writeTag(1) puts start and end at 0 and attributes at 1, and a child's
		// start and end at 1 with its attributes at 2.
		IOUtils.write(TagUtils.createTagStart(tagname, intend - 1).getBytes("UTF-8"), writer, "UTF-8");
		writer.newLine();
		
		Map<String, String> attributes = getAttributesForWrite();
		if (attributes != null) {
			for (String attribute : attributes.keySet()) {
				String value = attributes.get(attribute);
				String tag = TagUtils.createTag(attribute, value, intend);
				IOUtils.write(tag.getBytes("UTF-8"), writer, "UTF-8");
				writer.newLine();
			}
		}
		
		List<Tag> children = getChildren();
		if (children != null) {
			for (Tag child : children) {
				child.writeTag(intend + 1);
				writer.newLine();
			}
		}
		
		// No newline follows the end tag; the child loop above adds one after each child, and a
		// top-level caller must add its own.
		IOUtils.write(TagUtils.createTagEnd(tagname, intend - 1).getBytes("UTF-8"), writer, "UTF-8");
	}
	
	@Override
	public void readTag(Object object) throws IOException {
		try {
			// register converters
			DateConverter converter = new DateConverter(null);
			converter.setPattern("yyyyMMdd");
			BeanUtilsBean.getInstance().getConvertUtils().register(converter, Date.class);
			BeanUtilsBean.getInstance().getConvertUtils().register(new CountryDictionaryItemConverter(), DictionaryItem.class);
			BeanUtilsBean.getInstance().getConvertUtils().register(new PriorityKindConverter(), PriorityClaimKind.class);
			BeanUtilsBean.getInstance().getConvertUtils().register(new NameTypeConverter(), NameType.class);
			BeanUtilsBean.getInstance().getConvertUtils().register(new MoleculeTypeConverter(), MoleculeType.class);

			// set bean properties
			BeanUtilsBean.getInstance().populate(object, getAttributes());
		} catch (IllegalAccessException e) {
			// Reflection failures are logged and swallowed, so the bean may be left partly filled,
			// while an IOException from reading still propagates.
			LOG.error(e);
		} catch (InvocationTargetException e) {
			LOG.error(e);
		}
	}
	
	private Map<String, String> getAttributes() throws IOException {
		Map<String, String> attributes = new HashMap<String, String>();
		// The reader must sit just after this tag's start line, and the stream must contain the
		// end tag: at end of stream readLine returns null and trim throws NullPointerException.
		String line = reader.readLine().trim();
		
		// Lines are trimmed so they match the end tag built with indent 0, however deep it was
		// written.
		while (!TagUtils.createTagEnd(tagname, 0).equals(line)) {
			String key = TagUtils.getTagName(line);
			String value = TagUtils.getTagValue(line, key, reader);
			// A repeated key overwrites the earlier value.
			attributes.put(key, value);
			line = reader.readLine().trim();
		}
		
		return attributes;
	}
}
