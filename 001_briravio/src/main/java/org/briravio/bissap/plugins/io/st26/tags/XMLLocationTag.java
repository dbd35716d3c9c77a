/*
 * Represents a feature location as a feature-location tag on top of AbstractTag, supplying the
 * location string as the only attribute when writing.
 */
package org.briravio.bissap.plugins.io.st26.tags;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.HashMap;
import java.util.Map;

import org.briravio.bissap.model.sequence.FeatureLocation;
import org.briravio.bissap.plugins.io.draft.tags.AbstractTag;
import org.briravio.bissap.plugins.io.draft.utils.TagUtils;

public final class XMLLocationTag extends AbstractTag {

    private FeatureLocation location;

    public XMLLocationTag(BufferedWriter writer, FeatureLocation location) {
        super(writer, "feature-location");
        this.location = location;
    }

    public XMLLocationTag(BufferedReader reader) {
        super(reader, "feature-location");
    }

    public String getTagname() {
        return this.tagname;
    }

    /**
     * Needs an instance made by the writer constructor, since only it sets location; the location
     * attribute goes through addAttributeIfNotNull.
     */
    @Override
    public Map<String, String> getAttributesForWrite() {
        Map<String, String> attributes = new HashMap<String, String>();
        TagUtils.addAttributeIfNotNull(attributes, "location", this.location
                .getLocation());
        return attributes;
    }

}
