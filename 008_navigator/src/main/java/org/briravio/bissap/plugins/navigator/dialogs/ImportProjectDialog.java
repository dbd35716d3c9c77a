/*
 * Collects a project name, an import file type and a file path, and on the import button builds an
 * ImportEngine for them, which getObject hands back. The type combo drives the file chooser:
 * picking a known type sets the allowed extensions, clears the path and enables the chooser, while
 * any other value clears and disables it. The button checks the fields in a fixed order (name
 * format, name uniqueness through the project service, type, then file), stops at the first
 * failure and focuses that field. The dialog closes only when the engine reports it can import;
 * otherwise an error box appears and the dialog stays open.
 */
package org.briravio.bissap.plugins.navigator.dialogs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.briravio.bissap.io.FileType;
import org.briravio.bissap.io.imports.ImportEngine;
import org.briravio.bissap.io.imports.ImportEngineFactory;
import org.briravio.bissap.io.imports.ImportEngineFactoryProvider;
import org.briravio.bissap.io.imports.ImportProperties;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.ui.dialogs.AbstractSavableDialog;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.utils.FieldError;
import org.briravio.bissap.ui.widgets.BaseComponent;
import org.briravio.bissap.ui.widgets.ComboComponent;
import org.briravio.bissap.ui.widgets.FileComponent;
import org.briravio.bissap.ui.widgets.TextFieldComponent;
import org.briravio.bissap.utils.FileUtils;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

/**
 * The Import Project dialog and its logic.
 * <p>
 * This Dialog also checks whether the file can be imported.
 * </p>
 * 
 */
public final class ImportProjectDialog extends AbstractSavableDialog {

	/** The project name component. */
	private TextFieldComponent projectName;

	/** The file type component. */
	private ComboComponent fileType;

	/** The file path component. */
	private FileComponent file;

	/** The import engine. */
	private ImportEngine importEngine;

	/**
	 * Instantiates a new import project dialog.
	 * 
	 * @param parentShell
	 *            the parent shell
	 */
	public ImportProjectDialog(final Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected Point getInitialSize() {
		return new Point(710, 560);
	}

	protected Point getMinimalSize() {
		return new Point(710, 560);
	}

	/**
	 * Returns null until the import button passes every field check; after that it holds the
	 * engine built on the most recent press, including one whose canImport returned false.
	 */
	@Override
	public ImportEngine getObject() {
		return importEngine;
	}

	protected String getDialogTitle() {
		return I18n.IMPORT_PROJECT_WINDOW;
	}

	protected String getDialogHeader() {
		return null;
	}

	protected String getTitleAreaMessage() {
		return I18n.IMPORT_PROJECT_DESCRIPTION;
	}

	protected String getTitleAreaTitle() {
		return I18n.IMPORT_PROJECT;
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

		projectName = new TextFieldComponent(container, I18n.PROJECT_NAME, I18n.IMPORT_PROJECT_DEFAULT_NAME, true);
		// Selecting the whole text on focus lets typing replace the current name in one step
		// instead of appending to it.
		projectName.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				final Text text = (Text) e.getSource();
				final int end = text.getText().length();
				text.setSelection(0, end);
				super.focusGained(e);
			}
		});

		// Repeats the select-all on mouse up, so clicking into the field also leaves the whole
		// name selected.
		projectName.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				final Text text = (Text) e.getSource();
				final int end = text.getText().length();
				text.setSelection(0, end);
				super.mouseUp(e);
			}
		});

		fileType = new ComboComponent(container, I18n.FILE_TYPE, FileType.valuesArray(true, true), true);
		fileType.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The combo text is mapped back to a FileType. A null result sends control to the
				// else branch, which clears and disables the chooser, so a path never stays behind
				// after its type is removed.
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

		// Created after the combo listener that uses it, which is fine because that listener only
		// runs on later selection events, when this field is already assigned.
		file = new FileComponent(container, true, true);
		// Stays disabled until the type combo supplies the extensions it may accept.
		file.setEnable(false);
		file.setPathPreferenceName("IMPORT_DEFAULT_PATH");
		// Remembers the last chosen folder under the preference name set just above.
		file.setRememberLastPath(true);

		ComponentUtils.setupLabels(new BaseComponent[] { projectName, fileType, file });
	}

	protected void createAdditionalComponents(final Composite container) {
		ComponentUtils.createLabel(container, SWT.WRAP, I18n.IMPORT_PROJECT_DIALOG_DISCLAIMER);
	}

	protected void createOKButton(final Composite parent) {
		final Button save = createButton(parent, 14, I18n.IMPORT_PROJECT, true);
		save.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Zero means valid. A result of 1 is reported as a plain field error, and any
				// other non-zero result is reported as exceeding the maximum length, using the
				// component's max length.
				final int projectNameValidate = projectName.validate();
				if (projectNameValidate != 0) {
					if (projectNameValidate == 1) {
						setErrorMesssage(new FieldError(projectName.getName()));
					} else {
						setErrorMessage(I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH, new Object[] {
								projectName.getName(), projectName.getMaxLength() }));
					}
					projectName.setFocus();
				} else if (ServiceFactory.getInstance().getBissapProjectService().existProjectName(
						projectName.getValue())) {
					// A duplicate name is reported as an action error with an empty field-error
					// list, so no single field is marked, and focus returns to the name.
					final List<String> actionErrors = new ArrayList<String>();
					actionErrors.add(I18n.PROJECT_NAME_MUST_BE_UNIQUE);
					setErrorMessage(actionErrors, new ArrayList<FieldError>());
					projectName.setFocus();
				}

				else if (fileType.validate() != 0) {
					setErrorMesssage(new FieldError(fileType.getName()));
					fileType.setFocus();
				} else if (file.validate() != 0) {
					setErrorMesssage(new FieldError(file.getName()));
					file.setFocus();
				} else {
					// Reached only when all four checks pass, so the file path and type are known
					// to be set here.
					final ImportProperties properties = new ImportProperties();
					String value = file.getValue();
					// For a zip file, the path is replaced by the absolute path of what
					// FileUtils.upzipFile returns. If that is null or the call throws, the stack
					// trace is printed and the zip path itself is passed on.
					if (I18n.ZIP_FILE_EXT_NO_DOT.equals(FilenameUtils.getExtension(value))) {
						try {
							File file = FileUtils.upzipFile(value);
							if (file != null) {
								value = file.getAbsolutePath();
							}
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					properties.setFilename(value);
					properties.setProjectName(projectName.getValue());
					final ImportEngineFactory importEngineFactory = ImportEngineFactoryProvider
							.getImportEngineFactory();
					// The factory picks the engine from the FileType parsed again from the combo
					// and the properties holding the path and project name.
					importEngine = importEngineFactory.getImportEngine(FileType.getInstance(fileType.getValue()),
							properties);

					// A rejected file keeps the dialog open so the user can choose another file or
					// type.
					if (!importEngine.canImport()) {
						MessageDialog.openError(shell, I18n.ERROR_HEADER, I18n.INCORRECT_FILE);
					} else {
						close();
					}
				}
			}
		});
	}

	protected String getHelpContextID() {
		return "org.briravio.bissap.plugins.Navigator.importProjectDialog";
	}

	protected void setTooltips() {
		projectName.setTooltip(I18n.IMPORT_PROJECT_NAME_TIP);
		fileType.setTooltip(I18n.IMPORT_PROJECT_FILE_TYPE_TIP);
		file.setTooltip(I18n.IMPORT_FILE_PATH_TIP);
	}
}
