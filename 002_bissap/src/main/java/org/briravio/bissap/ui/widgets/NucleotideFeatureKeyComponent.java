package org.briravio.bissap.ui.widgets;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.briravio.bissap.Activator;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.dictionary.FeatureKeyItem;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.springframework.dao.DataAccessException;

/**
 * The Class NucleotideFeatureKeyComponent.
 */
public class NucleotideFeatureKeyComponent extends BaseFeatureKeyComponent {

    /** The Constant LOG. */
    private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), NucleotideFeatureKeyComponent.class);

    /** The feature keys. */
    private static List<FeatureKeyItem> featureKeys;

    /** The items. */
    private static String[] items;

    static {
        // Keys load once for all instances. items shows each key string after the "---"
        // placeholder at slot 0, so combo index i maps to featureKeys entry i - 1. On
        // DataAccessException the error is logged, the list starts empty and items holds only
        // the placeholder.
        try {
            featureKeys = ServiceFactory.getInstance().getFeatureKeyService().findAllForNucleotides();
            items = new String[featureKeys.size() + 1];
            items[0] = "---";
            int i = 1;
            for (FeatureKeyItem item : featureKeys) {
                items[i] = item.getKey();
                i++;
            }
        } catch (DataAccessException e) {
            LOG.error(e);
            featureKeys = new ArrayList<FeatureKeyItem>();
            items = new String[] { "---" };
        }
    }

    /**
     * Instantiates a new nucleotide feature key component.
     * 
     * @param parent
     *            the parent
     */
    public NucleotideFeatureKeyComponent(Composite parent) {
        super(parent, I18n.FEATURE_KEY);
    }

    @Override
    protected String[] getComboItems() {
        return items;
    }

    @Override
    protected List<FeatureKeyItem> getFeatureKeys() {
        return featureKeys;
    }
}
