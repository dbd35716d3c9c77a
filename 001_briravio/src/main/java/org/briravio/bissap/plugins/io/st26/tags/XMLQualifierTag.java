/*
 * Writes a Qualifier as an INSDQualifier element with name and value children, and reads one back
 * while normalizing the value. On write, the value is stripped of surrounding quotes and, except
 * for [CDS]: values, brackets, then XML-escaped. On read, lines are consumed until the
 * INSDQualifier closing tag; organism and mol_type values get special handling, and every value
 * then passes through QualifierValueFormatter. XMLFeatureTag creates one instance per qualifier
 * for writing and one shared reading instance per feature it reads.
 */
package org.briravio.bissap.plugins.io.st26.tags;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.briravio.bissap.model.sequence.MoleculeType;
import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bissap.plugins.io.common.OrganismMisspelCorrecter;
import org.briravio.bissap.plugins.io.draft.tags.Tag;
import org.briravio.bissap.plugins.io.draft.utils.TagUtils;
import org.briravio.bissap.plugins.io.st25.utils.QualifierValueFormatter;
import org.briravio.bissap.utils.StringUtils;

public final class XMLQualifierTag implements Tag {

    private BufferedWriter writer;
    private LineNumberReader reader;

    private String tagname;

    private Qualifier qualifier;

    public XMLQualifierTag(BufferedWriter writer, Qualifier qualifier) {
        this.writer = writer;
        this.tagname = "INSDQualifier";
        this.qualifier = qualifier;
    }

    public XMLQualifierTag(LineNumberReader reader) {
        this.reader = reader;
        this.tagname = "INSDQualifier";
    }

    public String getTagname() {
        return this.tagname;
    }

    /**
     * Qualifiers have no nested tags; this returns null rather than an empty list.
     */
    public List<Tag> getChildren() {
        return null;
    }

    @Override
    public void writeTag(int intend) throws IOException {
        // The element tags use intend - 1 and the name and value tags intend + 1, with indent-0
        // closing tags so each value stays on its tag's line.
        IOUtils.write(TagUtils.createTagStart(this.tagname, intend - 1)
                .getBytes(), writer, "UTF-8");
        writer.newLine();
        // name
        IOUtils.write(TagUtils.createTagStart("INSDQualifier_name", intend + 1)
                .getBytes(), writer, "UTF-8");
        IOUtils.write(StringEscapeUtils.escapeXml(this.qualifier.getName())
                .getBytes(), writer, "UTF-8");
        IOUtils.write(
                TagUtils.createTagEnd("INSDQualifier_name", 0).getBytes(),
                writer, "UTF-8");
        writer.newLine();
        // value
        IOUtils.write(
                TagUtils.createTagStart("INSDQualifier_value", intend + 1)
                        .getBytes(), writer, "UTF-8");
        // Only when isNotBlank holds is anything written between the value tags; otherwise the
        // value element is empty.
        if (StringUtils.isNotBlank(this.qualifier.getValue())) {
            String value = this.qualifier.getValue();
            // The value is passed through stripStringAround for double quotes, then single quotes,
            // then square brackets, in that order.
            value = StringUtils.stripStringAround(value, "\"");
            value = StringUtils.stripStringAround(value, "'");
            // We should keep [cds]: values as they are
            if (!value.startsWith("[CDS]:")) {
                value = StringUtils.stripStringAround(value, "[", "]");
            }
            IOUtils.write(StringEscapeUtils.escapeXml(value).getBytes(),
                    writer, "UTF-8");
        }
        IOUtils.write(
                TagUtils.createTagEnd("INSDQualifier_value", 0).getBytes(),
                writer, "UTF-8");
        writer.newLine();
        // </INSDQualifier>
        IOUtils.write(TagUtils.createTagEnd(this.tagname, intend - 1)
                .getBytes(), writer, "UTF-8");
    }

    /**
     * The object must be a Qualifier. The loop ends only at a trimmed line equal to the closing
     * tag built at indent 0; lines with other tag names are skipped.
     */
    public void readTag(Object object) throws IOException {
        Qualifier qualifier = (Qualifier) object;
        String line;
        // read the first line
        line = reader.readLine().trim();
        boolean setLineNumber = true;
        while (!TagUtils.createTagEnd(this.tagname, 0).equals(line)) {
            // Set once from the first line inside the element; getLineNumber counts lines read so
            // far, so the stored value is that count minus one, e.g. 40 after 41 lines.
            if (setLineNumber) {
                long lineNumber = new Integer(reader.getLineNumber()).longValue() - 1;
                qualifier.setLineNumber(lineNumber);
                setLineNumber = false;
            }
            String tagname = TagUtils.getTagName(line);
            if ("INSDQualifier_name".equals(tagname)) {
                String value = TagUtils.getTagValue(line, tagname, reader);
                qualifier.setName(value);
            } else if ("INSDQualifier_value".equals(tagname)) {
                String value = TagUtils.getTagValue(line, tagname, reader);
                String qualValue;
                // formats the value of the "organism" feature
                if ("organism".equals(qualifier.getName())) {
                    // removes extra quoting and strip the value if it has leading and trailing quotes
                    qualValue = OrganismMisspelCorrecter
                            .correctOrganism(StringUtils.stripStringAround(value, "\""));
                    // After correction, the organism value is wrapped in double quotes again
                    // before formatting.
                    qualValue  = StringUtils.wrapStringAround(qualValue,"\"");
                } else if ("mol_type".equals(qualifier
                        .getName())) {
                    // formats the value of the "molecule type" feature
                    // only valid for PRT for sequence data
                    if (MoleculeType.isPRT(StringUtils.stripStringAround(value,
                            "\""))) {
                        // Any value that MoleculeType.isPRT accepts once double quotes are
                        // stripped is replaced by "protein".
                        qualValue = "protein";
                    } else {
                        qualValue = value;
                    }
                    qualValue = StringUtils.wrapStringAround(qualValue, "\"");
                } else {
                    qualValue = value;
                }
                // Every value, special-cased or not, goes through formatQualifierValue together
                // with the qualifier's name before it is stored.
                qualifier.setValue(QualifierValueFormatter.formatQualifierValue(
                        qualifier.getName(), qualValue));
            }
            // Read the next line or skip the close tag
            line = reader.readLine().trim();
        }
    }

}
