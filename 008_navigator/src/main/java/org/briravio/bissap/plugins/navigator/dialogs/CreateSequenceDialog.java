/*
 * Collects the fields for a new sequence in the application document selected in the navigator,
 * and builds a Sequence object when the user saves. The form comes up with a suggested sequence
 * number and name, and with the organism used last time. Entering sequence data stays blocked
 * until a molecule type is chosen. Listeners on each field turn Save on only when the name,
 * molecule, organism and data are filled in and the description passes validation. When Save is
 * pressed, each field is checked again in order. An unknown organism can be added to the taxonomy
 * before the sequence is built and the dialog closes.
 */
package org.briravio.bissap.plugins.navigator.dialogs;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.fieldassist.AutoCompleteField;
import org.eclipse.jface.fieldassist.TextContentAdapter;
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
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.MoleculeType;
import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.TaxonomyName;
import org.briravio.bissap.plugins.io.st25.ui.AddTaxonomyDialog;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.plugins.preference.utils.BissapPreferenceAccessor;
import org.briravio.bissap.ui.dialogs.AbstractSavableDialog;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.utils.FieldError;
import org.briravio.bissap.ui.utils.SimpleArrayContentProvider;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.ui.widgets.BaseComponent;
import org.briravio.bissap.ui.widgets.ColouredComboComponent;
import org.briravio.bissap.ui.widgets.NumberTextFieldComponent;
import org.briravio.bissap.ui.widgets.SequenceDataComponent;
import org.briravio.bissap.ui.widgets.TextFieldComponent;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.springframework.dao.DataAccessException;

/**
 * Dialog to create a sequence object
 * 
 */
public final class CreateSequenceDialog extends AbstractSavableDialog {

    private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(),
            CreateSequenceDialog.class);

    /**
     * Field initialisers run after super(parentShell) and before the constructor body, so this is
     * already resolved when the constructor checks it for null.
     */
    private IBissapResource applicationDocument = EclipseRCPUtils.findCurrentSelectedApplicationDocument();

    /**
     * Stays null unless Save passes every check, so getObject returns null after a cancel or a
     * failed save.
     */
    private Sequence sequence;
    /**
     * An optional number set from outside; when it is null, createDialogAreaComponents asks the
     * sequence service for the next free number.
     */
    private Long sequenceNumber;

    private TextFieldComponent seqName;
    private NumberTextFieldComponent seqNumber;
    private NumberTextFieldComponent seqLength;
    private ColouredComboComponent molecule;
    private TextFieldComponent organism;
    private TextFieldComponent seqDescription;
    private SequenceDataComponent seqData;
    /**
     * The last molecule type the user accepted, used to tell whether a new choice changes the
     * molecule class and to restore the combo if the user declines the change.
     */
    private String previousMolecule;
    /**
     * Created disabled in createOKButton; only the field listeners turn it on.
     */
    private Button save;

    /**
     * Instantiates a new creates the sequence dialog.
     * 
     * @param parentShell the parent shell
     */
    public CreateSequenceDialog(Shell parentShell) {
        super(parentShell);
        // Creating the dialog with nothing selected fails at once, so getDialogHeader and the save
        // handler never have to deal with a null document.
        if (applicationDocument == null) {
            throw new UnsupportedOperationException("No Application Document selected!!!");
        }
    }

    @Override
    protected Point getInitialSize() {
        // The initial size and the minimal size are the same, so the dialog opens at its smallest
        // allowed size.
        return new Point(750, 870);
    }

    @Override
    protected Point getMinimalSize() {
        return new Point(750, 870);
    }

    @Override
    public Sequence getObject() {
        return sequence;
    }

    @Override
    protected String getDialogTitle() {
        return I18n.NEW_SEQUENCE_DIALOG_TITLE;
    }

    @Override
    protected void createOKButton(Composite parent) {
        save = createButton(parent, 14, I18n.NEW_SEQUENCE_DIALOG_HEADER, true);
        save.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Unsupported characters are stripped before any check, so the data is validated
                // and saved in its cleaned form.
                seqData.removeUnsupportedCharacters(true);
                // Each field's validate() result is read once; the checks below run in a fixed
                // order (name, molecule, organism, data, description), and only the first failing
                // field gets a message and the focus.
                int seqNameValidate = seqName.validate();
                int organismValidate = organism.validate();
                // validate(): 0 = valid, 1 = empty, otherwise too long
                if (seqNameValidate != 0) {
                    if (seqNameValidate == 1) {
                        setErrorMesssage(new FieldError(seqName.getName()));
                    } else {
                        setErrorMessage(I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
                                new Object[] { seqName.getName(),
                                        seqName.getMaxLength() }));
                    }
                    seqName.setFocus();
                } else if (molecule.validate() != 0) {
                    setErrorMesssage(new FieldError(molecule.getName()));
                    molecule.setFocus();
                } else if (organismValidate != 0) {
                    if (organismValidate == 1) {
                        setErrorMesssage(new FieldError(organism.getName()));
                    } else {
                        setErrorMessage(I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
                                new Object[] { organism.getName(),
                                        organism.getMaxLength() }));
                    }
                    organism.setFocus();
                } else if (!seqData.validate(MoleculeType.isPRT(molecule.getValue()))) {
                    setErrorMessage(seqData.getErrors(), seqData.getFieldErrors());
                    seqData.setFocus();
                } else {
                    // The description is checked only after all other fields pass, because its
                    // required state depends on the organism.
                    int seqDescriptionValidate = seqDescription.validate();
                    if (seqDescriptionValidate != 0) {
                        if (seqDescriptionValidate == 1) {
                            setErrorMesssage(new FieldError(seqDescription.getName()));
                        } else {
                            setErrorMessage(I18n.getMessage(
                                    I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
                                    new Object[] { seqDescription.getName(),
                                            seqDescription.getMaxLength() }));
                        }
                        seqDescription.setFocus();
                    } else {
                        try {
                            // Cleared by any step that should stop the sequence being built: a
                            // declined prompt, a cancelled dialog, or a failed taxonomy save.
                            boolean process = true;
                            // An organism not found in the taxonomy needs the user's consent and
                            // details before the sequence can use it.
                            if (!ServiceFactory.getInstance().getTaxonomyService()
                                    .exists(organism.getValue())) {
                                // If the user declines, openConfirm returns false, which also sets
                                // process to false.
                                process = MessageDialog.openConfirm(shell,
                                        I18n.CONFIRM_HEADER,
                                        I18n.NEW_ORGANISM_CONFIRMATION_MESSAGE);
                                if (process) {
                                    AddTaxonomyDialog dialog = new AddTaxonomyDialog(
                                            shell,
                                            organism.getValue());
                                    if (dialog.open() != AddTaxonomyDialog.CANCEL) {
                                        final TaxonomyName newItem = dialog.getObject();
                                        // If the dialog returns no item, process stays true and
                                        // the sequence is built with the organism text as typed.
                                        if (newItem != null) {
                                            // The field takes the name from the taxonomy dialog,
                                            // which may differ from what was typed, so the
                                            // sequence stores the saved name.
                                            organism.setValue(newItem.getName(), true, true);
                                            // The taxonomy record is saved inside a workbench
                                            // operation run through the progress service.
                                            WorkspaceModifyOperation addNameJob = new WorkspaceModifyOperation() {
                                                @Override
                                                protected void execute(IProgressMonitor monitor) throws CoreException,
                                                        InvocationTargetException,
                                                        InterruptedException {
                                                    monitor.worked(50);
                                                    ServiceFactory.getInstance().getTaxonomyService()
                                                            .save(newItem.getName(),
                                                                    newItem.getTranslTable());
                                                    monitor.done();
                                                }

                                            };
                                            // run(true, false, ...) forks the operation and makes
                                            // it non-cancellable. If the save fails, the error is
                                            // logged and no sequence is created.
                                            try {
                                                PlatformUI.getWorkbench().getProgressService()
                                                        .run(true, false, addNameJob);
                                            } catch (InvocationTargetException e1) {
                                                LOG.error(e1);
                                                process = false;
                                            } catch (InterruptedException e1) {
                                                LOG.error(e1);
                                                process = false;
                                            }
                                        }
                                    } else {
                                        // A cancelled taxonomy dialog leaves the form open with
                                        // the organism focused, for editing.
                                        organism.setFocus();
                                        process = false;
                                    }
                                } else {
                                    organism.setFocus();
                                }
                            }
                            if (process) {
                                // A new Sequence is only built here, after every check and the
                                // optional taxonomy step succeed.
                                sequence = new Sequence();
                                sequence.setApplicationDocumentId(applicationDocument.getObjectId());
                                // The sequence name field is stored as the Sequence description.
                                sequence.setDescription(seqName.getValue());
                                // new Long throws NumberFormatException if the number or the
                                // length field is empty or not numeric. The catch below shows that
                                // as an error and keeps the dialog open.
                                sequence.setSequenceNumber(new Long(seqNumber.getValue()));
                                sequence.setLength(new Long(seqLength.getValue()));
                                // Whitespace is removed, so data pasted as spaced blocks is stored
                                // as one continuous string.
                                sequence.setSequence(StringUtils.deleteWhitespace(seqData.getValue()));
                                sequence.setMoleculeType(molecule.getValue());
                                sequence.setOrganism(organism.getValue());
                                // A non-blank additional description becomes a qualifier on a
                                // source feature. The key is "NOTE" for a protein and "note"
                                // otherwise, and the value goes through wrapStringAround with a
                                // double quote.
                                if (StringUtils.isNotBlank(seqDescription.getValue())) {
                                    Feature source = Feature.createSource(sequence);
                                    source.addQualifier(new Qualifier(MoleculeType.isPRT(sequence.getMoleculeType()) ? "NOTE" : "note",
                                            StringUtils.wrapStringAround(seqDescription.getValue(), "\"")));
                                    sequence.addFeature(source);
                                }
                                // Saved as a preference so the organism field of the next dialog
                                // starts with it.
                                BissapPreferenceAccessor.getInstance().setValue("LAST_USED_ORGANISM", organism.getValue());
                                // The dialog closes only on success; on any error it stays open
                                // with what the user entered.
                                close();
                            }
                        } catch (DataAccessException e1) {
                            // Database failures during the taxonomy lookup or save show the
                            // exception message and are logged.
                            MessageDialog.openError(shell,
                                    I18n.ERROR_HEADER,
                                    e1.getMessage());
                            LOG.error(e1);
                        } catch (NumberFormatException e1) {
                            MessageDialog.openError(shell,
                                    I18n.ERROR_HEADER,
                                    e1.getMessage());
                            LOG.error(e1);
                        }
                    }
                }
            }
        });
        // Starts disabled: nothing has been entered yet for the data, and the listeners decide
        // later.
        save.setEnabled(false);
    }

    @Override
    protected String getDialogHeader() {
        return I18n.getMessage(I18n.NEW_SEQUENCE_DIALOG_SUBHEADER,
                new Object[] { applicationDocument.getName() });
    }

    @Override
    protected String getTitleAreaMessage() {
        return I18n.CREATE_DIALOG_HEADER;
    }

    @Override
    protected String getTitleAreaTitle() {
        return I18n.NEW_SEQUENCE_DIALOG_HEADER;
    }

    @Override
    protected int getNumColumns() {
        // The outer area uses one column; the bordered container below lays out its fields in its
        // own two-column grid that spans it.
        return 1;
    }

    @Override
    protected void createDialogAreaComponents(Composite parent) {
        Composite container = new Composite(parent, SWT.BORDER);
        GridLayout layout = new GridLayout(2, false);
        layout.marginBottom = 10;
        layout.marginTop = 10;
        layout.marginLeft = 10;
        layout.verticalSpacing = 10;
        container.setLayout(layout);
        container.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, getNumColumns(), 1));

        seqName = new TextFieldComponent(container, I18n.SEQ_NAME, true);
        seqName.setColspan(2);
        ComponentUtils.createLine(container, getNumColumns());
        try {
            // With no preset number, the next number is the document's highest sequence number
            // plus one. For example, a maximum of 4 gives 5, and the name field is then filled
            // with I18n.SEQ_ followed by "5".
            if (sequenceNumber == null) {
                sequenceNumber = ServiceFactory.getInstance()
                        .getSequenceService()
                        .getMaxSequenceNumber(applicationDocument.getObjectId()) + 1L;
            }
            String seqNb = new Long(sequenceNumber.longValue()).toString();
            seqNumber = new NumberTextFieldComponent(container, I18n.SEQUENCE_NUMBER, seqNb, false);
            seqNumber.setEnabled(false);
            seqNumber.setColspan(2);
            seqName.setValue(new StringBuilder(String.valueOf(I18n.SEQ_)).append(seqNb).toString(), false, true);
        } catch (DataAccessException e) {
            MessageDialog.openError(shell,
                    I18n.ERROR_HEADER,
                    e.getMessage());
            LOG.error(e);
            seqNumber = new NumberTextFieldComponent(container, I18n.SEQUENCE_NUMBER, false);
            seqNumber.setEnabled(false);
            seqNumber.setColspan(2);
        }
        // Read-only; it is handed to seqData.resetListeners each time a molecule is accepted.
        seqLength = new NumberTextFieldComponent(container, I18n.SEQUENCE_LENGTH, false);
        seqLength.setColspan(2);
        seqLength.setEnabled(false);
        String[] items = MoleculeType.valuesArray();
        molecule = new ColouredComboComponent(container, I18n.MOLECULE_TYPE, true);
        molecule.setLabelProvider(new LabelProvider());
        SimpleArrayContentProvider contentProvider = new SimpleArrayContentProvider(items);
        molecule.setContentProvider(contentProvider);
        molecule.setItems(items);
        molecule.setColspan(2);
        // The first choice, or any choice while the data is blank, is accepted and opens data
        // entry. A change within the same class (DNA, RNA or protein) keeps the data. A change
        // across classes, such as DNA to protein, asks the user to confirm clearing the data and
        // length, and a refusal restores the previous type.
        molecule.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // This is the only place that enables seqData, which is created disabled.
                if (StringUtils.isBlank(seqData.getValue())) {
                    previousMolecule = molecule.getValue();
                    seqData.setEnabled(true);
                    seqData.resetListeners(MoleculeType.getInstance(molecule.getValue()), seqLength);
                } else {
                    String currentMolecule = molecule.getValue();
                    if (MoleculeType.isDNA(currentMolecule) && MoleculeType.isDNA(previousMolecule)
                            || MoleculeType.isRNA(currentMolecule) && MoleculeType.isRNA(previousMolecule)
                            || MoleculeType.isPRT(currentMolecule) && MoleculeType.isPRT(previousMolecule)) {
                        previousMolecule = molecule.getValue();
                    } else {
                        boolean confirm = MessageDialog.openConfirm(shell,
                                I18n.CONFIRM_HEADER,
                                I18n.MOLECULE_CHANGED_CONFIRMATION_MESSAGE);
                        if (confirm) {
                            previousMolecule = molecule.getValue();
                            seqLength.setValue(null, false, true);
                            seqData.setValue(null, false, true);
                            seqData.resetListeners(MoleculeType.getInstance(molecule.getValue()), seqLength);
                        } else {
                            // Restores the combo without the change being treated as a new choice,
                            // so previousMolecule stays valid.
                            molecule.setValue(previousMolecule, false, true);
                        }
                    }
                }
                // The same rule for enabling Save appears in each field listener, so whichever
                // field changes last decides the button state.
                if (StringUtils.isNotBlank(seqName.getValue()) && StringUtils.isNotBlank(molecule.getValue())
                        && StringUtils.isNotBlank(organism.getValue()) && StringUtils.isNotBlank(seqData.getValue())
                        && seqDescription.validate() == 0) {
                    save.setEnabled(true);
                } else {
                    save.setEnabled(false);
                }
            }

        });

        // Starts with the organism saved by the last successful save, or with whatever the
        // preference accessor returns when none was saved.
        organism = new TextFieldComponent(container, I18n.ORGANISM, BissapPreferenceAccessor.getInstance()
                .getString("LAST_USED_ORGANISM"), true);
        organism.setColspan(2);
        // Suggestions are loaded once, so an organism added during this dialog through the
        // taxonomy dialog is not suggested until the next dialog.
        String[] proposals = ServiceFactory.getInstance().getTaxonomyService().getForDisplay();

        // The adapter starts with an empty list and gets the suggestions right after.
        AutoCompleteField completeField = new AutoCompleteField(
                organism.getText(),
                new TextContentAdapter(),
                new String[] {});
        completeField.setProposals(proposals);
        seqDescription = new TextFieldComponent(container, "Additional Sequence Description");
        seqDescription.setColspan(2);
        // The initial required state follows the pre-filled organism; the organism listener keeps
        // it in step with later edits.
        if (StringUtils.isNotBlank(organism.getValue())
                && ServiceFactory.getInstance().getTaxonomyService().isArtificialOrUnknown(organism.getValue())) {
            seqDescription.setRequired(true);
        }

        // Stays disabled until a molecule type is chosen, because the data listeners depend on the
        // molecule type.
        seqData = new SequenceDataComponent(container, true, true);
        seqData.setColspan(2);
        seqData.setTextHeight(250);
        seqData.setEnabled(false);
        seqData.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                if (StringUtils.isNotBlank(seqName.getValue()) && StringUtils.isNotBlank(molecule.getValue())
                        && StringUtils.isNotBlank(organism.getValue()) && StringUtils.isNotBlank(seqData.getValue())
                        && seqDescription.validate() == 0) {
                    save.setEnabled(true);
                } else {
                    save.setEnabled(false);
                }
            }
        });
        // The organism decides whether a description is required (when the taxonomy service
        // reports it as artificial or unknown); that is updated before the Save check, which
        // depends on it through seqDescription.validate().
        organism.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                if (ServiceFactory.getInstance().getTaxonomyService().isArtificialOrUnknown(organism.getValue())) {
                    seqDescription.setRequired(true);
                } else {
                    seqDescription.setRequired(false);
                }
                if (StringUtils.isNotBlank(seqName.getValue()) && StringUtils.isNotBlank(molecule.getValue())
                        && StringUtils.isNotBlank(organism.getValue()) && StringUtils.isNotBlank(seqData.getValue())
                        && seqDescription.validate() == 0) {
                    save.setEnabled(true);
                } else {
                    save.setEnabled(false);
                }
            }
        });
        seqName.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                if (StringUtils.isNotBlank(seqName.getValue()) && StringUtils.isNotBlank(molecule.getValue())
                        && StringUtils.isNotBlank(organism.getValue()) && StringUtils.isNotBlank(seqData.getValue())
                        && seqDescription.validate() == 0) {
                    save.setEnabled(true);
                } else {
                    save.setEnabled(false);
                }
            }
        });
        seqDescription.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                // Save is rechecked only while the description is required; when it is optional,
                // editing it leaves the button as it was.
                if (seqDescription.isRequired()) {
                    if (StringUtils.isNotBlank(seqName.getValue()) && StringUtils.isNotBlank(molecule.getValue())
                            && StringUtils.isNotBlank(organism.getValue()) && StringUtils.isNotBlank(seqData.getValue())
                            && seqDescription.validate() == 0) {
                        save.setEnabled(true);
                    } else {
                        save.setEnabled(false);
                    }
                }

            }
        });

        // Labels are set up for all seven fields at once, after every component exists.
        ComponentUtils.setupLabels(new BaseComponent[] { seqName, seqNumber, seqLength, molecule, organism,
                seqDescription, seqData });

    }

    @Override
    protected String getHelpContextID() {
        return "org.briravio.bissap.plugins.Navigator.createSequenceDialog";
    }

    /**
     * Used to provide a value for the sequence number
     * 
     * @param sequenceNumber Long
     */
    public void setSequenceNumber(Long sequenceNumber) {
        // Read only when the form is built, so it must be set before the dialog is opened to
        // replace the number from the database.
        this.sequenceNumber = sequenceNumber;
    }

    @Override
    protected void setTooltips() {
        // Only five fields get tooltips here; the description and data fields get none from this
        // method.
        seqName.setTooltip(I18n.SEQUENCE_DESCRIPTION_TIP);
        seqNumber.setTooltip(I18n.SEQUENCE_SEQ_NUMBER_TIP);
        seqLength.setTooltip(I18n.SEQUENCE_SEQUENCE_LENGTH_TIP);
        molecule.setTooltip(I18n.SEQUENCE_MOLECULE_TYPE_TIP);
        organism.setTooltip(I18n.SEQUENCE_ORGANISM_TIP);
    }
}
