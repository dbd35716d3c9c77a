/*
 * Compares Addressbook rows by display name with the default-locale Collator, using the
 * organisation name for organisations and the last name otherwise.
 */
package org.briravio.bissap.plugins.navigator.tables.sorters;

import java.text.Collator;

import org.eclipse.jface.viewers.Viewer;
import org.briravio.bissap.model.application.Addressbook;
import org.briravio.bissap.ui.tables.sorters.AbstractInvertableTableSorter;

public class ApplicantContactNameSorter extends AbstractInvertableTableSorter
{
	public int compare(Viewer viewer, Object e1, Object e2)
	{
		// Null elements sort after non-null ones, and two nulls also give 1.
		if (e1 == null)
			return 1;
		if (e2 == null)
			return -1;
		
		Addressbook a1 = (Addressbook) e1;
		Addressbook a2 = (Addressbook) e2;
		
		String name1 = a1.getIsOrganization() ? a1.getOrgname() : a1.getLast_name();
		String name2 = a2.getIsOrganization() ? a2.getOrgname() : a2.getLast_name();
		
		return Collator.getInstance().compare(name1, name2);
	}
}
