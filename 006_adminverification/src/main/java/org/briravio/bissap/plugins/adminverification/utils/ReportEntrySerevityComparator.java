package org.briravio.bissap.plugins.adminverification.utils;

import java.util.Comparator;

import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntry;

/**
 * A comparator class used to compare two report entries according to severity
 * 
 *
 */
public class ReportEntrySerevityComparator implements Comparator<ReportEntry> {

	/*
	 * (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(ReportEntry entry1, ReportEntry entry2) {
		// Order follows the severity's own compareTo; a null severity on the first entry throws
		// NullPointerException.
		return entry1.getSeverity().compareTo(entry2.getSeverity());
	}

}
