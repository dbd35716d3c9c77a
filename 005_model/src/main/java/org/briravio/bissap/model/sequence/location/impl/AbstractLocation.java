package org.briravio.bissap.model.sequence.location.impl;

import org.briravio.bissap.model.sequence.location.Location;

/**
 * Base for locations. It holds the optional accession and supplies the overlap test, ordering, the
 * accession prefix in toString and isRemote. Partial and complement flags default to false.
 */
public abstract class AbstractLocation implements Location {

    protected String accession = null;

    @Override
    public boolean overlaps(Location other) {
        String accession2 = other.getAccession();
        /* Make a decision if locations overlap depending on whether
         * they are in the same sequence. First check the accession */
        if (accession != null && accession2 != null){
            if (!accession.equals(accession2))
                return false;
        }
        else if (accession != accession2) //one of the accession numbers is null
            return false;

        // Locations overlap when an endpoint of either lies inside the other. For example, 1..10
        // and 5..20 overlap because 5 is inside 1..10. The result relies on each subclass's
        // contains(int).
        if (contains(other.getMin()) || contains(other.getMax())
                || other.contains(getMin()) || other.contains(getMax()))
            return true;
        return false;
    }

    @Override
    public boolean isPartial3() {
        return false;
    }

    @Override
    public boolean isPartial5() {
        return false;
    }

    @Override
    public boolean isComplement() {
        return false;
    }

    /**
     * Compares only the complement flags and ignores positions.
     */
    public final boolean isComparable (Location other) {
        if (isComplement() == other.isComplement()) {
            return true;
        }
        return false;
    }

    /**
     * Orders by min, then by max. For example, 1..5 sorts before 1..8, which sorts before 2..3.
     * ComplexLocation sorts its parts with this.
     */
    public int compareTo(Location other) {
        if (getMin() < other.getMin()) {
            return -1;
        }
        else if (getMin() == other.getMin()) {
            if (getMax() < other.getMax()) {
                return -1;
            } else if (getMax() == other.getMax()) {
                return 0;
            } else {
                //maximums are different
                return 1;
            }
        }

        return 1; //min position is greater
    }

    @Override
    public void setAccession(String accession) {
        this.accession = accession;
    }

    @Override
    public String getAccession() {
        return accession;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // With an accession the output is "ACC:" followed by the location string, for example
        // "ACC:1..5".
        if (accession != null) {
            sb.append(accession);
            sb.append(":");
        }
        makeLocationString(sb);
        return sb.toString();
    }

    /**
     * Generate location string that represents this location.
     * This string represents the location without the accession information.
     */
    protected abstract void makeLocationString(StringBuilder builder);

    @Override
    public boolean isRemote() {
        if (accession != null)
            return true;
        return false;
    }
}
