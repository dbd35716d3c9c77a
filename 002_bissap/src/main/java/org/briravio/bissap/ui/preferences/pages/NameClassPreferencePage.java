/*
 * Presents the stored name classes as a check table and persists each item's enabled flag through
 * the name class service. init keeps the active window shell, and createPageContents fills the
 * viewer, checks the enabled rows and attaches a check listener plus enable-all and disable-all
 * buttons. These, like performDefaults, set the flag on the item itself and add it to
 * changedItems. performOk blocks the save when every item is disabled, otherwise updates just the
 * recorded items, clears them and marks the page as applied, after which an OK with no edits asks
 * whether to restart the workbench.
 */
package org.briravio.bissap.ui.preferences.pages;

import java.util.ArrayList;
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
 * Page of name class.
 * 
 */
public class NameClassPreferencePage extends FieldLayoutPreferencePage implements IWorkbenchPreferencePage {

	/**
	 * Holds the loaded name classes as input, or an empty list after a load failure.
	 */
	private CheckboxTableViewer tableViewer;
	/**
	 * Pending edits: each item whose flag was set by the user, a bulk button or performDefaults
	 * since the last save.
	 */
	private Set<DictionaryItem> changedItems = new HashSet<DictionaryItem>();
	/**
	 * Set after a save and kept, so a later OK with no pending edits leads to the restart
	 * question.
	 */
	private boolean applyed = false;
	private Shell shell;

	/**
	 * Constructor.
	 */
	public NameClassPreferencePage() {
		super();
	}

	@Override
	public void init(IWorkbench workbench) {
		this.setDescription(I18n.NAME_CLASS_PREFERENCE_PAGE_HEADER);

		// Parent shell for error dialogs raised during loading and saving.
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
		// The table spans two grid rows, so the two buttons sit stacked in the second column.
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 2);
		gridData.heightHint = 150;
		gridData.widthHint = 390;
		table.setLayoutData(gridData);

		TableColumn column = new TableColumn(table, SWT.LEFT, 0);
		// The name column comes first and is the wide one; the second column has an empty header.
		column.setText(I18n.NAME_CLASS);
		column.setWidth(300);
		column = new TableColumn(table, SWT.LEFT, 1);
		column.setText("");
		column.setWidth(85);

		table.setBounds(10, 10, 10, 10);
		table.setSize(10, 22);// default value.

		tableViewer = new CheckboxTableViewer(table);
		// Without hash lookup the viewer matches rows to items by an equals search.
		tableViewer.setUseHashlookup(false);
		tableViewer.setColumnProperties(new String[] { I18n.NAME_CLASS, "" });
		// content provider and label provider of viewer
		tableViewer.setContentProvider(new DictionaryItemTableContentProvider());
		tableViewer.setLabelProvider(new DictionaryItemTableLabelProvider(false));
		try {
			// The listener below is added only if loading succeeds. Otherwise the error dialog is
			// shown and the input is an empty list.
			List<DictionaryItem> languages = ServiceFactory.getInstance().getNameClassService().findAll();
			tableViewer.setInput(languages);
			// Rows start checked exactly where the stored flag is enabled, and this is not counted
			// as a change.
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
					// The flag lives on the item in the viewer input, which validate reads later.
					item.setEnabled(event.getChecked());
					changedItems.add(item);
				}
			});
		} catch (DataAccessException e) {
			// The empty input is set before the blocking error dialog opens, so the bulk buttons
			// and performDefaults find a list and simply loop zero times.
			tableViewer.setInput(new ArrayList<DictionaryItem>());
			MessageDialog.openError(shell, I18n.ERROR_HEADER, e.getMessage());
		}
		Button selectAllButton = new Button(container, SWT.NONE);
		selectAllButton.setLayoutData(new GridData(GridData.FILL, SWT.TOP, false, false));
		selectAllButton.setText(I18n.ENABLE_ALL);
		selectAllButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Every row is checked and every item enabled and recorded, so the next OK writes
				// them all.
				tableViewer.setAllChecked(true);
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
				// Leaves every item disabled, which validate rejects until a row is checked again.
				tableViewer.setAllChecked(false);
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
		tableViewer.setAllChecked(true);
		// All name classes are enabled and recorded, so the default state is written on the next
		// OK or Apply.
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
				setErrorMessage(I18n.NAME_CLASS_PREFERENCE_NOT_SELECTED_ERROR);
				return false;
			}
			setErrorMessage(null);
			// Writes only the recorded items; for example, with ten rows and two toggled, two
			// updates are made.
			for (DictionaryItem item : changedItems) {
				try {
					ServiceFactory.getInstance().getNameClassService().update(item);
				} catch (DataAccessException e) {
					// A failing item shows its error and the loop moves on; the page is still
					// marked applied.
					MessageDialog.openError(shell, I18n.ERROR_HEADER, e.getMessage());
				}
			}
			applyed = true;
			changedItems.clear();
		} else if (applyed && changedItems.isEmpty()) {
			// Only after an earlier save with no edits since, for example Apply then OK.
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
		boolean valid = false;
		// Breaks at the first enabled item; if every flag is false it returns false and performOk
		// shows the error and keeps the page open.
		for (DictionaryItem item : (List<DictionaryItem>) tableViewer.getInput()) {
			if (item.getEnabled()) {
				valid = true;
				break;
			}
		}
		return valid;
	}
}
