/*
 * Writes a Sequence as a sequence-data element with a seq-number attribute, wrapping an INSDSeq
 * with molecule type, length, organism, feature table and residues, and reads that structure back
 * into a Sequence. Features are sorted and written through XMLFeatureTag instances sharing the
 * writer; on read, one XMLFeatureTag on the shared reader parses each INSDFeature block. A residue
 * string of "000" is handled apart: on write it gives an empty length, an extra feature with empty
 * key and location, and a literal 000 body; on read it sets sequence and description to 000 and
 * stops parsing. The writer constructor serves writeTag and getChildren, the reader constructor
 * readTag.
 */
package org.briravio.bissap.plugins.io.st26.tags;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.FeatureLocation;
import org.briravio.bissap.model.sequence.MoleculeType;
import org.briravio.bissap.model.sequence.ProteinName;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.io.common.FeatureComparator;
import org.briravio.bissap.plugins.io.common.OrganismMisspelCorrecter;
import org.briravio.bissap.plugins.io.common.SequencePrintFormatter;
import org.briravio.bissap.plugins.io.draft.tags.Tag;
import org.briravio.bissap.plugins.io.draft.utils.TagUtils;
import org.briravio.bissap.utils.StringUtils;

public final class XMLSequenceTag implements Tag {

    private BufferedWriter writer;

    private LineNumberReader reader;

    private String tagname;

    private Sequence sequence;

    public XMLSequenceTag(BufferedWriter writer, Sequence sequence) {
        this.writer = writer;
        this.tagname = "sequence-data";
        this.sequence = sequence;
    }

    public XMLSequenceTag(LineNumberReader reader) {
        this.reader = reader;
        this.tagname = "sequence-data";
    }

    public String getTagname() {
        return this.tagname;
    }

    /**
     * Sorts the list returned by getFeatureTable in place with FeatureComparator, then wraps each
     * feature in an XMLFeatureTag on the shared writer; the features are written in this sorted
     * order.
     */
    public List<Tag> getChildren() {
        List<Feature> featureTable = sequence.getFeatureTable();
        // sort the feature table
        FeatureComparator featureComparator = new FeatureComparator();
        Collections.sort(featureTable, featureComparator);
        List<Tag> children = new ArrayList<Tag>();
        Iterator<Feature> iterator = featureTable.iterator();
        while (iterator.hasNext()) {
            Feature feature = iterator.next();
            Tag featureTag = new XMLFeatureTag(writer, feature);
            children.add(featureTag);
        }
        return children;
    }
    

    @Override
    public final void writeTag(int intend) throws IOException {
        // <sequence-data>
        Map<String, String> attributes = new HashMap<String, String>();
        // The attribute value comes from getSequenceNumber().toString(), so the sequence must have
        // a number before writing.
        attributes.put("seq-number", this.sequence.getSequenceNumber()
                .toString());
        IOUtils.write(
                TagUtils.createTagStart(this.tagname, intend - 1, attributes)
                        .getBytes(), writer, "UTF-8");
        writer.newLine();
        // <INSDSeq>
        IOUtils.write(TagUtils.createTagStart("INSDSeq", intend).getBytes(),
                writer, "UTF-8");
        writer.newLine();
        // molecule type
        IOUtils.write(
                TagUtils.createTagStart("INSDSeq_moltype", intend + 1)
                        .getBytes(), writer, "UTF-8");
        if (this.sequence.getMoleculeType() != null) {
            IOUtils.write(
                    StringEscapeUtils.escapeXml(this.sequence.getMoleculeType())
                            .getBytes(), writer, "UTF-8");
        }
        IOUtils.write(
                TagUtils.createTagEnd("INSDSeq_moltype", 0).getBytes(), writer,
                "UTF-8");
        writer.newLine();
        // length
        IOUtils.write(TagUtils.createTagStart("INSDSeq_length", intend + 1)
                .getBytes(), writer, "UTF-8");
        // An absent length gives an empty element; so does a residue string of "000" in any case,
        // even when a length is set.
        if (this.sequence.getLength() != null) {
            if ("000".equalsIgnoreCase(sequence.getSequence())){
                IOUtils.write(
                        "".getBytes(),
                        writer, "UTF-8");    
            }else{
                IOUtils.write(
                        StringEscapeUtils.escapeXml(
                                this.sequence.getLength().toString()).getBytes(),
                        writer, "UTF-8");    
            }
        }
        IOUtils.write(
                TagUtils.createTagEnd("INSDSeq_length", 0).getBytes(), writer,
                "UTF-8");
        writer.newLine();

        IOUtils.write(
                TagUtils.createTagStart("INSDSeq_organism", intend + 1)
                        .getBytes(), writer, "UTF-8");
        if (this.sequence.getOrganism() != null) {
            IOUtils.write(
                    StringEscapeUtils.escapeXml(this.sequence.getOrganism())
                            .getBytes(), writer, "UTF-8");
        }
        IOUtils.write(
                TagUtils.createTagEnd("INSDSeq_organism", 0).getBytes(), writer,
                "UTF-8");
        writer.newLine();

        IOUtils.write(
                TagUtils.createTagStart("INSDSeq_feature-table", intend + 1)
                        .getBytes(), writer, "UTF-8");
        writer.newLine();

        List<Tag> children = this.getChildren();
        // For a "000" sequence, a feature with an empty key and an empty, non-null location is
        // appended after the sorted features, so XMLFeatureTag writes empty key and location
        // elements for it.
        if ("000".equalsIgnoreCase(sequence.getSequence())) {
            Feature feature = new Feature();
            feature.setKey("");
            feature.setLocation(new FeatureLocation(""));
            children.add(new XMLFeatureTag(writer,feature));
        }

        if (children != null) {
            Iterator<Tag> childrenIterator = children.iterator();
            while (childrenIterator.hasNext()) {
                Tag tag = childrenIterator.next();
                // Features are indented at intend + 3, and each is followed by a newline so the
                // next one or the closing tag starts on its own line.
                tag.writeTag(intend + 3);
                writer.newLine();
            }
        }   
        IOUtils.write(
                TagUtils.createTagEnd("INSDSeq_feature-table", intend + 1)
                        .getBytes(), writer, "UTF-8");
        writer.newLine();
        
        // The "000" body is written inline, with an indent-0 closing tag, while other sequences
        // put the formatted residues on their own lines between tags at intend + 1.
        if ("000".equalsIgnoreCase(sequence.getSequence())) {
            IOUtils.write(
                    TagUtils.createTagStart("INSDSeq_sequence", intend + 1)
                            .getBytes(), writer, "UTF-8");
            IOUtils.write("000".getBytes(), writer, "UTF-8");
            IOUtils.write(
                    TagUtils.createTagEnd("INSDSeq_sequence", 0).getBytes(), writer,
                    "UTF-8");
           
        } else {
            IOUtils.write(
                    TagUtils.createTagStart("INSDSeq_sequence", intend + 1)
                            .getBytes(), writer, "UTF-8");
            writer.newLine();
            // if aminoacid, we do not transform
            if (MoleculeType.isPRT(sequence.getMoleculeType())) {
                String sequenceString = SequencePrintFormatter.formatDNA(
                        this.sequence.getSequence(), intend + 2);
                IOUtils.write(
                        StringEscapeUtils.escapeXml(sequenceString).getBytes(),
                        writer, "UTF-8");
            } else {
                String sequenceString = SequencePrintFormatter.formatDNA(
                        StringUtils.replace(this.sequence.getSequence(), "u",
                                "t"), intend + 2);
                IOUtils.write(
                        StringEscapeUtils.escapeXml(sequenceString).getBytes(),
                        writer, "UTF-8");
            }
            writer.newLine();
            IOUtils.write(
                    TagUtils.createTagEnd("INSDSeq_sequence", intend + 1)
                            .getBytes(), writer, "UTF-8");
        }
        writer.newLine();
        // </INSDSeq>
        IOUtils.write(TagUtils.createTagEnd("INSDSeq", intend).getBytes(),
                writer, "UTF-8");
        writer.newLine();
        IOUtils.write(TagUtils.createTagEnd(this.tagname, intend - 1)
                .getBytes(), writer, "UTF-8");
    }

    /**
     * The object must be a Sequence. Lines are trimmed and compared with the sequence-data closing
     * tag at indent 0; unmatched tag names are skipped.
     */
    @SuppressWarnings("unused")
    public void readTag(Object object) throws IOException {
        Sequence sequence = (Sequence) object;
        List<Feature> featureTable = new ArrayList<Feature>();
        XMLFeatureTag featureTag = new XMLFeatureTag(reader);
        String line;
        // read the first line
        line = reader.readLine().trim();
        boolean setLineNumber = true;
        while (!TagUtils.createTagEnd(this.tagname, 0).equals(line)) {
            if (setLineNumber) {
                // Recorded once from the first line inside the element: the count of lines read
                // minus one, e.g. 40 when 41 lines have been read.
                long lineNumber = new Integer(reader.getLineNumber()).longValue() - 1;
                sequence.setLineNumber(lineNumber);
                setLineNumber = false;
            }
            String tagname = TagUtils.getTagName(line);
            if ("INSDSeq_moltype".equals(tagname)) {
                String value = TagUtils.getTagValue(line, tagname, reader);
                sequence.setMoleculeType(value);
            } else if ("INSDSeq_length".equals(tagname)) {
                String value = TagUtils.getTagValue(line, tagname, reader);
                // A blank length leaves the existing length unchanged, and a non-numeric one makes
                // Long.parseLong throw NumberFormatException.
                if (StringUtils.isNotBlank(value)) {
                    sequence.setLength(Long.parseLong(value));
                }                
            } else if ("INSDSeq_organism".equals(tagname)) {
                String value = TagUtils.getTagValue(line, tagname, reader);
                if (StringUtils.isNotBlank(value)) {
                    // On read the organism goes through OrganismMisspelCorrecter, while writeTag
                    // writes getOrganism unchanged.
                    sequence.setOrganism(OrganismMisspelCorrecter.correctOrganism(value));
                }
            } else if ("INSDSeq_sequence".equals(tagname)) {
                String value = TagUtils.getTagValue(line, tagname, reader);               
                // The exact, case-sensitive "000" ends the loop at once, so the lines up to the
                // closing tag are not read here; setFeatureTable still runs with the features read
                // so far.
                if ("000".equals(value)) {
                    sequence.setSequence("000");
                    sequence.setDescription("000");
                    break;
                }
                // EXTRA clean
                value = StringUtils.remove(StringUtils
                        .removeNumbers(value), "-");
                // The three-letter string is saved as the original sequence before translation,
                // and whitespace is deleted only afterwards, so the saved original may still
                // contain whitespace.
                if (ProteinName.is3LetterCode(value)) {
                    // keep the original sequence too
                    sequence.setOriginalSequence(value);
                    value = ProteinName.translateTo1LetterCode(value);
                    
                }
                value = StringUtils.deleteWhitespace(value);
                
                // meaning this is not PRT; RNA is written with t, so an RNA type read before stays
                if (StringUtils.contains(value, "t") && !MoleculeType.isRNA(sequence.getMoleculeType())) {
                    sequence.setMoleculeType(MoleculeType.DNA.toString());
                } else if (StringUtils.contains(value, "u") && !MoleculeType.isRNA(sequence.getMoleculeType())) {
                    sequence.setMoleculeType(MoleculeType.unassigned_RNA.toString());
                }
                sequence.setSequence(value);
            } else if (featureTag.getTagname().equals(tagname)) {
                Feature feature = new Feature();
                featureTag.readTag(feature);
                boolean isSource = feature.isSource();
                featureTable.add(feature);
            }
            // Read the next line or skip the close tag
            line = reader.readLine().trim();
        }
        // The feature table is replaced with the features in file order; reading does not sort
        // them.
        sequence.setFeatureTable(featureTable);
    }
}
