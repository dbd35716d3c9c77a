/*
 * Builds a dialog where the user enters a natural person's name, address and contact fields, turns
 * each valid entry into an Addressbook record appended to the inherited addressbooks list, and
 * shows the records in a table. The Create contact button checks fields in a fixed order, settles
 * which record is the default, adds the record, clears the form and enables Save. The Delete
 * button removes the selected record. Save stays disabled until a record exists and closes the
 * dialog only when the list is non-empty and holds a default record. The listeners share the
 * widget fields, the table viewer and the save button, so all of them must exist before any button
 * is clicked.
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
import org.briravio.bissap.ui.widgets.LanguageComponent;
import org.briravio.bissap.ui.widgets.NationalOfficesComponent;
import org.briravio.bissap.ui.widgets.TextFieldComponent;

/**
 * Applicant dialog for creating applicant of type natural person
 * 
 * 
 */
public final class CreateNaturalApplicantDialog extends
		AbstractBaseCreateApplicantDialog {

	/** Prefix field. */
	private TextFieldComponent prefix;
	/** First name field. */
	private TextFieldComponent firstName;
	/** Lastname field. */
	private TextFieldComponent lastname;
	/** Company field. */
	private TextFieldComponent company;
	/** Language combo. */
	private LanguageComponent language;
	/** Is default checkbox. */
	private CheckboxComponent isDefault;
	/** Street field. */
	private TextFieldComponent street;
	/** Zip code field. */
	private TextFieldComponent zipCode;
	/** City field. */
	private TextFieldComponent city;
	/** Country combo. */
	private NationalOfficesComponent country;
	/** Phone field. */
	private TextFieldComponent phone;
	/** Fax field. */
	private TextFieldComponent fax;
	/** Email field. */
	private TextFieldComponent email;
	/** Department field. */
	private TextFieldComponent department;

	/** Table viewer instance. */
	private TableViewer tableViewer;

	/** Save button. */
	private Button save;

	/**
	 * 
	 * Creates a new instance of CreateNaturalApplicantDialog
	 * 
	 * @param parentShell
	 * 
	 */
	public CreateNaturalApplicantDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected void createDialogAreaComponents(Composite container) {
		// The form fields are built first because the listeners below read them. The table is
		// added last to the same one-column composite, so it appears below the button row.
		createBasicDataForm(container);

		Composite composite = new Composite(container, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginLeft = 10;
		layout.marginRight = 30;
		composite.setLayout(layout);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		composite.setLayoutData(gridData);

		Composite buttonComposite = new Composite(composite, SWT.NONE);
		GridLayout buttonLayout = new GridLayout(2, false);
		buttonComposite.setLayout(buttonLayout);
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, true);
		buttonComposite.setLayoutData(gridData);

		Button createButton = ComponentUtils.createButton(buttonComposite,
				I18n.CREATE_CONTACT);
		// Making Create the shell's default button means pressing Enter in a field adds a contact
		// rather than triggering Save.
		shell.setDefaultButton(createButton);
		createButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Only the three required text fields are validated up front. Country and the
				// optional fields are validated lazily inside the else-if chain, so only the first
				// failing field gets a message and focus. Example: with an empty last name and a
				// too-long email, only the last-name message is shown.
				int lastnameValidate = lastname.validate();
				int firstNameValidate = firstName.validate();
				int cityValidate = city.validate();

				// validate() returns 0 when valid, 1 when empty, 2 when too long
				if (lastnameValidate != 0) {
					if (lastnameValidate == 1) {
						setErrorMesssage(new FieldError(lastname.getName()));
					} else {
						setErrorMessage(I18n.getMessage(
								I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
								new Object[] { lastname.getName(),
										lastname.getMaxLength() }));
					}
					lastname.setFocus();
				} else if (firstNameValidate != 0) {
					if (firstNameValidate == 1) {
						setErrorMesssage(new FieldError(firstName.getName()));
					} else {
						setErrorMessage(I18n.getMessage(
								I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
								new Object[] { firstName.getName(),
										firstName.getMaxLength() }));
					}
					firstName.setFocus();
				} else if (country.validate() != 0) {
					setErrorMesssage(new FieldError(country.getName()));
					country.setFocus();
				} else if (cityValidate != 0) {
					if (cityValidate == 1) {
						setErrorMesssage(new FieldError(city.getName()));
					} else {
						setErrorMessage(I18n.getMessage(
								I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
								new Object[] { city.getName(),
										city.getMaxLength() }));
					}
					city.setFocus();
				} else if (prefix.validate() == 2) {
					setErrorMessage(I18n.getMessage(
							I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
							new Object[] { prefix.getName(),
									prefix.getMaxLength() }));
					prefix.setFocus();
				} else if (street.validate() == 2) {
					setErrorMessage(I18n.getMessage(
							I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
							new Object[] { street.getName(),
									street.getMaxLength() }));
					street.setFocus();
				} else if (zipCode.validate() == 2) {
					setErrorMessage(I18n.getMessage(
							I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
							new Object[] { zipCode.getName(),
									zipCode.getMaxLength() }));
					zipCode.setFocus();
				} else if (company.validate() == 2) {
					setErrorMessage(I18n.getMessage(
							I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
							new Object[] { company.getName(),
									company.getMaxLength() }));
					company.setFocus();
				} else if (department.validate() == 2) {
					setErrorMessage(I18n.getMessage(
							I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
							new Object[] { department.getName(),
									department.getMaxLength() }));
					department.setFocus();
				} else if (phone.validate() == 2) {
					setErrorMessage(I18n.getMessage(
							I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
							new Object[] { phone.getName(),
									phone.getMaxLength() }));
					phone.setFocus();
				} else if (fax.validate() == 2) {
					setErrorMessage(I18n.getMessage(
							I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
							new Object[] { fax.getName(),
									fax.getMaxLength() }));
					fax.setFocus();
				} else if (email.validate() == 2) {
					setErrorMessage(I18n.getMessage(
							I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
							new Object[] { email.getName(),
									email.getMaxLength() }));
					email.setFocus();
				} else {
					// When the new record is marked default, each existing default record triggers
					// a question. Accepting unsets that record and stops the loop. Declining
					// clears the checkbox and the loop continues, so any further default record
					// prompts again. The checkbox state left by this loop is what readBasicData
					// stores.
					if (isDefault.getBooleanValue()) {
						for (Addressbook addressbook : addressbooks) {
							if (addressbook.getIsDefault()) {
								boolean confirm = MessageDialog
										.openQuestion(getShell(),
												I18n.CONFIRM_HEADER,
												I18n.CREATE_CONTACT_CONFIRM_MESSAGE);
								if (confirm) {
									addressbook.setIsDefault(Boolean.FALSE);
									break;
								} else {
									isDefault.clear();
								}
							}
						}
					}
					// The record must be read before clearControls runs, because it takes its
					// values from the widgets.
					addressbooks.add(readAddressbook());
					// The providers and input are reattached on every add, always with the same
					// addressbooks list object.
					tableViewer.setLabelProvider(new ApplicantTableLabelProvider(true));
					tableViewer.setContentProvider(new SimpleListContentProvider(
							addressbooks));
					tableViewer.setInput(addressbooks);
					clearControls();
					setErrorMessage(null);
					tableViewer.refresh();
					// The list now holds at least one record, so Save can be used.
					save.setEnabled(true);
				}
			}

			/**
			 * Reads addressbook from fields
			 * 
			 * @return {@link Addressbook}
			 */
			private Addressbook readAddressbook() {
				// The record is filled in three steps, and each step writes its own group of
				// properties.
				Addressbook addressbook = new Addressbook();
				readBasicData(addressbook);
				readContactData(addressbook);
				readAdditionalCompanyData(addressbook);
				return addressbook;
			}

			/**
			 * Reads basic data.
			 * 
			 * @param address
			 */
			private void readBasicData(Addressbook address) {
				address.setPrefix(prefix.getValue());
				address.setFirst_name(firstName.getValue());
				address.setLast_name(lastname.getValue());
				address.setOrgname(company.getValue());
				// Records from this dialog are always marked as not an organisation, even when the
				// company field is filled. The company value is stored only as orgname.
				address.setIsOrganization(false);
				address.setLang(language.getValue());
				address.setIsDefault(isDefault.getBooleanValue());
			}

			/**
			 * Reads contact data.
			 * 
			 * @param address
			 */
			private void readContactData(Addressbook address) {
				// A new Address is built for each record. Country is stored twice: as the combo's
				// value and as its country item.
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
			}

			/**
			 * Reads additional company data.
			 * 
			 * @param address
			 */
			private void readAdditionalCompanyData(Addressbook address) {
				address.setDepartment(department.getValue());
			}

			/**
			 * Clears all inputs.
			 */
			private void clearControls() {
				// All fourteen input widgets are cleared here. A field added to the form must also
				// be added to this list, or its value carries over into the next contact.
				ComponentUtils.clearControls(new BaseComponent[] { prefix,
						firstName, company, lastname, isDefault, language,
						street, zipCode, city, country, phone, fax, email,
						department });
			}
		});

		Button deleteButton = ComponentUtils.createButton(buttonComposite,
				I18n.DELETE);
		deleteButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Only the first selected element is removed. With nothing selected,
				// getFirstElement yields null and the click does nothing.
				Addressbook address = (Addressbook) ((IStructuredSelection) tableViewer
						.getSelection()).getFirstElement();
				if (address != null) {
					addressbooks.remove(address);
					tableViewer.refresh();
					// Removing the last record checks the default box again and disables Save.
					// This restores the starting state, so the next record added becomes the
					// default.
					if(addressbooks.isEmpty()){
						isDefault.setValue(true, true, true);
						save.setEnabled(false);
					}
				}
			}
		});

		// tableViewer is assigned after the listeners are registered, which is fine because they
		// read it only when a button is clicked.
		tableViewer = ApplicantContactsTable.createNaturalApplicantTable(
				composite, I18n.APPLICANT_CONTACTS);
	}

	@Override
	protected void createOKButton(Composite parent) {
		// Save is not made the default button (last argument false), since Create holds that role.
		// Its listener runs its own list check and closes the dialog directly.
		save = createButton(parent, 14,
				I18n.NEW_APPLICANTS_DIALOG_HEADER, false);
		save.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				List<String> errors = validate();
				if (!errors.isEmpty()) {
					setErrorMessage(errors, null);
				} else {
					close();
				}
			}

		});
		// Save starts disabled and is enabled by the Create listener once the first record is
		// added.
		save.setEnabled(false);
	}

	/**
	 * Creates basic data form.
	 * 
	 * @param container
	 *            container
	 */
	private void createBasicDataForm(Composite container) {
		Composite composite = new Composite(container, SWT.NONE);
		// The four-column grid fills row by row in creation order, so the order of the calls below
		// fixes the on-screen layout. Moving one call shifts every later field. The horizontal
		// span of getNumColumns() makes the form cover the full width of the container's grid.
		GridLayout layout = new GridLayout(4, false);
		layout.marginBottom = 10;
		layout.marginRight = 10;
		layout.marginTop = 10;
		layout.marginLeft = 10;
		layout.verticalSpacing = 10;
		composite.setLayout(layout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = getNumColumns();
		composite.setLayoutData(gridData);

		lastname = new TextFieldComponent(composite, I18n.LASTNAME, true);
		lastname.setColspan(2);
		// This empty label only takes up a grid cell after the last-name field.
		new Label(composite, SWT.NONE);
		firstName = new TextFieldComponent(composite, I18n.FIRST_NAME, true);
		firstName.setColspan(2);
		company = new TextFieldComponent(composite, I18n.COMPANY);
		company.setColspan(2);
		prefix = new TextFieldComponent(composite, I18n.PREFIX);
		prefix.setColspan(2);
		department = new TextFieldComponent(composite, I18n.DEPARTMENT);
		department.setColspan(2);
		// The separator spans all four columns and divides the name fields from the address and
		// contact fields.
		ComponentUtils.createLine(composite, 4);
		country = new NationalOfficesComponent(composite, I18n.COUNTRY);
		country.setColspan(2);
		// Country is marked required here, while last name, first name and city are made required
		// by the true flag in their constructors.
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
		// The checkbox starts checked, so the first record added becomes the default unless the
		// user unchecks it.
		isDefault.setValue(Boolean.TRUE, false, true);

		// Labels are set up in two separate groups of components.
		ComponentUtils.setupLabels(new BaseComponent[] { lastname, firstName,
				prefix, country, street, zipCode, city, isDefault });

		ComponentUtils.setupLabels(new BaseComponent[] { company, department,
				phone, fax, email, language });

	}



	/**
	 * Validates the fields.
	 * 
	 * @return List of errors or empty list.
	 */
	private List<String> validate() {
		// The two checks run independently. Example: an empty list yields both messages, because
		// the loop finds no default. Two records with neither marked default yield only the
		// no-default message.
		List<String> errors = new ArrayList<String>();

		if (addressbooks.isEmpty()) {
			errors.add(I18n.NO_ADDRESS_SPECIFIED_ERROR);
		}

		boolean hasDefault = false;
		for (Addressbook addressbook : addressbooks) {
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

	@Override
	protected void setTooltips() {
		prefix.setTooltip(I18n.APPLICANT_PREFIX_TIP);
		firstName.setTooltip(I18n.APPLICANT_FIRST_NAME_TIP);
		lastname.setTooltip(I18n.APPLICANT_NAME_TIP);
		language.setTooltip(I18n.APPLICANT_LANGUAGE_TIP);
		isDefault.setTooltip(I18n.APPLICANT_DEDAULT_TIP);
		
		// All address and contact fields, department included, share one tooltip.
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
