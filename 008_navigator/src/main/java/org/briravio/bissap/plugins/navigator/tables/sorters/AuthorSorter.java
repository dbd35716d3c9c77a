/*
 * Orders elements by their toString text with the default locale's Collator, so the ordering
 * follows that locale's collation rules.
 */
package org.briravio.bissap.plugins.navigator.tables.sorters;

import java.text.Collator;

import org.eclipse.jface.viewers.Viewer;
import org.briravio.bissap.ui.tables.sorters.AbstractInvertableTableSorter;

public class AuthorSorter extends AbstractInvertableTableSorter
{
	public int compare(Viewer viewer, Object e1, Object e2)
	{
		// Null elements sort after non-null ones.
		if (e1 == null)
			return 1;
		if (e2 == null)
			return -1;
		
		// Authors are compared by their text.
		return Collator.getInstance().compare(e1.toString(), e2.toString());
	}
}
