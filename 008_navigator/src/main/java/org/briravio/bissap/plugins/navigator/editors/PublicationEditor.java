/*
 * Edits one SequenceReference, a citation attached to a sequence, through thirteen text widgets
 * that mirror its string properties one to one. getInput stores the navigator resource in uiObject
 * as it unwraps the input. createDialogAreaComponents reads that resource's grandparent to label
 * the relevant-residues field, so getInput must already have run. setupForm fills the widgets and
 * then attaches one listener that marks the editor dirty. save copies every widget back, and
 * postSave schedules project verification; validate reports only over-length values.
 */
package org.briravio.bissap.plugins.navigator.editors;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.SequenceReference;
import org.briravio.bissap.plugins.navigator.editors.inputs.PublicationEditorInput;
import org.briravio.bissap.plugins.navigator.jobs.VerifyProjectJob;
import org.briravio.bissap.plugins.navigator.utils.ContentManager;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.ui.editors.AbstractSavableEditor;
import org.briravio.bissap.ui.editors.inputs.AbstractEditorInput;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.ui.widgets.BaseComponent;
import org.briravio.bissap.ui.widgets.TextAreaComponent;
import org.briravio.bissap.ui.widgets.TextFieldComponent;
import org.springframework.dao.DataAccessException;

/**
 * the Publication Editor
 * 
 */
public final class PublicationEditor extends AbstractSavableEditor {

	/**
	 * Navigator resource of this reference; its parent's parent wraps the owning Sequence.
	 * Assigned only inside getInput.
	 */
	private IBissapResource uiObject;
	private TextAreaComponent authors;
	private TextAreaComponent title;
	private TextFieldComponent journal;
	private TextFieldComponent volume;
	private TextFieldComponent issue;
	private TextFieldComponent pages;
	private TextFieldComponent date;
	private TextFieldComponent dbAccessionNb;
	private TextFieldComponent dbEntryDate;
	private TextFieldComponent docNumber;
	private TextFieldComponent filingDate;
	private TextFieldComponent publicationDate;
	private TextFieldComponent relevantResidues;

	@Override
	public SequenceReference getInput() {
		// Each call reassigns uiObject from the current input, so it stays in step if the input is
		// replaced.
		final PublicationEditorInput in = (PublicationEditorInput) super.getEditorInput();
		uiObject = in.getUIObject();
		return (SequenceReference) in.getInputObject();
	}

	/**
	 * All thirteen values are set before any listener exists, so filling the form does not trigger
	 * modifiedContent.
	 */
	protected void setupForm() {
		final SequenceReference reference = getInput();
		
		authors.setValue(reference.getAuthors(), false, true);
		title.setValue(reference.getTitle(), false, true);
		journal.setValue(reference.getJournal(), false, true);
		volume.setValue(reference.getVolume(), false, true);
		issue.setValue(reference.getIssue(), false, true);
		pages.setValue(reference.getPages(), false, true);
		date.setValue(reference.getDate(), false, true);
		dbAccessionNb.setValue(reference.getDbAccessionNb(), false, true);
		dbEntryDate.setValue(reference.getDbEntryDate(), false, true);
		docNumber.setValue(reference.getDocNumber(), false, true);
		filingDate.setValue(reference.getFilingDate(), false, true);
		publicationDate.setValue(reference.getPublicationDate(), false, true);
		relevantResidues.setValue(reference.getRelevantResidues(), false, true);
		
		// One shared listener serves all thirteen widgets, since any edit has the same effect of
		// marking the editor modified.
		final ModifyListener modifyListener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				modifiedContent();
			}
		};

		authors.addModifyListener(modifyListener);
		title.addModifyListener(modifyListener);
		journal.addModifyListener(modifyListener);
		volume.addModifyListener(modifyListener);
		issue.addModifyListener(modifyListener);
		pages.addModifyListener(modifyListener);
		date.addModifyListener(modifyListener);
		dbAccessionNb.addModifyListener(modifyListener);
		dbEntryDate.addModifyListener(modifyListener);
		docNumber.addModifyListener(modifyListener);
		filingDate.addModifyListener(modifyListener);
		publicationDate.addModifyListener(modifyListener);
		relevantResidues.addModifyListener(modifyListener);
	}
	
	@Override
	protected void postFocus() {
		//set selection on project viewer
		final AbstractEditorInput input = (AbstractEditorInput) super.getEditorInput();
		EclipseRCPUtils.setProjectViewerSelection(new StructuredSelection(input.getUIObject()), true);
	}
	
    @Override
    protected String getEditorHeader() {
		// The header puts the reference's decorated name into the EDITOR_HEADER2 message.
		return I18n.getMessage(I18n.EDITOR_HEADER2, new Object[] { getEditorPartName() });
    }
    
	public String getEditorPartName() {
		return getInput().getDecoratedName();
	}

	@Override
	protected int getNumColumns() {
		// A single column, so the container below spans just one column.
		return 1;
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
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, getNumColumns(), 1));

		authors = new TextAreaComponent(container, I18n.AUTHORS);
		// Authors and title are 50-high text areas with a 1000-character limit; fields without
		// setMaxLength keep the component's own default.
		authors.setTextHeight(50);
		authors.setMaxLength(1000);
		title = new TextAreaComponent(container, I18n.TITLE);
		title.setTextHeight(50);
		title.setMaxLength(1000);
		journal = new TextFieldComponent(container, I18n.JOURNAL);
		volume = new TextFieldComponent(container, I18n.VOLUME);
		issue = new TextFieldComponent(container, I18n.ISSUE);
		issue.setMaxLength(1000);
		pages = new TextFieldComponent(container, I18n.PAGES);
		date = new TextFieldComponent(container, I18n.DATE);
		dbAccessionNb = new TextFieldComponent(container, I18n.DATABASE_ACCESSION_NUMBER);
		dbEntryDate = new TextFieldComponent(container, I18n.DATABASE_ENTRY_DATE);
		docNumber = new TextFieldComponent(container, I18n.DOC_NUMBER);
		filingDate = new TextFieldComponent(container, I18n.FILING_DATE);
		publicationDate = new TextFieldComponent(container, I18n.PUBLICATION_DATE);
		// The label embeds the owning sequence's number, read from uiObject's grandparent. It
		// throws NullPointerException if getInput has not yet set uiObject, and ClassCastException
		// if that object is not a Sequence.
		relevantResidues = new TextFieldComponent(container, I18n.getMessage(I18n.RELEVANT_RESIDUES, 
				new Object[]{ ((Sequence)uiObject.getParent().getParent().getObject()).getSequenceNumber() }));
		relevantResidues.setMaxLength(1000);

		// Every widget is passed so that all labels are set up together.
		ComponentUtils.setupLabels(new BaseComponent[] { authors, title, journal, volume, issue, pages, date, dbAccessionNb, dbEntryDate, docNumber, 
				filingDate, publicationDate, relevantResidues });
	}

	public void save() throws DataAccessException {
		final SequenceReference reference = getInput();
		
		// Every field is overwritten from its widget on each save, including ones the user did not
		// touch.
		reference.setAuthors(authors.getValue());
		reference.setDate(date.getValue());
		reference.setDbAccessionNb(dbAccessionNb.getValue());
		reference.setDbEntryDate(dbEntryDate.getValue());
		reference.setDocNumber(docNumber.getValue());
		reference.setFilingDate(filingDate.getValue());
		reference.setIssue(issue.getValue());
		reference.setJournal(journal.getValue());
		reference.setPages(pages.getValue());
		reference.setPublicationDate(publicationDate.getValue());
		reference.setRelevantResidues(relevantResidues.getValue());
		reference.setTitle(title.getValue());
		reference.setVolume(volume.getValue());
		
		// Persists the changed reference under its navigator resource.
		ContentManager.getInstance().update(this.uiObject, reference);
	}
	
	@Override
	public void validate() {
		
		// Only code 2 is reported; any other non-zero code from a widget adds no error here, so
		// these fields are checked for length alone.
		if (authors.validate() == 2) {
			addActionError(I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
					new Object[] { authors.getName(), authors.getMaxLength() }));
		}
		
		if (title.validate() == 2) {
			addActionError(I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
					new Object[] { title.getName(), title.getMaxLength() }));
		}
		
		if (journal.validate() == 2) {
			addActionError(I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
					new Object[] { journal.getName(), journal.getMaxLength() }));
		}
		
		if (volume.validate() == 2) {
			addActionError(I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
					new Object[] { volume.getName(), volume.getMaxLength() }));
		}

		if (issue.validate() == 2) {
			addActionError(I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
					new Object[] { issue.getName(), issue.getMaxLength() }));
		}
		
		if (pages.validate() == 2) {
			addActionError(I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
					new Object[] { pages.getName(), pages.getMaxLength() }));
		}
		
		if (date.validate() == 2) {
			addActionError(I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
					new Object[] { date.getName(), date.getMaxLength() }));
		}
		
		if (dbAccessionNb.validate() == 2) {
			addActionError(I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
					new Object[] { dbAccessionNb.getName(), dbAccessionNb.getMaxLength() }));
		}
		
		if (dbEntryDate.validate() == 2) {
			addActionError(I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
					new Object[] { dbEntryDate.getName(), dbEntryDate.getMaxLength() }));
		}
		
		if (docNumber.validate() == 2) {
			addActionError(I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
					new Object[] { docNumber.getName(), docNumber.getMaxLength() }));
		}
		
		if (filingDate.validate() == 2) {
			addActionError(I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
					new Object[] { filingDate.getName(), filingDate.getMaxLength() }));
		}
		
		if (publicationDate.validate() == 2) {
			addActionError(I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
					new Object[] { publicationDate.getName(), publicationDate.getMaxLength() }));
		}
		
		if (relevantResidues.validate() == 2) {
			addActionError(I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
					new Object[] { relevantResidues.getName(), relevantResidues.getMaxLength() }));
		}
	}
	
	@Override
	protected void postSave() {
		// Runs project verification in the background after each save, at the priority Eclipse
		// uses for long-running jobs.
		final VerifyProjectJob job = new VerifyProjectJob(I18n.VERIFYING_PROJECT, uiObject, false);
		job.setPriority(Job.LONG);
		job.schedule();
	}

	@Override
	protected String getHelpContextID() {
		return "org.briravio.bissap.plugins.Navigator.publicationEditor";
	}

	@Override
	protected void setTooltips() {
		authors.setTooltip(I18n.AUTHORS_TOOLTIP);
		title.setTooltip(I18n.TITLE_TOOLTIP);
		journal.setTooltip(I18n.JOURNAL_TOOLTIP);
		volume.setTooltip(I18n.VOLUME_TOOLTIP);
		issue.setTooltip(I18n.ISSUE_TOOLTIP);
		pages.setTooltip(I18n.PAGES_TOOLTIP);
		date.setTooltip(I18n.DATE_TOOLTIP);
		dbAccessionNb.setTooltip(I18n.DATABASE_ACCESSION_NUMBER_TOOLTIP);
		dbEntryDate.setTooltip(I18n.DATABASE_ENTRY_DATE_TOOLTIP);
		docNumber.setTooltip(I18n.DOC_NUMBER_TOOLTIP);
		filingDate.setTooltip(I18n.FILING_DATE_TOOLTIP);
		publicationDate.setTooltip(I18n.PUBLICATION_DATE_TOOLTIP);
		relevantResidues.setTooltip(I18n.RELEVANT_RESIDUES_TOOLTIP);
	}
}
