/*
 * Lists the files the verification wizard matched in a sorted checkbox table and reports the
 * checked ones as full paths. On each show it reads the root directory, makes sure it ends with a
 * separator, fetches the matching files, strips that root from each path for display, sorts the
 * names and checks all rows. getSelectedFiles prepends the same root to each checked name, so dir
 * must have been set by an earlier setVisible(true). The check listener and the two buttons set
 * the wizard's canFinish flag and page completion together.
 */
package org.briravio.bissap.plugins.adminverification.wizards.pages;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;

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
import org.briravio.bissap.plugins.adminverification.wizards.BatchVerificationWizard;
import org.briravio.bissap.utils.StringComparator;

public class VerificationConfirmationPage extends WizardPage {

	private CheckboxTableViewer tableViewer;

	/**
	 * Display names, relative to dir when the path lies under it, sorted with StringComparator.
	 */
	private String[] files;
	/**
	 * The root directory with a trailing separator. It is set on each show and used both to strip
	 * paths for display and to rebuild them.
	 */
	private String dir;

	public VerificationConfirmationPage() {
		super("VerificationSettingsPage2");
		// Starts incomplete until the user checks or clears rows.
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
		final GridData data = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
		container.setLayoutData(data);

		// SWT.CHECK adds a checkbox to each row for the CheckboxTableViewer; SWT.SINGLE limits row
		// selection, not checks.
		final Table table = new Table(container, SWT.CHECK | SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION
				| SWT.HIDE_SELECTION);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		// The table spans two grid rows, so the select and clear buttons stack in the second
		// column.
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
		// ArrayContentProvider turns the String[] given to setInput into one row per element.
		tableViewer.setContentProvider(new ArrayContentProvider());
		tableViewer.addCheckStateListener(new ICheckStateListener() {

			@Override
			public void checkStateChanged(final CheckStateChangedEvent event) {
				// The full checked set is read, so Finish goes off only when the last row is
				// cleared.
				if (tableViewer.getCheckedElements().length == 0) {
					getVerificationWizard().setCanFinish(false);
					setPageComplete(false);
				} else {
					getVerificationWizard().setCanFinish(true);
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
				getVerificationWizard().setCanFinish(true);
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
				getVerificationWizard().setCanFinish(false);
				setPageComplete(false);
			}

		});

		// Attaches the verification help id, which differs from the one used by the conversion
		// pages.
		Activator.getDefault().getWorkbench().getHelpSystem().setHelp(container, "org.briravio.bissap.plugins.adminVerification.batchVerifyDialog");

		setControl(container);
	}

	@Override
	public IWizardPage getPreviousPage() {
		// Going back turns Finish off; the settings page is then shown without it.
		final IWizardPage previousPage = super.getPreviousPage();
		getVerificationWizard().setCanFinish(false);
		return previousPage;
	}

	private BatchVerificationWizard getVerificationWizard() {
		return (BatchVerificationWizard) getWizard();
	}

	public String[] getSelectedFiles() {

		final Object[] checkedElements = tableViewer.getCheckedElements();
		final String[] selectedFileNames = new String[checkedElements.length];

		int counter = 0;
		for (final Object checked : checkedElements) {
			// Each checked name gets dir prepended. Example: dir /data/ and row sub/a.xml give
			// /data/sub/a.xml.
			selectedFileNames[counter] = dir + checked.toString();
			counter++;
		}

		return selectedFileNames;
	}

	private void setFiles(final Collection<File> colFiles) {

		// The wizard's HashSet gives no order, so the names are sorted below after stripping, and
		// the table order follows the relative names.
		files = new String[colFiles.size()];

		int counter = 0;
		for (final File file : colFiles) {
			final String absolutePath = file.getAbsolutePath();
			// Only the leading dir is stripped; later occurrences in nested paths are kept.
			files[counter] = absolutePath.startsWith(dir) ? absolutePath.substring(dir.length()) : absolutePath;
			counter++;
		}

		Arrays.sort(files, new StringComparator(true));
	}

	@Override
	public void setVisible(final boolean visible) {

		if (visible) {
			final String rootDirectory = ((BatchVerificationWizard) getWizard()).getRootDirectory();

			// A separator is added only when it is missing, so stripping leaves no leading
			// separator. Example: /data becomes /data/ and /data/sub/a.xml shows as sub/a.xml;
			// /data/ stays as it is.
			dir = rootDirectory + (rootDirectory.endsWith(File.separator) ? "" : File.separator);

			// The files are fetched after dir is set, because setFiles strips that prefix.
			final Collection<File> matchingFiles = ((BatchVerificationWizard) getWizard()).getMatchingFiles();
			setFiles(matchingFiles);

			tableViewer.setInput(files);
			// All rows start checked and canFinish is set true to match, so Finish is available at
			// once.
			tableViewer.setAllChecked(true);
			getVerificationWizard().setCanFinish(true);
		}

		// The base call comes last, so the table is already filled when the page becomes visible.
		super.setVisible(visible);
	}

}
