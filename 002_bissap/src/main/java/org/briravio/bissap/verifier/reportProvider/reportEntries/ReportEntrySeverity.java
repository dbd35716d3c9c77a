/*
 * Three severity levels, each tied to an int, with lookup from that int and localized labels for
 * display.
 */
package org.briravio.bissap.verifier.reportProvider.reportEntries;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.exceptions.UnsupportedTypeException;

public enum ReportEntrySeverity{
			
	INFO(0),	
	WARNING(1),	
	ERROR(2);
		
	private int severity;
	
	private ReportEntrySeverity(int severity){
		this.severity = severity;
	}
	
	/**
	 * Scans the constants for a matching level, so 0, 1 and 2 map to INFO, WARNING and ERROR, and
	 * any other value, for example 3, throws UnsupportedTypeException.
	 */
	public static ReportEntrySeverity getInstance(int severity){		
		for (ReportEntrySeverity reportEntrySeverity: values()){
			if (reportEntrySeverity.severity == severity){
				return reportEntrySeverity;
			}
		}
		throw new UnsupportedTypeException("Severity " + severity + " is not supported.");
	}

	public int getSeverity() {
		return severity;
	}	
	
	/**
	 * Null-tolerant check used by the report entries; for these constants it is true only for the
	 * same level.
	 */
	public boolean isEqual(Object obj){
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ReportEntrySeverity other = (ReportEntrySeverity) obj;
		if (severity != other.severity)
			return false;
		return true;
	}
	
	public String toString(){
		switch(severity){
			case 0:{
				return I18n.SEVERITY_INFO;
			}
			case 1:{
				return I18n.SEVERITY_WARNING;
			}
			case 2:{
				return I18n.SEVERITY_ERROR;
			}
		}
		return super.toString();
	}

}
