package org.briravio.bissap.model.sequence.location;

import java.util.Iterator;

/**
 * Location represents a feature's location in the sequence.
 * It can represent a single position or a range in the sequence.
 */
public interface Location extends Comparable <Location>{

    /** Create a new instance with the location changed to <code>l</code> */
    public Location newInstance(Location l);

    /** The minimum location in the range */
    public int getMin();

    /** The maximum location in the range */
    public int getMax();

    /** True if the other location overlaps with the current location in any way */
    public boolean overlaps(Location other);

    /** True if the other location is completely contained in this location */
    public boolean contains(Location other);

    /** True if the <code>position</code> is contained in this location  */
    public boolean contains(int position);

    /** True if the <code>l</code> corresponds to this location */
    public boolean equals(Object l);

    /**
     * Return a location which is the union of the other
     * location and this location.
     * <code>null</code> should be returned if such location
     * cannot be created.
     */
    public Location union(Location other);

    /** False if the location is split */
    public boolean isContiguous();

    /**
     * Iterator over the sub locations of this location, or <code>null</code>
     * if the location has no blocks.
     */
    public Iterator<Location> blockIterator();

    /** Whether a 5' of a location is partial */
    public boolean isPartial5();

    /** Whether a 3' of a location is partial */
    public boolean isPartial3();

    /**
     * Whether or not the location can be translated into peptides
     */
    public boolean isTranslatable();

    /** Whether the location is represented as complement of a <code>Location</code> object */
    public boolean isComplement();

    /**
     * A null accession means the location lies in the local sequence. AbstractLocation treats two
     * locations as overlapping only when their accessions are equal or both null, and prefixes a
     * non-null accession and a colon in toString.
     */
    public void setAccession(String accession);

    /**
     * May return null when no accession was set.
     */
    public String getAccession();

    /** True if the Location represents a remote location (it has an accession) */
    public boolean isRemote();
}
