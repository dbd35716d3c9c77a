/*
 * Orders report entries by their line-number location. When both entries have a line number, the
 * comparison is delegated to the location's own ordering.
 */
package org.briravio.bissap.plugins.adminverification.utils;

import java.util.Comparator;

import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntry;
import org.briravio.bissap.verifier.reportProvider.reportEntries.model.LineNumberLocation;

/**
 * A comparator class used to compare two report entries according to line
 * number
 * 
 *
 */
public class ReportEntryLineNumberComparator implements Comparator<ReportEntry> {

	/*
	 * (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(ReportEntry entry1, ReportEntry entry2) {
		LineNumberLocation lineNb1 = entry1.getLineNumber();
		LineNumberLocation lineNb2 = entry2.getLineNumber();
		if ((lineNb1 == null) && (lineNb2 == null)) {
			return 0;
		} else if ((lineNb1 == null) && (lineNb2 != null)) {
			// An entry without a line number sorts before any entry that has one, and two entries
			// without one compare as equal.
			return -1;
		} else if ((lineNb1 != null) && (lineNb2 == null)) {
			return 1;
		} else {
			return lineNb1.compareTo(lineNb2);
		}

	}
	
}
