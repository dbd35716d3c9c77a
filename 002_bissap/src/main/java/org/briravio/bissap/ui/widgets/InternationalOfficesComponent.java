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
 * country combo component
 * 
 * 
 */
public class InternationalOfficesComponent extends AbstractBaseCountryComponent
{

    /**
     * logger
     */
    private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(),
        InternationalOfficesComponent.class);

    /**
     * Country list
     */
    private static List<DictionaryItem> countries;

    /**
     * combo items
     */
    private static String[] items;

    /**
     * The list is loaded once per class load and shared by every instance. On DataAccessException
     * the error is logged, countries starts empty and items holds only the placeholder.
     */
    static
    {
        try
        {
            countries = ServiceFactory.getInstance().getCountryService().findInternational();
            // One extra slot holds the "---" placeholder at index 0. Example: 3 countries give 4
            // items.
            items = new String[countries.size() + 1];
            items[0] = "---";

            int i = 1;
            for (DictionaryItem country : countries)
            {
                items[i] = country.getName();
                i++;
            }
        }
        catch (DataAccessException e)
        {
            LOG.error(e);
            countries = new ArrayList<DictionaryItem>();
            items = new String[] { "---" };
        }
    }

    /**
     * Constructor
     * 
     * @param parent
     * @param labelValue
     */
    public InternationalOfficesComponent(final Composite parent, final String labelValue)
    {
        super(parent, labelValue);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.briravio.bissap.ui.widgets.AbstractBaseCountryComponent#getComboItems()
     */
    /**
     * @see org.briravio.bissap.ui.widgets.AbstractBaseCountryComponent#getComboItems()
     */
    @Override
    protected String[] getComboItems()
    {
        // This is the shared static array itself, not a copy.
        return items;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.briravio.bissap.ui.widgets.AbstractBaseCountryComponent#getCountries()
     */
    /**
     * @see org.briravio.bissap.ui.widgets.AbstractBaseCountryComponent#getCountries()
     */
    @Override
    protected List<DictionaryItem> getCountries()
    {
        return countries;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.briravio.bissap.ui.widgets.AbstractBaseCountryComponent#addCountry(org.briravio.bissap.model.dictionary.DictionaryItem)
     */
    /**
     * @see org.briravio.bissap.ui.widgets.AbstractBaseCountryComponent#addCountry(org.briravio.bissap.model.dictionary.DictionaryItem)
     */
    @Override
    protected void addCountry(DictionaryItem country)
    {
        // This changes the shared static list, so every instance sees the new country.
        countries.add(country);

        // update combo items
        items = new String[countries.size() + 1];
        items[0] = "---";

        int i = 1;
        for (DictionaryItem cntry : countries)
        {
            items[i] = cntry.getName();
            i++;
        }
    }

}
