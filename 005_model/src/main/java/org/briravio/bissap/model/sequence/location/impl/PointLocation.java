/*
 * Single position that serves as both minimum and maximum. It is contiguous, translatable and
 * never partial, has no blocks, and newInstance and union both return null.
 */
package org.briravio.bissap.model.sequence.location.impl;

import java.util.Iterator;

import org.briravio.bissap.model.sequence.location.Location;

public class PointLocation extends AbstractLocation implements Location {

    /**
     * Protected so that PartialPointLocation can print it.
     */
    protected int position = 0;

    public PointLocation(int position) {
        this.position = position;
    }

    public Iterator<Location> blockIterator() {
        return null;
    }

    public boolean contains(Location other) {
        // Only another PointLocation at the same position counts, so a RangeLocation from 5 to 5
        // is not contained in point 5.
        if ((other instanceof PointLocation) && (getMin() == other.getMin())) {
            return true;
        } else {
            return false;
        }
    }

    public boolean contains(int position) {
        if (this.position == position) {
            return true;
        }
        return false;
    }

    public int getMax() {
        return position;
    }

    public int getMin() {
        return position;
    }

    public boolean isContiguous() {
        return true;
    }

    @Override
    public boolean isPartial3() {
        return false;
    }

    @Override
    public boolean isPartial5() {
        return false;
    }

    public Location newInstance(Location l) {
        return null;
    }

    /**
     * Returns null, so a point never merges with another location.
     */
    public Location union(Location other) {
        other.isContiguous();
        return null;
    }

    @Override
    protected void makeLocationString(StringBuilder builder) {
        builder.append(position);
    }

    @Override
    public boolean isTranslatable() {
        return true;
    }

}
