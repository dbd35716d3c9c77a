/*
 * Orders report entries by their sequence location. When both entries have a sequence location,
 * the comparison is delegated to the location's own ordering.
 */
package org.briravio.bissap.plugins.adminverification.utils;

import java.util.Comparator;

import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntry;
import org.briravio.bissap.verifier.reportProvider.reportEntries.model.SequenceLocation;

/**
 * A comparator class used to compare two report entries according to sequence
 * number
 * 
 *
 */
public class ReportEntrySequenceNumberComparator implements Comparator<ReportEntry> {

	/*
	 * (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(ReportEntry entry1, ReportEntry entry2) {
		SequenceLocation seqNb1 = entry1.getSequenceLocation();
		SequenceLocation seqNb2 = entry2.getSequenceLocation();
		if ((seqNb1 == null) && (seqNb2 == null)) {
			return 0;
		} else if ((seqNb1 == null) && (seqNb2 != null)) {
			// An entry without a sequence location sorts before any entry that has one, and two
			// entries without one compare as equal.
			return -1;
		} else if ((seqNb1 != null) && (seqNb2 == null)) {
			return 1;
		} else {
			return seqNb1.compareTo(seqNb2);
		}
	}

}
