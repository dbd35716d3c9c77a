/*
 * An Eclipse form editor for one Sequence: it fills the description, number, length, molecule
 * type, organism and residue fields from the Sequence held by its SequenceEditorInput, and save
 * writes them back through ContentManager. A molecule-type change is checked against the current
 * data, and data already typed for another family (DNA, RNA or protein) is cleared only after the
 * user confirms. validate checks each field and, when the organism is not known to the taxonomy
 * service, offers to add it through AddTaxonomyDialog. When the residues changed and the sequence
 * has generated proteins, save reruns GenerateProteinSequenceOperation, and postSave schedules a
 * VerifyProjectJob.
 */
package org.briravio.bissap.plugins.navigator.editors;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.fieldassist.AutoCompleteField;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.sequence.MoleculeType;
import org.briravio.bissap.model.sequence.ProteinName;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.TaxonomyName;
import org.briravio.bissap.plugins.io.st25.ui.AddTaxonomyDialog;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.editors.inputs.SequenceEditorInput;
import org.briravio.bissap.plugins.navigator.jobs.GenerateProteinSequenceOperation;
import org.briravio.bissap.plugins.navigator.jobs.VerifyProjectJob;
import org.briravio.bissap.plugins.navigator.utils.ContentManager;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.ui.editors.AbstractSavableEditor;
import org.briravio.bissap.ui.editors.inputs.AbstractEditorInput;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.utils.FieldError;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.ui.widgets.BaseComponent;
import org.briravio.bissap.ui.widgets.ComboComponent;
import org.briravio.bissap.ui.widgets.NumberTextFieldComponent;
import org.briravio.bissap.ui.widgets.SequenceDataComponent;
import org.briravio.bissap.ui.widgets.TextFieldComponent;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.springframework.dao.DataAccessException;

/**
 * Sequence representation.
 */
public final class SequenceEditor extends AbstractSavableEditor {

	/** Logger */
	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(),
			SequenceEditor.class);

	/**
	 * Navigator resource of the edited sequence, refreshed as a side effect of getInput and passed
	 * to ContentManager.update and VerifyProjectJob.
	 */
	private IBissapResource uiObject;

	/** Sequence description. */
	private TextFieldComponent seqDescription;

	/** Sequence number. */
	private NumberTextFieldComponent seqNumber;

	/** Sequence length. */
	private NumberTextFieldComponent seqLength;

	/** Sequence molecule type. */
	private ComboComponent molecule;

	/** Sequence organism. */
	private TextFieldComponent organism;

	/** Sequence data. */
	private SequenceDataComponent seqData;

	/** A copy of the previous molecule selection */
	private String previousMolecule;

	/** Whether the sequence data was modified since the last save */
	private boolean seqDataModified = false;

	/**
	 * @see org.briravio.bissap.ui.editors.AbstractSavableEditor#getInput()
	 */
	@Override
	public Sequence getInput() {
		// Every call re-reads the editor input and reassigns uiObject, so uiObject is only current
		// once getInput has run.
		SequenceEditorInput in = (SequenceEditorInput) super.getEditorInput();
		uiObject = in.getUIObject();
		return (Sequence) in.getInputObject();
	}

	/**
	 * @see org.briravio.bissap.ui.editors.AbstractSavableEditor#loadInputFromDB()
	 */
	@Override
	protected IEditorInput loadInputFromDB() {
		// The getInput call in the condition also refreshes uiObject, which the rebuilt input
		// reuses; the sequence is reloaded by id, and null is returned when there is no input.
		if (getInput() != null) {
			Sequence sequence = ServiceFactory.getInstance().getSequenceService().findById(getInput().getId());
			return new SequenceEditorInput(uiObject, sequence, true);
		}
		return null;
	}

	@Override
	protected void setupForm() {
		Sequence sequence = getInput();
		seqDescription.setValue(sequence.getDescription(), false, true);
		seqNumber.setValue(sequence.getSequenceNumber(), false, true);
		seqLength.setValue(sequence.getLength(), false, true);
		String moleculeType = sequence.getMoleculeType();
		// Computed once from the stored molecule type; it is passed to seqData.setValue and
		// decides below whether the residue listeners are bound now or later from the molecule
		// combo.
		final boolean validMoleculeType = MoleculeType.valid(moleculeType);
		molecule.setValue(moleculeType, false, true);
		organism.setValue(sequence.getOrganism(), false, true);
		seqData.setValue(sequence.getSequence(), false, validMoleculeType, false);

		// Only marks the editor dirty; shared by the description field and, for non-generated
		// sequences, the organism field.
		ModifyListener listener = new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				modifiedContent();
			}
		};

		seqDescription.addModifyListener(listener);
		// For a generated sequence, molecule, organism and data are locked and no listener is
		// attached to them, so only a description edit can make the editor dirty.
		if (sequence.getGenerated()) {
			molecule.setEnabled(false);
			organism.setEnabled(false);
			seqData.setEnabled(false);
		} else {
			// Binds residue checking to the current type and lets seqData update seqLength; with
			// an invalid stored type, the binding happens later when the user picks a type.
			if (validMoleculeType)
				seqData.resetListeners(MoleculeType.getInstance(molecule.getValue()), seqLength);
			// Starting selection, kept so the combo listener can compare families and restore it
			// if the user cancels.
			previousMolecule = molecule.getValue();
			// Unlike the shared listener, this one also sets seqDataModified, which save uses to
			// decide whether generated proteins must be regenerated.
			ModifyListener listener2 = new ModifyListener() {
				@Override
				public void modifyText(ModifyEvent e) {
					seqDataModified = true;
					modifiedContent();
				}
			};
			organism.addModifyListener(listener);
			seqData.addModifyListener(listener2);
		}
	}

	@Override
	protected void postFocus() {
		// On focus, the editor's resource is selected in the sequence viewer; this is skipped when
		// the input has no UI object.
		AbstractEditorInput input = (AbstractEditorInput) super.getEditorInput();
		IBissapResource object = input.getUIObject();
		if (object != null)
			EclipseRCPUtils.setSequenceViewerSelection(new StructuredSelection(object), true);
	}

	@Override
	public String getEditorPartName() {
		return getInput().getDecoratedName();
	}

	@Override
	protected int getNumColumns() {
		return 1;
	}

	@SuppressWarnings("synthetic-access")
	@Override
	protected void createDialogAreaComponents(Composite parent) {
		Composite container = new Composite(parent, SWT.BORDER);
		GridLayout layout = new GridLayout(1, false);
		layout.marginBottom = 10;
		layout.marginTop = 10;
		layout.marginLeft = 10;
		layout.verticalSpacing = 10;
		container.setLayout(layout);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, getNumColumns(), 1));

		seqDescription = new TextFieldComponent(container, I18n.SEQ_NAME, true);
		seqDescription.setColspan(2);
		ComponentUtils.createLine(container, getNumColumns());

		seqNumber = new NumberTextFieldComponent(container, I18n.SEQUENCE_NUMBER);
		// Read-only: the number comes from the model, and the length is written by the seqData
		// listeners bound through resetListeners.
		seqNumber.setEnabled(false);

		seqLength = new NumberTextFieldComponent(container, I18n.SEQUENCE_LENGTH);
		seqLength.setEnabled(false);

		molecule = new ComboComponent(container, I18n.MOLECULE_TYPE, MoleculeType.valuesArray(), true);
		// Three cases: with empty data, any new type is accepted and seqData is enabled and
		// rebound; if the previous type was invalid, the new one is accepted without rebinding;
		// otherwise a same-family change is kept and a change across families needs confirmation.
		molecule.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				// Check if the sequence data field is empty...
				if (StringUtils.isBlank(seqData.getValue())) {
					previousMolecule = molecule.getValue();
					seqData.setEnabled(true);
					seqData.resetListeners(MoleculeType.getInstance(molecule.getValue()), seqLength);
					modifiedContent();
				} else {
					// Previous molecule was unset?
					if (!MoleculeType.valid(previousMolecule)) {
						// The data is kept and the listeners are not rebound here, so residue
						// checking stays with whatever binding seqData already has.
						previousMolecule = molecule.getValue();
						modifiedContent();
						return;
					}

					// ... the molecule stays within the same family (DNA, RNA or protein)
					String currentMolecule = molecule.getValue();
					// For example, moving between two DNA types, or between two protein types,
					// keeps the data, while moving from a DNA type to a protein type goes to the
					// confirmation below.
					if ((MoleculeType.isDNA(currentMolecule) && MoleculeType.isDNA(previousMolecule))
							|| (MoleculeType.isRNA(currentMolecule) && MoleculeType.isRNA(previousMolecule))
							|| (MoleculeType.isPRT(currentMolecule) && MoleculeType.isPRT(previousMolecule))) {
						previousMolecule = molecule.getValue();
						modifiedContent();
					} else {
						// Confirm Messagebox
						boolean confirm = MessageDialog.openConfirm(shell, I18n.CONFIRM_HEADER,
								I18n.MOLECULE_CHANGED_CONFIRMATION_MESSAGE);
						if (confirm) {
							previousMolecule = molecule.getValue();
							// On confirmation the length and the data are cleared before
							// rebinding, so no residues checked against the old family remain.
							seqLength.setValue(null, false, true);
							seqData.setValue(null, false, true);
							seqData.resetListeners(MoleculeType.getInstance(molecule.getValue()), seqLength);
							modifiedContent();
						} else {
							// On cancel the combo goes back to previousMolecule; the data and
							// listeners are left untouched.
							molecule.setValue(previousMolecule, false, true);
						}
					}
				}
			}
		});

		organism = new TextFieldComponent(container, I18n.ORGANISM, true);
		// Proposals are loaded once, when the form is built; names that validate adds later are
		// not pushed into this list.
		final String[] proposals = ServiceFactory.getInstance().getTaxonomyService().getForDisplay();
		AutoCompleteField completeField = new AutoCompleteField(organism.getText(), new TextContentAdapter(),
				new String[] {});
		completeField.setProposals(proposals);

		seqData = new SequenceDataComponent(container, true, true);
		seqData.setTextHeight(250);
		ComponentUtils.setupLabels(new BaseComponent[] { seqDescription, seqNumber, seqLength, molecule,
				organism, seqData });

		// Warns on opening that edits will regenerate the generated proteins; shown only when the
		// stored type is valid.
		if (getInput().containsGeneratedProteins() && MoleculeType.valid(getInput().getMoleculeType()))
			MessageDialog.openInformation(shell, I18n.INFORMATION_HEADER,
					I18n.SEQUENCE_HAS_GENERATED_PROTEIN_CHANGE_WILL_REGENERATE);
	}

	@Override
	public void save() throws DataAccessException {
		Sequence sequence = getInput();
		sequence.setDescription(seqDescription.getValue());
		sequence.setSequenceNumber(new Long(seqNumber.getValue()));
		sequence.setLength(new Long(seqLength.getValue()));
		String seqDataValue = seqData.getValue();

		// Try to identify a 3-letter protein code in the sequence data
		ProteinName[] names;
		// Checked against the stored type, which setMoleculeType below has not yet replaced; the
		// first ProteinName's 3-letter code is the only probe, and the data is converted to
		// 1-letter codes only if it contains that code and the combo now says protein.
		if (!MoleculeType.valid(sequence.getMoleculeType()) && (names = ProteinName.values()).length != 0) {
			ProteinName protein = names[0];
			String protein3LetterName = protein.get3LetterCode();
			if (!"".equals(protein3LetterName) && StringUtils.contains(seqDataValue, protein3LetterName)
					&& MoleculeType.isPRT(molecule.getValue())) {
				seqDataValue = ProteinName.translateTo1LetterCode(seqDataValue);
				seqData.setValue(seqDataValue, false, true);
			}
		}
		// Unsupported characters are stripped in the field before the model reads it back, so the
		// stored sequence is the cleaned text.
		seqData.removeUnsupportedCharacters(false);
		sequence.setSequence(seqData.getValue());
		sequence.setMoleculeType(molecule.getValue());
		sequence.setOrganism(organism.getValue());
		// Stored before regeneration, so the operation, which gets only the sequence id, runs
		// after the new data has been saved.
		ContentManager.getInstance().update(uiObject, sequence);
		// Runs forked and cannot be cancelled; seqDataModified is cleared only on success, so
		// after a failure the next save tries again.
		if (seqDataModified && getInput().containsGeneratedProteins()) {
			GenerateProteinSequenceOperation operation = new GenerateProteinSequenceOperation(getInput()
					.getId(), false);
			try {
				PlatformUI.getWorkbench().getProgressService().run(true, false, operation);
				seqDataModified = false;
			} catch (InvocationTargetException e) {
				// String.valueOf turns a null message into the text "null" rather than failing.
				MessageDialog.openError(shell, I18n.ERROR_HEADER, String.valueOf(e.getTargetException().getMessage()));
				LOG.error(e);
			} catch (InterruptedException e) {
				MessageDialog.openError(shell, I18n.ERROR_HEADER, String.valueOf(e.getMessage()));
				LOG.error(e);
			}
		}
	}

	@Override
	public void validate() {
		// Filling and validating UI for saving and validation
		Sequence sequence = getInput();
		// Cleaning and the residue check follow the stored molecule type, while the combo's value
		// is checked on its own below.
		final boolean validMoleculeType = MoleculeType.valid(sequence.getMoleculeType());
		if (validMoleculeType)
			seqData.removeUnsupportedCharacters(true);

		// 0: no error, 1: empty mandatory value, otherwise: value too long
		final int seqDescriptionValidate = seqDescription.validate();
		final int organismValidate = organism.validate();
		if (seqDescriptionValidate != 0) {
			if (seqDescriptionValidate == 1)
				addFieldError(new FieldError(seqDescription.getName()));
			else
				addActionError(I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH, new Object[] {
						seqDescription.getName(), seqDescription.getMaxLength() }));
		}

		// An empty selection is a field error; a value that MoleculeType does not accept becomes
		// an action error.
		if (molecule.validate() != 0)
			addFieldError(new FieldError(molecule.getName()));
		else if (!MoleculeType.valid(molecule.getValue()))
			addActionError(I18n.INCORRECT_MOLECULE_TYPE);

		if (organismValidate != 0) {
			if (organismValidate == 1)
				addFieldError(new FieldError(organism.getName()));
			else
				addActionError(I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH, new Object[] {
						organism.getName(), organism.getMaxLength() }));
		}

		// The residues are checked only when the stored type is valid; the protein flag comes from
		// the current combo value.
		if (validMoleculeType && !seqData.validate(MoleculeType.isPRT(molecule.getValue()))) {
			addActionErrors(seqData.getErrors());
			addFieldErrors(seqData.getFieldErrors());
		}

		// Check Organism
		try {
			// The lookup runs only for an organism that passed the field checks; organism.validate
			// is called a second time here.
			if (organism.validate() == 0
					&& !ServiceFactory.getInstance().getTaxonomyService().exists(organism.getValue())) {
				// Declining records an unknown-organism error; accepting opens the dialog
				// prefilled with the typed name.
				boolean process = MessageDialog.openQuestion(shell, I18n.CONFIRM_HEADER,
						I18n.NEW_ORGANISM_CONFIRMATION_MESSAGE);
				if (!process)
					addActionError(I18n.UNKNOWN_ORGANISM_ERROR);
				else {
					AddTaxonomyDialog dialog = new AddTaxonomyDialog(shell, organism.getValue());
					// 1: dialog cancelled
					if (dialog.open() == 1)
						addActionError(I18n.UNKNOWN_ORGANISM_ERROR);
					else {
						final TaxonomyName newItem = dialog.getObject();
						// A null result from the dialog adds nothing and records no error; the
						// field keeps the typed text.
						if (newItem != null) {
							organism.setValue(newItem.getName(), true, true);
							WorkspaceModifyOperation addNameJob = new WorkspaceModifyOperation() {
								@Override
								@SuppressWarnings("synthetic-access")
								protected void execute(IProgressMonitor monitor) throws CoreException,
										InvocationTargetException, InterruptedException {
									monitor.worked(50);
									ServiceFactory.getInstance().getTaxonomyService().save(
											newItem.getName(), newItem.getTranslTable());
									monitor.done();
								}
							};

							try {
								// The name is saved forked and cannot be cancelled. Failures are
								// logged and fail validation, and the field keeps the new name.
								PlatformUI.getWorkbench().getProgressService().run(true, false, addNameJob);
							} catch (InvocationTargetException e) {
								addActionError(I18n.UNKNOWN_ORGANISM_ERROR);
								LOG.error(e);
							} catch (InterruptedException e) {
								addActionError(I18n.UNKNOWN_ORGANISM_ERROR);
								LOG.error(e);
							}
						}
					}
				}
			}
		} catch (DataAccessException e) {
			MessageDialog.openError(shell, I18n.ERROR_HEADER, e.getMessage());
			LOG.error(e);
		} catch (NumberFormatException e) {
			MessageDialog.openError(shell, I18n.ERROR_HEADER, e.getMessage());
			LOG.error(e);
		}
	}

	@Override
	protected void postSave() {
		// Verification runs in the background at long priority and is not waited on.
		VerifyProjectJob job = new VerifyProjectJob(I18n.VERIFYING_PROJECT, uiObject, false);
		job.setPriority(Job.LONG);
		job.schedule();
	}

	@Override
	protected String getHelpContextID() {
		return "org.briravio.bissap.plugins.Navigator.sequenceEditor";
	}

	@Override
	protected void setTooltips() {
		// The sequence data field gets no tooltip here.
		seqDescription.setTooltip(I18n.SEQUENCE_DESCRIPTION_TIP);
		seqNumber.setTooltip(I18n.SEQUENCE_SEQ_NUMBER_TIP);
		seqLength.setTooltip(I18n.SEQUENCE_SEQUENCE_LENGTH_TIP);
		molecule.setTooltip(I18n.SEQUENCE_MOLECULE_TYPE_TIP);
		organism.setTooltip(I18n.SEQUENCE_ORGANISM_TIP);
	}
}
