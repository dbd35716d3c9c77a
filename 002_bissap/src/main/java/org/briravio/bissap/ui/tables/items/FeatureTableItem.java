/*
 * Pairs a Feature with a row number for table display; the number is shown as text, or as an empty
 * string while unset.
 */
package org.briravio.bissap.ui.tables.items;

import org.briravio.bissap.model.sequence.Feature;

public class FeatureTableItem {
	public static final long EMPTY = -1;
	private Feature feature = null;
	private long number = EMPTY;

	public FeatureTableItem(Feature feature, long number) {
		this.feature = feature;
		this.number = number;
	}

	public Feature getFeature() {
		return feature;
	}

	public String getNumber() {
		// The EMPTY marker (-1) is never shown as a number.
		return number != EMPTY ? Long.toString(number) : "";
	}

	public void setNumber(long number) {
		this.number = number;
	}
}
