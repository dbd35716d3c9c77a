/*
 * Pair of positions printed with a single dot as from.to, for example 102.110. It is neither
 * contiguous nor translatable and has no blocks.
 */
package org.briravio.bissap.model.sequence.location.impl;

import java.util.Iterator;

import org.briravio.bissap.model.sequence.location.Location;

public class UknownExactLocation extends AbstractLocation {

    int from = 0;
    int to = 0;

    public UknownExactLocation (int from, int to) {
        this.from = from;
        this.to = to;
    }

    public Iterator<Location> blockIterator() {
        return null;
    }

    /**
     * Checks the other location's minimum and maximum against these bounds, both ends included, so
     * 102.110 contains 105..108.
     */
    public boolean contains(Location other) {
        if (getMin() <= other.getMin() && getMax() >= other.getMax())
            return true;
        return false;
    }

    /**
     * Always false, so even 105 is not contained in 102.110, and overlaps can succeed only through
     * the other location's containment checks.
     */
    public boolean contains(int position) {
        return false;
    }

    public int getMax() {
        return to;
    }

    public int getMin() {
        return from;
    }

    /**
     * Returning false makes createJoinLocation and createOrderLocation reject this location as a
     * part.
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
        builder.append(".");
        builder.append(to);
    }

    @Override
    public boolean isTranslatable() {
        return false;
    }
}
