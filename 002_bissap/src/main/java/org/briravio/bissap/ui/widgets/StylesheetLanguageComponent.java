package org.briravio.bissap.ui.widgets;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.briravio.bissap.Activator;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.dictionary.DictionaryItem;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.springframework.dao.DataAccessException;

/**
 * This widget represents combobox component listing the official standard languages.
 */
public class StylesheetLanguageComponent extends ComboComponent {

    /** logger */
    private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), StylesheetLanguageComponent.class);

    /** List of available languages */
    private static List<DictionaryItem> languages;

    /** Names of languages */
    private static String[] items;

    static {

        // Loaded once per class load and shared by every instance; items[i] is the name of
        // languages[i]. On a data access failure the error is only logged and both fields are
        // left empty.
        try {
            languages = ServiceFactory.getInstance().getLanguageService().getOfficialStandardLanguages();
            items = new String[languages.size()];
            int i = 0;
            for (DictionaryItem item : languages) {
                items[i] = item.getName();
                i++;
            }
        } catch (DataAccessException e) {
            LOG.error(e);
            languages = new ArrayList<DictionaryItem>();
            items = new String[0];
        }

    }

    public StylesheetLanguageComponent(Composite parent) {
        this(parent, I18n.LANGUAGE);
    }

    public StylesheetLanguageComponent(Composite parent, String labelValue) {
        this(parent, labelValue, SWT.READ_ONLY | SWT.BORDER, -1, false);
    }

    public StylesheetLanguageComponent(Composite parent, String labelValue, int style, int selected, boolean required) {
        super(parent, labelValue, style, items, selected, required);
    }

    /**
     * @return current component value as a code of language
     */
    @Override
    public String getValue() {

        // The combo index is one ahead of the list: index 0 gives null, and index k gives
        // languages[k-1].
        int index = combo.getSelectionIndex();

        String result = null;

        if (index > 0 && index <= languages.size()) {
            result = languages.get(index - 1).getCode();
        }

        return result;
    }

    /**
     * Set current component value. The value is the code of a language; a language not yet listed is looked up by
     * its code and added to the combo.
     */
    @Override
    public void setValue(Object value, boolean fireListener, boolean resize) {

        if (value != null) {

            boolean found = false;
            for (int i = combo.getItemCount() - 1; i < languages.size(); i++) {
                combo.add(languages.get(i).getName());
            }
            for (DictionaryItem item : languages) {
                if (item.getCode().equals(value.toString())) {
                    combo.setText(item.getName());
                    found = true;
                    break;
                }
            }

            if (!found) {
                try {
                    DictionaryItem language = ServiceFactory.getInstance().getLanguageService().findByCode(value.toString());
                    if (language != null) {
                        // Appended to the combo and to the shared list together, which keeps the
                        // one-position offset that getValue relies on.
                        combo.add(language.getName());
                        combo.setText(language.getName());
                        languages.add(language);
                    } else {
                        combo.deselectAll();
                    }
                } catch (DataAccessException e) {
                    LOG.error(e);
                    combo.deselectAll();
                }

            }

        } else {
            combo.deselectAll();
            // With no value, an optional field falls back to index 0, which getValue reports as
            // null.
            if (!required)
                combo.select(0);

        }
    }

}
