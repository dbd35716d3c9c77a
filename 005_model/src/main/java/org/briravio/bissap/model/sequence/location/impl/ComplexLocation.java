/*
 * Base for locations made of several sub-locations, kept in a list sorted by minimum and then by
 * maximum. Bounds, containment and translatability are found by scanning the parts. The 5' partial
 * flag comes from the first part, the 3' flag from the last, and the complement flag from the
 * first. Subclasses supply any wrapper around the comma-separated part strings.
 */
package org.briravio.bissap.model.sequence.location.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.briravio.bissap.model.sequence.location.Location;

public abstract class ComplexLocation extends AbstractLocation implements Location {

    protected List<Location> sublocations = new ArrayList<Location>();

    /**
     * Keeps the caller's own list and sorts it with compareTo, so the caller sees the new order;
     * an unmodifiable list makes the sort throw UnsupportedOperationException.
     */
    public ComplexLocation(List<Location> locationList) {
        this.sublocations = locationList;
        Collections.sort(sublocations);
    }

    public Iterator<Location> blockIterator() {
        return sublocations.iterator();
    }

    /**
     * True if there is a sub-location and if this sub-location contains the
     * location given by parameter
     */
    public boolean contains(Location other) {
        // A single part must hold all of other: join(1..10,20..30) contains 5..8 but not 5..25.
        for (Location location : sublocations) {
            if (location.contains(other)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Positions in the gaps between parts, such as 15 in join(1..10,20..30), return false.
     */
    public boolean contains(int position) {
        for (Location location : sublocations) {
            if (location.contains(position)) {
                return true;
            }
        }
        return false;
    }

    /** The  maximum of all the sub-locations */
    public int getMax() {
        // An empty list returns -1 here, and getMin returns Integer.MAX_VALUE.
        int max = -1;
        for (Location location : sublocations) {
            if (location.getMax() > max) {
                max = location.getMax();
            }
        }
        return max;
    }

    /** The  minimum of all the sub-locations */
    public int getMin() {
        int min = Integer.MAX_VALUE;
        for (Location location : sublocations) {
            if (location.getMin() < min) {
                min = location.getMin();
            }
        }
        return min;
    }

    /** Always false */
    public boolean isContiguous() {
        return false;
    }

    @Override
    public boolean isPartial3() {
        // Relies on the sort so that the last part is the 3' end; on an empty list, get throws
        // IndexOutOfBoundsException.
        return sublocations.get(sublocations.size() - 1).isPartial3();
    }

    @Override
    public boolean isPartial5() {
        return sublocations.get(0).isPartial5();
    }

    /** Return null */
    public Location newInstance(Location l) {
        return null;
    }

    /** Add the location at the start or the end if it lies outside this location */
    public Location union(Location other) {
        // Inserting at index 0 or appending at the end keeps the list sorted, because other lies
        // wholly before or after the current parts. An overlapping other is ignored, and this
        // same, possibly modified, object is returned.
        if (other.getMax() < getMin()) {
            sublocations.add(0, other);
        } else if (other.getMin() > getMax()) {
            sublocations.add(other);
        }
        return this;
    }

    public boolean isTranslatable() {
        for (Location location : sublocations) {
            if (!location.isTranslatable()) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void makeLocationString(StringBuilder builder) {
        // Joins the parts with commas and no wrapper, for example 1,5,9.
        for (int i=0; i<sublocations.size(); i++) {
            builder.append(sublocations.get(i).toString());

            if (i < sublocations.size() - 1) {
                builder.append(",");
            }
        }
    }

    @Override
    public boolean isRemote() {
        // True if any part is remote or if this location has its own accession.
        Iterator<Location> iterator = sublocations.iterator();
        Location sublocation = null;
        while (iterator.hasNext()) {
            sublocation = iterator.next();
            if (sublocation.isRemote())
                return true;
        }
        return super.isRemote();
    }

    @Override
    public boolean isComplement() {
        // Takes the first part's flag; an empty list gives false.
        if (! sublocations.isEmpty())
            return sublocations.get(0).isComplement();
        else
            return false;
    }
}
