/*
 * An editor for a priority claim whose kind is not set: picking a kind in the combo loads the
 * matching offices from the country service and enables the office selector. For the international
 * kind, the document number is rebuilt from "PCT/" and the office code each time the office
 * changes. save copies the fields into the claim, calls EditorUtils.closeEditors for the resource
 * and updates it through ContentManager. It then opens the claim in the editor that matches the
 * chosen kind, runs postSave and calls cancel.
 */
package org.briravio.bissap.plugins.navigator.editors;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.application.PriorityClaim;
import org.briravio.bissap.model.application.PriorityClaimKind;
import org.briravio.bissap.model.dictionary.DictionaryItem;
import org.briravio.bissap.plugins.navigator.editors.inputs.PriorityClaimEditorInput;
import org.briravio.bissap.plugins.navigator.utils.ContentManager;
import org.briravio.bissap.ui.editors.utils.EditorUtils;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.utils.FieldError;
import org.briravio.bissap.ui.utils.SimpleArrayContentProvider;
import org.briravio.bissap.ui.widgets.AbstractBaseCountryComponent;
import org.briravio.bissap.ui.widgets.BaseComponent;
import org.briravio.bissap.ui.widgets.BaseCountryComponent;
import org.briravio.bissap.ui.widgets.CalendarComponent;
import org.briravio.bissap.ui.widgets.ColouredComboComponent;
import org.briravio.bissap.ui.widgets.TextFieldComponent;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.springframework.dao.DataAccessException;

/**
 * Editor for a priority claim whose kind is not yet known.
 */
public final class UnknownPriorityClaimEditor extends AbstractBasePriorityClaimEditor {

	/** Kind of priority claim. */
	private ColouredComboComponent priorityKind;

	/** Offices selection. */
	private BaseCountryComponent offices;

	/**
	 * Created disabled and required; the kind combo's listener supplies the office list and
	 * enables it.
	 */
	@Override
	protected void createOfficesComponent(Composite container) {
		offices = new BaseCountryComponent(container, I18n.RO);
		offices.setComboWidth(150);
		offices.setColspan(2);
		offices.setEnabled(false);
		offices.setRequired(true);
	}

	@Override
	protected AbstractBaseCountryComponent getCountryComponent() {
		return offices;
	}

	/**
	 * Applies only to the international kind: an office with code XX gives "PCT/XX", no office
	 * gives "PCT/", and any number the user typed is overwritten.
	 */
	private void setupDocumentNumber() {
		if (PriorityClaimKind.INTERNATIONAL.toString().equals(priorityKind.getValue())) {
			DictionaryItem office = offices.getCountry();
			String docNo = "PCT/";
			if (office != null) {
				docNo += office.getCode();
			}
			docNumber.setValue(docNo, true, false);
		}
	}

	@Override
	protected void setupForm() {
		// Only the document number and date come from the claim; the kind combo and office
		// selector start empty.
		PriorityClaim claim = getInput();
		docNumber.setValue(claim.getDoc_number(), false, true);
		calendar.setValue(claim.getDate(), false, true);

		ModifyListener listener = new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				modifiedContent();
			}
		};

		// Both typing and picking in the office selector mark the editor dirty and rebuild the
		// document number.
		offices.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				modifiedContent();
				setupDocumentNumber();
			}
		});

		offices.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				modifiedContent();
				setupDocumentNumber();
			}
		});
		docNumber.addModifyListener(listener);
		calendar.addModifyListener(listener);

	}

	@SuppressWarnings("synthetic-access")
	@Override
	protected void createDialogAreaComponents(Composite parent) {
		Composite container = new Composite(parent, SWT.BORDER);
		GridLayout layout = new GridLayout(1, false);
		layout.marginBottom = 10;
		layout.marginTop = 10;
		layout.marginLeft = 10;
		layout.verticalSpacing = 10;
		container.setLayout(layout);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, getNumColumns(), 1));

		// Add all components
		priorityKind = new ColouredComboComponent(container, I18n.PRIORITY_CLAIM_KIND, true);
		// The same kind names serve as the content provider's input and the combo items.
		String[] valuesArray = PriorityClaimKind.valuesArray();
		priorityKind.setLabelProvider(new LabelProvider());
		SimpleArrayContentProvider contentProvider = new SimpleArrayContentProvider(valuesArray);
		priorityKind.setContentProvider(contentProvider);
		priorityKind.setItems(valuesArray);

		priorityKind.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String text = priorityKind.getValue();
				// A blank value or the "---" placeholder leaves the office list and its enabled
				// state as they were; an unmatched kind gets an empty list but still enables the
				// selector.
				if (StringUtils.isNotBlank(text) && (!"---".equals(text))) {
					List<DictionaryItem> countries;
					if (PriorityClaimKind.INTERNATIONAL.toString().equals(text)) {
						countries = ServiceFactory.getInstance().getCountryService().findInternational();
					} else if (PriorityClaimKind.REGIONAL.toString().equals(text)) {
						countries = ServiceFactory.getInstance().getCountryService().findRegional();
					} else if (PriorityClaimKind.NATIONAL.toString().equals(text)) {
						countries = ServiceFactory.getInstance().getCountryService().findNational();
					} else {
						countries = new ArrayList<DictionaryItem>();
					}
					offices.setCountries(countries);
					offices.setEnabled(true);
				}
			}
		});

		// offices is created after the listener that uses it, which works because selection events
		// arrive only once the form is built.
		createOfficesComponent(container);
		calendar = new CalendarComponent(container, I18n.FILLING_DATE, true);
		docNumber = new TextFieldComponent(container, I18n.DOCUMENT_NUMBER);
		ComponentUtils.setupLabels(new BaseComponent[] { priorityKind, offices, calendar, docNumber });
	}

	@Override
	protected PriorityClaimKind getPriorityClaimKind() {
		return PriorityClaimKind.getInstance(priorityKind.getValue());
	}

	@Override
	public void validate() {
		// Filling and validating UI for saving and validation
		if (priorityKind.validate() != 0)
			addFieldError(new FieldError(priorityKind.getName()));
		super.validate();
	}

	@Override
	public void save() throws DataAccessException {
		PriorityClaim claim = getInput();
		// Country and office of filing are both read from the one office component.
		claim.setCountry(getCountryComponent().getCountry());
		claim.setDate(calendar.getDate());
		claim.setDoc_number(docNumber.getValue());
		claim.setOffice_of_filing(getCountryComponent().getValue());
		claim.setClaimKind(getPriorityClaimKind());
		EditorUtils.closeEditors(uiObject);
		ContentManager.getInstance().update(uiObject, claim);

		PriorityClaimEditorInput input = new PriorityClaimEditorInput(claim, true);
		PriorityClaimKind claimKind = claim.getClaimKind();
		// The claim is reopened in the editor for its kind; a null kind reopens it in this editor
		// type.
		if (claimKind == null) {
			EditorUtils.openEditor("org.briravio.bissap.navigator.editors.unknownPriorityClaimEditor", input);
		} else if (PriorityClaimKind.INTERNATIONAL.equal(claimKind)) {
			EditorUtils
					.openEditor("org.briravio.bissap.navigator.editors.internationalPriorityClaimEditor", input);
		} else if (PriorityClaimKind.REGIONAL.equal(claimKind)) {
			EditorUtils.openEditor("org.briravio.bissap.navigator.editors.regionalPriorityClaimEditor", input);
		} else if (PriorityClaimKind.NATIONAL.equal(claimKind)) {
			EditorUtils.openEditor("org.briravio.bissap.navigator.editors.nationalPriorityClaimEditor", input);
		}

		// postSave is called directly, and cancel runs after the replacement editor has been
		// opened.
		postSave();
		cancel();
	}

	@Override
	protected void setTooltips() {
		// The kind tooltip is added on top of the base editor's tooltips.
		super.setTooltips();
		priorityKind.setTooltip(I18n.PRIORITY_CLAIM_KIND_TIP);
	}
}
