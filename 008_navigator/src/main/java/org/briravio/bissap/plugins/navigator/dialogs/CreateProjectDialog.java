/*
 * Shows a one-column form for a new project's name, invention title, language, file reference,
 * producer and receiving office, and turns it into a BissapProject when the save button is
 * clicked. The save listener checks the name, then asks the project service whether the name is
 * already taken, then checks the invention title. It stops at the first failure, shows a message
 * and focuses that field. Only when every check passes does it build the project, its
 * ApplicationDocument and the document's InventionTitle, then close the dialog. Callers read the
 * result through getObject.
 */
package org.briravio.bissap.plugins.navigator.dialogs;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.application.ApplicationDocument;
import org.briravio.bissap.model.application.InventionTitle;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.plugins.preference.utils.BissapPreferenceAccessor;
import org.briravio.bissap.ui.dialogs.AbstractSavableDialog;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.utils.FieldError;
import org.briravio.bissap.ui.widgets.AllOfficesComponent;
import org.briravio.bissap.ui.widgets.BaseComponent;
import org.briravio.bissap.ui.widgets.ComboComponent;
import org.briravio.bissap.ui.widgets.LanguageComponent;
import org.briravio.bissap.ui.widgets.TextFieldComponent;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

/**
 * Dialog for project creation
 */
public final class CreateProjectDialog extends AbstractSavableDialog {

    /*
     * UI fields
     */
    private TextFieldComponent projectName;
    /**
     * Every UI field is assigned only in createDialogAreaComponents. The save listener and
     * setTooltips dereference them, so both depend on that method having run first.
     */
    private TextFieldComponent inventionTitle;
    private LanguageComponent language;
    private TextFieldComponent fileReferenceID;
    private ComboComponent producedBy;
    private AllOfficesComponent ro;

    /*
     * Business fields
     */
    private BissapProject project;

    /**
     * Default constructor
     * @param parentShell The parent SWT shell
     */
    public CreateProjectDialog(Shell parentShell) {
        super(parentShell);
    }

    /**
     * Accessor to the inner object
     * @return A BissapProject object
     */
    @Override
    public BissapProject getObject() {
        // Stays null until the save listener passes all its checks. Nothing else in this class
        // assigns the project.
        return project;
    }

    /*
     * @see org.briravio.bissap.ui.dialogs.AbstractSavableDialog#getDialogTitle()
     */
    @Override
    protected String getDialogTitle() {
        return I18n.NEW_PROJECT_WINDOW;
    }

    /*
     * @see org.briravio.bissap.ui.dialogs.AbstractSavableDialog#getDialogHeader()
     */
    @Override
    protected String getDialogHeader() {
        return null;
    }

    /*
     * @see org.briravio.bissap.ui.dialogs.AbstractSavableDialog#getTitleAreaMessage()
     */
    @Override
    protected String getTitleAreaMessage() {
        return I18n.CREATE_DIALOG_HEADER;
    }

    /*
     * @see org.briravio.bissap.ui.dialogs.AbstractSavableDialog#getTitleAreaTitle()
     */
    @Override
    protected String getTitleAreaTitle() {
        return I18n.NEW_PROJECT;
    }

    /**
     * Not an override. Its value sets both the GridLayout column count and the container's
     * horizontal span, so the two stay in step; with 1, each component sits in its own row.
     */
    protected int getNumColumns() {
        return 1;
    }

    /*
     * @see org.briravio.bissap.ui.dialogs.AbstractSavableDialog#getInitialSize()
     */
    @Override
    protected Point getInitialSize() {
        // Same as getMinimalSize, so the dialog opens at its smallest allowed size of 480 by 500.
        return new Point(480, 500);
    }

    /*
     * @see org.briravio.bissap.ui.dialogs.AbstractSavableDialog#getMinimalSize()
     */
    @Override
    protected Point getMinimalSize() {
        return new Point(480, 500);
    }

    /*
     * @see
     * org.briravio.bissap.ui.dialogs.AbstractSavableDialog#createDialogAreaComponents
     * (org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected void createDialogAreaComponents(Composite parent) {

        Composite container = new Composite(parent, SWT.BORDER);
        GridLayout layout = new GridLayout(getNumColumns(), false);
        layout.marginBottom = 10;
        layout.marginTop = 10;
        layout.marginLeft = 10;
        layout.verticalSpacing = 10;
        container.setLayout(layout);
        container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
                true, getNumColumns(), 1));

        // Fields
        projectName = new TextFieldComponent(container,
                I18n.PROJECT_NAME, I18n.NEW_PROJECT_DEFAULT_NAME, true);
        // The 1500 limit is what the save listener quotes through getMaxLength when validate
        // returns a failure other than 1.
        projectName.setTextMinChars(60);
        projectName.setMaxLength(1500);

        /* Select the whole text on focus and on click */
        projectName.addFocusListener(new FocusAdapter(){
            // The source is cast to Text, so this relies on the event coming from the inner Text
            // widget. Selecting 0 to length covers the whole value: a 12-character default becomes
            // selection 0..12, so typing replaces it instead of appending.
            public void focusGained(FocusEvent e){
                Text t=(Text)e.getSource();
                int end = t.getText().length();
                t.setSelection(0,end);
                super.focusGained(e);
            }
        });
        // Repeats the select-all on mouse-up, so a click leaves the whole text selected just as
        // keyboard focus does.
        projectName.addMouseListener(new MouseAdapter() {
            public void mouseUp(MouseEvent e) {
                Text t=(Text)e.getSource();
                int end = t.getText().length();
                t.setSelection(0,end);
                super.mouseUp(e);
            }
        });

        // Gets the same sizing, limit and select-all behaviour as the project name.
        inventionTitle = new TextFieldComponent(container,
                I18n.INVENTION_TITLE, I18n.DEFAULT_INVENTION_TITLE, true);
        inventionTitle.setTextMinChars(60);
        inventionTitle.setMaxLength(1500);

        /* Select the whole text on focus and on click */
        inventionTitle.addFocusListener(new FocusAdapter(){
            public void focusGained(FocusEvent e){
                Text t=(Text)e.getSource();
                int end = t.getText().length();
                t.setSelection(0,end);
                super.focusGained(e);
            }
        });
        inventionTitle.addMouseListener(new MouseAdapter() {
            public void mouseUp(MouseEvent e) {
                Text t=(Text)e.getSource();
                int end = t.getText().length();
                t.setSelection(0,end);
                super.mouseUp(e);
            }
        });

        language = new LanguageComponent(container);
        // Marked required and then preset from the DEFAULT_LANGUAGE preference. The save listener
        // does not validate the language; it only reads its value.
        language.setRequired(true);
        // Set default language
        language.setValue(BissapPreferenceAccessor.getInstance().getString(
                "DEFAULT_LANGUAGE"), true, true);
        // Optional and never validated. Its value is copied as it stands into the
        // ApplicationDocument.
        fileReferenceID = new TextFieldComponent(container, I18n.FILE_REFERENCE_ID);
        // Fixed list of seven producer codes. The chosen string is stored unchanged as the
        // document's producedBy.
        producedBy = new ComboComponent(container, I18n.PRODUCED_BY,
                new String[] { "applicant", "RO", "ISA", "IPEA", "IB", "DO",
                        "EO" }, 1, false);
        ro = new AllOfficesComponent(container, I18n.RO);
        ro.setComboWidth(100);

        // Receives all six components in display order.
        ComponentUtils.setupLabels(new BaseComponent[] {
                projectName, inventionTitle, language, fileReferenceID, producedBy, ro });
    }

    /*
     * @see
     * org.briravio.bissap.ui.dialogs.AbstractSavableDialog#createOKButton(org.eclipse
     * .swt.widgets.Composite)
     */
    @Override
    protected void createOKButton(Composite parent) {
        Button save = createButton(parent, 14, I18n.NEW_PROJECT, true);
        save.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // Both fields are validated on every click, even when the name fails and the title
                // result is never reported.
                int projectNameValidate = projectName.validate();
                int inventionTitleValidate = inventionTitle.validate();

                // Failure order is name, name uniqueness, then title. A result of 1 is reported as
                // a FieldError carrying the field's name; any other non-zero result gets the
                // max-length message with the field's name and limit.
                if (projectNameValidate != 0) {
                    if (projectNameValidate == 1) {
                        setErrorMesssage(new FieldError(projectName.getName()));
                    } else {
                        setErrorMessage(I18n.getMessage(
                                I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
                                new Object[] { projectName.getName(),
                                        projectName.getMaxLength() }));
                    }
                    projectName.setFocus();
                } else if(ServiceFactory.getInstance().getBissapProjectService().existProjectName(projectName.getValue())) {
                    List<String> actionErrors = new ArrayList<String>();
                    actionErrors.add(I18n.PROJECT_NAME_MUST_BE_UNIQUE);
                    // Sends one action error and an empty field-error list.
                    setErrorMessage(actionErrors, new ArrayList<FieldError>());
                    projectName.setFocus();
                } else if (inventionTitleValidate != 0) {
                    if(inventionTitleValidate == 1) {
                        setErrorMesssage(new FieldError(inventionTitle.getName()));
                    } else {
                        setErrorMessage(I18n.getMessage(
                                I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
                                new Object[] { inventionTitle.getName(),
                                        inventionTitle.getMaxLength() }));
                    }
                    inventionTitle.setFocus();
                } else {
                    // Every earlier branch returns without assigning project, so a failed click
                    // leaves getObject unchanged.
                    project = new BissapProject();

                    ApplicationDocument ad = new ApplicationDocument();
                    ad.setFileReferenceId(fileReferenceID.getValue());
                    ad.setProducedBy(producedBy.getValue());
                    ad.setRo(ro.getValue());
                    project.setApplicationDocument(ad);

                    InventionTitle opentoo = new InventionTitle();
                    opentoo.setLang(language.getValue());
                    // The same language value goes on both the document and its invention title.
                    ad.setLang(language.getValue());
                    opentoo.setTitle(inventionTitle.getValue());
                    project.getApplicationDocument().setInventionTitle(opentoo);
                    project.setName(projectName.getValue());
                    // Runs after project is fully populated, so a caller reading getObject after
                    // the dialog closes sees the complete object.
                    close();
                }
            }
        });
    }

    /*
     * @see org.briravio.bissap.ui.dialogs.AbstractSavableDialog#getHelpContextID()
     */
    @Override
    protected String getHelpContextID() {
        return "org.briravio.bissap.plugins.Navigator.createProjectDialog";
    }

    /*
     * @see org.briravio.bissap.ui.dialogs.AbstractSavableDialog#setTooltips()
     */
    @Override
    protected void setTooltips() {
        // Needs the UI fields already created; it would throw if called before
        // createDialogAreaComponents.
        projectName.setTooltip(I18n.PROJECT_MATADATA_NAME_TIP);
        inventionTitle.setTooltip(I18n.PROJECT_MATADATA_INVENTION_TITLE_TIP);
        language.setTooltip(I18n.PROJECT_MATADATA_LANGUAGE_TIP);
        fileReferenceID.setTooltip(I18n.PROJECT_MATADATA_FILE_REFERENCE_ID_TIP);
        producedBy.setTooltip(I18n.PROJECT_MATADATA_PRODUCED_BY_TIP);
        ro.setTooltip(I18n.PROJECT_MATADATA_RECEIVING_OFFICE_TIP);
    }
}
