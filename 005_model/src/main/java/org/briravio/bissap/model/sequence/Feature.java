/*
 * Models a sequence feature: a key, an optional original key, a location, a list of qualifiers,
 * and ids linking it to its sequence and to a translated sequence. createSource builds the source
 * feature for a whole sequence. For protein it uses upper-case key and qualifier names, and for
 * everything else lower-case. Key checks and qualifier lookups ignore case, so they find both
 * spellings that createSource writes. The qualifier list starts empty, and its getter returns the
 * list itself.
 */
package org.briravio.bissap.model.sequence;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.briravio.bissap.model.ImportableEntity;

public class Feature extends ImportableEntity {

    /**
     * parentEntity = {@link Sequence}
     */
    private Long sequenceId;

    private String key;
    private String originalKey;

    /**
     * parentEntity:translated{@link Sequence}
     */
    private Long translatedSequenceId;

    private Long translatedSequenceNumber;

    private FeatureLocation location;


    private List<Qualifier> qualifiers = new ArrayList<>();

    /**
     * Create a source feature spanning the given sequence, with its mol_type
     * and organism qualifiers.
     * 
     * @param sequence the given sequence
     * @return the generated feature, or null if the sequence is null
     */
    public static Feature createSource(Sequence sequence) {

        // A null sequence gives null rather than throwing.
        if (sequence == null) {
            return null;
        }

        Feature source = new Feature();
        source.setSequenceId(sequence.getId());
        // isPRT is true only when the molecule type string is exactly "PRT"; that choice sets the
        // case of the key and of both qualifier names below.
        boolean prt = MoleculeType.isPRT(sequence.getMoleculeType());
        if (prt) {
            source.setKey("SOURCE");
        } else {
            source.setKey("source");
        }
        // The location covers the whole residue string, e.g. a length of 120 gives "1..120"; the
        // sequence text must not be null.
        source.setLocation(new FeatureLocation("1.." + sequence.getSequence().length()));

        Qualifier molTypeQ = new Qualifier();
        molTypeQ.setName(prt ? "MOL_TYPE" : "mol_type");

        // A null molecule type makes isPRT false and then throws NullPointerException on this
        // line.
        String moleculeType = sequence.getMoleculeType().toString();
        String molType;
        // Protein is written as "protein", the bare "DNA" and "RNA" types become "unassigned DNA"
        // and "unassigned RNA", and any other type, such as "genomic DNA", is copied unchanged.
        if (prt) {
            molType = "protein";

        } else if (MoleculeType.DNA.toString().equals(moleculeType)) {
            molType = MoleculeType.unassigned_DNA.toString();

        } else if (MoleculeType.RNA.toString().equals(moleculeType)) {
            molType = MoleculeType.unassigned_RNA.toString();

        } else {
            molType = moleculeType;
        }
        // The value is wrapped in double quotes, e.g. "unassigned DNA" including the quote marks.
        molTypeQ.setValue("\"" + molType + "\"");
        source.addQualifier(molTypeQ);

        Qualifier organism = new Qualifier();
        organism.setName(prt ? "ORGANISM" : "organism");
        // A null organism is concatenated as text, giving the quoted value "null".
        organism.setValue("\"" + sequence.getOrganism() + "\"");
        source.addQualifier(organism);
        return source;
    }

    public void setSequenceId(Long sequenceId) {
        this.sequenceId = sequenceId;
    }

    public Long getSequenceId() {
        return sequenceId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOriginalKey(String originalKey) {
        this.originalKey = originalKey;
    }

    public String getOriginalKey() {
        return originalKey;
    }

    public FeatureLocation getLocation() {
        return location;
    }

    public void setLocation(FeatureLocation location) {
        this.location = location;
    }

    public List<Qualifier> getQualifiers() {
        return qualifiers;
    }

    public void setQualifiers(List<Qualifier> qualifiers) {
        this.qualifiers = qualifiers;
    }

    /**
     * Ignores a null or empty list; addQualifier below has no such check and will append a null.
     */
    public void addQualifiers(List<Qualifier> qualifiers) {
        if (qualifiers != null && !qualifiers.isEmpty()) {
            this.qualifiers.addAll(qualifiers);
        }
    }

    public void addQualifier(Qualifier qualifier) {
        this.qualifiers.add(qualifier);
    }

    public boolean isCDS() {
        return "CDS".equalsIgnoreCase(key);
    }

    /**
     * Matches "source" in any case, so it also recognises the "SOURCE" key that createSource uses
     * for protein.
     */
    public boolean isSource() {
        return "source".equalsIgnoreCase(this.key);
    }

    public boolean isSITE() {
        return "SITE".equalsIgnoreCase(this.key);
    }

    public boolean isMiscFeature() {
        return "misc_feature".equalsIgnoreCase(this.key);
    }

    public boolean hasNote() {
        return hasQualifier("note");
    }

    /**
     * Returns the first qualifier named note in list order, ignoring case, or null if there is
     * none.
     */
    public Qualifier getNoteQualifier() {
        for (Qualifier qualifier : qualifiers) {
            String name = qualifier.getName();
            if ("note".equalsIgnoreCase(name)) {
                return qualifier;
            }
        }
        return null;
    }

    public boolean hasMolType() {
        return hasQualifier("mol_type");
    }

    public boolean hasOrganism() {
        return hasQualifier("organism");
    }

    /**
     * A blank key gives false, and a qualifier with a null name never matches, because
     * equalsIgnoreCase(null) is false.
     */
    public boolean hasQualifier(String key) {
        if (StringUtils.isBlank(key)) {
            return false;
        }
        for (Qualifier qualifier : qualifiers) {
            String name = qualifier.getName();
            if (key.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always returns a new list, which is empty for a null key; removing from it does not change
     * the feature's own qualifiers.
     */
    public List<Qualifier> getQualifiers(String key) {
        List<Qualifier> quals = new ArrayList<>();
        if (key == null) {
            return quals;
        }
        for (Qualifier qualifier : this.qualifiers) {
            String name = qualifier.getName();
            if (key.equalsIgnoreCase(name)) {
                quals.add(qualifier);
            }
        }
        return quals;
    }

    /**
     * Uses the original key if it is not blank, and the key otherwise, followed by the location
     * text. For example, key "CDS" with location text 1..90 gives "[CDS]:1..90", and with no
     * location it gives "[CDS]:".
     */
    public String getDecoratedName() {
        StringBuilder str = new StringBuilder("[");
        str.append(StringUtils.isNotBlank(this.getOriginalKey()) ? this.getOriginalKey() : this.getKey());
        str.append("]:");
        str.append(this.getLocation() != null ? this.getLocation().getLocation() : "");
        return str.toString();
    }

    public void setTranslatedSequenceId(Long translatedSequenceId) {
        this.translatedSequenceId = translatedSequenceId;
    }

    public Long getTranslatedSequenceId() {
        return this.translatedSequenceId;
    }

    public void setTranslatedSequenceNumber(Long translatedSequenceNumber) {
        this.translatedSequenceNumber = translatedSequenceNumber;
    }

    public Long getTranslatedSequenceNumber() {
        return this.translatedSequenceNumber;
    }



}
