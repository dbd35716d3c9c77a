/*
 * Builds a form for a natural person's contact entries (Addressbook) beside a table of the
 * applicant's entries, and keeps the form, the table and the applicant's list in step.
 * Double-clicking a row loads it into the form and records it in edited, and the Add button then
 * writes the form back into that entry; with no edit open, Add appends a new entry instead. A
 * single click records the row in selected, which the Delete button removes; with nothing
 * selected, Delete discards the open edit. The double-click detaches the selection listener, and
 * the Add and Delete handlers attach it again. setTableViewer needs the viewer that
 * createDialogAreaComponents creates.
 */
package org.briravio.bissap.plugins.navigator.editors;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.application.Address;
import org.briravio.bissap.model.application.Addressbook;
import org.briravio.bissap.plugins.navigator.tables.ApplicantContactsTable;
import org.briravio.bissap.plugins.navigator.tables.providers.ApplicantTableLabelProvider;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.utils.ErrorUtils;
import org.briravio.bissap.ui.utils.FieldError;
import org.briravio.bissap.ui.utils.SimpleListContentProvider;
import org.briravio.bissap.ui.widgets.BaseComponent;
import org.briravio.bissap.ui.widgets.CheckboxComponent;
import org.briravio.bissap.ui.widgets.LanguageComponent;
import org.briravio.bissap.ui.widgets.NationalOfficesComponent;
import org.briravio.bissap.ui.widgets.TextFieldComponent;
import org.briravio.bissap.utils.StringUtils;

/**
 * 
 * Contains logic for natural persons editing, extends
 * {@link AbstractBaseApplicantEditor}
 * 
 * 
 * 
 */
public final class NaturalApplicantEditor extends AbstractBaseApplicantEditor {

    /**
     * Row last reported by the selection listener, or null when the selection was empty or a
     * double-click cleared it; it is the entry Delete removes.
     */
    private Addressbook selected;
    /**
     * Entry loaded into the form by a double-click; while non-null, Add overwrites this entry
     * instead of appending a new one, and Delete discards the edit when nothing is selected.
     */
    private Addressbook edited;
    /**
     * One shared listener instance, removed on double-click and added back after Add or Delete.
     */
    private TableSelectionListener listener;

    private TextFieldComponent prefix;
    private TextFieldComponent firstName;
    private TextFieldComponent lastName;
    private TextFieldComponent company;
    private LanguageComponent language;
    private CheckboxComponent isDefault;
    private TextFieldComponent street;
    private TextFieldComponent zipCode;
    private TextFieldComponent city;
    private NationalOfficesComponent country;
    private TextFieldComponent phone;
    private TextFieldComponent fax;
    private TextFieldComponent email;
    private TextFieldComponent department;

    private TableViewer tableViewer;

    private Button addButton;
    private Button deleteButton;

    @Override
    protected void createDialogAreaComponents(Composite container) {
        createBasicDataForm(container);
        Composite composite = new Composite(container, SWT.NULL);
        GridLayout layout = new GridLayout(1, false);
        layout.marginLeft = 10;
        layout.marginRight = 30;
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true));

        Composite buttonComposite = new Composite(composite, SWT.NULL);
        GridLayout buttonLayout = new GridLayout(2, false);
        buttonComposite.setLayout(buttonLayout);
        buttonComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
                true));

        // The button starts as ADD_TO_TABLE and is switched to APPLY_CHANGES while an entry is
        // being edited.
        addButton = ComponentUtils.createButton(buttonComposite,
                I18n.ADD_TO_TABLE, new GridData(SWT.RIGHT, SWT.CENTER, false,
                        false), new String[] { I18n.ADD_TO_TABLE,
                        I18n.APPLY_CHANGES });

        addButton.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Throwaway entry filled from the form only so it can be validated; the stored
                // entry is filled from the form again below.
                Addressbook address = new Addressbook();
                readAddressbook(address);
                List<FieldError> fieldErrors = validateAddressbook(address);
                if (!fieldErrors.isEmpty()) {
                    MessageDialog.openError(shell, I18n.ERROR,
                            ErrorUtils.getErrors(null, fieldErrors));
                    return;
                }
                // Keeps at most one default: at the first default entry found, the loop stops if
                // that entry is the one being edited, matched by reference or by equal non-null
                // id. Otherwise the user is asked; confirming clears that entry's flag and stops
                // the loop, while declining unchecks the box and the loop goes on to the next
                // default it meets.
                if (isDefault.getBooleanValue()) {
                    for (Addressbook addressbook : getInput().getAddressbooks()) {
                        if (addressbook.getIsDefault()) {
                            // the entry being edited is already the default one
                            if (edited != null)
                                if (edited == addressbook
                                        || (edited.getId() != null && edited
                                                .getId().equals(addressbook.getId())))
                                    break;
                            boolean confirm = MessageDialog.openQuestion(shell,
                                    I18n.CONFIRM_HEADER,
                                    I18n.CREATE_CONTACT_CONFIRM_MESSAGE);
                            if (confirm) {
                                addressbook.setIsDefault(false);
                                break;
                            }

                            // Because the box is now unchecked, the entry stored below is read as
                            // non-default.
                            isDefault.setValue(false, true, true);
                        }
                    }
                }
                // Overwrites the matching entry in place, so the table keeps the same object and
                // the refresh below shows the new values.
                if (edited != null) {
                    for (Addressbook addressbook : getInput().getAddressbooks()) {
                        if (addressbook.equals(edited)) {
                            readAddressbook(addressbook);
                            break;
                        }
                    }
                    addButton.setText(I18n.ADD_TO_TABLE);
                    deleteButton.setText(I18n.DELETE_FROM_TABLE);
                    edited = null;
                } else {

                    // New entry linked to the applicant's id, added to the model list and inserted
                    // at the table's end, which position -1 selects.
                    Addressbook addressbook = new Addressbook();
                    addressbook.setApplicantId(getInput().getId());
                    readAddressbook(addressbook);
                    getInput().addAddressbook(addressbook);
                    tableViewer.insert(addressbook, -1);

                }
                // JFace ignores adding a listener that is already registered, so this is harmless
                // when no double-click removed it.
                tableViewer.addSelectionChangedListener(listener);
                // A blank entry with an empty Address clears the address fields as well, since
                // loadFormData skips them when the Address is null.
                Addressbook blank = new Addressbook();
                blank.setAddress(new Address());
                loadFormData(blank);
                tableViewer.refresh();
                modifiedContent();

            }

            // Copies every form field into the given entry through the three readers below.
            private void readAddressbook(Addressbook addressbook) {
                readBasicData(addressbook);
                readContactData(addressbook);
                readAdditionalCompanyData(addressbook);
            }

            private void readBasicData(Addressbook address) {
                address.setPrefix(prefix.getValue());
                address.setFirst_name(firstName.getValue());
                address.setOrgname(company.getValue());
                address.setLast_name(lastName.getValue());
                // Entries made here are always marked as non-organisations.
                address.setIsOrganization(false);
                address.setLang(language.getValue());
                address.setIsDefault(isDefault.getBooleanValue());
            }

            // A new Address replaces the entry's existing one each time, so an edit swaps the
            // Address object instead of changing it.
            private void readContactData(Addressbook address) {
                Address add = new Address();
                add.setStreet(street.getValue());
                add.setPostcode(zipCode.getValue());
                add.setCity(city.getValue());
                add.setCountry(country.getValue());
                // Both the country value and the country item are stored; loadFormData restores
                // only the value.
                add.setCountryItem(country.getCountry());
                address.setAddress(add);
                address.setPhone(phone.getValue());
                address.setFax(fax.getValue());
                address.setEmail(email.getValue());
            }

            private void readAdditionalCompanyData(Addressbook address) {
                address.setDepartment(department.getValue());

            }

            // Checks the four required fields (last name, first name, country, city) in that
            // order; each blank one adds an error keyed by its component name, and an empty list
            // means the entry is valid.
            private List<FieldError> validateAddressbook(Addressbook address) {
                List<FieldError> errors = new ArrayList<FieldError>();

                if (StringUtils.isBlank(address.getLast_name()))
                    errors.add(new FieldError(lastName.getName()));
                if (StringUtils.isBlank(address.getFirst_name()))
                    errors.add(new FieldError(firstName.getName()));
                if (StringUtils.isBlank(address.getAddress().getCountry()))
                    errors.add(new FieldError(country.getName()));
                if (StringUtils.isBlank(address.getAddress().getCity()))
                    errors.add(new FieldError(city.getName()));

                return errors;
            }
        });

        // Shows DELETE_FROM_TABLE by default and DISCARD_CHANGES while an entry is being edited.
        deleteButton = ComponentUtils.createButton(
                buttonComposite,
                I18n.DELETE_FROM_TABLE,
                new GridData(SWT.RIGHT, SWT.CENTER, false, false),
                new String[] { I18n.DELETE_FROM_TABLE, I18n.DISCARD_CHANGES });
        deleteButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // A selected row takes priority over an open edit: the row is removed and the edit
                // stays open.
                if (selected != null) {
                    // Only entries that already have an id are recorded in deletedAddresses;
                    // entries added in this session carry no id and are only dropped from the
                    // list.
                    if (selected.getId() != null)
                        deletedAddresses.add(selected.getId());
                    getInput().getAddressbooks().remove(selected);
                    tableViewer.refresh();
                    modifiedContent();
                    // Once the list is empty, the box is checked so the next entry added becomes
                    // the default.
                    if (getInput().getAddressbooks().isEmpty()) {
                        isDefault.setValue(true, true, true);
                    }
                } else if (edited != null) {
                    edited = null;
                    Addressbook address = new Addressbook();
                    address.setAddress(new Address());
                    loadFormData(address);
                    enableAll();
                }
                // edited is still non-null here only when a selected row was deleted while an edit
                // was open; Delete then shows APPLY_CHANGES.
                if (edited == null) {
                    deleteButton.setText(I18n.DELETE_FROM_TABLE);
                    addButton.setText(I18n.ADD_TO_TABLE);
                } else {
                    deleteButton.setText(I18n.APPLY_CHANGES);
                }

                addButton.setEnabled(true);

                tableViewer.addSelectionChangedListener(listener);
            }
        });
        ComponentUtils.createLabel(composite, I18n.TABLE_DOUBLECLICK_EDITS_CONTENT);
        tableViewer = ApplicantContactsTable.createNaturalApplicantTable(composite, I18n.TABLE_DOUBLECLICK_EDITS_CONTENT);
        // Opens the double-clicked row for editing.
        tableViewer.addDoubleClickListener(new IDoubleClickListener() {
            public void doubleClick(DoubleClickEvent event) {
                // Detaching the listener stops the selection from this double-click from setting
                // selected; clearing selected makes Delete discard the edit instead of removing a
                // row.
                tableViewer.removeSelectionChangedListener(listener);
                selected = null;
                ISelection selection = event.getSelection();
                if (selection instanceof IStructuredSelection) {
                    Object obj = ((IStructuredSelection) selection)
                            .getFirstElement();
                    setupForm((Addressbook) obj);

                }
            }

            // Enters edit mode by setting edited and the two button captions, then fills the form
            // from the entry.
            private void setupForm(Addressbook address) {

                edited = address;
                addButton.setText(I18n.APPLY_CHANGES);
                deleteButton.setText(I18n.DISCARD_CHANGES);
                loadFormData(address);
                // An entry whose getText is non-blank is shown read-only with Add disabled, so
                // only Discard applies to it.
                if (!StringUtils.isBlank(address.getText())) {
                    disableAll();
                } else {
                    enableAll();
                }
            }
        });
        // Made after the viewer exists; the button handlers read the field when clicked, so they
        // get this instance.
        listener = new TableSelectionListener();
        tableViewer.addSelectionChangedListener(listener);
    }

    /**
     * Lays out the form fields in a four-column grid, with each component given a colspan of 2.
     */
    private void createBasicDataForm(Composite container) {
        Composite composite = new Composite(container, SWT.BORDER);
        GridLayout layout = new GridLayout(4, false);
        layout.marginBottom = 10;
        layout.marginRight = 10;
        layout.marginTop = 10;
        layout.marginLeft = 10;
        layout.verticalSpacing = 10;
        composite.setLayout(layout);
        // The bordered panel spans every column of the parent layout.
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false,
                getNumColumns(), 1));

        lastName = new TextFieldComponent(composite, I18n.LASTNAME, true);
        lastName.setColspan(2);
        // Fills one grid cell after the last name, which changes where the fields after it are
        // placed.
        new Label(composite, SWT.NONE);// Empty Label for layout

        firstName = new TextFieldComponent(composite, I18n.FIRST_NAME, true);
        firstName.setColspan(2);
        company = new TextFieldComponent(composite, I18n.COMPANY);
        company.setColspan(2);
        prefix = new TextFieldComponent(composite, I18n.PREFIX);
        prefix.setColspan(2);
        department = new TextFieldComponent(composite, I18n.DEPARTMENT);
        department.setColspan(2);

        ComponentUtils.createLine(composite, 4);
        country = new NationalOfficesComponent(composite, I18n.COUNTRY);
        country.setColspan(2);
        // Country is marked required here, matching the check in validateAddressbook.
        country.setRequired(true);
       
        phone = new TextFieldComponent(composite, I18n.PHONE);
        phone.setColspan(2);
        
        street = new TextFieldComponent(composite, I18n.STREET);
        street.setColspan(2);
        fax = new TextFieldComponent(composite, I18n.FAX);
        fax.setColspan(2);
      
        zipCode = new TextFieldComponent(composite, I18n.ZIP_CODE);
        zipCode.setColspan(2);
        zipCode.setTextMinChars(15);
        email = new TextFieldComponent(composite, I18n.EMAIL);
        email.setColspan(2);
        city = new TextFieldComponent(composite, I18n.CITY, true);
        city.setColspan(2);
        language = new LanguageComponent(composite);
        language.setColspan(2);
        isDefault = new CheckboxComponent(composite, I18n.IS_DEFAULT);
        // Checked from the start, so the first entry added is the default unless the user unchecks
        // it.
        isDefault.setValue(Boolean.TRUE, false, true);
        // The components are passed in two separate groups.
        ComponentUtils.setupLabels(new BaseComponent[] { lastName, firstName,
                prefix, country, street, zipCode, city, isDefault });
        ComponentUtils.setupLabels(new BaseComponent[] { company, department,
                phone, fax, email, language });

    }

    /**
     * Copies each stored value into its field; when the entry has no Address, the street, zip
     * code, city and country fields keep what they showed before, which is why callers clearing
     * the form pass a blank Address.
     */
    private void loadFormData(final Addressbook address) {
        prefix.setValue(address.getPrefix(), true, true);
        firstName.setValue(address.getFirst_name(), true, true);
        lastName.setValue(address.getLast_name(), true, true);
        company.setValue(address.getOrgname(), true, true);
        language.setValue(address.getLang(), true, true);
        isDefault.setValue(address.getIsDefault(), true, true);
        if (address.getAddress() != null) {
            street.setValue(address.getAddress().getStreet(), true, true);
            zipCode.setValue(address.getAddress().getPostcode(), true, true);
            city.setValue(address.getAddress().getCity(), true, true);
            // Only the country value is loaded; the stored country item is not.
            country.setValue(address.getAddress().getCountry(), true, true);
            
        }
        phone.setValue(address.getPhone(), true, true);
        fax.setValue(address.getFax(), true, true);
        email.setValue(address.getEmail(), true, true);
        department.setValue(address.getDepartment(), true, true);

    }

   

    /**
     * The content provider and the viewer input are the same list, so changes made to that list
     * show after tableViewer.refresh(); this runs only after createDialogAreaComponents has
     * created the viewer.
     */
    @Override
    protected void setTableViewer(List<Addressbook> addressbooks) {
        tableViewer.setLabelProvider(new ApplicantTableLabelProvider(true));
        tableViewer.setContentProvider(new SimpleListContentProvider(
                addressbooks));
        tableViewer.setInput(addressbooks);
    }

    /**
     * Class listening for selections on the table
     * 
     */
    private class TableSelectionListener implements ISelectionChangedListener {
        @Override
        public void selectionChanged(SelectionChangedEvent event) {
            ISelection selection = event.getSelection();
            if (selection instanceof IStructuredSelection) {
                Object obj = ((IStructuredSelection) selection)
                        .getFirstElement();
                selected = (Addressbook) obj;
            }
            deleteButton.setText(I18n.DELETE_FROM_TABLE);
        }
    }

    /**
     * Makes the form editable again and re-enables Add.
     */
    private void enableAll() {
        prefix.setEnabled(true);
        firstName.setEnabled(true);
        lastName.setEnabled(true);
        company.setEnabled(true);
        language.setEnabled(true);
        isDefault.setEnabled(true);
        street.setEnabled(true);
        zipCode.setEnabled(true);
        city.setEnabled(true);
        country.setEnabled(true);
        phone.setEnabled(true);
        fax.setEnabled(true);
        email.setEnabled(true);
        department.setEnabled(true);
        addButton.setEnabled(true);
    }

    /**
     * Makes the form read-only and disables Add, leaving Delete as the only way out of the edit.
     */
    private void disableAll() {
        prefix.setEnabled(false);
        firstName.setEnabled(false);
        lastName.setEnabled(false);
        company.setEnabled(false);
        language.setEnabled(false);
        isDefault.setEnabled(false);
        street.setEnabled(false);
        zipCode.setEnabled(false);
        city.setEnabled(false);
        country.setEnabled(false);
        phone.setEnabled(false);
        fax.setEnabled(false);
        email.setEnabled(false);
        department.setEnabled(false);
        addButton.setEnabled(false);
    }

    /**
     * The contact and address fields share one tooltip, and the company field gets none.
     */
    @Override
    protected void setTooltips() {
        prefix.setTooltip(I18n.APPLICANT_PREFIX_TIP);
        firstName.setTooltip(I18n.APPLICANT_FIRST_NAME_TIP);
        lastName.setTooltip(I18n.APPLICANT_NAME_ORGANIZATION_TIP);
        language.setTooltip(I18n.APPLICANT_LANGUAGE_TIP);
        isDefault.setTooltip(I18n.APPLICANT_DEDAULT_TIP);
        street.setTooltip(I18n.APPLICANT_CONTACT_DATA_TIP);
        zipCode.setTooltip(I18n.APPLICANT_CONTACT_DATA_TIP);
        city.setTooltip(I18n.APPLICANT_CONTACT_DATA_TIP);
        country.setTooltip(I18n.APPLICANT_CONTACT_DATA_TIP);
        phone.setTooltip(I18n.APPLICANT_CONTACT_DATA_TIP);
        fax.setTooltip(I18n.APPLICANT_CONTACT_DATA_TIP);
        email.setTooltip(I18n.APPLICANT_CONTACT_DATA_TIP);
        department.setTooltip(I18n.APPLICANT_CONTACT_DATA_TIP);
    }

}
