/*
 * Asks for a sequence export format and a target file, and on confirmation stores both as strings
 * in a map that callers read through getObject. Choosing a format sets the file field's allowed
 * extensions and clears any path; an unrecognised choice clears and disables the field. The export
 * button checks the format first and then the file, reports and focuses the first invalid one, and
 * closes only when both pass.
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

public final class ExportSequenceDialog extends AbstractSavableDialog {

	private ComboComponent fileType;

	private FileComponent file;

	/**
	 * Null until a confirmation passes validation. It then holds the keys "fileType" and "file"
	 * with the raw widget values; no extension is appended here.
	 */
	private Map<String, String> importProperties;

	/**
	 * Constructs a new export sequence dialog.
	 * 
	 * @param parentShell
	 *            The parent shell.
	 */
	public ExportSequenceDialog(final Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected Point getInitialSize() {
		return new Point(438, 320);
	}

	/**
	 * The minimum matches the initial size, so the dialog cannot be shrunk below its opening size.
	 */
	@Override
	protected Point getMinimalSize() {
		return new Point(438, 320);
	}

	@Override
	public Map<String, String> getObject() {
		return importProperties;
	}

	@Override
	protected String getDialogTitle() {
		return I18n.EXPORT_SEQUENCE_WINDOW;
	}

	@Override
	protected String getDialogHeader() {
		return null;
	}

	@Override
	protected String getTitleAreaMessage() {
		return I18n.EXPORT_SEQUENCE_DESCRIPTION;
	}

	@Override
	protected String getTitleAreaTitle() {
		return I18n.EXPORT_SEQUENCE;
	}

	@Override
	protected int getNumColumns() {
		return 1;
	}

	@Override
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
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// An unrecognised value clears and disables the file field, so a stale path is not
				// kept without a format.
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
		file = new FileComponent(container, true, false);
		file.setEnable(false);
		// Uses the same preference key as ExportProjectDialog, but remembering the last path is
		// not switched on here.
		file.setPathPreferenceName("EXPORT_DEFAULT_PATH");

		ComponentUtils.setupLabels(new BaseComponent[] { fileType, file });
	}

	@Override
	protected void createOKButton(final Composite parent) {
		// Unlike the project dialog, this button is enabled from the start and relies on the
		// validation in its handler.
		final Button save = createButton(parent, 14, I18n.EXPORT_SEQUENCE, true);
		save.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// validate returns 0 when the field is valid.
				if (fileType.validate() != 0) {
					setErrorMesssage(new FieldError(fileType.getName()));
					fileType.setFocus();
				} else if (file.validate() != 0) {
					setErrorMesssage(new FieldError(file.getName()));
					file.setFocus();
				} else {
					// A new map is built on each successful press before the dialog closes.
					importProperties = new HashMap<String, String>();
					importProperties.put("fileType", fileType.getValue());
					importProperties.put("file", file.getValue());
					close();
				}
			}
		});
	}

	@Override
	protected String getHelpContextID() {
		return "org.briravio.bissap.plugins.Navigator.exportSequenceDialog"; //$NON-NLS-1$
	}

	@Override
	protected void setTooltips() {
		fileType.setTooltip(I18n.IMPORT_PROJECT_FILE_TYPE_TIP);
		file.setTooltip(I18n.EXPORT_FILE_PATH_TIP);
	}
}
