/*
 * Collects one or more legal-entity contacts into the inherited addressbooks list before the
 * dialog may close. The create button checks the form fields in a fixed order and stops at the
 * first failure, showing a message and focusing that field. If all fields pass, it builds an
 * Addressbook from the field values, appends it, refreshes the table and clears the form. The
 * delete button removes the selected table row. Save stays disabled until a contact exists, and it
 * closes the dialog only when the list holds at least one default contact.
 */
package org.briravio.bissap.plugins.navigator.dialogs;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.application.Address;
import org.briravio.bissap.model.application.Addressbook;
import org.briravio.bissap.plugins.navigator.tables.ApplicantContactsTable;
import org.briravio.bissap.plugins.navigator.tables.providers.ApplicantTableLabelProvider;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.utils.FieldError;
import org.briravio.bissap.ui.utils.SimpleListContentProvider;
import org.briravio.bissap.ui.widgets.BaseComponent;
import org.briravio.bissap.ui.widgets.CheckboxComponent;
import org.briravio.bissap.ui.widgets.NationalOfficesComponent;
import org.briravio.bissap.ui.widgets.TextFieldComponent;

/**
 * Dialog used for creating new legal applicant.
 *
 */
public final class CreateLegalApplicantDialog extends AbstractBaseCreateApplicantDialog {
		
	/** Company name input text field. */
	private TextFieldComponent name;
	
	/** Default checkbox.*/
	private CheckboxComponent isDefault;
	
	/** Used to specify the street. */
	private TextFieldComponent street;
	
	/**  Used to specify the zip code . */
	private TextFieldComponent zipCode;
	
	/**  Used to specify the city . */
	private TextFieldComponent city;
	
	/**  Used to select the country . */
	private NationalOfficesComponent country;
	
	/**  Used to specify the phone. */
	private TextFieldComponent phone;
	
	/**  Used to specify the fax. */
	private TextFieldComponent fax;
	
	/**  Used to specify the email. */
	private TextFieldComponent email;
	
	/**  Used to specify the url component . */
	private TextFieldComponent url;
	
	/**  Used to specify the department. */
	private TextFieldComponent department;
	
	/** Table viewer used to display companies. */
	private TableViewer tableViewer;

	/** Save button. */
	private Button save;

	/**
	 * @param parentShell the parent shell
	 */
	public CreateLegalApplicantDialog(Shell parentShell) {
		super(parentShell);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void createDialogAreaComponents(Composite container) {			
		// The form is built first, so every field the listeners below read is assigned before any
		// click can happen.
		createBasicDataForm(container);
		
		final Composite composite = new Composite(container, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		
		layout.marginLeft = 10;
		layout.marginRight = 30;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		Composite buttonComposite = new Composite(composite, SWT.NONE);
		GridLayout buttonLayout = new GridLayout(2, false);		
		buttonComposite.setLayout(buttonLayout);
		buttonComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));
		
		Button createButton = ComponentUtils.createButton(buttonComposite,I18n.CREATE_CONTACT);
		
		// As the default button, it also receives Enter pressed in a field, so Enter runs the same
		// validate-and-add handler.
		shell.setDefaultButton(createButton);
		
		createButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
				// validation result: 0 = valid, 1 = empty, 2 = longer than max length
				int nameValidate = name.validate();
				// Name and city are validated up front; the other fields are validated only when
				// the chain reaches them. The order is name, country, city, department, street,
				// zip code, phone, fax, email, url, and only the first failing field is reported.
				int cityValidate = city.validate();
									
				if (nameValidate != 0) {										
					// Code 1 gives the required-field error; any other non-zero code, such as 2,
					// gives the too-long message with the field's name and maximum length.
					if (nameValidate == 1) {
						setErrorMesssage(new FieldError(name.getName()));
											
					} else {
						setErrorMessage(
								I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH, 
										new Object[] {
											name.getName(),
											name.getMaxLength()	
										}));
					}
					
					name.setFocus();
				} else if (country.validate() != 0) {
					// Any non-zero country result is reported as a missing required value.
					setErrorMesssage(new FieldError(country.getName()));
					country.setFocus();
				} else if (cityValidate != 0) {
								
					
					if (cityValidate == 1) {
						setErrorMesssage(new FieldError(city.getName()));																					 
					} else {
						setErrorMessage(
								I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH, 
										new Object[] {
											city.getName(),
											city.getMaxLength()	
										}));		
					}
					
					city.setFocus();	
				} else if (department.validate() == 2) {
					// Optional fields fail only on code 2, so an empty department, street and so
					// on (code 1) passes.
					setErrorMessage(
							I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH, 
									new Object[] {
										department.getName(),
										department.getMaxLength()	
									}));
					
					department.setFocus();
				} else if (street.validate() == 2) {
					setErrorMessage(
							I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH, 
									new Object[] {
										street.getName(),
										street.getMaxLength()	
									}));
					
					street.setFocus();
				} else if (zipCode.validate() == 2) {
					setErrorMessage(
							I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH, 
									new Object[] {
											zipCode.getName(),
											zipCode.getMaxLength()	
										}));
					
					zipCode.setFocus();
				} else if (phone.validate() == 2) {
					setErrorMessage(
							I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH, 
									new Object[] {
											phone.getName(),
											phone.getMaxLength()	
										}));
					
					phone.setFocus();
					
				} else if (fax.validate() == 2) {
					setErrorMessage(
							I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH, 
									new Object[] {
										fax.getName(),
										fax.getMaxLength()	
									}));
					
					fax.setFocus();
					
				} else if (email.validate() == 2) {
					setErrorMessage(
							I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH, 
									new Object[] {
										email.getName(),
										email.getMaxLength()	
									}));
					
					email.setFocus();
					
				} else if (url.validate() == 2) {
					setErrorMessage(
							I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH, 
									new Object[] {
										url.getName(),
										url.getMaxLength()	
									}));
					
					url.setFocus();
				} else {
															
					// If the new contact is default and another entry already is, the user is
					// asked to confirm. Confirming clears the old entry's flag and ends the loop.
					// Refusing unchecks the checkbox, so the new contact is stored as non-default,
					// and the loop goes on: a further default entry would prompt again.
					if (isDefault.getBooleanValue()) {
						for (Addressbook addressbook: addressbooks) {
							if (addressbook.getIsDefault()) {
								boolean confirm = MessageDialog.openQuestion(getShell(), I18n.CONFIRM_HEADER, I18n.CREATE_CONTACT_CONFIRM_MESSAGE);
								
								if (confirm) {
									addressbook.setIsDefault(Boolean.FALSE);									
									break;
								} else {
									isDefault.clear();	
								}
								
							}
						}	
					}
					
					// The contact is read only after the default handling, so its default flag
					// reflects the user's answer.
					addressbooks.add(readAddressbook());
					tableViewer.setLabelProvider(new ApplicantTableLabelProvider(false));
					tableViewer.setContentProvider(new SimpleListContentProvider(addressbooks));
					tableViewer.setInput(addressbooks);
					clearControls();
					// Clears any message left by an earlier failed validation.
					setErrorMessage(null);
					
					tableViewer.refresh();
					
					// The list is now non-empty, so Save can be offered; whether a default exists
					// is checked only when Save is pressed.
					save.setEnabled(true);
				}				
			}

			// Builds the entry in three steps, one per group of form fields.
			private Addressbook readAddressbook() {
				Addressbook addressbook = new Addressbook();
				
				readBasicData(addressbook);
				readContactData(addressbook);
				readAdditionalCompanyData(addressbook);
				
				return addressbook;
			}
			
			private void readBasicData(Addressbook address) {
				address.setOrgname(name.getValue());
				// A legal entry carries the organisation name, with no last name and the
				// organisation flag set.
				address.setLast_name(null);
				address.setIsOrganization(true);
				address.setIsDefault(isDefault.getBooleanValue());
			}
			
			private void readContactData(Addressbook address) {
				Address add = new Address();
				add.setStreet(street.getValue());
				add.setPostcode(zipCode.getValue());
				add.setCity(city.getValue());
				add.setCountry(country.getValue());
				// Both the country value and the selected country item are stored on the address.
				add.setCountryItem(country.getCountry());
				address.setAddress(add);
				address.setPhone(phone.getValue());
				address.setFax(fax.getValue());
				address.setEmail(email.getValue());
				address.setUrl(url.getValue());
			}

			private void readAdditionalCompanyData(Addressbook address) {
				address.setDepartment(department.getValue());
			}
			
			private void clearControls() {
				// Resets all eleven input components, including the default checkbox and the
				// country selector, ready for the next contact.
				ComponentUtils.clearControls(new BaseComponent[]{
						name,	
						isDefault,
						street, 
						zipCode, 
						city,
						country,
						phone,
						fax,
						email,
						url,
						department});
			}
		});
		Button deleteButton = ComponentUtils.createButton(buttonComposite,I18n.DELETE);
		deleteButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Only the first selected row is removed; with no selection the element is null
				// and the click does nothing.
				Addressbook address = (Addressbook) ((IStructuredSelection) tableViewer.getSelection()).getFirstElement();
				
				if (address != null) {
					addressbooks.remove(address);
					tableViewer.refresh();
					
					if (addressbooks.isEmpty()) {
						// Once the last contact is gone, the default checkbox is set again so the
						// next contact starts as default, and Save is disabled.
						isDefault.setValue(true, true, true);	
						save.setEnabled(false);
					}
				}
			}
		});
		
		// Created after the button row, so the single-column layout places the table below it. The
		// listeners above read this field only when clicked, after this assignment.
		tableViewer = ApplicantContactsTable.createLegalApplicantTable(composite, I18n.APPLICANT_CONTACTS);		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void createOKButton(Composite parent) {
		// Save starts disabled and is enabled by the create handler once a contact has been added.
		save = createButton(parent, 14, I18n.NEW_APPLICANTS_DIALOG_HEADER,false);
		save.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				List<String> errors = validate();
				
				if (!errors.isEmpty()) {
					// All collected errors are shown together; the dialog closes only when there
					// are none.
					setErrorMessage(errors, null);
				} else {
					close();
				}				
			}
		});
		
		save.setEnabled(false);
	}

	/**
	 * Create form that contains basic set up of legal applicant fields.
	 * 
	 */
	private void createBasicDataForm(Composite container) {
		final Composite composite = new Composite(container, SWT.NONE);
		// Four columns, with most fields spanning two, so fields sit side by side in pairs:
		// country with phone, street with fax, zip code with email, city with url.
		final GridLayout layout = new GridLayout(4, false);
		layout.marginBottom = 10;
		layout.marginRight = 10;
		layout.marginTop = 10;
		layout.marginLeft = 10;
		layout.verticalSpacing = 10;
		composite.setLayout(layout);
		final GridData data = new GridData(SWT.FILL, SWT.FILL, true, true,getNumColumns(),1);
		composite.setLayoutData(data);
		
		name = new TextFieldComponent(composite, I18n.COMPANY, true);		
		name.setColspan(2);
		
		// Blank labels take grid cells beside the company and department fields, so those two do
		// not pair with the next field.
		new Label(composite, SWT.NONE);
		
		department = new TextFieldComponent(composite, I18n.DEPARTMENT);
		department.setColspan(2);
		
		new Label(composite, SWT.NONE);
		
		ComponentUtils.createLine(composite, 4);
		
		country = new NationalOfficesComponent(composite, I18n.COUNTRY);
		country.setRequired(true);
		country.setColspan(2);
		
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
		
		url = new TextFieldComponent(composite, I18n.URL);
		url.setColspan(2);
		
		isDefault = new CheckboxComponent(composite, I18n.IS_DEFAULT);
		// The checkbox starts checked, so the first contact added is default unless the user
		// unchecks it.
		isDefault.setValue(Boolean.TRUE, false, true);
		
		ComponentUtils.setupLabels(new BaseComponent[]{name,department,country,street,zipCode,city,isDefault});
		// The phone, fax, email and url labels are set up as a separate group from the
		// first-column fields.
		ComponentUtils.setupLabels(new BaseComponent[]{phone,fax,email,url});
	}
	
	/**
	 * Returns a list containing validation error strings.
	 * @return list
	 */
	private List<String> validate() {
		// Both checks run independently. For example, an empty list yields two errors, since no
		// default can be found in it. A list of two non-default contacts yields only the
		// missing-default error.
		List<String> errors = new ArrayList<String>();
		
		if (addressbooks.isEmpty()) {
			errors.add(I18n.NO_ADDRESS_SPECIFIED_ERROR);
		}
		
		boolean hasDefault = false;
		for (Addressbook addressbook: addressbooks) {
			if (addressbook.getIsDefault()) {
				hasDefault = true;
				break;
			}
		}	
		
		if (!hasDefault) {
			errors.add(I18n.NO_DEFAULT_ADDRESS_SPECIFIED_ERROR);
		}
		
		return errors;
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected void setTooltips() {
		// Company name and default flag get their own tooltips; every address and contact field
		// shares one.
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
