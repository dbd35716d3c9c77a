package org.briravio.bissap.model.sequence.intervals;

/**
 * Element of the interval list held by {@link Intervals}.
 */
public class Interval {

}
