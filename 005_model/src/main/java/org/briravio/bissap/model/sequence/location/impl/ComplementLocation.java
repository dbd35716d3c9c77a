/*
 * Wraps another location as its complement. Bounds, contiguity and translatability come from the
 * wrapped location, and isComplement is always true. The printed form places the wrapped
 * location's own string inside complement( ).
 */
package org.briravio.bissap.model.sequence.location.impl;

import java.util.Iterator;

import org.briravio.bissap.model.sequence.location.Location;

public class ComplementLocation extends AbstractLocation {

    /**
     * Set only in the constructor.
     */
    Location baseLocation = null;

    public ComplementLocation(Location location) {
        if (!(location instanceof ComplementLocation)) {
            baseLocation = location;
        } else {
            baseLocation = location;
        }
    }

    public Iterator<Location> blockIterator() {
        return null;
    }

    public boolean contains(Location other) {
        // Only another complement can be contained, and only when its bounds lie within these; a
        // plain range with the same bounds gives false.
        if (other instanceof ComplementLocation) {
            if ((getMin() <= other.getMin()) && (other.getMax() <= getMax())) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Tests the whole span from the wrapped minimum to the wrapped maximum, both ends included, so
     * positions in the gaps of a wrapped join still count as contained.
     */
    public boolean contains(int position) {
        if ((getMin() <= position) && (position <= getMax())) {
            return true;
        }

        return false;
    }

    public int getMax() {
        return baseLocation.getMax();
    }

    public int getMin() {
        return baseLocation.getMin();
    }

    public boolean isContiguous() {
        return baseLocation.isContiguous();
    }

    public Location newInstance(Location l) {
        return null;
    }

    public Location union(Location other) {
        return null;
    }

    @Override
    public boolean isTranslatable() {
        return baseLocation.isTranslatable();
    }

    @Override
    public boolean isComplement() {
        return true;
    }

    @Override
    protected void makeLocationString(StringBuilder builder) {
        builder.append("complement(");
        // Uses the wrapped location's toString, so that location's accession, if set, appears
        // inside the parentheses, for example complement(1..10).
        builder.append(baseLocation.toString());
        builder.append(")");
    }
}
