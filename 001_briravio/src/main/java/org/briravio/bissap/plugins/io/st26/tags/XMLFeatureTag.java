/*
 * Writes a Feature as an INSDFeature XML element and reads one back from a line reader. On write,
 * the key and location go out as single-line elements, then each qualifier is written by an
 * XMLQualifierTag sharing the same writer, nested in INSDFeature_quals. On read, lines are
 * consumed until the INSDFeature closing tag, and each INSDQualifier block is handed to one
 * XMLQualifierTag sharing the reader. Each instance works in one direction: the writer constructor
 * sets writer and feature for writeTag and getChildren, and the reader constructor sets only the
 * reader for readTag.
 */
package org.briravio.bissap.plugins.io.st26.tags;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.FeatureLocation;
import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bissap.plugins.io.draft.tags.Tag;
import org.briravio.bissap.plugins.io.draft.utils.TagUtils;
import org.briravio.bissap.plugins.io.st25.utils.FeatureLocationFormatter;

public final class XMLFeatureTag implements Tag {

    private BufferedWriter writer;

    private LineNumberReader reader;

    private String tagname;

    private Feature feature;

    public XMLFeatureTag(BufferedWriter writer, Feature feature) {
        this.writer = writer;
        this.tagname = "INSDFeature";
        this.feature = feature;
    }

    public XMLFeatureTag(LineNumberReader reader) {
        this.reader = reader;
        this.tagname = "INSDFeature";
    }

    public String getTagname() {
        return this.tagname;
    }

    /**
     * Builds a new list on every call, with one XMLQualifierTag per qualifier in iteration order,
     * each writing to this tag's writer; it needs the feature set by the writing constructor.
     */
    public List<Tag> getChildren() {
        List<Tag> children = new ArrayList<Tag>();
        Iterator<Qualifier> iterator = feature.getQualifiers().iterator();
        while (iterator.hasNext()) {
            Qualifier qualifier = iterator.next();
            Tag qualifierTag = new XMLQualifierTag(writer, qualifier);
            children.add(qualifierTag);
        }
        return children;
    }

    /**
     * The INSDFeature tags use intend - 1 and the inner elements intend + 1; the closing tags of
     * key and location are built with indent 0, so each value sits on the same line between its
     * tags.
     */
    @Override
    public void writeTag(int intend) throws IOException {
        // <INSDFeature>
        IOUtils.write(TagUtils.createTagStart(this.tagname, intend - 1)
                .getBytes(), writer, "UTF-8");
        writer.newLine();
        // feature key
        IOUtils.write(TagUtils.createTagStart("INSDFeature_key", intend + 1)
                .getBytes(), writer, "UTF-8");
        IOUtils.write(StringEscapeUtils.escapeXml(this.feature.getKey())
                .getBytes(), writer, "UTF-8");
        IOUtils.write(TagUtils.createTagEnd("INSDFeature_key", 0).getBytes(),
                writer, "UTF-8");
        writer.newLine();
        // feature location
        IOUtils.write(TagUtils.createTagStart("INSDFeature_location", intend + 1)
                .getBytes(), writer, "UTF-8");
        // A feature without a location gets an empty element; the string is escaped like the key.
        IOUtils.write(StringEscapeUtils.escapeXml(this.feature.getLocation() == null ? "" : this.feature.getLocation().getLocation()).getBytes(), writer, "UTF-8");
        IOUtils.write(TagUtils.createTagEnd("INSDFeature_location", 0)
                .getBytes(), writer, "UTF-8");
        writer.newLine();
        // INSDQualifiers
        List<Tag> children = this.getChildren();
        // The INSDFeature_quals wrapper is written only when there is at least one qualifier, so a
        // feature without qualifiers closes directly after its location line.
        if (children != null && !children.isEmpty()) {
            IOUtils.write(TagUtils.createTagStart("INSDFeature_quals",
                    intend + 1).getBytes(), writer, "UTF-8");
            writer.newLine();
            Iterator<Tag> childrenIterator = children.iterator();
            while (childrenIterator.hasNext()) {
                Tag tag = childrenIterator.next();
                tag.writeTag(intend + 3);
                writer.newLine();
            }
            IOUtils.write(TagUtils.createTagEnd("INSDFeature_quals",
                    intend + 1).getBytes(), writer, "UTF-8");
            writer.newLine();
        }
        // </INSDFeature>
        IOUtils.write(TagUtils.createTagEnd(this.tagname, intend - 1)
                .getBytes(), writer, "UTF-8");
    }

    /**
     * The object must be a Feature, or the cast fails. Lines are trimmed and compared with the
     * closing tag built at indent 0, so parsing stops only at a line holding exactly that tag;
     * lines with other tag names are skipped.
     */
    public void readTag(Object object) throws IOException {
        Feature feature = (Feature) object;
        List<Qualifier> qualifierList = new ArrayList<Qualifier>();
        // Tools
        XMLQualifierTag qualifierTag = new XMLQualifierTag(reader);

        String line;
        // read the first line
        line = reader.readLine().trim();
        boolean setLineNumber = true;
        while (!TagUtils.createTagEnd(this.tagname, 0).equals(line)) {
            // Set once, from the first line inside the element: if that is the 41st line read,
            // getLineNumber returns 41 and 40 is stored. If the first line is already the closing
            // tag, no line number is set.
            if (setLineNumber) {
                long lineNumber = new Integer(reader.getLineNumber()).longValue() - 1;
                feature.setLineNumber(lineNumber);
                setLineNumber = false;
            }
            String tagname = TagUtils.getTagName(line);
            if ("INSDFeature_key".equals(tagname)) {
                String value = TagUtils.getTagValue(line, tagname, reader);
                feature.setKey(value);
            } else if ("INSDFeature_location".equals(tagname)) { 
                String value = TagUtils.getTagValue(line, tagname, reader);
                // Format the location; null if it cannot be formatted
                String formatted = FeatureLocationFormatter.formatLocation(value);
                // Even a null formatting result is wrapped in a new FeatureLocation, so after this
                // branch the feature's location object is never null.
                feature.setLocation(new FeatureLocation(formatted));
            } else if (qualifierTag.getTagname().equals(tagname)) {
                Qualifier qualifier = new Qualifier();
                qualifierTag.readTag(qualifier);
                qualifierList.add(qualifier);
            }
            // Read the next line or skip the close tag
            line = reader.readLine().trim();
        }
        // Replaces the feature's qualifiers with those read, in file order; an element without
        // qualifiers gives an empty list.
        feature.setQualifiers(qualifierList);
    }
}
