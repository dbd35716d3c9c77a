/*
 * Supplies the column texts of an applicant table whose rows are Addressbook entries. A
 * constructor flag chooses between a layout for natural persons and one for legal persons, and no
 * column has an image.
 */
package org.briravio.bissap.plugins.navigator.tables.providers;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.application.Addressbook;
import org.briravio.bissap.model.dictionary.DictionaryItem;

public final class ApplicantTableLabelProvider extends LabelProvider implements ITableLabelProvider
{
	/**
	 * When true, the table uses the eight-column layout that starts with last and first name; when
	 * false, it uses the seven-column layout that starts with the organisation name. The flag is
	 * only set in the constructor.
	 */
	private boolean natural;
	
	/**
	 * Constructor
	 * @param natural
	 */
	public ApplicantTableLabelProvider(boolean natural)
	{
		this.natural = natural;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
	 */
	public Image getColumnImage(Object element, int columnIndex)
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
	 */
	public String getColumnText(Object element, int columnIndex)
	{
		// The element must be an Addressbook with a non-null address, because the address is read
		// before a column is chosen.
		Addressbook addressBook = (Addressbook) element;
		DictionaryItem countryItem = addressBook.getAddress().getCountryItem();
		
		// Natural and legal persons have different columns
		
		
		if(natural){
			switch (columnIndex)
			{
				case 0:
					return addressBook.getLast_name();
				case 1:
					return addressBook.getFirst_name();
				case 2:
					// A missing country item shows as an empty cell instead of failing.
					return countryItem != null ? countryItem.getName() : "";
				case 3:
					return addressBook.getAddress().getCity();
				case 4:
					return addressBook.getPhone();
				case 5:
					return addressBook.getEmail();
				case 6:
					return addressBook.getIsDefault() ? I18n.TRUE : I18n.FALSE;
				case 7:
					return addressBook.getText();
				default :
					// An out-of-range column shows the unknown marker followed by the index, so
					// column 8 gives I18n.UNKNOWN plus "8".
					return I18n.UNKNOWN + columnIndex;
			}
		}

		switch (columnIndex)
		{
			case 0:
				return addressBook.getOrgname();
			case 1:
				return countryItem != null ? countryItem.getName() : "";
			case 2:
				return addressBook.getAddress().getCity();
			case 3:
				return addressBook.getPhone();
			case 4:
				return addressBook.getEmail();
			case 5:
				return addressBook.getIsDefault() ? I18n.TRUE : I18n.FALSE;
			case 6:
				return addressBook.getText();
			default :
				return I18n.UNKNOWN + columnIndex;
		}

	}
	
}
