/*
 * Dialog that asks for an organism name and a translation table and returns them as a
 * TaxonomyName. The same dialog serves both to create a taxonomy (no starting name) and to edit
 * one (prefilled name). The widgets are read only in okPressed, which copies their values into
 * fields. getObject then builds the result from those fields, so it reflects the entries only
 * after OK was pressed.
 */
package org.briravio.bissap.plugins.navigator.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.briravio.bissap.lang.resources.UIMessages;
import org.briravio.bissap.model.sequence.TaxonomyName;
import org.briravio.bissap.translation.TranslateTool;
import org.briravio.bissap.ui.dialogs.AbstractSavableDialog;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.widgets.BaseComponent;
import org.briravio.bissap.ui.widgets.ComboComponent;
import org.briravio.bissap.ui.widgets.TextFieldComponent;
import org.briravio.bissap.utils.StringUtils;

/**
 * Add taxonomy dialog
 * 
 */
public final class AddTaxonomyDialog extends AbstractSavableDialog {

	/**
	 * Holds the starting name until OK is pressed, and the name typed by the user after that.
	 */
	private TextFieldComponent	name;
	private String				newName;

	private ComboComponent		translTableCombo;
	/**
	 * Stays 0 until okPressed parses the chosen combo entry.
	 */
	private int					translTable;


	/**
	 * New entry add taxonomy dialog, a new empty Taxonomy will be created
	 * 
	 * @param shell
	 *            dialog parent shell
	 */
	public AddTaxonomyDialog(final Shell shell) {
		this(shell, null);
	}

	/**
	 * This dialog can be used to add a new taxonomy or to modify the organism of one
	 * 
	 * @param shell
	 *            dialog parent shell
	 * @param currentName
	 *            the current name of the taxonomy to change
	 */
	public AddTaxonomyDialog(final Shell shell, final String currentName) {
		super(shell);
		this.newName = currentName;
	}

	@Override
	public TaxonomyName getObject() {
		// Before OK this gives the constructor's name, or null, together with table 0.
		return new TaxonomyName(this.newName, this.translTable);
	}

	protected String getDialogTitle() {
		return UIMessages.MANAGE_TAXONOMY_CREATE_NEW_NAME_DIALOG_TITLE;
	}

	protected String getDialogHeader() {
		return null;
	}

	protected String getTitleAreaMessage() {
		return UIMessages.MANAGE_TAXONOMY_CREATE_NEW_NAME_DIALOG_DESCRIPTION;
	}

	protected String getTitleAreaTitle() {
		return UIMessages.MANAGE_TAXONOMY_CREATE_NEW_NAME_DIALOG_TITLE;
	}

	protected int getNumColumns() {
		return 1;
	}

	@Override
	protected Point getInitialSize() {
		return new Point(500, 320);
	}

	protected Point getMinimalSize() {
		return new Point(350, 300);
	}

	protected void createDialogAreaComponents(final Composite parent) {
		final Composite container = new Composite(parent, SWT.BORDER);
		final GridLayout layout = new GridLayout(1, false);
		container.setLayout(layout);
		container.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, getNumColumns(), 1));

		// A blank or null starting name leaves the field empty instead of filling it with
		// whitespace.
		this.name = new TextFieldComponent(container, UIMessages.ORGANISM, StringUtils.isNotBlank(this.newName) ? this.newName : null,
				true);
		// Combo entries come from TranslateTool.getGeneticCodes, and okPressed relies on each
		// entry containing a "(transl_table=N)" part.
		this.translTableCombo = new ComboComponent(container, UIMessages.TRANSLATION_TABLE, TranslateTool.getGeneticCodes()
				.toArray(new String[0]), 1, true);

		ComponentUtils.setupLabels(new BaseComponent[] {
				this.name,
				this.translTableCombo
		});

		// The name field gets the focus, so the user can type the organism straight away.
		this.name.setFocus();
	}

	@Override
	protected void okPressed() {
		this.newName = this.name.getValue();
		// The table number is the text between "(transl_table=" and ")", so an entry such as "X
		// (transl_table=11)" gives 11. Text that is not numeric makes parseInt throw
		// NumberFormatException before super.okPressed runs.
		this.translTable = Integer.parseInt(StringUtils.substringBetween(this.translTableCombo.getValue(), "(transl_table=", ")"));

		super.okPressed();
	}

	protected String getHelpContextID() {
		return "org.briravio.bissap.plugins.Navigator.addTtaxonomyManagerDialog";
	}
}
