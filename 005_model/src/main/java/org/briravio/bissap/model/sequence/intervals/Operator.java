/*
 * Enumerates the two operator words, join and order, and maps each word back to its constant;
 * toString returns the word.
 */
package org.briravio.bissap.model.sequence.intervals;

import org.briravio.bissap.model.exceptions.UnsupportedTypeException;

public enum Operator {
	
	JOIN("join"),
	ORDER("order");
	
	
	private String type;


	private Operator(String type) {
		this.type = type;
	}
	
	@Override
	public String toString() {
		return type;
	}
	
	/** Get the type object that corresponds to the type string */
	public static Operator getInstance(String type) {
		// Matching is exact and case-sensitive, so "JOIN" or a null type finds no constant and
		// throws UnsupportedTypeException.
		for (Operator operator : values()) {
			if (operator.type.equals(type)) {
				return operator;
			}
		}
		throw new UnsupportedTypeException ("Type " + type + " is not supported.");
	}
}
