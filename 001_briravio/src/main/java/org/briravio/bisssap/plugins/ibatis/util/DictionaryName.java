/*
 * Maps three dictionary display names to constants; toString returns the name and getInstance
 * reverses it.
 */
package org.briravio.bisssap.plugins.ibatis.util;

import org.briravio.bissap.model.exceptions.UnsupportedTypeException;

public enum DictionaryName {
	COUNTRY ("Country"),
	LANGUAGE("Language"),
	NAME_CLASS("NameClass");
	
	private String name;
	
	private DictionaryName(final String name) {
		this.name = name;
	}
	
	public String toString() {
		return name;
	}
	
	/**
	 * Null gives null; any other unmatched string, even one differing only in case, throws
	 * UnsupportedTypeException.
	 */
	public static DictionaryName getInstance(final String name) {
		if (name == null) return null;
		for (DictionaryName dictionaryName : values()) {
			if (dictionaryName.name.equals(name)) {
				return dictionaryName;
			}
		}
		throw new UnsupportedTypeException("Name " + name + " is not supported.");
        
	}
		
	
}
