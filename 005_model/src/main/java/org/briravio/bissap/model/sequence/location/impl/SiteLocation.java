/*
 * Site between two positions, printed as from^to, for example 8^9. It contains no positions, is
 * neither contiguous nor translatable, and has no blocks.
 */
package org.briravio.bissap.model.sequence.location.impl;

import java.util.Iterator;

import org.briravio.bissap.model.sequence.location.Location;

public class SiteLocation extends AbstractLocation {

    int from = 0;
    int to = 0;

    public SiteLocation(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public Iterator<Location> blockIterator() {
        return null;
    }

    public boolean contains(Location other) {
        // Only an equal site is contained, meaning another SiteLocation with the same from and to.
        if (other instanceof SiteLocation && (getMax() == other.getMax()) && (getMin() == other.getMin())) {
            return true;
        }
        return false;
    }

    public boolean contains(int position) {
        // Always false, so overlaps can match a site only when the other location contains this
        // site's from or to.
        return false;
    }

    public int getMax() {
        return to;
    }

    public int getMin() {
        return from;
    }

    /**
     * Returning false makes createJoinLocation and createOrderLocation reject a site as a part.
     */
    public boolean isContiguous() {
        return false;
    }

    public Location newInstance(Location l) {
        return null;
    }

    public Location union(Location other) {
        return null;
    }

    @Override
    protected void makeLocationString(StringBuilder builder) {
        builder.append(from);
        builder.append("^");
        builder.append(to);
    }

    @Override
    public boolean isTranslatable() {
        return false;
    }
}
