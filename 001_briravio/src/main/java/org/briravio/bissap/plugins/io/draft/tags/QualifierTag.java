/*
 * Writes a Qualifier's name and value as qualifier tag attributes. FeatureTag adds one per
 * qualifier when writing, and when reading it reuses a single reader-built instance for every
 * qualifier block of a feature.
 */
package org.briravio.bissap.plugins.io.draft.tags;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.HashMap;
import java.util.Map;

import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bissap.plugins.io.draft.utils.TagUtils;

public class QualifierTag extends AbstractTag{
	/**
	 * Unset on reader-built tags.
	 */
	private Qualifier qualifier;
	
	public QualifierTag(BufferedWriter writer, Qualifier qualifier){
		super(writer, "qualifier");
		this.qualifier = qualifier;
	}
	
	public QualifierTag(BufferedReader reader){
		super(reader, "qualifier");
	}
	
	@Override
	public Map<String, String> getAttributesForWrite() {
		Map<String, String> attributes = new HashMap<>();
		TagUtils.addAttributeIfNotNull(attributes, "name", qualifier.getName());
		TagUtils.addAttributeIfNotNull(attributes, "value", qualifier.getValue());
		return attributes;
	}

}
