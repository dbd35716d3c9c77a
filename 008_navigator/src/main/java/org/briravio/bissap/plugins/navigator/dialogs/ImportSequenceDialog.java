/*
 * Asks for a sequence file type, a file and whether to import only the first sequence or all of
 * them, and returns the choices as a string map from getObject. As in the project import dialog,
 * choosing a type sets the allowed extensions, clears the path and enables the file chooser. Two
 * radio components are kept exclusive by each listener clearing the other, and firstOnly starts
 * selected. The import button validates the type, then the file, and only then builds the map and
 * closes, so getObject returns null until a press has passed both checks.
 */
package org.briravio.bissap.plugins.navigator.dialogs;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.briravio.bissap.io.FileType;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.ui.dialogs.AbstractSavableDialog;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.utils.FieldError;
import org.briravio.bissap.ui.widgets.BaseComponent;
import org.briravio.bissap.ui.widgets.ComboComponent;
import org.briravio.bissap.ui.widgets.FileComponent;
import org.briravio.bissap.ui.widgets.RadioComponent;

/**
 * The import sequence dialog.
 * 
 */
public final class ImportSequenceDialog extends AbstractSavableDialog {

	/** The file type component. */
	private ComboComponent fileType;

	/** The file component. */
	private FileComponent file;

	/** The first only component. */
	private RadioComponent firstOnly;

	/** The all sequences component. */
	private RadioComponent allSequences;

	/** The import properties of type file,fileType and firstOnly. */
	private Map<String, String> importProperties;

	public ImportSequenceDialog(final Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected Point getInitialSize() {
		return new Point(438, 450);
	}

	protected Point getMinimalSize() {
		return new Point(438, 450);
	}

	/**
	 * The map has the keys "fileType", "file" and "firstOnly", all with string values.
	 */
	@Override
	public Map<String, String> getObject() {
		return importProperties;
	}

	protected String getDialogTitle() {
		return I18n.IMPORT_SEQUENCE_WINDOW;
	}

	protected String getDialogHeader() {
		return null;
	}

	protected String getTitleAreaMessage() {
		return I18n.IMPORT_SEQUENCE_DESCRIPTION;
	}

	protected String getTitleAreaTitle() {
		return I18n.IMPORT_SEQUENCE;
	}

	protected int getNumColumns() {
		return 1;
	}

	protected void createDialogAreaComponents(final Composite parent) {
		final Composite container = new Composite(parent, SWT.BORDER);
		final GridLayout layout = new GridLayout(getNumColumns(), false);
		layout.marginBottom = 10;
		layout.marginTop = 10;
		layout.marginLeft = 10;
		layout.verticalSpacing = 10;
		container.setLayout(layout);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, getNumColumns(), 1));

		fileType = new ComboComponent(container, I18n.FILE_TYPE, FileType.valuesArray(false, false), true);
		fileType.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// A null FileType means no recognised type is selected, so the path is cleared and
				// the chooser disabled rather than left pointing at a file of an earlier type.
				final FileType type = FileType.getInstance(fileType.getValue());
				if (type != null) {
					file.setAvailableExtensions(type.getExtention());
					file.setValue(null, false, true);
					file.setEnable(true);
				} else {
					file.setValue(null, false, true);
					file.setEnable(false);
				}
			}
		});

		// Created after the listener that refers to it, which is fine because that listener only
		// runs on later selection events.
		file = new FileComponent(container, true, true);
		file.setEnable(false);
		file.setPathPreferenceName("IMPORT_DEFAULT_PATH");

		firstOnly = new RadioComponent(container, I18n.FIRST_SEQUENCE_ONLY, true, true);
		// Selecting this option clears allSequences, which keeps the pair acting as a single
		// choice.
		firstOnly.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				allSequences.setValue(false, false, true);
			}
		});
		// Starts selected, so the "firstOnly" entry is "true" unless the user picks all sequences.
		firstOnly.setValue(true, false, true);

		allSequences = new RadioComponent(container, I18n.ALL_SEQUENCES, true, true);
		// Mirrors the firstOnly listener by clearing firstOnly when this option is chosen.
		allSequences.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				firstOnly.setValue(false, false, true);
			}
		});

		// The radio components are left out of setupLabels, which receives only the combo and the
		// file chooser.
		ComponentUtils.setupLabels(new BaseComponent[] { fileType, file });
	}

	protected void createOKButton(final Composite parent) {
		final Button save = createButton(parent, 14, I18n.IMPORT_SEQUENCE, true);
		save.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Stops at the first invalid field and focuses it, so the user sees one error at a
				// time.
				if (fileType.validate() != 0) {
					setErrorMesssage(new FieldError(fileType.getName()));
					fileType.setFocus();
				} else if (file.validate() != 0) {
					setErrorMesssage(new FieldError(file.getName()));
					file.setFocus();
				} else {
					// A new map is built on each successful press. It holds the combo text, the
					// file path and the string form of firstOnly's boolean value.
					importProperties = new HashMap<String, String>();
					importProperties.put("fileType", fileType.getValue());
					importProperties.put("file", file.getValue());
					importProperties.put("firstOnly", firstOnly.getBooleanValue().toString());
					close();
				}
			}
		});
	}

	protected String getHelpContextID() {
		return "org.briravio.bissap.plugins.Navigator.importSequenceDialog";
	}

	protected void setTooltips() {
		fileType.setTooltip(I18n.IMPORT_PROJECT_FILE_TYPE_TIP);
		file.setTooltip(I18n.IMPORT_FILE_PATH_TIP);
	}
}
