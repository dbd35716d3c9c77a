/*
 * Maps an InventionTitle's language and title to the attributes of an invention-title tag for
 * writing; the reader constructor leaves the title unset, so only the inherited read path applies
 * to such a tag.
 */
package org.briravio.bissap.plugins.io.draft.tags;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.HashMap;
import java.util.Map;

import org.briravio.bissap.model.application.InventionTitle;
import org.briravio.bissap.plugins.io.draft.utils.TagUtils;

public class InventionTitleTag extends AbstractTag{
	/**
	 * Null on reader-built tags, where getAttributesForWrite would throw.
	 */
	private InventionTitle inventionTitle;
	
	public InventionTitleTag(BufferedWriter writer, InventionTitle inventionTitle){
		super(writer, "invention-title");
		this.inventionTitle = inventionTitle;
	}
	
	public InventionTitleTag(BufferedReader reader){
		super(reader, "invention-title");
	}
	@Override
	public Map<String, String> getAttributesForWrite() {
		Map<String, String> attributes = new HashMap<>();
		TagUtils.addAttributeIfNotNull(attributes, "lang", inventionTitle.getLang());
		TagUtils.addAttributeIfNotNull(attributes, "title", inventionTitle.getTitle());
		return attributes;
	}

}
