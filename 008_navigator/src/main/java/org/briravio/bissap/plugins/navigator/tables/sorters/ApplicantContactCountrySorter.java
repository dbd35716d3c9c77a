package org.briravio.bissap.plugins.navigator.tables.sorters;

import java.text.Collator;

import org.eclipse.jface.viewers.Viewer;
import org.briravio.bissap.model.application.Addressbook;
import org.briravio.bissap.model.dictionary.DictionaryItem;
import org.briravio.bissap.ui.tables.sorters.AbstractInvertableTableSorter;
import org.briravio.bissap.utils.StringUtils;

public class ApplicantContactCountrySorter extends AbstractInvertableTableSorter
{
	public int compare(Viewer viewer, Object e1, Object e2)
	{
		// Null elements sort after all non-null ones.
		if (e1 == null)
			return 1;
		if (e2 == null)
			return -1;
		
		DictionaryItem c1 = ((Addressbook) e1).getAddress().getCountryItem();
		DictionaryItem c2 = ((Addressbook) e2).getAddress().getCountryItem();
		
		// Sorted by the shown country name; an applicant without country shows an empty cell.
		String value1 = c1 != null ? c1.getName() : null;
		String value2 = c2 != null ? c2.getName() : null;
		
		// A missing value compares as an empty text.
		return Collator.getInstance().compare(StringUtils.defaultString(value1), StringUtils.defaultString(value2));
	}
}
