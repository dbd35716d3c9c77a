package org.briravio.bissap.model.sequence;

/**
 * An organism name of the taxonomy with its scientific name and translation table. Two taxonomy
 * names are equal when their names are equal, so a name alone is enough to look one up.
 */
public class TaxonomyName {

    private String name;
    private String scientificName;
    private Integer translTable;

    public TaxonomyName(String name) {
        this.name = name;
    }

    public TaxonomyName(String name, Integer translTable) {
        this.name = name;
        this.translTable = translTable;
    }

    public TaxonomyName(String name, String scientificName, Integer translTable) {
        this.name = name;
        this.scientificName = scientificName;
        this.translTable = translTable;
    }

    public String getName() {
        return name;
    }

    public String getScientificName() {
        return scientificName;
    }

    public Integer getTranslTable() {
        return translTable;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TaxonomyName)) {
            return false;
        }
        String other = ((TaxonomyName) obj).name;
        return name == null ? other == null : name.equals(other);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    /**
     * The name, as listed for display.
     */
    @Override
    public String toString() {
        return name;
    }

}
