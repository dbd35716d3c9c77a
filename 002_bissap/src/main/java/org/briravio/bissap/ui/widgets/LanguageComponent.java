package org.briravio.bissap.ui.widgets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.briravio.bissap.Activator;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.dictionary.DictionaryItem;
import org.briravio.bissap.ui.utils.SimpleArrayContentProvider;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.springframework.dao.DataAccessException;

/**
 * The Class LanguageComponent.
 */
public class LanguageComponent extends ColouredComboComponent {

    /** The Constant LOG. */
    private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), LanguageComponent.class);

    /** The languages. */
    private static List<DictionaryItem> languages;

    /** The items. */
    private static String[] items;

    static {
        // Both fields are loaded once per class and shared by every instance. Slot 0 of items is
        // the "---" placeholder, so combo index i maps to languages entry i - 1. If the service
        // throws DataAccessException, the error is logged and the fields fall back to an empty
        // list and the placeholder alone.
        try {
            languages = ServiceFactory.getInstance().getLanguageService().getForDisplay();
            items = new String[languages.size() + 1];
            items[0] = "---";
            int i = 1;
            for (DictionaryItem item : languages) {
                items[i] = item.getName();
                i++;
            }
        } catch (DataAccessException e) {
            LOG.error(e);
            languages = new ArrayList<DictionaryItem>();
            items = new String[] { "---" };
        }
    }

    /**
     * Instantiates a new language component.
     * 
     * @param parent
     *            the parent
     */
    public LanguageComponent(Composite parent) {
        this(parent, I18n.LANGUAGE);
    }

    /**
     * Instantiates a new language component.
     * 
     * @param parent
     *            the parent
     * @param labelValue
     *            the label value
     */
    public LanguageComponent(Composite parent, String labelValue) {
        this(parent, labelValue, SWT.BORDER | SWT.READ_ONLY, -1);
    }

    /**
     * Instantiates a new language component.
     * 
     * @param parent
     *            the parent
     * @param labelValue
     *            the label value
     * @param style
     *            the style
     * @param selected
     *            the selected
     */
    public LanguageComponent(Composite parent, String labelValue, int style, int selected) {
        super(parent, labelValue, style, false);
        combo.setLabelProvider(new LabelProvider());
        SimpleArrayContentProvider contentProvider = new SimpleArrayContentProvider(items);
        combo.setContentProvider(contentProvider);

        setItems(items);
        // -1 selects the "---" placeholder at index 0.
        if (selected == -1) {
            combo.select(0);
        } else {
            combo.select(selected);
        }
    }

    @Override
    public String getValue() {
        // Index 0 (placeholder) and -1 (nothing selected) give null. For example, index 3 returns
        // the code of languages.get(2).
        int index = combo.getSelectionIndex();
        if (index > 0 && index <= languages.size()) {
            return languages.get(index - 1).getCode();
        }
        return null;
    }

    @Override
    public void setValue(Object value, boolean fireListener, boolean resize) {

        if (value != null) {
            boolean found = false;
            for (DictionaryItem item : languages) {
                if (item.getCode().equals(value.toString())) {
                    combo.setText(item.getName());
                    found = true;
                    break;
                }
            }
            if (!found) {
                try {
                    // A code missing from the display list is fetched by code. It is appended to
                    // the end of the combo, the shared list and the shared items, so its combo
                    // index still equals its list position plus one.
                    DictionaryItem language = ServiceFactory.getInstance().getLanguageService().findByCode(value.toString());
                    if (language != null) {
                        combo.add(language.getName());
                        combo.setText(language.getName());
                        languages.add(language);
                        items = Arrays.copyOf(items, items.length + 1);
                        items[items.length - 1] = language.getName();
                    } else {
                        combo.deselectAll();
                    }
                } catch (DataAccessException e) {
                    LOG.error(e);
                    combo.deselectAll();
                }
            }
        } else {
            // A null value leaves a required combo empty and shows the placeholder otherwise;
            // getValue returns null in both cases.
            combo.deselectAll();
            if (!required) {
                combo.select(0);
            }
        }
    }
}
