/*
 * Orders Addressbook rows by phone text with the default locale's Collator. Phone numbers are
 * compared as text, not as numbers, so "10" sorts before "9" because '1' comes before '9'.
 */
package org.briravio.bissap.plugins.navigator.tables.sorters;

import java.text.Collator;

import org.eclipse.jface.viewers.Viewer;
import org.briravio.bissap.model.application.Addressbook;
import org.briravio.bissap.ui.tables.sorters.AbstractInvertableTableSorter;
import org.briravio.bissap.utils.StringUtils;

public class ApplicantContactPhoneSorter extends AbstractInvertableTableSorter
{
	public int compare(Viewer viewer, Object e1, Object e2)
	{
		// Null elements sort after all non-null ones.
		if (e1 == null)
			return 1;
		if (e2 == null)
			return -1;
		
		// Each non-null element must be an Addressbook, or the cast throws ClassCastException.
		Addressbook a1 = (Addressbook) e1;
		Addressbook a2 = (Addressbook) e2;
		
		String value1 = a1.getPhone();
		String value2 = a2.getPhone();
		
		// A missing value compares as an empty text.
		return Collator.getInstance().compare(StringUtils.defaultString(value1), StringUtils.defaultString(value2));
	}
}
