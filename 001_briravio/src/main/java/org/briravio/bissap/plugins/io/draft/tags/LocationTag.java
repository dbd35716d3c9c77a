/*
 * Writes a FeatureLocation's location text as the single attribute of a feature-location tag;
 * FeatureTag creates it both as a write child and as the reader for nested location blocks.
 */
package org.briravio.bissap.plugins.io.draft.tags;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.HashMap;
import java.util.Map;

import org.briravio.bissap.model.sequence.FeatureLocation;
import org.briravio.bissap.plugins.io.draft.utils.TagUtils;

public class LocationTag extends AbstractTag{
	private FeatureLocation location;
	
	public LocationTag(BufferedWriter writer, FeatureLocation location){
		super(writer, "feature-location");
		this.location = location;
	}
	
	public LocationTag(BufferedReader reader){
		super(reader, "feature-location");
	}
	@Override
	public Map<String, String> getAttributesForWrite() {
		Map<String, String> attributes = new HashMap<>();
		// A null location is tolerated here and passed on as a null value.
		TagUtils.addAttributeIfNotNull(attributes, "location", location == null ? null : location.getLocation());
		return attributes;
	}

}
