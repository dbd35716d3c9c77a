/*
 * Span from one position to another, both ends included. It is contiguous and translatable and has
 * no blocks; newInstance and union return null.
 */
package org.briravio.bissap.model.sequence.location.impl;

import java.util.Iterator;

import org.briravio.bissap.model.sequence.location.Location;

public class RangeLocation extends AbstractLocation {

    /**
     * Package-private so that PartialRangeLocation can print them; the constructors do not check
     * that from is at most to.
     */
    int from = 0;
    int to = 0;

    public RangeLocation(int from, int to) {
        this.from = from;
        this.to = to;
    }
    
    /**
     * Setting the accession makes isRemote true and makes toString begin with the accession and a
     * colon.
     */
    public RangeLocation(int from, int to, String accession) {
    	this.from = from;
    	this.to=to;
    	this.accession=accession;
    }

    public Iterator<Location> blockIterator() {
        return null;
    }

    public boolean contains(Location other) {
        // Compares only the other location's bounds, so 1..100 contains join(5..10,20..30) because
        // 5 and 30 both lie inside.
        if ((getMin() <= other.getMin()) && (other.getMax() <= getMax())) {
            return true;
        }

        return false;
    }

    public boolean contains(int position) {
        // Both ends are included: 1..10 contains 1 and 10 but not 11.
        if ((getMin() <= position) && (getMax() >= position)) {
            return true;
        }

        return false;
    }

    public int getMax() {
        return to;
    }

    public int getMin() {
        return from;
    }

    public boolean isContiguous() {
        return true;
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
        builder.append("..");
        builder.append(to);
    }

    @Override
    public boolean isTranslatable() {
        return true;
    }
}
