/*
 * Shows a verification report editor with listing file names on the left, filtered report entries
 * above a summary label, and the full listing text beside them. The editor input supplies the file
 * paths and the base directory. A VerificationReportFileSelectedListener on the list fills the
 * report, listing and summary whenever a file is picked, and the first file is loaded at creation
 * by selecting it and firing a selection event by hand. Clicking a report entry highlights it and
 * scrolls the listing to the line it cites, and dispose listeners free the hand-made fonts and
 * cursor.
 */
package org.briravio.bissap.plugins.adminverification.editors;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.IEditorInput;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.plugins.adminverification.editors.inputs.VerificationReportEditorInput;
import org.briravio.bissap.plugins.adminverification.editors.listeners.VerificationReportEditorDisposeListener;
import org.briravio.bissap.plugins.adminverification.editors.listeners.VerificationReportFileSelectedListener;
import org.briravio.bissap.ui.editors.AbstractEditor;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.utils.SWTResourceManager;
import org.briravio.bissap.utils.StringUtils;

public class VerificationReportEditor extends AbstractEditor {

	/**
	 * Holds file names only, with their paths stripped; the selection listener resolves each name
	 * against the input's base directory.
	 */
	private List files;
	private StyledText report;
	/**
	 * Assigned after the report's mouse listener is added; that listener reads this field only
	 * when a click arrives, and by then it is set.
	 */
	private StyledText seqListing;

	public void createPartControl(Composite parent) {

		Composite container = new Composite(parent, SWT.NULL);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = getNumColumns();
		container.setLayout(gridLayout);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		container.setLayoutData(gridData);

		createHeaderLabel(container);

		ComponentUtils.createLine(container, getNumColumns());

		createDialogAreaComponents(container);

		ComponentUtils.createSpace(container, getNumColumns());

		setHelpSystem();
		this.helpSystem.setHelp(container, getHelpContextID());
		setTooltips();
	}

	@Override
	protected void createDialogAreaComponents(Composite parent) {

		// The cast expects the editor to be opened with a VerificationReportEditorInput;
		// getInput() is refused for this editor.
		VerificationReportEditorInput input = (VerificationReportEditorInput) getEditorInput();

		Composite container = new Composite(parent, SWT.BORDER);
		GridLayout layout = new GridLayout(2, false);
		layout.marginBottom = 5;
		layout.marginTop = 5;
		layout.marginLeft = 5;
		layout.verticalSpacing = 5;
		container.setLayout(layout);
		// Spans both columns of the outer grid, because getNumColumns() returns 2.
		container.setLayoutData(new GridData(SWT.BEGINNING, SWT.FILL, true, true, getNumColumns(), 1));

		Composite listPane = new Composite(container, SWT.NULL);
		listPane.setLayout(new GridLayout(1, true));
		listPane.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));

		files = new List(listPane, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE);
		GridData gridData = new GridData(SWT.FILL, SWT.TOP, false, false);
		gridData.heightHint = 250;
		gridData.widthHint = 100;
		files.setLayoutData(gridData);

		Composite textPane = new Composite(container, SWT.NULL);
		// Two equal columns: the report and the summary label stack in the first, and the listing
		// spans both rows of the second.
		textPane.setLayout(new GridLayout(2, true));
		textPane.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		report = new StyledText(textPane, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);
		report.setBackground(SWTResourceManager.getColor(255, 255, 255));
		report.setForeground(SWTResourceManager.getColor(0, 0, 0));

		// Fonts made with new must be disposed explicitly; the dispose listener below frees this
		// one together with the cursor.
		Font font = new Font(parent.getDisplay(), "Courier New", 10, SWT.NORMAL);
		report.setFont(font);
		report.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Cursor cursor = new Cursor(textPane.getDisplay(), SWT.CURSOR_HAND);
		report.setCursor(cursor);
		// Stays caretless and disabled until the selection listener enables it, so the report is
		// shown read-only.
		report.setCaret(null);
		report.setEnabled(false);
		report.setEditable(false);
		report.addDisposeListener(new VerificationReportEditorDisposeListener(cursor, font));

		// Clicking a report entry highlights it and scrolls the listing to the referenced line
		report.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseDown(MouseEvent e) {
				StyledText text = (StyledText) e.widget;
				int caretOffset = text.getCaretOffset();
				int lineAtOffset = text.getLineAtOffset(caretOffset);
				String line = text.getLine(lineAtOffset);
				while (!line.startsWith("*") && lineAtOffset >= 0) {
					lineAtOffset = lineAtOffset > 0 ? --lineAtOffset : 0;
					line = text.getLine(lineAtOffset);
					if (lineAtOffset == 0) {
						break;
					}
				}
				// Clears earlier highlights in both texts before marking the newly clicked entry.
				text.setLineBackground(0, text.getLineCount(), SWTResourceManager.getColor(255, 255, 255));
				text.setLineBackground(lineAtOffset, 1, SWTResourceManager.getColor(187, 199, 186));
				seqListing.setLineBackground(0, seqListing.getLineCount(), SWTResourceManager.getColor(255, 255, 255));
				if (line.contains("near line")) {
					String lineStr = StringUtils.substringBetween(line, "near line", ")").trim();
					if (lineStr.contains("-")) {
						lineStr = StringUtils.substringBefore(lineStr, "-");
					}
					// A non-numeric value after "near line" throws NumberFormatException out of
					// this handler.
					int originalLineNb = Integer.parseInt(lineStr);
					int lineNb = (originalLineNb - 5 >= 0) ? originalLineNb - 5 : originalLineNb;
					seqListing.setLineBackground(originalLineNb - 1, 1, SWTResourceManager.getColor(187, 199, 186));
					seqListing.setTopIndex(lineNb);
				} else {
					// Entries that cite no line scroll the listing back to its start.
					seqListing.setTopIndex(0);
				}
			}
		});

		seqListing = new StyledText(textPane, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		seqListing.setBackground(SWTResourceManager.getColor(255, 255, 255));
		seqListing.setForeground(SWTResourceManager.getColor(0, 0, 0));
		seqListing.setFont(font);
		seqListing.addDisposeListener(new VerificationReportEditorDisposeListener(cursor, font));
		seqListing.setCursor(cursor);
		seqListing.setCaret(null);
		GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Spans two rows so that the summary label sits under the report in the first column.
		layoutData.verticalSpan = 2;
		seqListing.setLayoutData(layoutData);
		seqListing.setEnabled(false);
		seqListing.setEditable(false);

		Label reportSummary = new Label(textPane, SWT.WRAP);
		reportSummary.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, true, false));
		// A separate bold font, freed by the label's own dispose listener.
		final Font boldFont = new Font(parent.getDisplay(), "Courier New", 10, SWT.BOLD);
		reportSummary.setFont(boldFont);
		reportSummary.addDisposeListener(new DisposeListener() {

			@Override
			public void widgetDisposed(DisposeEvent e) {
				boldFont.dispose();
			}
		});

		// Only the name is listed, and the listener looks each name up directly under the base
		// directory.
		for (String file : input.getFiles()) {
			this.files.add(FilenameUtils.getName(file));
		}

		// The listener's constructor throws IllegalArgumentException if the base directory does
		// not exist, which aborts building the controls.
		this.files.addSelectionListener(new VerificationReportFileSelectedListener(input.getBaseDir(), report, seqListing, reportSummary));
		// On an empty list SWT ignores the out-of-range index, so the listener finds no selection
		// and loads nothing.
		this.files.select(0);

		// Selecting in code fires no selection event, so one is sent by hand; its widget field is
		// what the listener casts to List.
		Event event = new Event();
		event.widget = this.files;
		this.files.notifyListeners(SWT.Selection, event);
	}

	@Override
	protected String getEditorHeader() {
		return I18n.VERIFICATION_REPORT_NAME;
	}

	@Override
	protected String getHelpContextID() {
		return null;
	}

	@Override
	public ModelObject getInput() {
		// This editor's data comes from getEditorInput(), not from a model object, so this
		// accessor is refused.
		throw new UnsupportedOperationException("Use getEditorInput();");
	}

	@Override
	protected int getNumColumns() {
		return 2;
	}

	@Override
	protected IEditorInput loadInputFromDB() {
		// Nothing is kept in a database for this editor, so reloading from one is refused.
		throw new UnsupportedOperationException("No data in DB.");
	}

	@Override
	protected void setupForm() {
	}
}
