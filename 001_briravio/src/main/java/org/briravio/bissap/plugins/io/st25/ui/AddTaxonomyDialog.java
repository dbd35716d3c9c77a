/*
 * Modal dialog that collects an organism name and a translation table number and returns them as a
 * TaxonomyName. When it is opened with a non-blank name, the name field is prefilled and read-only
 * and a different description message is shown. Otherwise the field starts empty and editable.
 * Pressing OK copies the field text and the table number parsed from the combo selection into
 * fields that getObject then reads, so getObject gives the user's choice only after OK.
 */
package org.briravio.bissap.plugins.io.st25.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.sequence.TaxonomyName;
import org.briravio.bissap.translation.TranslateTool;
import org.briravio.bissap.ui.dialogs.AbstractSavableDialog;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.widgets.BaseComponent;
import org.briravio.bissap.ui.widgets.ComboComponent;
import org.briravio.bissap.ui.widgets.TextFieldComponent;
import org.briravio.bissap.utils.StringUtils;

public final class AddTaxonomyDialog extends AbstractSavableDialog {

    private TextFieldComponent name;

    /**
     * Holds the constructor's name until OK and the field's text after it. Before OK it decides
     * both whether the name field is locked and which title message is shown.
     */
    private String newName;

    private ComboComponent translTableCombo;

    /**
     * Stays 0 until okPressed parses the combo selection.
     */
    private int translTable;

    /**
    * Constructor
    *
    * @param parentShell the parent shell
    */
    public AddTaxonomyDialog(Shell parentShell) {
        // A null name gives an editable, empty name field and the first-time description message.
        this(parentShell, null);

    }

    public AddTaxonomyDialog(Shell parentShell, String name) {
        super(parentShell);
        this.newName = name;
    }

    /*
    * (non-Javadoc)
    * @see org.briravio.bissap.ui.dialogs.AbstractSavableDialog#getObject()
    */
    @Override
    public TaxonomyName getObject() {
        // Before OK, translTable is still 0 and newName is whatever the constructor received.
        return new TaxonomyName(newName, translTable);
    }

    protected String getDialogTitle() {
        return I18n.MANAGE_TAXONOMY_CREATE_NEW_NAME_DIALOG_TITLE;
    }

    protected String getDialogHeader() {
        return null;
    }

    protected String getTitleAreaMessage() {
        // A preset name selects the second description text; a null or blank name selects the
        // default one.
        if (StringUtils.isNotBlank(newName)) {
            return I18n.MANAGE_TAXONOMY_CREATE_NEW_NAME_DIALOG2_DESCRIPTION;
        }
        return I18n.MANAGE_TAXONOMY_CREATE_NEW_NAME_DIALOG_DESCRIPTION;
    }

    protected String getTitleAreaTitle() {
        return I18n.MANAGE_TAXONOMY_CREATE_NEW_NAME_DIALOG_TITLE;
    }

    protected int getNumColumns() {
        return 1;
    }

    protected Point getInitialSize() {
        return new Point(500, 320);
    }

    protected Point getMinimalSize() {
        return new Point(350, 300);
    }

    /**
    * {@inheritDoc}
    */
    protected void createDialogAreaComponents(Composite parent) {
        Composite container = new Composite(parent, SWT.BORDER);
        GridLayout layout = new GridLayout(1, false);
        container.setLayout(layout);
        container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, getNumColumns(), 1));

        // A blank preset is passed as null so the field starts empty, and only a non-blank preset
        // is locked against editing.
        name = new TextFieldComponent(container, I18n.ORGANISM, StringUtils.isNotBlank(newName) ? newName : null, true);
        if (StringUtils.isNotBlank(newName)) {
            name.setEditable(false);
        }
        translTableCombo = new ComboComponent(container, I18n.TRANSLATION_TABLE,
                        TranslateTool.getGeneticCodes().toArray(new String[] {}), 1, true);

        ComponentUtils.setupLabels(new BaseComponent[] {name, translTableCombo});
        name.setFocus();
    }

    @Override
    protected void okPressed() {
        this.newName = name.getValue();
        // Takes the text between "(transl_table=" and ")" in the selected entry; for example, an
        // entry ending "(transl_table=11)" yields 11. If that text is not a decimal integer,
        // parseInt throws NumberFormatException and super.okPressed is not reached.
        this.translTable = Integer.parseInt(
                StringUtils.substringBetween(translTableCombo.getValue(), "(transl_table=", ")"));
        super.okPressed();
    }

    /*
    * (non-Javadoc)
    * @see org.briravio.bissap.ui.dialogs.AbstractSavableDialog#getHelpContextID()
    */
    @Override
    protected String getHelpContextID() {
        return "org.briravio.bissap.plugins.Navigator.addTtaxonomyManagerDialog";
    }
}
