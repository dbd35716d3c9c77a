/*
 * Shows and edits a project's metadata: name, invention title and its language, sequence count,
 * file reference, producer and receiving office, all taken from the BissapProject held by the
 * editor input. setupForm writes into and listens on the widgets made by
 * createDialogAreaComponents, so those widgets must exist first. Any edit calls modifiedContent,
 * validate reports errors by field, and save copies the widget values back into the project and
 * passes it to ContentManager. postSave then schedules a verification job. getInput is the only
 * place uiObject is assigned, so loadInputFromDB, save and postSave depend on it having run first.
 */
package org.briravio.bissap.plugins.navigator.editors;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.application.ApplicationDocument;
import org.briravio.bissap.model.application.InventionTitle;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.plugins.navigator.editors.inputs.ProjectMetatadaEditorInput;
import org.briravio.bissap.plugins.navigator.jobs.VerifyProjectJob;
import org.briravio.bissap.plugins.navigator.utils.ContentManager;
import org.briravio.bissap.plugins.navigator.viewers.SequencesViewer;
import org.briravio.bissap.ui.editors.AbstractSavableEditor;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.utils.FieldError;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.ui.widgets.AllOfficesComponent;
import org.briravio.bissap.ui.widgets.BaseComponent;
import org.briravio.bissap.ui.widgets.ComboComponent;
import org.briravio.bissap.ui.widgets.LanguageComponent;
import org.briravio.bissap.ui.widgets.NumberTextFieldComponent;
import org.briravio.bissap.ui.widgets.TextFieldComponent;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.springframework.dao.DataAccessException;

/**
 * The editor of the project metadata
 * 
 */
public final class ProjectMetadataEditor extends AbstractSavableEditor {

	/**
	 * Navigator resource for the edited project, set as a side effect of each getInput call; used
	 * as the key for the database reload, the ContentManager update and the verification job.
	 */
	private IBissapResource uiObject;
	private TextFieldComponent projectName;
	private TextFieldComponent inventionTitle;
	private LanguageComponent language;
	private NumberTextFieldComponent numberOfSequences;
	private TextFieldComponent fileReferenceID;
	private ComboComponent producedBy;
	private AllOfficesComponent ro;

    @Override
    public BissapProject getInput() {
		// The cast throws ClassCastException if the editor was opened with any other input type.
		final ProjectMetatadaEditorInput projectMatadaEditorInput = (ProjectMetatadaEditorInput) getEditorInput();
		uiObject = projectMatadaEditorInput.getUIObject();
		return (BissapProject) projectMatadaEditorInput.getInputObject();
    }	
	
	@Override
	protected IEditorInput loadInputFromDB() {
		// Fetches a fresh copy of the project by the resource's object id and wraps it in a new
		// input; the empty string and true are passed as they stand.
		return new ProjectMetatadaEditorInput(ServiceFactory.getInstance().getBissapProjectService().findById(uiObject.getObjectId()), "", true);
	}

	@Override
	protected void setupForm() {
		final BissapProject project = getInput();

		// Only the name is null-checked here; a null name leaves the field as it was built.
		if(project.getName() != null){
		    projectName.setValue(project.getName(), false, true);
		}
		final ApplicationDocument applicationDocument = project.getApplicationDocument();
		if(applicationDocument != null){
			
			// The title and language are copied only when the application document and its
			// invention title both exist, and each part is skipped if null.
			InventionTitle inventionTitle = applicationDocument.getInventionTitle();
			if(inventionTitle != null){
				if(inventionTitle.getTitle() != null){
					// The title goes straight into the underlying text widget instead of through
					// setValue, as the other fields do.
					this.inventionTitle.getText().setText(inventionTitle.getTitle());
				}
				if(inventionTitle.getLang() != null){
					language.setValue(inventionTitle.getLang(), false, true);
				}
			}
					
			numberOfSequences.setValue(applicationDocument.getNumberOfSequences(), false, true);
			fileReferenceID.setValue(applicationDocument.getFileReferenceId(), false, true);
			producedBy.setValue(applicationDocument.getProducedBy(), false, true);
			ro.setValue(applicationDocument.getRo(), false, true);
		}

		// Listeners are attached only after the fields are filled, so loading the form does not
		// fire modifiedContent and mark the editor dirty.
		final ModifyListener modifyListener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
			    modifiedContent();
			}
		};
		// Language is a selection widget, so it needs a SelectionListener; both listeners lead to
		// the same modifiedContent call.
		final SelectionListener selectionListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
			    modifiedContent();
			}
		};

		projectName.addModifyListener(modifyListener);
		inventionTitle.addModifyListener(modifyListener);
		language.addSelectionListener(selectionListener);
		numberOfSequences.addModifyListener(modifyListener);
		fileReferenceID.addModifyListener(modifyListener);
		producedBy.addModifyListener(modifyListener);
		ro.addModifyListener(modifyListener);
	}
	
	@Override
	protected void postFocus() {
		// A null uiObject means getInput has not run yet, and the reload is skipped because it
		// needs the resource id.
		if(this.uiObject != null) {
			//refresh the number of sequences from the database
			final BissapProject bissapProject = (BissapProject) ((ProjectMetatadaEditorInput) loadInputFromDB()).getInputObject();
			// Both Longs are unboxed below, so the document and both counts must be non-null at
			// this point.
			final Long realSequenceNumber = bissapProject.getApplicationDocument().getNumberOfSequences();
			final Long actualSequenceNumber = numberOfSequences.getLongValue();
			// The field is changed only when the counts differ. For example, if the database holds
			// 5 and the field shows 3, the field becomes 5; if both are 5, nothing is written.
			if(realSequenceNumber.longValue() != actualSequenceNumber.longValue()) {
				numberOfSequences.setValue(realSequenceNumber, false, true);
			}
		}
	}
	
	@Override
	protected int getNumColumns() {
		return 2;
	}

	@Override
	public String getEditorPartName() {
		return getInput().getName();
	}
	
	@Override
	protected void createDialogAreaComponents(Composite parent) {
		final Composite container = new Composite(parent, SWT.BORDER);
		final GridLayout layout = new GridLayout(1, false);
		layout.marginBottom = 10;
		layout.marginTop = 10;
		layout.marginLeft = 10;
		layout.verticalSpacing = 10;
		container.setLayout(layout);
		// The border container spans all getNumColumns columns (2) and fills the width, but does
		// not grab extra vertical space.
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, getNumColumns(), 1));

		this.projectName = new TextFieldComponent(container, I18n.PROJECT_NAME, true);
		// A name longer than 1500 characters makes validate return a code other than 0 or 1, which
		// is reported as an over-length error.
		this.projectName.setMaxLength(1500);
		projectName.setTextMinChars(60);
		this.inventionTitle = new TextFieldComponent(container, I18n.INVENTION_TITLE, true);
		this.inventionTitle.setMaxLength(1500);
		this.inventionTitle.setTextMinChars(60);
		this.language = new LanguageComponent(container);
		this.language.setRequired(true);
		this.numberOfSequences = new NumberTextFieldComponent(container, I18n.NUMBER_OF_SEQUENCES, true);
		this.fileReferenceID = new TextFieldComponent(container, I18n.FILE_REFERENCE_ID);
		// The producer choices are this fixed list of seven strings; the 1 and false are passed to
		// ComboComponent as they stand.
		this.producedBy = new ComboComponent(container, I18n.PRODUCED_BY, new String[] { "applicant", "RO", "ISA", "IPEA", "IB", "DO", "EO" }, 1, false);
		this.ro = new AllOfficesComponent(container, I18n.RO);
		
		ComponentUtils.setupLabels(new BaseComponent[] { projectName, inventionTitle, language, fileReferenceID, producedBy, ro, numberOfSequences });
	}

	public void save() throws DataAccessException {
		final BissapProject project = getInput();
		final String newProjectName = projectName.getText().getText();
		project.setName(newProjectName);
		// Unlike setupForm, this assumes the application document and its invention title are
		// non-null.
		final ApplicationDocument applicationDocument = project.getApplicationDocument();
		applicationDocument.setFileReferenceId(fileReferenceID.getValue());
		applicationDocument.setProducedBy(producedBy.getValue());
		applicationDocument.setRo(ro.getValue());
		// Long.parseLong throws NumberFormatException if the text is not a plain long value, for
		// example when it is empty.
		applicationDocument.setNumberOfSequences(Long.parseLong(numberOfSequences.getValue()));
		final InventionTitle inventionTitle = applicationDocument.getInventionTitle();
		inventionTitle.setTitle(this.inventionTitle.getText().getText());
		inventionTitle.setLang(language.getValue());
		
		// Persists the updated project under its navigator resource, then renames the sequences
		// viewer title to the new project name.
		ContentManager.getInstance().update(this.uiObject, project);
		SequencesViewer.getInstance().prepareTitle(newProjectName);
	}
	
	@Override
	public void validate() {
		// The code 0 means valid, 1 is reported as a field error, and any other code as an
		// over-length message carrying the field name and its limit, for example 1500.
		final int projectNameValidate = projectName.validate();
		final int inventionTitleValidate = inventionTitle.validate();
		
		final boolean projNameIsValid = (projectNameValidate == 0);
		final boolean inventionTitleIsValid = (inventionTitleValidate == 0);
		
		if (!projNameIsValid) {
			if (projectNameValidate == 1) {
				addFieldError(new FieldError(projectName.getName()));
			} else {
				addActionError(I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
						new Object[] { projectName.getName(), projectName.getMaxLength() }));
			}
			// If both text fields fail, the invention title's setFocus runs later and wins, and an
			// invalid sequence count takes focus after both.
			projectName.setFocus();
		}
		
		if(!inventionTitleIsValid){
			if (inventionTitleValidate == 1) {
				addFieldError(new FieldError(inventionTitle.getName()));
			} else {
				addActionError(I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
						new Object[] { inventionTitle.getName(), inventionTitle.getMaxLength() }));
			}
			inventionTitle.setFocus();
		}

		// Any non-zero code from the number field is reported as a field error; length is not
		// checked separately here.
		if (numberOfSequences.validate() != 0) {
			addFieldError(new FieldError(numberOfSequences.getName()));
			numberOfSequences.setFocus();
		}			
	}
	
	@Override
	protected void postSave() {
		// Re-verifies the whole project after each save; Job.LONG gives the background job the
		// priority Eclipse uses for long-running work.
		final VerifyProjectJob job = new VerifyProjectJob(I18n.VERIFYING_PROJECT, uiObject, false);
		job.setPriority(Job.LONG);
		job.schedule();
	}

	@Override
	protected String getHelpContextID() {
		return "org.briravio.bissap.plugins.Navigator.projectMetaDataEditor";
	}
	
	@Override
	protected void setTooltips() {
		this.projectName.setTooltip(I18n.PROJECT_MATADATA_NAME_TIP);
		this.inventionTitle.setTooltip(I18n.PROJECT_MATADATA_INVENTION_TITLE_TIP);
		this.language.setTooltip(I18n.PROJECT_MATADATA_LANGUAGE_TIP);
		this.numberOfSequences.setTooltip(I18n.PROJECT_MATADATA_NUMBER_OF_SEQUENCES_TIP);
		this.fileReferenceID.setTooltip(I18n.PROJECT_MATADATA_FILE_REFERENCE_ID_TIP);
		this.producedBy.setTooltip(I18n.PROJECT_MATADATA_PRODUCED_BY_TIP);
		this.ro.setTooltip(I18n.PROJECT_MATADATA_RECEIVING_OFFICE_TIP);
	}
}
