/*
 * Orders Qualifier rows by name with the default locale's Collator. The comparison follows
 * language rules rather than raw char codes, so it can differ from String.compareTo on case and
 * accents.
 */
package org.briravio.bissap.plugins.navigator.tables.sorters;

import java.text.Collator;

import org.eclipse.jface.viewers.Viewer;
import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bissap.ui.tables.sorters.AbstractInvertableTableSorter;
import org.briravio.bissap.utils.StringUtils;

public class QualifierNameSorter extends AbstractInvertableTableSorter
{
	public int compare(Viewer viewer, Object e1, Object e2)
	{
		// Null elements sort after all non-null ones.
		if (e1 == null)
			return 1;
		if (e2 == null)
			return -1;
		
		// Each non-null element must be a Qualifier, or the cast throws ClassCastException.
		Qualifier a1 = (Qualifier) e1;
		Qualifier a2 = (Qualifier) e2;
		
		String value1 = a1.getName();
		String value2 = a2.getName();
		
		// A missing value compares as an empty text.
		return Collator.getInstance().compare(StringUtils.defaultString(value1), StringUtils.defaultString(value2));
	}
}
