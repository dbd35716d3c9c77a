/*
 * Orders Addressbook contacts by their default flag alone. It swaps the operands of
 * Boolean.compareTo so that true sorts before false, and two contacts with the same flag compare
 * as 0.
 */
package org.briravio.bissap.plugins.navigator.tables.sorters;

import org.eclipse.jface.viewers.Viewer;
import org.briravio.bissap.model.application.Addressbook;
import org.briravio.bissap.ui.tables.sorters.AbstractInvertableTableSorter;

public class ApplicantContactIsDefaultSorter extends AbstractInvertableTableSorter
{
	public int compare(Viewer viewer, Object e1, Object e2)
	{
		// Null elements sort after all non-null ones.
		if (e1 == null)
			return 1;
		if (e2 == null)
			return -1;
		
		// With a1 a default contact and a2 not, the return below computes
		// Boolean.FALSE.compareTo(Boolean.TRUE), which is negative, so a1 is placed first.
		Addressbook a1 = (Addressbook) e1;
		Addressbook a2 = (Addressbook) e2;
		
		// The default contacts come first.
		return Boolean.valueOf(a2.getIsDefault()).compareTo(Boolean.valueOf(a1.getIsDefault()));
	}
}
