package org.briravio.bissap.plugins.adminverification.utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A comparator that asks its comparators in the order they were added; the first one that finds
 * the two objects different decides, so later comparators only break ties.
 * 
 *
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ComparatorChain implements Comparator {

	private final List<Comparator> comparators = new ArrayList<Comparator>();

	private final List<Boolean> reversed = new ArrayList<Boolean>();

	public void addComparator(Comparator comparator) {
		addComparator(comparator, false);
	}

	/**
	 * A reversed comparator has its result negated, so it sorts in descending order.
	 */
	public void addComparator(Comparator comparator, boolean reverse) {
		this.comparators.add(comparator);
		this.reversed.add(reverse);
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object o1, Object o2) {
		for (int i = 0; i < this.comparators.size(); i++) {
			int result = this.comparators.get(i).compare(o1, o2);
			if (result != 0) {
				return this.reversed.get(i) ? -result : result;
			}
		}
		return 0;
	}

}
