/*
 * Orders SequenceReferenceXREF rows by database name with the default locale's Collator. The
 * comparison follows language rules rather than raw char codes, so it can differ from
 * String.compareTo on case and accents.
 */
package org.briravio.bissap.plugins.navigator.tables.sorters;

import java.text.Collator;

import org.eclipse.jface.viewers.Viewer;
import org.briravio.bissap.model.sequence.SequenceReferenceXREF;
import org.briravio.bissap.ui.tables.sorters.AbstractInvertableTableSorter;
import org.briravio.bissap.utils.StringUtils;

public class DBNameSorter extends AbstractInvertableTableSorter
{
	public int compare(Viewer viewer, Object e1, Object e2)
	{
		// Null elements sort after all non-null ones.
		if (e1 == null)
			return 1;
		if (e2 == null)
			return -1;
		
		// Each non-null element must be a SequenceReferenceXREF, or the cast throws
		// ClassCastException.
		SequenceReferenceXREF a1 = (SequenceReferenceXREF) e1;
		SequenceReferenceXREF a2 = (SequenceReferenceXREF) e2;
		
		String value1 = a1.getDbName();
		String value2 = a2.getDbName();
		
		// A missing value compares as an empty text.
		return Collator.getInstance().compare(StringUtils.defaultString(value1), StringUtils.defaultString(value2));
	}
}
