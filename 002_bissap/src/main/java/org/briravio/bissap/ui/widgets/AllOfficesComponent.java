package org.briravio.bissap.ui.widgets;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.briravio.bissap.Activator;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.dictionary.DictionaryItem;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.springframework.dao.DataAccessException;

/**
 * Component for displaying all countries available for display in DB
 * 
 */
public class AllOfficesComponent extends AbstractBaseCountryComponent {

	private static final BissapLogger LOG = BissapLogger.getLogger(
			Activator.getDefault(), AllOfficesComponent.class);

	/**
	 * Loaded once when the class loads and shared by every instance. On DataAccessException the
	 * list starts empty and the items hold only the placeholder.
	 */
	private static List<DictionaryItem> countries;
	private static String[] items;

	static {
		try {
			countries = ServiceFactory.getInstance()
					.getCountryService().getAllForDisplay();
			// One extra slot for the "---" placeholder. For example, 3 countries give 4 items.
			items = new String[countries.size() + 1];
			items[0] = "---";
			int i = 1;
			for (DictionaryItem item : countries) {
				items[i] = item.getName();
				i++;
			}
		} catch (DataAccessException e) {
			LOG.error(e);
			countries = new ArrayList<DictionaryItem>();
			items = new String[] { "---" };
		}
	}

	/** The default constructor */
	public AllOfficesComponent(Composite parent, String labelValue) {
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

	/** {@inheritDoc} */
	@Override
	protected void addCountry(DictionaryItem country) {
		// Changes the shared static list, so every instance sees the added country.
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
