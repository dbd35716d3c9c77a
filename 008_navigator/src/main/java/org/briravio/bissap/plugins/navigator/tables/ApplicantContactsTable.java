/*
 * Static factories that build SWT table viewers for applicant contacts, one for legal applicants
 * (company) and one for natural persons (last and first name). Each factory creates a
 * single-selection, full-row table and sets an optional tooltip. It fixes relative column widths
 * through a TableLayout, makes the table fill its cell with a minimum height, then adds sortable
 * columns through TableUtils in the same order as the width entries. The IsDefault column is
 * chosen for sorting, and label wrapping is set up last.
 */
package org.briravio.bissap.plugins.navigator.tables;

import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.navigator.tables.sorters.ApplicantContactCitySorter;
import org.briravio.bissap.plugins.navigator.tables.sorters.ApplicantContactCountrySorter;
import org.briravio.bissap.plugins.navigator.tables.sorters.ApplicantContactEmailSorter;
import org.briravio.bissap.plugins.navigator.tables.sorters.ApplicantContactFirstnameSorter;
import org.briravio.bissap.plugins.navigator.tables.sorters.ApplicantContactIsDefaultSorter;
import org.briravio.bissap.plugins.navigator.tables.sorters.ApplicantContactNameSorter;
import org.briravio.bissap.plugins.navigator.tables.sorters.ApplicantContactPhoneSorter;
import org.briravio.bissap.ui.tables.utils.TableUtils;
import org.briravio.bissap.utils.StringUtils;

/**
 * Holds no state; the private constructor keeps it from being instantiated.
 */
public class ApplicantContactsTable {

	private ApplicantContactsTable() {
		// Nothing to do: class of utilities
	}

	/**
	 * Create the table for legal applicant
	 */
	public static TableViewer createLegalApplicantTable(Composite parent) {
		// Passing null takes the no-tooltip path, since a blank or null tooltip is never set.
		return createLegalApplicantTable(parent, null);
	}

	/**
	 * Create the table for legal applicant
	 */
	public static TableViewer createLegalApplicantTable(Composite parent, String tooltip) {
		// SINGLE allows one selected row; FULL_SELECTION highlights the whole row rather than one
		// cell.
		TableViewer tableViewer = new TableViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.HIDE_SELECTION
				| SWT.FULL_SELECTION);

		Table table = tableViewer.getTable();

		// Null, empty or whitespace-only tooltips leave the table without a tooltip.
		if (StringUtils.isNotBlank(tooltip)) {
			table.setToolTipText(tooltip);
		}

		// TableLayout applies these entries to columns by index, so their order must match the
		// createTableColumn calls below. The weights 20+10+20+20+20+10 sum to 100, so Company gets
		// a fifth of the width and Country a tenth. The false flag makes the columns
		// non-resizable.
		TableLayout tableLayout = new TableLayout();
		tableLayout.addColumnData(new ColumnWeightData(20, false)); // Company
		tableLayout.addColumnData(new ColumnWeightData(10, false)); // Country
		tableLayout.addColumnData(new ColumnWeightData(20, false)); // City
		tableLayout.addColumnData(new ColumnWeightData(20, false)); // Phone
		tableLayout.addColumnData(new ColumnWeightData(20, false)); // Email
		tableLayout.addColumnData(new ColumnWeightData(10, false)); // IsDefault

		table.setLayout(tableLayout);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		// Fills both directions and grabs extra space in a GridLayout parent, but never shrinks
		// below 80 pixels high.
		GridData GDFill3 = new GridData(SWT.FILL, SWT.FILL, true, true);
		GDFill3.minimumHeight = 80;
		table.setLayoutData(GDFill3);

		// The company column sorts with the same name sorter that the natural table uses for last
		// names.
		TableUtils.createTableColumn(tableViewer, I18n.COMPANY, I18n.COMPANY, new ApplicantContactNameSorter(), 1024, true, false);
		TableUtils.createTableColumn(tableViewer, I18n.COUNTRY, I18n.COUNTRY, new ApplicantContactCountrySorter(), 1024, true, false);
		TableUtils.createTableColumn(tableViewer, I18n.CITY, I18n.CITY, new ApplicantContactCitySorter(), 1024, true, false);
		TableUtils.createTableColumn(tableViewer, I18n.PHONE, I18n.PHONE, new ApplicantContactPhoneSorter(), 1024, true, false);
		TableUtils.createTableColumn(tableViewer, I18n.EMAIL, I18n.EMAIL, new ApplicantContactEmailSorter(), 1024, true, false);
		// chooseColumnForSorting is called only on the IsDefault column, making it the table's
		// sort column.
		TableUtils.createTableColumn(tableViewer, I18n.IS_DEFAULT, I18n.IS_DEFAULT, new ApplicantContactIsDefaultSorter(), 1024,
				true, false).chooseColumnForSorting();

		// Runs after all columns exist so that every header gets the wrapper.
		TableUtils.setupTableColumnLabelWrapper(table);
		return tableViewer;
	}

	/**
	 * Create the table for natural applicant
	 */
	public static TableViewer createNaturalApplicantTable(Composite parent) {
		// Same null-tooltip delegation as the legal variant.
		return createNaturalApplicantTable(parent, null);
	}

	/**
	 * Create the table for natural applicant
	 */
	public static TableViewer createNaturalApplicantTable(Composite parent, String tooltip) {
		TableViewer tableViewer = new TableViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.HIDE_SELECTION
				| SWT.FULL_SELECTION);
		Table table = tableViewer.getTable();
		if (StringUtils.isNotBlank(tooltip)) {
			table.setToolTipText(tooltip);
		}

		// Seven entries here against six in the legal table; 15+10+10+20+15+20+10 still sums to
		// 100, so Name takes 15% and City 20%.
		TableLayout tableLayout = new TableLayout();
		tableLayout.addColumnData(new ColumnWeightData(15, false)); // Name
		tableLayout.addColumnData(new ColumnWeightData(10, false)); // First name
		tableLayout.addColumnData(new ColumnWeightData(10, false)); // Country
		tableLayout.addColumnData(new ColumnWeightData(20, false)); // City
		tableLayout.addColumnData(new ColumnWeightData(15, false)); // Phone
		tableLayout.addColumnData(new ColumnWeightData(20, false)); // Email
		tableLayout.addColumnData(new ColumnWeightData(10, false)); // IsDefault

		table.setLayout(tableLayout);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		GridData GDFill3 = new GridData(SWT.FILL, SWT.FILL, true, true);
		GDFill3.minimumHeight = 80;
		table.setLayoutData(GDFill3);

		// Column order follows the layout entries above: Name, First name, Country, City, Phone,
		// Email, IsDefault.
		TableUtils.createTableColumn(tableViewer, I18n.LASTNAME, I18n.LASTNAME, new ApplicantContactNameSorter(), 1024, true, false);
		TableUtils.createTableColumn(tableViewer, I18n.FIRST_NAME, I18n.FIRST_NAME, new ApplicantContactFirstnameSorter(), 1024,
				true, false);
		TableUtils.createTableColumn(tableViewer, I18n.COUNTRY, I18n.COUNTRY, new ApplicantContactCountrySorter(), 1024, true, false);
		TableUtils.createTableColumn(tableViewer, I18n.CITY, I18n.CITY, new ApplicantContactCitySorter(), 1024, true, false);
		TableUtils.createTableColumn(tableViewer, I18n.PHONE, I18n.PHONE, new ApplicantContactPhoneSorter(), 1024, true, false);
		TableUtils.createTableColumn(tableViewer, I18n.EMAIL, I18n.EMAIL, new ApplicantContactEmailSorter(), 1024, true, false);
		// As in the legal table, IsDefault is the column chosen for sorting.
		TableUtils.createTableColumn(tableViewer, I18n.IS_DEFAULT, I18n.IS_DEFAULT, new ApplicantContactIsDefaultSorter(), 1024, true,
				false).chooseColumnForSorting();
		TableUtils.setupTableColumnLabelWrapper(table);
		return tableViewer;
	}
}
