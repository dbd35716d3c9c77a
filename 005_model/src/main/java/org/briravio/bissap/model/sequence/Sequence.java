/*
 * Sequence holds one sequence of an application document with its residues, description, organism,
 * numbering, references and feature table, and renders residue strings as spaced text. The two
 * static formatters strip whitespace and lay the residues out in 10-character blocks, 60 per line,
 * with or without a right-aligned running count. The CDS helpers funnel through getCDSFeatures and
 * parseLocation: getSortedCDSFeatures keeps only parseable CDS features and orders them, and
 * getNotOverlappingCDSFeatures keeps each one that does not overlap a CDS kept before it.
 * getDecoratedName and getModifyDate both read sequenceNumber, so it must be set before either is
 * called.
 */
package org.briravio.bissap.model.sequence;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.briravio.bissap.lang.resources.UIMessages;
import org.briravio.bissap.model.ImportableEntity;
import org.briravio.bissap.model.sequence.location.Location;
import org.briravio.bissap.model.sequence.location.LocationFactory;

public class Sequence extends ImportableEntity {

    private static final String SPACE = " ";

    private Long applicationDocumentId;

    private String description;

    private Long length;

    private String organism;

    private String sequence;

    private String originalSequence;

    private Long sequenceNumber;

    private Long field400;

    /**
     * Starts false; setGenerated sets it from whether a generated id was given, and the id itself
     * is not stored.
     */
    private Boolean generated = Boolean.FALSE;

    private String moleculeType;

    private Date modifyDate;

    private String sequenceHash;

    private List<SequenceReference> references = new ArrayList<SequenceReference>();

    private List<Feature> featureTable = new ArrayList<Feature>();

    /**
     * Reused buffer that getCDSFeatures clears and refills on each call, so a list it returned
     * earlier changes when it is called again.
     */
    private List<Feature> cdsFeatures = new ArrayList<Feature>();

    /**
     * Builds a sequence with a null id whose description and residue string are the same literal,
     * stamped with the current time.
     */
    public static Sequence getEmptySequence() {
        return new Sequence("000");
    }

    private Sequence(String description) {
        super.setId(null);
        this.description = description;
        this.sequence = description;
        this.modifyDate = new Date();
    }

    public Sequence() {
        this.modifyDate = new Date();
    }

    /**
     * Split the String into parts of 10 characters with space between.
     * Moreover create a new line for each 60 characters.
     * 
     * @param sequence
     * @return the parts of 10 characters separated with space
     */
    public static String formatSequence(String sequence) {

        // Whitespace goes first so the 10 and 60 boundaries count residues only; e.g. "ACGT ACGT"
        // is treated as 8 residues.
        sequence = StringUtils.deleteWhitespace(sequence);

        StringBuilder b = new StringBuilder();

        for (int i = 0; i < sequence.length(); i++) {

            // Before each residue except the first, a line break goes in at multiples of 60 and a
            // space at other multiples of 10; e.g. 25 residues give three blocks of 10, 10 and 5
            // on one line, and 70 residues give a second line of 10.
            if (i != 0) {
                if (i % 60 == 0) {
                    b.append(SystemUtils.LINE_SEPARATOR);
                } else if (i % 10 == 0) {
                    b.append(SPACE);
                }
            }
            b.append(sequence.charAt(i));
        }

        return b.toString();
    }

    /**
     * Split the String into parts of 10 characters with space between (as
     * {@link #formatSequence(String)}). Moreover put numbering at the end of the
     * line.
     * 
     * @param sequence
     * @return the parts of 10 characters separated with numbering
     */
    public static String formatSequenceWithNumbering(String sequence) {

        // As in formatSequence, whitespace is removed so the counts at line ends are residue
        // counts; an empty input produces no lines and returns "".
        sequence = StringUtils.deleteWhitespace(sequence);
        StringBuilder bb = new StringBuilder();

        int length = sequence.length();
        // Width of the count column: for 150 residues log10 is about 2.18, rounded to 2, plus 4
        // gives 6.
        int width = (int) Math.round(Math.log10(length)) + 4;
        String formatString = new StringBuilder("%1$").append(width).append("d").toString();
        // Number of 60-residue lines, rounded up; 150 residues give 3 lines of 60, 60 and 30.
        int lines = (length / 60) + (length % 60 == 0 ? 0 : 1);

        for (int i = 0; i < lines; i++) {

            int start = i * 60;
            int end = start + 60;

            if (end > length) {
                end = length;
            }

            String line = sequence.substring(start, end);

            StringBuffer b = new StringBuffer();

            // Each full 10-residue block is followed by a space, so a full line is 60 residues
            // plus 6 spaces, 66 characters; a short block, or an empty one when the line ends
            // exactly on a block boundary, is appended without a space and ends the line.
            for (int j = 0; j < 6; j++) {
                boolean finish = false;
                int partStart = j * 10;
                int partEnd = partStart + 10;
                if (partEnd > line.length()) {
                    partEnd = line.length();
                    finish = true;
                }

                String part = line.substring(partStart, partEnd);
                if (finish) {
                    b.append(part);
                    break;
                }
                b.append(new StringBuilder(part) + SPACE);

            }

            // The count is the number of residues up to the end of this line; it only exceeds the
            // length on a last line shorter than 60.
            int count = 60 * (i + 1);
            if (count > length) {
                count = length;
                // For a short last line the count field is widened so the number ends in the same
                // column as on full lines: with 150 residues the last line is 33 characters, so
                // the field becomes 66 + 6 − 33 = 39 and the line again totals 72.
                int diff = 66 + width;
                formatString = new StringBuilder("%1$").append(diff - b.toString().length()).append("d").toString();
            }

            String formattedLine = new StringBuilder(b.toString()).append(String.format(formatString, count))
                    .append(SystemUtils.LINE_SEPARATOR).toString();

            bb.append(formattedLine);
        }

        return bb.toString();
    }

    /**
     * Gives "number-description", e.g. "3-abc", plus a space and the generated-sequence suffix
     * when the generated flag is set.
     */
    public String getDecoratedName() {
        StringBuilder b = new StringBuilder();
        b.append(new StringBuilder(this.sequenceNumber.toString()) + "-");
        b.append(this.description);
        if (this.generated) {
            b.append(new StringBuilder(" ").append(UIMessages.GENERATED_SEQUENCE_SUFFIX));
        }
        return b.toString();
    }

    public void setApplicationDocumentId(Long applicationDocumentId) {
        this.applicationDocumentId = applicationDocumentId;
    }

    public Long getApplicationDocumentId() {
        return applicationDocumentId;
    }

    public List<Feature> getFeatureTable() {
        return featureTable;
    }

    public void setFeatureTable(List<Feature> featureTable) {
        this.featureTable = featureTable;
    }

    public void addFeature(Feature feature) {
        this.featureTable.add(feature);
    }

    public Long getLength() {
        return length;
    }

    public void setLength(Long length) {
        this.length = length;
    }

    public String getMoleculeType() {
        return moleculeType;
    }

    public void setMoleculeType(String moleculeType) {
        this.moleculeType = moleculeType;
    }

    public String getOrganism() {
        return organism;
    }

    public void setOrganism(String organism) {
        this.organism = organism;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public Long getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(Long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    /**
     * The result is rebuilt from the feature table on every call, so features added since the last
     * call are included.
     */
    public List<Feature> getCDSFeatures() {
        this.cdsFeatures.clear();
        for (Feature feature : this.featureTable) {
            if (feature.isCDS()) {
                this.cdsFeatures.add(feature);
            }
        }
        return cdsFeatures;
    }

    /**
     * Only null-ness matters: any id, including 0, marks the sequence as generated.
     */
    public void setGenerated(Long generatedId) {
        this.generated = (generatedId != null);
    }

    public Boolean getGenerated() {
        return this.generated;
    }

    public boolean hasSourceFeature() {
        return !this.getSourceFeature().isEmpty();
    }

    /**
     * Builds a new list of the features whose key is "source" in any letter case; hasSourceFeature
     * is true when it is not empty.
     */
    public List<Feature> getSourceFeature() {
        List<Feature> sources = new ArrayList<Feature>();
        for (Feature feature : this.featureTable) {
            if ("source".equalsIgnoreCase(feature.getKey())) {
                sources.add(feature);
            }
        }
        return sources;
    }

    public void setModifyDate(Date modifyDate) {
        this.modifyDate = modifyDate;
    }

    /**
     * The stored date is shifted forward by sequenceNumber seconds, e.g. number 5 adds 5 s, so
     * sequences sharing a stored date get distinct times that rise with their number; the stored
     * field itself is left unchanged.
     */
    public Date getModifyDate() {
        Calendar c = Calendar.getInstance();
        c.setTime(modifyDate);
        c.add(Calendar.SECOND, this.sequenceNumber.intValue());
        return c.getTime();
    }

    public void setOriginalSequence(String originalSequence) {
        this.originalSequence = originalSequence;
    }

    public String getOriginalSequence() {
        return originalSequence;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setReferences(List<SequenceReference> references) {
        this.references = references;
    }

    public void addReference(SequenceReference reference) {
        this.references.add(reference);
    }

    public List<SequenceReference> getReferences() {
        return references;
    }

    public void setField400(Long field400) {
        this.field400 = field400;
    }

    public Long getField400() {
        return field400;
    }

    public boolean hasCDSFeatures() {
        return !this.getCDSFeatures().isEmpty();
    }

    /**
     * Builds a new list on every call. The key match ignores case, as in getSourceFeature.
     */
    public List<Feature> getFeaturesWithKey(String key) {
        List<Feature> features = new ArrayList<Feature>();
        for (Feature feature : this.featureTable) {
            // A null key matches nothing and yields an empty list.
            if (key != null && key.equalsIgnoreCase(feature.getKey())) {
                features.add(feature);
            }
        }
        return features;
    }

    /**
     * The CDS features ordered by location, leaving out each one that overlaps a CDS kept before
     * it and each one whose location cannot be parsed.
     */
    public List<Feature> getNotOverlappingCDSFeatures() {
        List<Location> locations = new ArrayList<Location>();
        List<Feature> features = new ArrayList<Feature>();
        for (Feature cds : getSortedCDSFeatures()) {
            Location location = parseLocation(cds);
            boolean overlapping = false;
            // Each new CDS is checked against every kept location, not only the last one, so a
            // long early CDS can exclude several later ones; e.g. 1..100, 50..150 and 200..300
            // keep the first and third.
            for (Location kept : locations) {
                overlapping |= kept.overlaps(location);
            }
            if (!overlapping) {
                locations.add(location);
                features.add(cds);
            }
        }
        return features;
    }

    /**
     * True if the locations of two CDS features overlap; unparseable locations are left out.
     */
    public boolean hasOverlappingCDSFeatures() {
        return getNotOverlappingCDSFeatures().size() < getSortedCDSFeatures().size();
    }

    /**
     * CDS features with a parseable location, ordered by location (min, then max).
     */
    private List<Feature> getSortedCDSFeatures() {
        List<Feature> features = new ArrayList<Feature>();
        // Unparseable CDS features are dropped here so the comparator below never receives a null
        // location.
        for (Feature cds : this.getCDSFeatures()) {
            if (parseLocation(cds) != null) {
                features.add(cds);
            }
        }
        // Locations are parsed again inside the comparator rather than cached, so each comparison
        // reparses both features.
        features.sort((f1, f2) -> parseLocation(f1).compareTo(parseLocation(f2)));
        return features;
    }

    private static Location parseLocation(Feature feature) {
        try {
            // Returns null both when the feature has no location and when its location text cannot
            // be parsed, and callers treat the two cases the same.
            return feature.getLocation() == null ? null : LocationFactory.parseLocation(feature.getLocation().getLocation());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * True if a protein sequence was generated from one of the features (it is linked through
     * translatedSequenceId).
     */
    public boolean containsGeneratedProteins() {
        // Stops at the first feature that has a translated sequence id; an empty feature table
        // gives false.
        for (Feature feature : this.featureTable) {
            if (feature.getTranslatedSequenceId() != null) {
                return true;
            }
        }
        return false;
    }

    public void setSequenceHash(String sequenceHash) {
        this.sequenceHash = sequenceHash;
    }

    public String getSequenceHash() {
        return sequenceHash;
    }
}
