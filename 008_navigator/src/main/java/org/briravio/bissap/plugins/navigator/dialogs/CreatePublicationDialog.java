/*
 * Collects bibliographic details for one publication of a parent sequence and turns them into a
 * SequenceReference. setParentSequence must be called before the dialog builds its contents,
 * because the header, the relevant-residues label and the saved reference all read the parent. The
 * save button starts disabled, and a shared ModifyListener on every field enables it after the
 * first edit. On click, fields are checked top to bottom for a validate result of 2, and the first
 * one found is reported and focused. Otherwise the reference is built from all thirteen fields,
 * linked to the parent's object id, and the dialog closes.
 */
package org.briravio.bissap.plugins.navigator.dialogs;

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
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.SequenceReference;
import org.briravio.bissap.ui.dialogs.AbstractSavableDialog;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.ui.widgets.BaseComponent;
import org.briravio.bissap.ui.widgets.TextAreaComponent;
import org.briravio.bissap.ui.widgets.TextFieldComponent;

/**
 * Dialog for sequence publication creation
 */
public final class CreatePublicationDialog extends AbstractSavableDialog {

    /*
     * Parent sequence
     */
    private IBissapResource sequence;

    /*
     * Sequence publication
     */
    private SequenceReference publication;

    /*
     * UI fields
     */
    private TextAreaComponent authors;
    /**
     * Assigned in createDialogAreaComponents. None is marked required, matching the
     * no-mandatory-fields title message.
     */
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

    /*
     * Save button, enabled once a field is modified
     */
    private Button save;

    /**
     * Default constructor
     * @param parentShell The parent SWT shell
     */
    public CreatePublicationDialog(Shell parentShell) {
        super(parentShell);
    }

    /*
     * @see org.briravio.bissap.ui.dialogs.AbstractSavableDialog#getMinimalSize()
     */
    @Override
    protected Point getMinimalSize() {
        // Only the minimal size is set here; the initial size comes from the superclass.
        return new Point(500, 768);
    }

    /**
     * Setter for parent sequence of this sequence publication
     * @param parent The parent sequence
     */
    public void setParentSequence(IBissapResource parent) {
        // Must be called before the dialog builds its area, header or save. A null parent makes
        // getDialogHeader, the relevantResidues label and the save listener throw a
        // NullPointerException.
        this.sequence = parent;
    }

    /**
     * Accessor to the inner object
     * @return A SequenceReference object
     */
    @Override
    public SequenceReference getObject() {
        // Null until a save click passes every length check. Nothing else in this class assigns
        // it.
        return publication;
    }

    /*
     * @see org.briravio.bissap.ui.dialogs.AbstractSavableDialog#getDialogTitle()
     */
    @Override
    protected String getDialogTitle() {
        return I18n.NEW_PUBLICATION_DIALOG_TITLE;
    }

    /*
     * @see org.briravio.bissap.ui.dialogs.AbstractSavableDialog#getDialogHeader()
     */
    @Override
    protected String getDialogHeader() {
        // Formats the parent sequence's name into the subheader message.
        return I18n.getMessage(I18n.NEW_PUBLICATION_DIALOG_SUBHEADER,
                new Object[] { sequence.getName() });
    }

    /*
     * @see org.briravio.bissap.ui.dialogs.AbstractSavableDialog#getTitleAreaMessage()
     */
    @Override
    protected String getTitleAreaMessage() {
        return I18n.CREATE_DIALOG_HEADER_NO_MANDATORY_FIELDS;
    }

    /*
     * @see org.briravio.bissap.ui.dialogs.AbstractSavableDialog#getTitleAreaTitle()
     */
    @Override
    protected String getTitleAreaTitle() {
        return I18n.NEW_PUBLICATION_DIALOG_HEADER;
    }

    /**
     * Used only for the container's horizontal span. The GridLayout below hard-codes one column,
     * so changing this value alone would put the two out of step.
     */
    protected int getNumColumns() {
        return 1;
    }

    /*
     * @see
     * org.briravio.bissap.ui.dialogs.AbstractSavableDialog#createDialogAreaComponents
     * (org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected void createDialogAreaComponents(Composite parent) {

        Composite container = new Composite(parent, SWT.BORDER);
        GridLayout layout = new GridLayout(1, false);
        layout.marginBottom = 10;
        layout.marginTop = 10;
        layout.marginLeft = 10;
        layout.verticalSpacing = 10;
        container.setLayout(layout);
        container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
                true, getNumColumns(), 1));

        // Any modifications ? toggle on save button
        ModifyListener modifyListener = new ModifyListener() {
            // One instance is shared by all thirteen fields. It only ever enables the button, so
            // after the first edit the button stays enabled even if the edit is undone.
            public void modifyText(ModifyEvent e) {
                // save is assigned in createOKButton. This only works because edits can happen
                // only after the buttons exist.
                save.setEnabled(true);
            }
        };

        // Fields
        authors = new TextAreaComponent(container, I18n.AUTHORS);
        // Authors and title are multi-line areas, 50 high, with a 1000-character limit.
        authors.setTextHeight(50);
        authors.setMaxLength(1000);
        authors.addModifyListener(modifyListener);

        title = new TextAreaComponent(container, I18n.TITLE);
        title.setTextHeight(50);
        title.setMaxLength(1000);
        title.addModifyListener(modifyListener);

        // Journal, volume, pages and the date fields set no limit here, yet they are still checked
        // for a validate result of 2 on save.
        journal = new TextFieldComponent(container, I18n.JOURNAL);
        journal.addModifyListener(modifyListener);

        volume = new TextFieldComponent(container, I18n.VOLUME);
        volume.addModifyListener(modifyListener);

        issue = new TextFieldComponent(container, I18n.ISSUE);
        issue.setMaxLength(1000);
        issue.addModifyListener(modifyListener);

        pages = new TextFieldComponent(container, I18n.PAGES);
        pages.addModifyListener(modifyListener);

        date = new TextFieldComponent(container, I18n.DATE);
        date.addModifyListener(modifyListener);

        dbAccessionNb = new TextFieldComponent(container,
                I18n.DATABASE_ACCESSION_NUMBER);
        dbAccessionNb.addModifyListener(modifyListener);

        dbEntryDate = new TextFieldComponent(container, I18n.DATABASE_ENTRY_DATE);
        dbEntryDate.addModifyListener(modifyListener);

        docNumber = new TextFieldComponent(container, I18n.DOC_NUMBER);
        docNumber.addModifyListener(modifyListener);

        filingDate = new TextFieldComponent(container, I18n.FILING_DATE);
        filingDate.addModifyListener(modifyListener);

        publicationDate = new TextFieldComponent(container,
                I18n.PUBLICATION_DATE);
        publicationDate.addModifyListener(modifyListener);

        // The label embeds the parent's sequence number. getObject is cast to Sequence, so a
        // parent wrapping any other type throws ClassCastException here.
        relevantResidues = new TextFieldComponent(container, I18n.getMessage(
                I18n.RELEVANT_RESIDUES, new Object[] { ((Sequence) sequence.getObject()).getSequenceNumber() }));
        relevantResidues.setMaxLength(1000);
        relevantResidues.addModifyListener(modifyListener);

        // Receives all thirteen components in display order.
        ComponentUtils.setupLabels(new BaseComponent[] {
                authors, title, journal, volume, issue, pages, date,
                dbAccessionNb, dbEntryDate, docNumber, filingDate,
                publicationDate, relevantResidues });
    }

    /*
     * @see
     * org.briravio.bissap.ui.dialogs.AbstractSavableDialog#createOKButton(org.eclipse
     * .swt.widgets.Composite)
     */
    @Override
    protected void createOKButton(Composite parentComposite) {

        save = createButton(parentComposite, 14,
                I18n.NEW_PUBLICATION_DIALOG_HEADER, true);
        save.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Only a validate result of 2 blocks the save, and it gets the max-length message;
                // any other result lets the chain continue. Fields are checked in display order
                // and the first failure wins. For example, over-long authors and title report only
                // authors.
                if (authors.validate() == 2) {
                    setErrorMessage(I18n.getMessage(
                            I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
                            new Object[] { authors.getName(),
                                    authors.getMaxLength() }));
                    authors.setFocus();
                } else if (title.validate() == 2) {
                    setErrorMessage(I18n.getMessage(
                            I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
                            new Object[] { title.getName(),
                                    title.getMaxLength() }));
                    title.setFocus();
                } else if (journal.validate() == 2) {
                    setErrorMessage(I18n.getMessage(
                            I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
                            new Object[] { journal.getName(),
                                    journal.getMaxLength() }));
                    journal.setFocus();
                } else if (volume.validate() == 2) {
                    setErrorMessage(I18n.getMessage(
                            I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
                            new Object[] { volume.getName(),
                                    volume.getMaxLength() }));
                    volume.setFocus();
                } else if (issue.validate() == 2) {
                    setErrorMessage(I18n.getMessage(
                            I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
                            new Object[] { issue.getName(),
                                    issue.getMaxLength() }));
                    issue.setFocus();
                } else if (pages.validate() == 2) {
                    setErrorMessage(I18n.getMessage(
                            I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
                            new Object[] { pages.getName(),
                                    pages.getMaxLength() }));
                    pages.setFocus();
                } else if (date.validate() == 2) {
                    setErrorMessage(I18n.getMessage(
                            I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
                            new Object[] { date.getName(),
                                    date.getMaxLength() }));
                    date.setFocus();
                } else if (dbAccessionNb.validate() == 2) {
                    setErrorMessage(I18n.getMessage(
                            I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
                            new Object[] { dbAccessionNb.getName(),
                                    dbAccessionNb.getMaxLength() }));
                    dbAccessionNb.setFocus();
                } else if (dbEntryDate.validate() == 2) {
                    setErrorMessage(I18n.getMessage(
                            I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
                            new Object[] { dbEntryDate.getName(),
                                    dbEntryDate.getMaxLength() }));
                    dbEntryDate.setFocus();
                } else if (docNumber.validate() == 2) {
                    setErrorMessage(I18n.getMessage(
                            I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
                            new Object[] { docNumber.getName(),
                                    docNumber.getMaxLength() }));
                    docNumber.setFocus();
                } else if (filingDate.validate() == 2) {
                    setErrorMessage(I18n.getMessage(
                            I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
                            new Object[] { filingDate.getName(),
                                    filingDate.getMaxLength() }));
                    filingDate.setFocus();
                } else if (publicationDate.validate() == 2) {
                    setErrorMessage(I18n.getMessage(
                            I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
                            new Object[] { publicationDate.getName(),
                                    publicationDate.getMaxLength() }));
                    publicationDate.setFocus();
                } else if (relevantResidues.validate() == 2) {
                    setErrorMessage(I18n.getMessage(
                            I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
                            new Object[] {
                                    relevantResidues.getName(),
                                    relevantResidues.getMaxLength() }));
                    relevantResidues.setFocus();
                } else {

                    // A fresh reference is built on each successful click. Its sequence id comes
                    // from the parent resource's object id, not from the Sequence object itself.
                    publication = new SequenceReference();
                    publication.setSequenceId(sequence.getObjectId());
                    publication.setAuthors(authors.getValue());
                    publication.setDate(date.getValue());
                    publication.setDbAccessionNb(dbAccessionNb.getValue());
                    publication.setDbEntryDate(dbEntryDate.getValue());
                    publication.setDocNumber(docNumber.getValue());
                    publication.setFilingDate(filingDate.getValue());
                    publication.setIssue(issue.getValue());
                    publication.setJournal(journal.getValue());
                    publication.setPages(pages.getValue());
                    publication.setPublicationDate(publicationDate.getValue());
                    publication.setRelevantResidues(relevantResidues.getValue());
                    publication.setTitle(title.getValue());
                    publication.setVolume(volume.getValue());
                    // Runs only after every setter, so getObject returns a complete reference once
                    // the dialog closes.
                    close();
                }
            }
        });
        // Disabled after the listener is attached, so an untouched form can never produce an empty
        // publication.
        save.setEnabled(false);
    }

    /*
     * @see org.briravio.bissap.ui.dialogs.AbstractSavableDialog#getHelpContextID()
     */
    @Override
    protected String getHelpContextID() {
        return "org.briravio.bissap.plugins.Navigator.createPublicationDialog";
    }

    /*
     * @see org.briravio.bissap.ui.dialogs.AbstractSavableDialog#setTooltips()
     */
    @Override
    protected void setTooltips() {
        // Needs every UI field created; it would throw if called before
        // createDialogAreaComponents.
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
