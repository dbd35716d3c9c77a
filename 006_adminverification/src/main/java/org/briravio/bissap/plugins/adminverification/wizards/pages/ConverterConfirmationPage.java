/*
 * Shows the files the conversion wizard found as a one-column checkbox table, with buttons to
 * check or clear every row. Each time the page becomes visible it asks the wizard for matching
 * files, strips a shared directory prefix for display, and refills the table with every row
 * checked. getSelectedFiles later rebuilds full paths from the checked rows and that prefix. The
 * check listener and both buttons set page completion and the wizard's canFinish flag together.
 */
package org.briravio.bissap.plugins.adminverification.wizards.pages;

import java.io.File;
import java.util.Collection;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.adminverification.Activator;
import org.briravio.bissap.plugins.adminverification.wizards.BatchConverterWizard;

public class ConverterConfirmationPage extends WizardPage {

	private CheckboxTableViewer tableViewer;

	/**
	 * Display names, relative to dir where the path starts with it, in the order the wizard
	 * returned the files.
	 */
	private String[] files;
	/**
	 * The full path of the first listed file's directory, including the trailing separator that
	 * FilenameUtils.getFullPath keeps; it stays null until the page is shown with at least one
	 * file.
	 */
	private String dir;

	public ConverterConfirmationPage() {
		super("ConverterSettingsPage2");
		// Starts incomplete, so the page is not reported complete before the user acts on the
		// table.
		setPageComplete(false);
	}

	@Override
	public void createControl(final Composite parent) {

		final Composite container = new Composite(parent, SWT.BORDER);

		final GridLayout layout = new GridLayout(2, false);
		layout.marginBottom = 10;
		layout.marginTop = 10;
		layout.marginLeft = 10;
		layout.verticalSpacing = 10;
		container.setLayout(layout);
		final GridData data = new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1);
		container.setLayoutData(data);

		// SWT.CHECK gives each row a checkbox, which the CheckboxTableViewer below exposes as
		// check state.
		final Table table = new Table(container, SWT.CHECK | SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION
				| SWT.HIDE_SELECTION);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		// The table spans two grid rows, so the two buttons stack in the second column beside it.
		final GridData fullGrid = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 2);
		fullGrid.heightHint = 250;
		fullGrid.widthHint = 390;
		table.setLayoutData(fullGrid);

		final TableColumn column = new TableColumn(table, SWT.LEFT, 0);
		column.setText(I18n.FILENAME);
		column.setWidth(400);
		table.setBounds(10, 10, 10, 10);
		table.setSize(10, 22);

		tableViewer = new CheckboxTableViewer(table);
		tableViewer.setUseHashlookup(false);
		tableViewer.setColumnProperties(new String[] { I18n.FILENAME });
		// ArrayContentProvider lets setInput take the String[] directly, with one row per element.
		tableViewer.setContentProvider(new ArrayContentProvider());
		tableViewer.addCheckStateListener(new ICheckStateListener() {

			@Override
			public void checkStateChanged(final CheckStateChangedEvent event) {
				// The check count is read from the viewer rather than from the event, so
				// unchecking one row turns Finish off only when it was the last checked row.
				if (tableViewer.getCheckedElements().length == 0) {
					getConverterWizard().setCanFinish(false);
					setPageComplete(false);
				} else {
					getConverterWizard().setCanFinish(true);
					setPageComplete(true);
				}
			}
		});

		final Button selectAllButton = new Button(container, SWT.NONE);
		selectAllButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		selectAllButton.setText(I18n.ENABLE_ALL);
		selectAllButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(final SelectionEvent e) {
				tableViewer.setAllChecked(true);
				getConverterWizard().setCanFinish(true);
				setPageComplete(true);
			}

		});

		final Button deselectAllButton = new Button(container, SWT.NONE);
		deselectAllButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		deselectAllButton.setText(I18n.DISABLE_ALL);
		deselectAllButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(final SelectionEvent e) {
				tableViewer.setAllChecked(false);
				getConverterWizard().setCanFinish(false);
				setPageComplete(false);
			}

		});

		// Uses the same context help id as the conversion settings page.
		Activator.getDefault().getWorkbench().getHelpSystem().setHelp(container, "org.briravio.bissap.plugins.adminVerification.batchConversionDialog");

		setControl(container);
	}

	@Override
	public IWizardPage getPreviousPage() {
		// Going back clears canFinish so Finish is off on the settings page, which also clears it
		// when shown.
		final IWizardPage previousPage = super.getPreviousPage();
		getConverterWizard().setCanFinish(false);
		return previousPage;
	}

	private BatchConverterWizard getConverterWizard() {
		return (BatchConverterWizard) getWizard();
	}

	public String[] getSelectedFiles() {

		final Object[] checkedElements = tableViewer.getCheckedElements();
		final String[] selectedFileNames = new String[checkedElements.length];

		int counter = 0;
		for (final Object checked : checkedElements) {
			final String name = checked.toString();
			// Absolute entries are files that lay outside dir and are used whole; every other
			// entry gets dir prepended. Example: dir /data/in/ and row sub/b.xml give
			// /data/in/sub/b.xml.
			selectedFileNames[counter] = new File(name).isAbsolute() ? name : dir + name;
			counter++;
		}

		return selectedFileNames;
	}

	private void setFiles(final Collection<File> colFiles) {

		// The array is sized from the collection and filled in its iteration order.
		files = new String[colFiles.size()];

		int counter = 0;
		for (final File file : colFiles) {
			final String absolutePath = file.getAbsolutePath();

			// names are shown relative to the directory of the first file
			if (counter == 0) {
				// If the first file sits in a subdirectory, dir becomes that subdirectory.
				// Example: with /d/sub/x.xml first and /d/y.xml second, the rows are x.xml and
				// /d/y.xml.
				dir = FilenameUtils.getFullPath(absolutePath);
			}

			// Only a leading dir is removed; paths outside dir are kept whole.
			files[counter] = absolutePath.startsWith(dir) ? absolutePath.substring(dir.length()) : absolutePath;
			counter++;
		}
	}

	@Override
	public void setVisible(final boolean visible) {

		if (visible) {
			// The files are refetched on every show, so going back and changing the settings
			// rebuilds the list.
			final Collection<File> matchingFiles = getConverterWizard().getMatchingFiles();
			setFiles(matchingFiles);

			tableViewer.setInput(files);
			// Every row starts checked, and canFinish is set to match, so Finish is offered
			// without further clicks.
			tableViewer.setAllChecked(true);
			getConverterWizard().setCanFinish(true);
		}

		// The base call runs after refilling, so the table is populated before the page appears.
		super.setVisible(visible);
	}

}
