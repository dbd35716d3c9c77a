/*
 * Collects the fields of a reference to another document and, on save, builds an
 * ApplicationReference linked to the application document selected in the workbench. getObject
 * exposes that reference. The selected document is looked up in a field initializer, and the
 * constructor throws if there is none. createOKButton makes the save button disabled. The modify
 * listeners on country and document number enable it only while both fields are non-blank.
 * Pressing it validates the fields in a fixed order and either shows the first error or builds the
 * reference and closes the dialog.
 */
package org.briravio.bissap.plugins.navigator.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.application.ApplicationReference;
import org.briravio.bissap.model.application.DocumentId;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.ui.dialogs.AbstractSavableDialog;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.utils.FieldError;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.ui.widgets.AllOfficesComponent;
import org.briravio.bissap.ui.widgets.BaseComponent;
import org.briravio.bissap.ui.widgets.CalendarComponent;
import org.briravio.bissap.ui.widgets.LanguageComponent;
import org.briravio.bissap.ui.widgets.TextFieldComponent;
import org.briravio.bissap.utils.StringUtils;

/**
 * Application reference creation dialog.
 * 
 * 
 */
@SuppressWarnings("restriction")
public final class CreateApplicationReferenceDialog extends
		AbstractSavableDialog {

	private TextFieldComponent documentNumber;
	private LanguageComponent lang;
	private TextFieldComponent kind;
	private TextFieldComponent name;
	private AllOfficesComponent country;
	private CalendarComponent calendar;

	/**
	 * Field initializers run before the constructor body, so the null check in the constructor
	 * sees this value.
	 */
	private IBissapResource applicationDocument = EclipseRCPUtils
			.findCurrentSelectedApplicationDocument();

	/**
	 * Stays null unless save passes validation, so after the dialog closes any other way getObject
	 * returns null.
	 */
	private ApplicationReference reference;

	private Button save;

	/**
	 * Default constructor.
	 * 
	 * @param parentShell
	 *            the parent {@link Shell}.
	 */
	public CreateApplicationReferenceDialog(final Shell parentShell) {

		super(parentShell);
		if (applicationDocument == null) {
			throw new UnsupportedOperationException(
					"No Application Document selected!!!");
		}
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public ModelObject getObject() {

		return reference;
	}

	@Override
	protected String getDialogTitle() {

		return I18n.NEW_REFERENCE_DIALOG_TITLE;
	}

	@Override
	protected String getTitleAreaMessage() {

		return I18n.CREATE_DIALOG_HEADER;
	}

	@Override
	protected String getTitleAreaTitle() {

		return I18n.NEW_REFERENCE_DIALOG_HEADER;
	}

	@Override
	protected String getDialogHeader() {

		return I18n.getMessage(I18n.NEW_REFERENCE_DIALOG_SUBHEADER,
				new Object[] { applicationDocument.getName() });
	}

	@Override
	protected int getNumColumns() {

		return 1;
	}

	@Override
	protected Point getInitialSize() {

		return new Point(500, 520);
	}

	@Override
	protected Point getMinimalSize() {

		return new Point(350, 350);
	}

	@Override
	protected void createDialogAreaComponents(Composite parent) {

		// layout
		final Composite container = new Composite(parent,
				SWT.BORDER);
		GridLayout layout = new GridLayout(1, false);
		layout.marginBottom = 10;
		layout.marginTop = 10;
		layout.marginLeft = 10;
		layout.verticalSpacing = 10;
		container.setLayout(layout);
		container.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, true, getNumColumns(), 1));

		country = new AllOfficesComponent(container, I18n.RO);
		country.setRequired(true);
		country.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {

				// Save is enabled only while both required fields hold non-blank text. The
				// document number listener below repeats the same rule, so either field can change
				// the button's state.
				if (StringUtils.isNotBlank(country.getValue())
						&& StringUtils.isNotBlank(documentNumber.getValue())) {
					save.setEnabled(true);
				} else {
					save.setEnabled(false);
				}
			}
		});
		documentNumber = new TextFieldComponent(container,
				I18n.DOCUMENT_NUMBER, true);
		documentNumber.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {

				if (StringUtils.isNotBlank(country.getValue())
						&& StringUtils.isNotBlank(documentNumber.getValue())) {
					save.setEnabled(true);
				} else {
					save.setEnabled(false);
				}
			}
		});
		lang = new LanguageComponent(container);
		kind = new TextFieldComponent(container, I18n.KIND);
		name = new TextFieldComponent(container, I18n.NAME);
		calendar = new CalendarComponent(container, I18n.FILLING_DATE);

		ComponentUtils.setupLabels(new BaseComponent[] { country,
				documentNumber, lang, kind, name, calendar });
	}

	@Override
	protected void createOKButton(Composite parent) {

		// The last argument makes this the default button of the dialog.
		save = createButton(parent, 14,
				I18n.NEW_REFERENCE_DIALOG_HEADER, true);
		save.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {

				// validation: 0 = valid, 1 = required value missing, 2 = too long
				int documentNumberValidation = documentNumber.validate();
				// Checks run in this order: country, then document number, then kind and name.
				// Document number separates a missing value (1) from one that is too long (2).
				// Kind and name are optional, so they are rejected only when too long. Only the
				// first failure is reported, and the dialog stays open. Language and date are not
				// validated.
				if (country.validate() != 0) {
					setErrorMesssage(new FieldError(country.getName()));
					country.setFocus();
				} else if (documentNumberValidation != 0) {
					if (documentNumberValidation == 1) {
						setErrorMesssage(new FieldError(documentNumber
								.getName()));
					} else {
						setErrorMessage(I18n
								.getMessage(
										I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
										new Object[] { documentNumber.getName(),
												documentNumber.getMaxLength() }));
					}
					documentNumber.setFocus();
				} else if (kind.validate() == 2) {
					setErrorMessage(I18n.getMessage(
							I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
							new Object[] { kind.getName(),
									kind.getMaxLength() }));
				} else if (name.validate() == 2) {
					setErrorMessage(I18n.getMessage(
							I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
							new Object[] { name.getName(),
									name.getMaxLength() }));
				} else {

					// create the Document ID
					DocumentId documentId = new DocumentId();
					// The DocumentId is filled directly from the widget values; optional fields
					// may be blank.
					documentId.setCountry(country.getValue());
					documentId.setDate(calendar.getDate());
					documentId.setDocNumber(documentNumber.getValue());
					documentId.setKind(kind.getValue());
					documentId.setLang(lang.getValue());
					documentId.setName(name.getValue());

					reference = new ApplicationReference();
					reference.setDocumentId(documentId);
					// Links the new reference to the selected application document by its object
					// id.
					reference.setApplicationDocumentId(applicationDocument
							.getObjectId());
					// The reference is set before closing, so getObject returns it once the dialog
					// is gone.
					close();
				}
			}
		});

		// The button starts disabled, because both required fields are empty when the dialog
		// opens.
		save.setEnabled(false);
	}

	
	@Override
	protected String getHelpContextID() {
		
		return "org.briravio.bissap.plugins.Navigator.createApplicationReferenceDialog";
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected void setTooltips() {
		// Uses the widgets built in createDialogAreaComponents, so this must run after that
		// method.
		country.setTooltip(I18n.APPLICATION_REFERENCE_COUNTRY_TIP);
		documentNumber.setTooltip(I18n.APPLICATION_REFERENCE_DOCUMENT_NUMBER_TIP);
		lang.setTooltip(I18n.APPLICATION_REFERENCE_LANGUAGE_TIP);
		kind.setTooltip(I18n.APPLICATION_REFERENCE_KIND_TIP);
		name.setTooltip(I18n.APPLICATION_REFERENCE_NAME_TIP);
		calendar.setTooltip(I18n.APPLICATION_REFERENCE_CALENDAR);
		
	}
}
