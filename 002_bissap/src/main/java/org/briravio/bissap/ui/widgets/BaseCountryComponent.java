package org.briravio.bissap.ui.widgets;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.briravio.bissap.model.dictionary.DictionaryItem;

/**
 * Component for displaying a list of countries
 * 
 */
public class BaseCountryComponent extends AbstractBaseCountryComponent {

	private List<DictionaryItem> countries = new ArrayList<DictionaryItem>();
	private String[] items = new String[0];

	/** The default constructor */
	public BaseCountryComponent(Composite parent, String labelValue) {
		super(parent, labelValue);
	}

	/** {@inheritDoc} */
	@Override
	protected String[] getComboItems() {
		return items;
	}

	/** {@inheritDoc} */
	@Override
	protected List<DictionaryItem> getCountries() {
		return countries;
	}

	/**
	 * Sets the countries, given as parameter, to the component
	 * 
	 * @param countries
	 */
	public void setCountries(List<DictionaryItem> countries) {
		// Keeps the caller's list, so addCountry() later adds to that same list.
		this.countries = countries;
		// Slot 0 holds the "---" placeholder, so names start at index 1.
		items = new String[countries.size() + 1];
		items[0] = "---";
		int i = 1;
		for (DictionaryItem item : countries) {
			items[i] = item.getName();
			i++;
		}
		// Resets the selection to the placeholder and clears the code text.
		setItems(items);
	}

	/**
	 * Adds a country to the combo
	 * 
	 * @param country
	 */
	@Override
	protected void addCountry(DictionaryItem country) {
		// Unlike setCountries, this does not refresh the combo. addItem() calls setItems
		// afterwards.
		countries.add(country);
		items = new String[countries.size() + 1];
		items[0] = "---";
		int i = 1;
		for (DictionaryItem item : countries) {
			items[i] = item.getName();
			i++;
		}
	}

}
