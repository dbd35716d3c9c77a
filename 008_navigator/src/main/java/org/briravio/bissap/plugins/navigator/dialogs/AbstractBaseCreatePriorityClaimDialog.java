/*
 * Builds the new priority claim dialog for the application document taken from the current
 * selection. Subclasses supply the office widgets, the country component and the claim kind, and
 * this class adds the filing date and document number fields. The save button starts disabled and
 * is enabled by the date field's listener when both the country value and the date are non-blank.
 * Pressing save validates the country, then the date, then the document number length. It then
 * builds the PriorityClaim with the next free sequence number and closes the dialog. getObject
 * returns that claim, or null if the dialog was closed any other way.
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
import org.briravio.bissap.model.application.PriorityClaim;
import org.briravio.bissap.model.application.PriorityClaimKind;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.ui.dialogs.AbstractSavableDialog;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.utils.FieldError;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.ui.widgets.AbstractBaseCountryComponent;
import org.briravio.bissap.ui.widgets.BaseComponent;
import org.briravio.bissap.ui.widgets.CalendarComponent;
import org.briravio.bissap.ui.widgets.TextFieldComponent;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

/**
 * Base class for all 'New Priority Claims' dialogs
 * 
 */
public abstract class AbstractBaseCreatePriorityClaimDialog extends AbstractSavableDialog {

	/**
	 * Free-text document number, protected so that subclasses can reach it.
	 */
	protected TextFieldComponent docNumber;
	private CalendarComponent calendar;
	/**
	 * Selected application document; the constructor rejects a null one, so later calls can rely
	 * on it.
	 */
	private IBissapResource applicationDocument;
	/**
	 * Built only by the save handler, so it stays null until a save passes validation.
	 */
	private PriorityClaim claim;
	/**
	 * Save button, enabled or disabled by the date listener.
	 */
	private Button save;

	/**
	 * Creates a new instance.
	 * 
	 * @param parentShell
	 *            the parent shell
	 */
	public AbstractBaseCreatePriorityClaimDialog(Shell parentShell) {
		super(parentShell);
		this.applicationDocument = EclipseRCPUtils.findCurrentSelectedApplicationDocument();
		if (this.applicationDocument == null) {
			throw new UnsupportedOperationException("No Application Document selected!!!");
		}
	}

	@Override
	public ModelObject getObject() {
		return this.claim;
	}

	@Override
	protected String getDialogTitle() {
		return I18n.NEW_CLAIM_DIALOG_TITLE;
	}

	@Override
	protected String getDialogHeader() {
		return I18n.getMessage(I18n.NEW_CLAIM_DIALOG_SUBHEADER,
				new Object[] { this.applicationDocument.getName() });
	}

	@Override
	protected String getTitleAreaMessage() {
		return I18n.CREATE_DIALOG_HEADER;
	}

	@Override
	protected String getTitleAreaTitle() {
		return I18n.NEW_CLAIM_DIALOG_HEADER;
	}

	@Override
	protected int getNumColumns() {
		return 1;
	}

	@Override
	protected Point getInitialSize() {
		return new Point(500, 400);
	}

	@Override
	protected Point getMinimalSize() {
		return new Point(350, 350);
	}

	/**
	 * Called first in createDialogAreaComponents with the two-column container;
	 * getCountryComponent is used right after it, so the component it returns must exist by then.
	 */
	protected abstract void createOfficesComponent(Composite parent);

	/**
	 * Component whose text becomes the office of filing and whose country object becomes the
	 * claim's country.
	 */
	protected abstract AbstractBaseCountryComponent getCountryComponent();

	/**
	 * Kind written into every claim this dialog builds.
	 */
	protected abstract PriorityClaimKind getPriorityClaimKind();

	@Override
	protected void createDialogAreaComponents(final Composite parent) {
		// Bordered two-column container spanning getNumColumns(), which is one column of the
		// dialog area.
		Composite container = new Composite(parent, SWT.BORDER);
		GridLayout layout = new GridLayout(2, false);
		layout.marginBottom = 10;
		layout.marginTop = 10;
		layout.marginLeft = 10;
		layout.verticalSpacing = 10;
		container.setLayout(layout);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, getNumColumns(), 1));

		createOfficesComponent(container);

		this.calendar = new CalendarComponent(container, I18n.FILLING_DATE, true);
		this.calendar.setColspan(2);

		// On each date edit, save is enabled only when both the country value and the date are
		// non-blank.
		this.calendar.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				if (StringUtils.isNotBlank(getCountryComponent().getValue())
						&& StringUtils.isNotBlank(AbstractBaseCreatePriorityClaimDialog.this.calendar.getValue())) {
					AbstractBaseCreatePriorityClaimDialog.this.save.setEnabled(true);
				} else {
					AbstractBaseCreatePriorityClaimDialog.this.save.setEnabled(false);
				}
			}
		});

		this.docNumber = new TextFieldComponent(container, I18n.DOCUMENT_NUMBER);
		// The date and document number each span both columns of the container.
		this.docNumber.setColspan(2);
		// Labels for the country, date and document number are set up together.
		ComponentUtils.setupLabels(new BaseComponent[] { getCountryComponent(), this.calendar, this.docNumber });
	}

	@Override
	protected void createOKButton(Composite parent) {
		// Created as the default button, with the header text as its label.
		this.save = createButton(parent, 14, I18n.NEW_CLAIM_DIALOG_HEADER, true);
		this.save.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Checks stop at the first failing field, which gets the error message and the
				// focus. For country and date, any non-zero validate result counts as invalid.
				if (getCountryComponent().validate() != 0) {
					// Field is invalid
					setErrorMesssage(new FieldError(getCountryComponent().getName()));
					getCountryComponent().setFocus();
					return;
				}
				if (AbstractBaseCreatePriorityClaimDialog.this.calendar.validate() != 0) {
					// Field is invalid
					setErrorMesssage(new FieldError(AbstractBaseCreatePriorityClaimDialog.this.calendar.getName()));
					AbstractBaseCreatePriorityClaimDialog.this.calendar.setFocus();
					return;
				}
				// 2 means the value is longer than the allowed maximum length
				if (AbstractBaseCreatePriorityClaimDialog.this.docNumber.validate() == 2) {
					setErrorMessage(I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
							new Object[] { AbstractBaseCreatePriorityClaimDialog.this.docNumber.getName(),
									AbstractBaseCreatePriorityClaimDialog.this.docNumber.getMaxLength() }));
					AbstractBaseCreatePriorityClaimDialog.this.docNumber.setFocus();
					return;
				}
				// The claim is built only after all three checks pass, so a failed check leaves
				// getObject returning the previous value.
				AbstractBaseCreatePriorityClaimDialog.this.claim = new PriorityClaim();
				AbstractBaseCreatePriorityClaimDialog.this.claim
						.setClaimKind(getPriorityClaimKind());

				AbstractBaseCreatePriorityClaimDialog.this.claim.setCountry(getCountryComponent().getCountry());
				AbstractBaseCreatePriorityClaimDialog.this.claim.setDate(AbstractBaseCreatePriorityClaimDialog.this.calendar.getDate());
				AbstractBaseCreatePriorityClaimDialog.this.claim.setDoc_number(AbstractBaseCreatePriorityClaimDialog.this.docNumber.getValue());
				// The office of filing is the component's text value, while the country field
				// holds its country object.
				AbstractBaseCreatePriorityClaimDialog.this.claim.setOffice_of_filing(getCountryComponent().getValue());

				// Next priority claim sequence number for the document, read at the moment of
				// saving. For example, a current maximum of 3 gives 4.
				Long seqNb = ServiceFactory.getInstance().getPriorityClaimService()
						.getMaxSequenceNumber(AbstractBaseCreatePriorityClaimDialog.this.applicationDocument.getObjectId()) + 1L;
				AbstractBaseCreatePriorityClaimDialog.this.claim.setSequence(seqNb);

				AbstractBaseCreatePriorityClaimDialog.this.claim
						.setApplicationDocumentId(
								AbstractBaseCreatePriorityClaimDialog.this.applicationDocument.getObjectId());

				// Closing after the claim is set lets the caller fetch it through getObject.
				close();
			}
		});
		// Save starts disabled until the date listener finds both country and date filled in.
		this.save.setEnabled(false);
	}

	@Override
	protected String getHelpContextID() {
		return "org.briravio.bissap.plugins.Navigator.priorityClaimDialog";
	}

	@Override
	protected void setTooltips() {
		getCountryComponent().setTooltip(I18n.PRIORITY_CLAIM_OFFICE_OF_FILING_TIP);
		this.calendar.setTooltip(I18n.PRIORITY_CLAIM_CALENDAR_TIP);
		this.docNumber.setTooltip(I18n.PRIORITY_CLAIM_DOCUMENT_NUMBER_TIP);
	}
}
