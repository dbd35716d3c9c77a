/*
 * Collects the settings for exporting a project and, when the export button is pressed, builds an
 * ExportProperties that callers read through getObject. setProject must run before the dialog area
 * is built, because the form reads the project's name there and the export later reads its first
 * child's id. The file type combo drives the other controls: picking a type clears and enables the
 * file field and switches between the stylesheet option (ST26) and the PDF option (other types).
 * For ST25 the export checks the document for certain features and may open a second parameters
 * dialog before closing.
 */
package org.briravio.bissap.plugins.navigator.dialogs;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.briravio.bissap.io.FileType;
import org.briravio.bissap.io.export.ExportProperties;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.ui.dialogs.AbstractSavableDialog;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.utils.FieldError;
import org.briravio.bissap.ui.utils.SimpleArrayContentProvider;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.ui.widgets.BaseComponent;
import org.briravio.bissap.ui.widgets.CheckboxComponent;
import org.briravio.bissap.ui.widgets.ColouredComboComponent;
import org.briravio.bissap.ui.widgets.FileComponent;
import org.briravio.bissap.ui.widgets.StylesheetLanguageComponent;
import org.briravio.bissap.ui.widgets.TextFieldComponent;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

public final class ExportProjectDialog extends AbstractSavableDialog {

	private TextFieldComponent projectName;

	private ColouredComboComponent fileType;

	private FileComponent file;

	private CheckboxComponent compress;

	private CheckboxComponent stylesheet;

	private CheckboxComponent generatePDF;

	private StylesheetLanguageComponent stylesheetLanguageComponent;

	/**
	 * Set through setProject and must be non-null before createDialogAreaComponents runs, since
	 * that calls getName on it.
	 */
	private IBissapResource project;

	/**
	 * Stays null until an export press passes validation. A new object is built on each such
	 * press, even when the ST25 parameters dialog is then cancelled and this dialog stays open.
	 */
	private ExportProperties exportProperties;

	/**
	 * Starts disabled and is enabled only by the file field's modify listener.
	 */
	private Button save;

	/**
	 * Constructs a new export project dialog.
	 * 
	 * @param parentShell
	 *            The parent shell.
	 */
	public ExportProjectDialog(final Shell parentShell) {
		super(parentShell);
	}

	@Override
	public ExportProperties getObject() {
		return exportProperties;
	}

	@Override
	public void setProject(final IBissapResource resource) {
		project = resource;
	}

	@Override
	protected String getDialogTitle() {
		return I18n.EXPORT_PROJECT_WINDOW;
	}

	@Override
	protected String getDialogHeader() {
		return null;
	}

	@Override
	protected String getTitleAreaMessage() {
		return I18n.EXPORT_PROJECT_DESCRIPTION;
	}

	@Override
	protected String getTitleAreaTitle() {
		return I18n.EXPORT_PROJECT;
	}

	@Override
	protected Point getInitialSize() {
		return new Point(620, 500);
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
		// The name is shown for information only and cannot be edited.
		projectName = new TextFieldComponent(container, I18n.PROJECT_NAME, project.getName(), true);
		projectName.setEnabled(false);
		fileType = new ColouredComboComponent(container, I18n.FILE_TYPE, true);
		fileType.setLabelProvider(new LabelProvider());
		final String[] items = FileType.valuesArray(true, true);
		final SimpleArrayContentProvider contentProvider = new SimpleArrayContentProvider(items);
		fileType.setContentProvider(contentProvider);
		fileType.setItems(items);
		// The listener refers to file, stylesheet and generatePDF, which are assigned below. This
		// works because it only runs on a user selection, after this method has finished.
		fileType.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				final FileType type = FileType.getInstance(fileType.getValue());
				// An unrecognised value leaves every other control unchanged.
				if (type != null) {
					file.setAvailableExtensions(type.getExtentionForExport());
					// Clears any earlier path, so the new type's extension filter applies to the
					// next choice.
					file.setValue(null, false, true);
					file.setEnable(true);
					if (type.equals(FileType.ST26)) {
						stylesheet.setEnabled(true);
						generatePDF.setEnabled(false);
					} else {
						stylesheet.setEnabled(false);
						// The ST26 branch does not enable the language component; only ticking the
						// stylesheet box does that.
						stylesheetLanguageComponent.setEnabled(false);
						generatePDF.setEnabled(true);
					}
				}
			}
		});
		file = new FileComponent(container, true, false);
		file.setEnable(false);
		file.setPathPreferenceName("EXPORT_DEFAULT_PATH");
		file.setRememberLastPath(true);
		file.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(final ModifyEvent e) {
				// This listener only ever enables the button and never disables it, so the export
				// handler validates the fields again.
				if (StringUtils.isNotBlank(fileType.getValue()) && StringUtils.isNotBlank(file.getValue())) {
					save.setEnabled(true);
				}
			}
		});
		compress = new CheckboxComponent(container, I18n.COMPRESSES);
		generatePDF = new CheckboxComponent(container, I18n.GENERATE_PDF);
		generatePDF.setEnabled(false);
		stylesheet = new CheckboxComponent(container, I18n.INCLUDE_STYLESHEET);
		stylesheet.setEnabled(false);
		stylesheet.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				if (stylesheet.getBooleanValue()) {
					stylesheetLanguageComponent.setEnabled(true);
				} else {
					stylesheetLanguageComponent.setEnabled(false);
				}
			}
		});
		stylesheetLanguageComponent = new StylesheetLanguageComponent(container);
		stylesheetLanguageComponent.setEnabled(false);
		stylesheetLanguageComponent.setVisible(false);
		ComponentUtils.setupLabels(new BaseComponent[] { projectName, fileType, file, compress, generatePDF,
				stylesheet, stylesheetLanguageComponent });
	}

	@Override
	protected void createOKButton(final Composite parent) {
		save = createButton(parent, 14, I18n.EXPORT_PROJECT, true);
		save.setEnabled(false);
		save.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				final FileType type = FileType.getInstance(fileType.getValue());
				// The warning is shown on every ST26 press, before any validation.
				if (FileType.ST26.equals(type)) {
					MessageDialog.openWarning(shell, I18n.WARNING_HEADER, I18n.XML_NOT_OFFICIAL_STANDARD_MESSAGE);
				}
				// validate returns 0 when the field is valid. The type is checked first, then the
				// file, and only the first failing field is reported and focused.
				if (fileType.validate() != 0) {
					setErrorMesssage(new FieldError(fileType.getName()));
					fileType.setFocus();
				} else if (file.validate() != 0) {
					setErrorMesssage(new FieldError(file.getName()));
					file.setFocus();
				} else {
					exportProperties = new ExportProperties();
					String filename = file.getValue();
					final String extension = FilenameUtils.getExtension(filename);
					// An extension is appended only when the name has none. For example "out"
					// under ST26 becomes "out" plus XML_FILE_EXT, while "out.txt" is kept as it
					// is, even for ST25.
					if (StringUtils.isBlank(extension)) {
						if (FileType.ST25.equals(type)) {
							filename += I18n.ST25_FILE_EXT;
						} else if (FileType.ST26.equals(type)) {
							filename += I18n.XML_FILE_EXT;
						} else {
							filename += I18n.TXT_FILE_EXT;
						}
					}
					// The application document is taken to be the project's first child, so a
					// project with no children would throw here.
					final Long docId = project.getChildrenArray()[0].getObjectId();
					exportProperties.setFileType(type);
					exportProperties.setFilename(filename);
					exportProperties.setProjectID(project.getObjectId());
					exportProperties.setApplicationDocumentID(docId);

					exportProperties.setCompressOutput(compress.getBooleanValue());
					// Each flag is forced false for the type it does not apply to, so a box ticked
					// under an earlier type has no effect. For example, PDF ticked and then ST26
					// chosen gives false.
					exportProperties.setGeneratePDF(!FileType.ST26.equals(type) && generatePDF.getBooleanValue());
					exportProperties.setCopyStylesheet(FileType.ST26.equals(type) && stylesheet.getBooleanValue());
					// The language is stored whatever the stylesheet choice.
					exportProperties.setStylesheetLanguage(stylesheetLanguageComponent.getValue());
					if (FileType.ST25.equals(type)) {
						final boolean hasCDS = ServiceFactory.getInstance().getApplicationDocumentService()
								.hasFeature(docId, "CDS");
						final boolean hasMissingProtein = ServiceFactory.getInstance().getSequenceService()
								.hasCodingSequencesWithMissingProtein(docId);
						// PROPEP or SIGNAL alone mark a pre-sequence. The fallback below counts
						// sig_peptide or mat_peptide only when a CDS feature is also present.
						boolean hasPreSequence = ServiceFactory.getInstance().getApplicationDocumentService()
								.hasFeature(docId, "PROPEP")
								|| ServiceFactory.getInstance().getApplicationDocumentService()
										.hasFeature(docId, "SIGNAL");
						if (!hasPreSequence) {
							hasPreSequence = (ServiceFactory.getInstance().getApplicationDocumentService()
									.hasFeature(docId, "sig_peptide")
									|| ServiceFactory.getInstance().getApplicationDocumentService()
											.hasFeature(docId, "mat_peptide")) && hasCDS;
						}
						// The parameters dialog receives the same ExportProperties to fill in.
						// This dialog closes only if that one is not cancelled; otherwise it stays
						// open for another try.
						if (hasCDS || hasPreSequence || hasMissingProtein) {
							final ST25ExportAdditionalParametersDialog parametersDialog = new ST25ExportAdditionalParametersDialog(
									shell, hasCDS, hasMissingProtein, hasPreSequence, exportProperties);
							if (parametersDialog.open() != CANCEL) {
								close();
							}
						} else {
							close();
						}
					} else {
						close();
					}
				}
			}
		});
	}

	@Override
	protected String getHelpContextID() {
		return "org.briravio.bissap.plugins.Navigator.exportProjectDialog"; //$NON-NLS-1$
	}

	@Override
	protected void setTooltips() {
		projectName.setTooltip(I18n.EXPORT_PROJECT_NAME_TIP);
		fileType.setTooltip(I18n.IMPORT_PROJECT_FILE_TYPE_TIP);
		file.setTooltip(I18n.EXPORT_FILE_PATH_TIP);
		compress.setTooltip(I18n.EXPORT_PROJECT_COMPRESS_TIP);
		stylesheet.setTooltip(I18n.EXPORT_PROJECT_STYLESHEET_TIP);
		generatePDF.setTooltip(I18n.EXPORT_PROJECT_PDF_TIP);
		stylesheetLanguageComponent.setTooltip(I18n.EXPORT_PROJECT_LANGUAGE_TIP);
	}
}
