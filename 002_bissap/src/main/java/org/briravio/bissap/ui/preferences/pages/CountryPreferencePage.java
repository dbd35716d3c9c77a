/*
 * Shows the stored countries in a two-column check table whose check marks mirror each item's
 * enabled flag, and writes those flags back through the country service. init keeps the workbench
 * window shell for error dialogs. createPageContents then loads the list and wires the check
 * listener and the two bulk buttons. Every user edit changes the item's flag at once and records
 * the item in changedItems, and performDefaults does the same for all items. performOk saves only
 * when that set is non-empty and at least one item is enabled, then remembers the save so a later
 * OK with nothing pending offers a restart.
 */
package org.briravio.bissap.ui.preferences.pages;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.dictionary.DictionaryItem;
import org.briravio.bissap.ui.preferences.FieldLayoutPreferencePage;
import org.briravio.bissap.ui.tables.providers.DictionaryItemTableContentProvider;
import org.briravio.bissap.ui.tables.providers.DictionaryItemTableLabelProvider;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.springframework.dao.DataAccessException;

/**
 * Page of countries.
 * 
 */
public class CountryPreferencePage extends FieldLayoutPreferencePage implements IWorkbenchPreferencePage {

	/**
	 * Its input is the list returned by findAll, or null when loading failed, since the error path
	 * here sets no input.
	 */
	private CheckboxTableViewer tableViewer;
	/**
	 * Items whose enabled flag changed since the last save; filled by the check listener, the bulk
	 * buttons and performDefaults, and emptied after a save. While the input is null nothing is
	 * ever added, so performOk never reaches validate with a null input.
	 */
	private Set<DictionaryItem> changedItems = new HashSet<DictionaryItem>();
	/**
	 * Set by a save in performOk and never reset, so any OK press with nothing pending after an
	 * earlier save asks about restarting.
	 */
	private boolean applyed = false;
	private Shell shell;

	/**
	 * Constructor.
	 */
	public CountryPreferencePage() {
		super();
	}

	@Override
	public void init(IWorkbench workbench) {
		this.setDescription(I18n.COUNTRY_PREFERENCE_PAGE_HEADER);
		// Parent for the error dialogs; the restart question uses the page's own shell instead.
		shell = workbench.getActiveWorkbenchWindow().getShell();
	}

	/**
	 * Create components.
	 */
	@Override
	public Control createPageContents(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		container.setLayout(gridLayout);
		Table table = new Table(container, SWT.CHECK | SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER
				| SWT.HIDE_SELECTION | SWT.FULL_SELECTION);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		// The table takes one column and spans two rows, so in the two-column grid the enable-all
		// and disable-all buttons stack in the second column beside it.
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 2);
		gridData.heightHint = 150;
		gridData.widthHint = 390;
		table.setLayoutData(gridData);

		TableColumn column = new TableColumn(table, SWT.LEFT, 0);
		column.setText(I18n.COUNTRY_CODE);
		column.setWidth(85);
		column = new TableColumn(table, SWT.LEFT, 1);
		column.setText(I18n.COUNTRY_NAME);
		column.setWidth(300);

		table.setBounds(10, 10, 10, 10);
		table.setSize(10, 22);// default value.

		tableViewer = new CheckboxTableViewer(table);
		// With hash lookup off, the viewer finds rows by searching its elements with equals, which
		// setChecked and the check events rely on.
		tableViewer.setUseHashlookup(false);
		tableViewer.setColumnProperties(new String[] { I18n.COUNTRY_CODE, I18n.COUNTRY_NAME });
		// content provider and label provider of viewer
		tableViewer.setContentProvider(new DictionaryItemTableContentProvider());
		tableViewer.setLabelProvider(new DictionaryItemTableLabelProvider());
		try {
			List<DictionaryItem> countries = ServiceFactory.getInstance().getCountryService().findAll();
			tableViewer.setInput(countries);
			// Initial check marks are copied from each stored enabled flag and are not added to
			// changedItems.
			for (DictionaryItem item : (List<DictionaryItem>) tableViewer.getInput()) {
				if (item.getEnabled()) {
					tableViewer.setChecked(item, true);
				}
			}
			// add listener for selections
			tableViewer.addCheckStateListener(new ICheckStateListener() {

				@Override
				public void checkStateChanged(CheckStateChangedEvent event) {
					DictionaryItem item = (DictionaryItem) event.getElement();
					// The item is changed in place, so validate and performOk read the new flag
					// through the viewer input before anything is saved.
					item.setEnabled(event.getChecked());
					changedItems.add(item);
				}
			});
		} catch (DataAccessException e) {
			// On a load failure the input stays null and no check listener is added, so the table
			// stays empty and no check can record a change.
			MessageDialog.openError(shell, I18n.ERROR_HEADER, e.getMessage());
		}
		Button selectAllButton = new Button(container, SWT.NONE);
		selectAllButton.setLayoutData(new GridData(GridData.FILL, SWT.TOP, false, false));
		selectAllButton.setText(I18n.ENABLE_ALL);
		selectAllButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Rows are checked first; with a null input the table has no rows and the method
				// stops before the loop.
				tableViewer.setAllChecked(true);
				if (tableViewer.getInput() == null) {
					return;
				}
				for (DictionaryItem item : (List<DictionaryItem>) tableViewer.getInput()) {
					item.setEnabled(true);
					changedItems.add(item);
				}
			}
		});
		Button deselectAllButton = new Button(container, SWT.NONE);
		deselectAllButton.setLayoutData(new GridData(GridData.FILL, SWT.TOP, false, false));
		deselectAllButton.setText(I18n.DISABLE_ALL);
		deselectAllButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Clears every flag, so validate rejects the next save until at least one row is
				// checked again.
				tableViewer.setAllChecked(false);
				if (tableViewer.getInput() == null) {
					return;
				}
				for (DictionaryItem item : (List<DictionaryItem>) tableViewer.getInput()) {
					item.setEnabled(false);
					changedItems.add(item);
				}
			}
		});
		return container;
	}

	/**
	 * Restores default to all.
	 */
	@Override
	protected void performDefaults() {
		// The default state is every item enabled; each is recorded as changed so the next OK or
		// Apply writes it.
		tableViewer.setAllChecked(true);
		if (tableViewer.getInput() == null) {
			return;
		}
		for (DictionaryItem item : (List<DictionaryItem>) tableViewer.getInput()) {
			item.setEnabled(true);
			changedItems.add(item);
		}
	}

	/**
	 * Updates the DB.
	 */
	@Override
	public boolean performOk() {
		// save only when there are unsaved changes
		if (!changedItems.isEmpty()) {
			boolean valid = validate();
			if (!valid) {
				setErrorMessage(I18n.COUNTRY_PREFERENCE_NOT_SELECTED_ERROR);
				return false;
			}
			setErrorMessage(null);
			// Every item in the input is written, not only those in changedItems, so unchanged
			// rows are stored as well.
			for (DictionaryItem item : (List<DictionaryItem>) tableViewer.getInput()) {
				try {
					ServiceFactory.getInstance().getCountryService().update(item);
				} catch (DataAccessException e) {
					// A failed update shows the error and the loop goes on with the next item; the
					// page still counts as applied afterwards.
					MessageDialog.openError(shell, I18n.ERROR_HEADER, e.getMessage());
				}
			}
			applyed = true;
			changedItems.clear();
		} else if (applyed && changedItems.isEmpty()) {
			// Reached when nothing is pending but a save happened earlier in this page's life, for
			// example Apply saved and OK came next.
			boolean confirm = MessageDialog.openQuestion(getShell(), I18n.RESTART_HEADER, I18n.RESTART_REQUIRED);
			if (confirm) {
				PlatformUI.getWorkbench().restart();
			}
		}

		return true;
	}

	/**
	 * Only selected items are valids.
	 * 
	 * @return false if none of items is selected.
	 */
	private boolean validate() {
		// Stops at the first enabled item: for flags false, true, false it returns true after the
		// second item; all false gives false.
		boolean valid = false;
		for (DictionaryItem item : (List<DictionaryItem>) tableViewer.getInput()) {
			if (item.getEnabled()) {
				valid = true;
				break;
			}
		}
		return valid;
	}
}
