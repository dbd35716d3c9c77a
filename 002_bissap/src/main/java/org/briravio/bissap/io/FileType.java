package org.briravio.bissap.io;

import org.briravio.bissap.model.exceptions.UnsupportedTypeException;

public enum FileType {
	/**
	 * The first pattern of each type is the only one offered on export.
	 */
	ST26("XML", new String[] {"*.xml", "*.zip","*.*"}),
	ST25("ST.25", new String[] {"*.txt", "*.st25", "*.zip","*.*"}),
	EMBL("EMBL", new String[] {"*.embl","*.*"}),
	FASTA("FASTA", new String[] {"*.fasta","*.*"});

	private String name;
	private String[] ext;

	/**
	 * the enum constructor.
	 * 
	 * @param type
	 *            the file type name
	 */
	private FileType(String type, String[] ext) {
		this.name = type;
		this.ext = ext;
	}
	
	public String[] getExtention(){
		return ext;
	}
	
	/**
	 * Returns only the first pattern, e.g. {"*.xml"} for ST26.
	 */
	public String[] getExtentionForExport(){
		String[] values = new String[1];
		values[0]=ext[0];
		return values;
	}
	
	/**
	 * gets the file type name.
	 * 
	 * @return the name of the file type
	 */
	public String getName() {
		return name;
	}

	public String toString() {
		return getName();
	}
	
	public static String[] valuesArray(boolean excludeEMBL, boolean excludeFasta) {
		// The array is sized in advance, so each excluded type must be skipped exactly once below.
		int size = FileType.values().length;
		if (excludeEMBL) {
			size--;
		} 
		if (excludeFasta) {
			size--;
		}
		String[] values = new String[size];
		int i=0;
		for (FileType fileType: FileType.values()) {
			if (!((excludeEMBL && fileType.name.equals(FileType.EMBL.name)) || (excludeFasta && fileType.name.equals(FileType.FASTA.name)))) {
				values[i]=fileType.name;
				i++;
			}
		}
		return values;
	}
	
	/**
	 * gets the file type for a name.
	 * 
	 * @param name
	 *            the name of the file type
	 */
	public static FileType getInstance(String name) {
		if (name == null){
			return null;
		}
		for (FileType fileType: FileType.values()) {
			// Matches the display name such as "ST.25", not the constant name; null gives null, an
			// unknown name throws.
			if (fileType.name.equals(name)) {
				return fileType;
			}
		}
		throw new UnsupportedTypeException("File type "+name+" is not supported.");
	}
}
