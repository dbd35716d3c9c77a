/*
 * Edits the contacts (addressbook entries) of an organization applicant: a bordered form collects
 * company, department, address and contact fields, and a table below lists the contacts in
 * getInput(). The add button validates the form, then either appends a new Addressbook or copies
 * the form into the contact being edited. Double-clicking a row loads it into the form and
 * switches the buttons to apply and discard. Two fields hold the shared state: selected is the row
 * a delete acts on, and edited is the contact an apply writes to. The double-click handler
 * detaches the table selection listener and each button handler reattaches it, so single clicks
 * during editing do not change selected.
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
import org.briravio.bissap.ui.widgets.NationalOfficesComponent;
import org.briravio.bissap.ui.widgets.TextFieldComponent;
import org.briravio.bissap.utils.StringUtils;

/**
 * Editor per i dati di un richiedente persona giuridica
 */
public final class LegalApplicantEditor extends AbstractBaseApplicantEditor {

    /**
     * Row last picked in the table by TableSelectionListener and the target of the delete button;
     * cleared on double-click so that delete then acts as discard.
     */
    private Addressbook selected;
    /**
     * Contact loaded by double-click; while non-null the form is in edit mode, where add writes
     * the form into it and delete drops the changes.
     */
    private Addressbook edited;
    /**
     * Detached while a contact is being edited and reattached by either button handler.
     */
    private TableSelectionListener listener;

    private TextFieldComponent name;
    private CheckboxComponent isDefault;
    private TextFieldComponent street;
    private TextFieldComponent zipCode;
    private TextFieldComponent city;
    private NationalOfficesComponent country;
    private TextFieldComponent phone;
    private TextFieldComponent fax;
    private TextFieldComponent email;
    private TextFieldComponent url;
    private TextFieldComponent department;

    private TableViewer tableViewer;
    private Button addButton;
    private Button deleteButton;

    /**
     * Builds the form, then the button row, the hint label and the table. The handlers refer to
     * tableViewer and listener, which are assigned further down, but they only run after this
     * method has finished.
     */
    protected void createDialogAreaComponents(Composite container) {

        createBasicDataForm(container);

        Composite composite = new Composite(container, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.marginLeft = 10;
        layout.marginRight = 30;
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true));

        Composite buttonComposite = new Composite(composite, SWT.NONE);
        GridLayout buttonLayout = new GridLayout(2, false);
        buttonComposite.setLayout(buttonLayout);
        buttonComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));

        // Both labels the button alternates between are passed along with the initial one.
        addButton = ComponentUtils.createButton(
                buttonComposite, 
                I18n.ADD_TO_TABLE, 
                new GridData(SWT.RIGHT, SWT.CENTER, false, false),
                new String[]{I18n.ADD_TO_TABLE, I18n.APPLY_CHANGES});
        addButton.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {

                // The form is first read into a scratch object only for validation, so nothing in
                // the input changes when a required field is empty.
                Addressbook address = new Addressbook();
                readAddressbook(address);
                List<FieldError> fieldErrors = validateAddressbook(address);
                if(!fieldErrors.isEmpty()) {
                    MessageDialog.openError(shell, I18n.ERROR, ErrorUtils.getErrors(null, fieldErrors));
                    return;
                }

                // Only one contact should be the default. The loop looks for an existing default;
                // if that is the contact being edited there is no conflict. Otherwise the user can
                // move the flag to the new contact or keep the old one.
                if(isDefault.getBooleanValue()) {
                    for(Addressbook addressbook : getInput().getAddressbooks()) {
                        if(addressbook.getIsDefault()) {
                            // A contact counts as the one being edited if it is the same object or
                            // has the same non-null id.
                            if(edited != null && (edited == addressbook
                                    || (edited.getId() != null && edited.getId().equals(addressbook.getId())))) {
                                break;
                            }
                            boolean confirm = MessageDialog.openQuestion(
                                    shell, 
                                    I18n.CONFIRM_HEADER,
                                    I18n.CREATE_CONTACT_CONFIRM_MESSAGE
                                    );
                            if(confirm) {
                                addressbook.setIsDefault(false);
                                break;
                            }
                            else {
                                // The form is read again below, so unchecking the box here saves
                                // the contact as non-default.
                                isDefault.setValue(false, true, true);
                            }
                        }
                    }                    
                }

                // Edit mode: the edited contact is found in the list with equals and its fields
                // are overwritten from the form. The button labels are then restored and edit mode
                // ends.
                if(edited != null) {
                    for(Addressbook addressbook : getInput().getAddressbooks()) {
                        if(addressbook.equals(edited)) {
                            readAddressbook(addressbook);
                            break;
                        }
                    }
                    addButton.setText(I18n.ADD_TO_TABLE);
                    deleteButton.setText(I18n.DELETE_FROM_TABLE);
                    edited = null;
                }
                else {
                    // New contact: it is linked to the applicant's id, added to the input list and
                    // appended at the end of the table (index -1).
                    Addressbook addressbook = new Addressbook();
                    addressbook.setApplicantId(getInput().getId());
                    readAddressbook(addressbook);
                    getInput().addAddressbook(addressbook);
                    tableViewer.insert(addressbook, -1);
                }
                // Reattaches the listener that the double-click handler removed; the form is then
                // cleared with a blank contact that carries an empty Address, so loadFormData also
                // resets the address fields.
                tableViewer.addSelectionChangedListener(listener);
                Addressbook blank = new Addressbook();
                blank.setAddress(new Address());
                loadFormData(blank);
                tableViewer.refresh();
                modifiedContent();
            }

            /**
             * Scarica i dati del form nel rappresentante addressbook
             * 
             * @param addressbook Rappresentante addressbook
             */
            private void readAddressbook(Addressbook addressbook) {
                readBasicData(addressbook);
                readContactData(addressbook);
                readAdditionalCompanyData(addressbook);
            }

            /**
             * Scarica i dati generici del form nel rappresentante addressbook
             * 
             * @param address Rappresentante addressbook
             */
            private void readBasicData(Addressbook address) {
                address.setOrgname(name.getValue());
                // Every contact written by this editor is flagged as an organization.
                address.setIsOrganization(true);
                address.setIsDefault(isDefault.getBooleanValue());
            }

            /**
             * Scarica i dati delle informazioni di contatto del form nel rappresentante addressbook
             * 
             * @param address Rappresentante addressbook
             */
            private void readContactData(Addressbook address) {
                // A fresh Address replaces any existing one instead of being updated in place.
                Address add = new Address();
                add.setStreet(street.getValue());
                add.setPostcode(zipCode.getValue());
                add.setCity(city.getValue());
                add.setCountry(country.getValue());
                add.setCountryItem(country.getCountry());
                address.setAddress(add);
                address.setPhone(phone.getValue());
                address.setFax(fax.getValue());
                address.setEmail(email.getValue());
                address.setUrl(url.getValue());
            }

            /**
             * Scarica i dati del form relativi all'azienda nel rappresentante addressbook
             * 
             * @param address Rappresentante addressbook
             */
            private void readAdditionalCompanyData(Addressbook address) {
                address.setDepartment(department.getValue());
            }

            /**
             * Valida l'indirizzo
             * 
             * @param address Rappresentante indirizzo
             * @return lista di field error
             */
            private List<FieldError> validateAddressbook(Addressbook address) {
                // Company name, country and city are required, matching the required flags set in
                // createBasicDataForm. For example, a form with empty name and city yields two
                // errors, named after the name and city components in that order.
                List<FieldError> errors = new ArrayList<FieldError>();
                if(StringUtils.isBlank(address.getOrgname())) {
                    errors.add(new FieldError(name.getName()));
                }
                if(StringUtils.isBlank(address.getAddress().getCountry())) {
                    errors.add(new FieldError(country.getName()));
                }
                if(StringUtils.isBlank(address.getAddress().getCity())) {
                    errors.add(new FieldError(city.getName()));
                }
                return errors;
            }

        });

        deleteButton = ComponentUtils.createButton(
                buttonComposite,
                I18n.DELETE_FROM_TABLE,
                new GridData(SWT.RIGHT, SWT.CENTER, false, false),
                new String[]{I18n.DELETE_FROM_TABLE, I18n.DISCARD_CHANGES});
        deleteButton.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                // Selected row: its id, if it has one, goes into deletedAddresses, and the row is
                // removed from the list the table shows. A row with a null id has never been
                // stored and is simply dropped.
                if(selected != null) {
                    if(selected.getId() != null) deletedAddresses.add(selected.getId()); 
                    getInput().getAddressbooks().remove(selected);			
                    tableViewer.refresh();
                    modifiedContent();
                    // With no contacts left, the box is checked so that the next contact becomes
                    // the default.
                    if(getInput().getAddressbooks().isEmpty()) isDefault.setValue(true, true, true);
                }					
                else if(edited != null) {
                    edited = null;
                    Addressbook address = new Addressbook();
                    address.setAddress(new Address());
                    loadFormData(address);
                    enableAll();
                }
                // Labels return to normal unless a contact is still being edited.
                if(edited == null) {
                    deleteButton.setText(I18n.DELETE_FROM_TABLE);
                    addButton.setText(I18n.ADD_TO_TABLE);
                }
                else {
                    deleteButton.setText(I18n.APPLY_CHANGES);
                }
                // Re-enabled because disableAll may have turned it off for a read-only contact.
                addButton.setEnabled(true);
                tableViewer.addSelectionChangedListener(listener);
            }

        });

        ComponentUtils.createLabel(composite, I18n.TABLE_DOUBLECLICK_EDITS_CONTENT);
        
        tableViewer = ApplicantContactsTable.createLegalApplicantTable(composite, I18n.TABLE_DOUBLECLICK_EDITS_CONTENT);
        tableViewer.addDoubleClickListener(new IDoubleClickListener() {

            // Detaching the listener keeps the click's own selection event from setting selected,
            // and clearing selected makes delete behave as discard.
            public void doubleClick(DoubleClickEvent event) {
                tableViewer.removeSelectionChangedListener(listener);
                selected = null;
                ISelection selection = event.getSelection();
                if(selection instanceof IStructuredSelection) {
                    Object obj =  ((IStructuredSelection) selection).getFirstElement();

                    // The cast assumes every table element is an Addressbook, which holds because
                    // the table input is the applicant's addressbook list.
                    setupForm((Addressbook) obj);                    
                }
            }

            /**
             * Imposta i dati nel form
             * 
             * @param address destinatario da impostare nei campi di input
             */
            private void setupForm(Addressbook address) {
                edited = address;
                addButton.setText(I18n.APPLY_CHANGES);
                deleteButton.setText(I18n.DISCARD_CHANGES);
                loadFormData(address);
                if(!StringUtils.isBlank(address.getText())) {
                    disableAll();
                }
                else {
                    enableAll();
                }
            }

        });
        
        listener = new TableSelectionListener();
        tableViewer.addSelectionChangedListener(listener);

    }

    /**
     * Lays out a four-column grid where each component spans two columns. Components created
     * alternately therefore fill a left column (country, street, zip, city) and a right column
     * (phone, fax, email, url). The filler labels take up the cells left after name and
     * department.
     */
    private void createBasicDataForm(Composite container) {

        Composite composite= new Composite(container,SWT.BORDER);
        GridLayout layout= new GridLayout(4, false);
        layout.marginBottom= 10;
        layout.marginRight= 10;
        layout.marginTop= 10;
        layout.marginLeft= 10;
        layout.verticalSpacing= 10;

        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, getNumColumns(), 1));

        name = new TextFieldComponent(composite, I18n.COMPANY, true);
        name.setColspan(2);

        new Label(composite, SWT.NONE); // filler
        department = new TextFieldComponent(composite, I18n.DEPARTMENT);
        department.setColspan(2);

        new Label(composite, SWT.NONE); // filler
        ComponentUtils.createLine(composite, 4);

        country = new NationalOfficesComponent(
                composite, 
                I18n.COUNTRY );
        country.setRequired(true);
        country.setColspan(2);
        phone = new TextFieldComponent(composite, I18n.PHONE);
        phone.setColspan(2);

        street = new TextFieldComponent(composite, I18n.STREET);
        street.setColspan(2);
        fax = new TextFieldComponent(composite, I18n.FAX);
        fax.setColspan(2);

        zipCode =  new TextFieldComponent(composite, I18n.ZIP_CODE);
        zipCode.setColspan(2);
        zipCode.setTextMinChars(15);
        email = new TextFieldComponent(composite, I18n.EMAIL);
        email.setColspan(2);

        city =  new TextFieldComponent(composite, I18n.CITY, true);
        city.setColspan(2);

        url = new TextFieldComponent(composite, I18n.URL);
        url.setColspan(2);

        isDefault = new CheckboxComponent(composite, I18n.IS_DEFAULT);
        // Starts checked, so the first contact added becomes the default.
        isDefault.setValue(Boolean.TRUE, false, true);


        // tutte le label devono avere la stessa larghezza
        ComponentUtils.setupLabels(new BaseComponent[] {
                name, department, country, street, zipCode, city, isDefault
        });
        // The right-hand column is aligned as a separate group from the left-hand one.
        ComponentUtils.setupLabels(new BaseComponent[] {
                phone, fax, email, url
        });

    }

    /**
     * Inserisce i dati nel form
     * 
     * @param address destinazione contenente i dati da inserire nel form
     */
    private void loadFormData(Addressbook address) {
        name.setValue(address.getOrgname(), true, true);
        isDefault.setValue(address.getIsDefault(), true, true);
        if(address.getAddress() != null) {
            street.setValue(address.getAddress().getStreet(), true, true);
            zipCode.setValue(address.getAddress().getPostcode(), true, true);
            city.setValue(address.getAddress().getCity(), true, true);
            country.setValue(address.getAddress().getCountry(), true, true);
        }
        phone.setValue(address.getPhone(), true, true);
        fax.setValue(address.getFax(), true, true);
        email.setValue(address.getEmail(), true, true);
        url.setValue(address.getUrl(), true, true);
        department.setValue(address.getDepartment(), true, true);
    }

    /**
     * Inizializza table viewer
     * 
     * @param addressbooks
     */
    @Override
    protected void setTableViewer(List<Addressbook> addressbooks) {
        // The content provider wraps the same list the add and delete handlers change, so
        // tableViewer.refresh() shows their changes.
        tableViewer.setLabelProvider(new ApplicantTableLabelProvider(false));
        tableViewer.setContentProvider(new SimpleListContentProvider(addressbooks));
        tableViewer.setInput(addressbooks);
    }

    /**
     * Listener che memorizza la riga selezionata e reimposta la label del bottone di cancellazione
     */
    private class TableSelectionListener implements ISelectionChangedListener {

        /**
         * Stores the first selected row; an empty selection yields null, in which case delete does
         * nothing to the list. The delete label is reset on every selection change.
         */
        public void selectionChanged(SelectionChangedEvent event) {
            ISelection selection = event.getSelection();
            if(selection instanceof IStructuredSelection) {
                Object obj = ((IStructuredSelection) selection).getFirstElement();
                selected = ((Addressbook) obj);
            }
            
            deleteButton.setText(I18n.DELETE_FROM_TABLE);
        }

    }

    /**
     * Abilita tutti i campi di inserimento dati
     */
    private void enableAll() {
        name.setEnabled(true);
        isDefault.setEnabled(true);
        street.setEnabled(true);
        zipCode.setEnabled(true);
        city.setEnabled(true);
        country.setEnabled(true);
        phone.setEnabled(true);
        fax.setEnabled(true);
        email.setEnabled(true);
        url.setEnabled(true);
        department.setEnabled(true);
        addButton.setEnabled(true);
    }

    /**
     * Disabilita tutti i campi di inserimento dati
     */
    private void disableAll() {
        name.setEnabled(false);
        isDefault.setEnabled(false);
        street.setEnabled(false);
        zipCode.setEnabled(false);
        city.setEnabled(false);
        country.setEnabled(false);
        phone.setEnabled(false);
        fax.setEnabled(false);
        email.setEnabled(false);
        url.setEnabled(false);
        department.setEnabled(false);
        addButton.setEnabled(false);
    }
    
    /**
     * Imposta i tooltip
     */
    protected void setTooltips() {
        name.setTooltip(I18n.APPLICANT_NAME_ORGANIZATION_TIP);
        isDefault.setTooltip(I18n.APPLICANT_DEDAULT_TIP);
        street.setTooltip(I18n.APPLICANT_CONTACT_DATA_TIP);
        zipCode.setTooltip(I18n.APPLICANT_CONTACT_DATA_TIP);
        city.setTooltip(I18n.APPLICANT_CONTACT_DATA_TIP);
        country.setTooltip(I18n.APPLICANT_CONTACT_DATA_TIP);
        phone.setTooltip(I18n.APPLICANT_CONTACT_DATA_TIP);
        fax.setTooltip(I18n.APPLICANT_CONTACT_DATA_TIP);
        email.setTooltip(I18n.APPLICANT_CONTACT_DATA_TIP);
        url.setTooltip(I18n.APPLICANT_CONTACT_DATA_TIP);
        department.setTooltip(I18n.APPLICANT_CONTACT_DATA_TIP);
    }

}
