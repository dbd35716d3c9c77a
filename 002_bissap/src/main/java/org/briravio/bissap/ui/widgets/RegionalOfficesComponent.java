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
 * The Class RegionalOfficesComponent.
 */
public class RegionalOfficesComponent extends AbstractBaseCountryComponent {

    /** The Constant LOG. */
    private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), RegionalOfficesComponent.class);

    /** The countries. */
    private static List<DictionaryItem> countries;

    /** The items. */
    private static String[] items;

    static {
        // Loaded once and shared by all instances. items[0] is the "---" placeholder, so combo
        // index i matches countries entry i - 1. A DataAccessException is logged, leaving
        // an empty country list and only the placeholder item.
        try {
            countries = ServiceFactory.getInstance().getCountryService().findRegional();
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

    /**
     * Instantiates a new regional offices component.
     * 
     * @param parent
     *            the parent
     * @param labelValue
     *            the label value
     */
    public RegionalOfficesComponent(Composite parent, String labelValue) {
        super(parent, labelValue);
    }

    @Override
    protected String[] getComboItems() {
        return items;
    }

    @Override
    protected List<DictionaryItem> getCountries() {
        return countries;
    }

    @Override
    protected void addCountry(DictionaryItem country) {
        countries.add(country);
        // The array is rebuilt so the added name lands last with the placeholder still first,
        // keeping the offset of one between combo index and list position.
        items = new String[countries.size() + 1];
        items[0] = "---";
        int i = 1;
        for (DictionaryItem item : countries) {
            items[i] = item.getName();
            i++;
        }
    }
}
