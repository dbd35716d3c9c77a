/*
 * Builds a dialog that creates a sequence feature from a feature key, a location string and a list
 * of qualifiers, and returns it through getObject when saved. The caller must set the parent
 * sequence before the dialog area is built, because the header and the widget setup both read it.
 * The widget listeners share the qualifiers list, the feature object and the helper that tracks
 * allowed and mandatory qualifiers. Each change to the key, location or qualifiers recomputes
 * whether Save is enabled. Save checks the fields, then the location against the stored sequence,
 * and closes only when no problems remain.
 */
package org.briravio.bissap.plugins.navigator.dialogs;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.briravio.bissap.exceptions.TranslationException;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.dictionary.QualifierKeyItem;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.FeatureLocation;
import org.briravio.bissap.model.sequence.MoleculeType;
import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.location.Location;
import org.briravio.bissap.model.sequence.location.LocationFactory;
import org.briravio.bissap.model.sequence.location.impl.ComplementLocation;
import org.briravio.bissap.model.util.location.LocationTool;
import org.briravio.bissap.plugins.navigator.tables.QualifierTable;
import org.briravio.bissap.plugins.navigator.tables.comparators.QualifierKeyComparator;
import org.briravio.bissap.plugins.navigator.tables.providers.QualifierTableLabelProvider;
import org.briravio.bissap.plugins.navigator.utils.FeaturesAndQualifiersUtils;
import org.briravio.bissap.plugins.navigator.utils.HelpContextTool;
import org.briravio.bissap.translation.TranslateTool;
import org.briravio.bissap.ui.dialogs.AbstractSavableDialog;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.utils.FieldError;
import org.briravio.bissap.ui.utils.SWTResourceManager;
import org.briravio.bissap.ui.utils.SimpleListContentProvider;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.ui.widgets.BaseComponent;
import org.briravio.bissap.ui.widgets.BaseFeatureKeyComponent;
import org.briravio.bissap.ui.widgets.ColouredComboComponent;
import org.briravio.bissap.ui.widgets.NucleotideFeatureKeyComponent;
import org.briravio.bissap.ui.widgets.ProteinFeatureKeyComponent;
import org.briravio.bissap.ui.widgets.TextFieldComponent;
import org.briravio.bissap.ui.widgets.TranslationTableComponent;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

public final class CreateFeatureDialog extends AbstractSavableDialog {

	/**
	 * Parent sequence resource; supplies the sequence name for the header, the model for molecule
	 * type and organism, and the object id used for service lookups.
	 */
	private IBissapResource sequence;
	private TextFieldComponent qualifierValue;
	private TextFieldComponent featureLocation;
	private Feature feature;
	private TableViewer tableViewer;
	/**
	 * Single list shared by the table viewer's content provider and the feature; add, remove and
	 * key-change handlers mutate it in place.
	 */
	private List<Qualifier> qualifiers = new ArrayList<>();
	private ColouredComboComponent qualifierName;
	private BaseFeatureKeyComponent featureKey;
	private Label allowedValues;
	private Label allowedValuesDescription;
	/**
	 * Last location accepted through the normal qualifier-refresh path; restored when the user
	 * rejects removing an incompatible mod_base qualifier.
	 */
	private String previousLocation;

	private TranslationTableComponent translationTableComponent;

	private FeaturesAndQualifiersUtils featuresAndQualifiersUtils;
	private Button save;
	private Button addQualifierButton;
	/**
	 * Set from the molecule type when the dialog area is built; protein sequences hide the
	 * qualifier name combo and name most added qualifiers NOTE.
	 */
	private boolean proteinSeq;

	public CreateFeatureDialog(Shell parentShell) {
		super(parentShell);
		// One feature per dialog; listeners and the save handler fill in its key, qualifiers,
		// sequence id and location before it is returned.
		feature = new org.briravio.bissap.model.sequence.Feature();
	}

	protected Point getMinimalSize() {
		// Minimum dialog size: 500 wide, 768 high.
		return new Point(500, 768);

	}

	/**
	 * Must be called before the dialog is opened, since getDialogHeader and
	 * createDialogAreaComponents dereference this field.
	 */
	public void setParentSequence(IBissapResource parent) {
		this.sequence = parent;
	}

	@Override
	public Feature getObject() {
		return feature;
	}

	@Override
	protected String getDialogTitle() {
		return I18n.NEW_FEATURE_DIALOG_TITLE;
	}

	@Override
	protected String getDialogHeader() {
		return I18n.getMessage(I18n.NEW_FEATURE_DIALOG_SUBHEADER, sequence.getName());
	}

	@Override
	protected String getTitleAreaMessage() {
		return I18n.CREATE_DIALOG_HEADER;
	}

	@Override
	protected String getTitleAreaTitle() {
		return I18n.NEW_FEATURE_DIALOG_HEADER;
	}

	@Override
	protected int getNumColumns() {
		return 2;
	}

	@Override
	protected void createDialogAreaComponents(Composite parent) {

		Composite container = new Composite(parent, SWT.BORDER);
		GridLayout layout = new GridLayout(1, false);
		layout.marginBottom = 10;
		layout.marginTop = 10;
		layout.marginLeft = 10;
		layout.verticalSpacing = 10;
		container.setLayout(layout);
		// The container spans both columns reported by getNumColumns.
		container.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, getNumColumns(), 1));

		Sequence sequenceModel = (Sequence) sequence.getObject();
		// The molecule type picks the key widget and, through proteinSeq, how the qualifier
		// controls behave.
		proteinSeq = MoleculeType.isPRT(sequenceModel.getMoleculeType());
		if (proteinSeq) {
			featureKey = new ProteinFeatureKeyComponent(container);
		} else {
			featureKey = new NucleotideFeatureKeyComponent(container);

		}

		featureKey.setRequired(true);
		featureKey.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				
				// The additional label is shown whenever the chosen key is not an ST25 key.
				featureKey.showAdditionalLabel(!featureKey.isST25());

				// Captured before any reset so the qualifier names below are set up for the newly
				// chosen key.
				String value = featureKey.getValue();

				boolean confirm = true;
				// Confirmation is asked only when qualifiers exist. Declining keeps the current
				// list, but the steps after this block still run with the new key.
				if (!qualifiers.isEmpty()) {
					confirm = MessageDialog.openQuestion(shell, I18n.CONFIRM_HEADER,
							I18n.FEATURE_KEY_CONFIRMATION_MESSAGE);
				}
				if (confirm) {
					qualifiers.clear();
					// Providers are rebuilt around the same shared list, so the now empty table
					// reflects the cleared qualifiers.
					tableViewer.setLabelProvider(new QualifierTableLabelProvider());
					tableViewer.setContentProvider(new SimpleListContentProvider(qualifiers));
					tableViewer.setInput(qualifiers);
					tableViewer.refresh();
					qualifierValue.setValue(null, false, true);
					if (StringUtils.isNotBlank(featureLocation.getValue())
							&& StringUtils.isNotBlank(featureKey.getValue())) {
						qualifierName.setEnabled(true);
						qualifierValue.setEnabled(true);
					}
				}

				HelpContextTool.displayFeatureKeyinDialogs(featureKey.getValue());

				feature.setKey(featureKey.getValue());

				featuresAndQualifiersUtils.setupQualifierNames(value);

				// The translation table combo is shown only for the exact key "CDS"; any other key
				// hides it.
				if ("CDS".equals(featureKey.getValue())) {
					translationTableComponent.setVisible(true);
				} else {
					translationTableComponent.setVisible(false);
				}

				// Save rule repeated in several handlers: Save is enabled only when both key and
				// location are filled and the helper reports no pending mandatory qualifiers;
				// otherwise Add Qualifier becomes the default button.
				if (StringUtils.isNotBlank(featureKey.getValue()) && StringUtils.isNotBlank(featureLocation.getValue())) {
					boolean hasMandatoryQualifiers = featuresAndQualifiersUtils.hasMandatoryQualifiers();
					if (!hasMandatoryQualifiers) {
						save.setEnabled(true);
						shell.setDefaultButton(save);
						qualifierName.setRequired(false);
					} else {
						save.setEnabled(false);
						shell.setDefaultButton(addQualifierButton);
						// A qualifier name is required for nucleotide sequences only, since the
						// name combo is hidden for protein ones.
						qualifierName.setRequired(!proteinSeq);
					}
				} else {
					save.setEnabled(false);
				}

			}

		});

		featureLocation = new TextFieldComponent(container, I18n.FEATURE_LOCATION, true);
		featureLocation.setTextMinChars(60);
		// Location text is capped at 1500 characters.
		featureLocation.setMaxLength(1500);
		featureLocation.addVerifyListener(new VerifyListener() {

			@Override
			public void verifyText(VerifyEvent e) {
				// deny white spaces
				if (' ' == e.character) {
					e.doit = false;
				}

			}
		});
		featureLocation.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				
				if (StringUtils.isNotBlank(featureKey.getValue()) && StringUtils.isNotBlank(featureLocation.getValue())) {
					boolean hasMandatoryQualifiers = featuresAndQualifiersUtils.hasMandatoryQualifiers();
					if (!hasMandatoryQualifiers) {
						save.setEnabled(true);
						shell.setDefaultButton(save);
					} else {
						save.setEnabled(false);
						shell.setDefaultButton(addQualifierButton);
					}
				} else {
					save.setEnabled(false);
				}

				// A blank location disables the qualifier inputs; a filled one enables them only
				// when a key is also chosen.
				String location = featureLocation.getValue();
				if (StringUtils.isBlank(location)) {
					qualifierName.setEnabled(false);
					qualifierValue.setEnabled(false);

				} else {
					if (StringUtils.isNotBlank(featureKey.getValue())) {
						qualifierName.setEnabled(true);
						qualifierValue.setEnabled(true);
						// Special case for modified_base with exactly one mod_base qualifier: the
						// new location may change which bases are covered and so which mod_base
						// values are allowed.
						if ("modified_base".equals(featureKey.getValue()) && (FeaturesAndQualifiersUtils
								.countQualifiersWithKey(qualifiers, "mod_base") == 1)) {
								
							try {
								// The sequence is reloaded by id, the bases under the parsed
								// location are extracted, and the service returns the allowed
								// mod_base values for those bases.
								org.briravio.bissap.model.sequence.Sequence seq = ServiceFactory
										.getInstance().getSequenceService().findById(sequence.getObjectId());
								String bases = LocationTool.getSequenceFromLocation(seq,
										LocationFactory.parseLocation(location));
								String[] props = ServiceFactory.getInstance().getQualifierKeyService()
										.getModBaseAllowedValuesAsArray(bases);

								final Qualifier mod_base = FeaturesAndQualifiersUtils
										.getQualifiersWithKey(qualifiers, "mod_base").get(0);
								// Stored values are wrapped in double quotes, so the quotes are
								// stripped before comparing with the allowed values.
								boolean contains = ArrayUtils.contains(props,
										StringUtils.stripStringAround(mod_base.getValue(), "\""));
								if (!contains) {
									boolean confirm = MessageDialog.openConfirm(Display.getDefault().getActiveShell(),
											I18n.CONFIRM_HEADER,
											I18n.getMessage(I18n.QUALIFIER_INCORRECT_VALUE_BECAUSE_OF_LOCATION,
													"/mod_base"));
									// Accepting removes the qualifier from the list, the table and
									// the helper; rejecting puts the previous location back in the
									// field.
									if (confirm) {
										qualifiers.remove(mod_base);
										tableViewer.setInput(qualifiers);
										featuresAndQualifiersUtils.removeQualifier(feature, mod_base);
									} else {
									
										featureLocation.setValue(previousLocation, true, true);

									}
								}
							} catch (ParseException e1) {
								// Do nothing location will be invalidated in save
								// action
							}
						} else {
							// Only this path records the location as accepted before the helper
							// refreshes the qualifier choices for the current key and location.
							previousLocation = location;
							featuresAndQualifiersUtils.selectQualifier(qualifiers, allowedValues,
									allowedValuesDescription, sequence.getObjectId(), featureLocation.getValue(),
									featureKey.getValue());
						}
					}
				}
				// For protein sequences every key except source disables the name combo, because
				// Add Qualifier then always uses the name NOTE.
				if (proteinSeq && !"source".equalsIgnoreCase(featureKey.getValue())) {
					qualifierName.setEnabled(false);
				}
			}
		});
		ComponentUtils.createLine(container, 3);

		qualifierName = new ColouredComboComponent(container, I18n.QUALIFIER_NAME, false);
		qualifierName.setEnabled(false);
		qualifierName.setComboWidth(60);
		qualifierName.setComparator(new QualifierKeyComparator());
		qualifierName.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {

				featuresAndQualifiersUtils.selectQualifier(qualifiers, allowedValues, allowedValuesDescription,
						sequence.getObjectId(), featureLocation.getValue(), featureKey.getValue());

				
					// Choosing a qualifier name disables Save until the qualifier is added, so a
					// half-entered qualifier is not lost.
					save.setEnabled(false);
				
			}
		});
		
		// The name combo is hidden for protein sequences, where the name is set in the add
		// handler.
		if(proteinSeq)
		{
			qualifierName.setVisible(false);
		}

		qualifierValue = new TextFieldComponent(container, I18n.QUALIFIER_VALUE);
		qualifierValue.setTextMinChars(60);
		qualifierValue.setEnabled(false);
		qualifierValue.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				// Typing a value disables Save and makes a name required if none is chosen;
				// clearing the value with no name chosen re-enables Save and drops the
				// requirement.
				if (StringUtils.isNotBlank(qualifierValue.getValue())) {

					save.setEnabled(false);
					if (StringUtils.isBlank(qualifierName.getValue())) {
						qualifierName.setRequired(true);
					}
				} else {

					if (StringUtils.isBlank(qualifierName.getValue())) {
						
							save.setEnabled(true);
						
						qualifierName.setRequired(false);

					} else {
						qualifierName.setRequired(false);
					}
				}
			}
		});

		Composite allowedValuesContainer = new Composite(container, SWT.NONE);
		GridLayout allowedValuesLayout = new GridLayout(1, false);
		allowedValuesLayout.marginLeft = 10;
		allowedValuesLayout.verticalSpacing = 10;
		allowedValuesContainer.setLayout(allowedValuesLayout);

		GridData gridData = new GridData(GridData.BEGINNING, GridData.BEGINNING, false, false);
		allowedValues = ComponentUtils.createLabel(allowedValuesContainer, I18n.ALLOWED_VALUES_DESCRIPTION, gridData);
		// Both hint labels start hidden in the same red-orange colour; the qualifier helper
		// receives them and controls their content and visibility.
		allowedValues.setForeground(SWTResourceManager.getColor(204, 51, 0));
		allowedValues.setVisible(false);

		gridData = new GridData(GridData.BEGINNING, GridData.BEGINNING, false, false);
		allowedValuesDescription = ComponentUtils.createLabel(allowedValuesContainer, SWT.WRAP,
				I18n.ALLOWED_DESCRIPTION_1, gridData);
		allowedValuesDescription.setVisible(false);
		allowedValuesDescription.setForeground(SWTResourceManager.getColor(204, 51, 0));

		// size the wrapping description label to fit its text
		GC gc = new GC(allowedValuesDescription);
		// The wrap width is 75% of the initial height. The line count rounds up: a text extent of
		// 1200 with a width of 576 gives 1200 / 576 = 2 and a remainder of 48, so 3 lines and a
		// height hint of three text heights.
		int width = (int) (getInitialSize().y * 0.75);
		Point extent = gc.stringExtent(allowedValuesDescription.getText());
		// The GC is disposed right after measuring because SWT graphics contexts hold native
		// resources.
		gc.dispose();
		int lines = extent.x / width + (extent.x % width == 0 ? 0 : 1);
		gridData.heightHint = extent.y * lines;
		gridData.widthHint = width;

		ComponentUtils.createLine(container, 3);

		// Width is 85% of the initial height; the organism is passed to the combo, which stays
		// hidden until the key is CDS.
		translationTableComponent = new TranslationTableComponent(container, (int) (getInitialSize().y * 0.85),
				sequenceModel.getOrganism());
		translationTableComponent.setVisible(false);

		ComponentUtils.setupLabels(new BaseComponent[] { featureKey, featureLocation, qualifierName, qualifierValue });

		Composite qualifierButtons = new Composite(container, SWT.NONE);
		qualifierButtons.setLayout(new FillLayout(SWT.HORIZONTAL));
		addQualifierButton = ComponentUtils.createButton(qualifierButtons, I18n.ADD_QUALIFIER);
		addQualifierButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {

				String fKey = featureKey.getValue();
				String name = qualifierName.getValue();

				// For nucleotide sequences a blank name makes the click do nothing.
				if (!proteinSeq && StringUtils.isBlank(name)) {
					return;
				}

				Qualifier qualifier = new Qualifier();

				if (proteinSeq) {
					if ("source".equalsIgnoreCase(fKey)) {
						qualifier.setName(name);
					} else {
						qualifier.setName("NOTE");
					}
				} else {
					qualifier.setName(name);
				}

				String validate = featuresAndQualifiersUtils.validateQualifier(featureKey.getValue());
				String value = qualifierValue.getValue();

				// The value is stored wrapped in double quotes; the mod_base check above strips
				// them again.
				qualifier.setValue(StringUtils.wrapStringAround(value, "\""));

				// A validation message blocks adding the qualifier, but the Save state below is
				// still recomputed.
				if (validate != null) {
					setErrorMessage(validate);
				} else {
					setErrorMessage(null);

					qualifiers.add(qualifier);
					tableViewer.setLabelProvider(new QualifierTableLabelProvider());
					tableViewer.setContentProvider(new SimpleListContentProvider(qualifiers));
					tableViewer.setInput(qualifiers);
					tableViewer.refresh();

					// The helper is told about the new qualifier together with the hint labels so
					// it can update the allowed-value hints.
					featuresAndQualifiersUtils.addQualifier(fKey, qualifiers, allowedValues,
							allowedValuesDescription);
				}

				if (StringUtils.isNotBlank(featureKey.getValue())
						&& StringUtils.isNotBlank(featureLocation.getValue())) {
					boolean hasMandatoryQualifiers = featuresAndQualifiersUtils.hasMandatoryQualifiers();
					if (!hasMandatoryQualifiers) {
						save.setEnabled(true);
						shell.setDefaultButton(save);
					} else {
						save.setEnabled(false);
						shell.setDefaultButton(addQualifierButton);
					}
				} else {
					save.setEnabled(false);
				}
			}

		});

		Button removeQualifierButton = ComponentUtils.createButton(qualifierButtons, I18n.DELETE);
		removeQualifierButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				final IStructuredSelection selection = (IStructuredSelection) tableViewer
						.getSelection();
				// With nothing selected in the table, only the Save state is recomputed.
				Qualifier qualifier = (Qualifier) selection.getFirstElement();
				if (qualifier != null) {

					qualifiers.remove(qualifier);
					tableViewer.setInput(qualifiers);

					// Key and qualifiers are written to the feature first so the helper sees the
					// current state when the qualifier is removed.
					feature.setKey(featureKey.getValue());
					feature.setQualifiers(qualifiers);

					featuresAndQualifiersUtils.removeQualifier(feature, qualifier);

				}
				
				if (StringUtils.isNotBlank(featureKey.getValue())
						&& StringUtils.isNotBlank(featureLocation.getValue())) {
					boolean hasMandatoryQualifiers = featuresAndQualifiersUtils.hasMandatoryQualifiers();
					if (!hasMandatoryQualifiers) {
						save.setEnabled(true);
						shell.setDefaultButton(save);
					} else {
						save.setEnabled(false);
						shell.setDefaultButton(addQualifierButton);
					}
				} else {
					save.setEnabled(false);
				}
			}

		});

		// The listeners above read tableViewer and featuresAndQualifiersUtils only when events
		// fire, so they use the instances assigned here. The table is added to the parent, not the
		// bordered container.
		tableViewer = QualifierTable.createQualifierTable(parent);
		featuresAndQualifiersUtils = new FeaturesAndQualifiersUtils(qualifierName, qualifierValue, proteinSeq,
				MoleculeType.isDNA(sequenceModel.getMoleculeType()));

	}

	@Override
	protected void createOKButton(Composite parentComposite) {
		// Save is the default button; its handler runs the checks and closes the dialog itself
		// instead of relying on the base OK handling.
		save = createButton(parentComposite, 14,
				I18n.NEW_FEATURE_DIALOG_HEADER, true);
		save.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Fields are checked in order (key, location, translation table); only the first
				// failing one gets the error message and focus.
				if (featureKey.validate() != 0) {
					setErrorMesssage(new FieldError(featureKey.getName()));
					featureKey.setFocus();
				} else if (featureLocation.validate() != 0) {
					setErrorMesssage(new FieldError(featureLocation.getName()));
					featureLocation.setFocus();
				} else if (translationTableComponent.validate() != 0) {
					setErrorMesssage(new FieldError(translationTableComponent.getName()));
					translationTableComponent.setFocus();
				} else {
					// Qualifiers are attached before validate because the CDS check reads the
					// transl_table qualifier from the feature.
					feature.setQualifiers(qualifiers);
					List<String> validate = validate();
					if (!validate.isEmpty()) {
						setErrorMessage(validate, null);
					} else {
						feature.setSequenceId(sequence.getObjectId());
						feature.setKey(featureKey.getValue());

						FeatureLocation fL = new FeatureLocation();
						fL.setLocation(featureLocation.getValue());
						feature.setLocation(fL);
						
						feature.setQualifiers(qualifiers);
						// For CDS without a transl_table qualifier, one is added from the combo.
						// Its value is the text between the first "=" and the next ")", so "x=11)"
						// gives "11".
						if ("CDS".equals(feature.getKey())) {
							if (feature.getQualifiers("transl_table").size() == 0) { // $NON-NLS-1$
								// the following refers to the combo that may
								// not be set prior to Finish click
								Qualifier transl_table = new org.briravio.bissap.model.sequence.Qualifier();
								transl_table.setName("transl_table"); // $NON-NLS-1$
								transl_table.setValue(StringUtils.substringBetween(
										translationTableComponent.getValue(), "=", ")")); // $NON-NLS-1$ //$NON-NLS-2$
										feature.addQualifier(transl_table);
							}
						}
						// Closing happens only after every check passes; getObject then returns
						// the filled feature.
						close();
					}
				}
			}

			

			// Collects every problem rather than stopping at the first, so all are shown together.
			private List<String> validate() {
				List<String> problemList = new ArrayList<>();
				Set<QualifierKeyItem> mandatoryQualifiers = featuresAndQualifiersUtils.getMandatoryQualifiers();

				// Each key in the helper's mandatory set is reported, so this step passes only
				// when that set is empty.
				for (QualifierKeyItem item : mandatoryQualifiers) {
					String key = item.getKey();
					problemList.add(I18n.getMessage(I18n.IS_A_MANDATORY_QUALIFIER_KEY_FOR_THIS_TYPE_OF_FEATURE, key));
				}

				String locationString = featureLocation.getValue();
				Location location = null;
				try {
					location = LocationFactory.parseLocation(locationString);
					// Checks run in order: unparseable or null, remote, not translatable, out of
					// range, then CDS rules; each location gets at most one of the first four
					// messages.
					if (location == null) {
						problemList.add(I18n.getMessage(I18n.FIELD_IS_INCORRECT, featureLocation.getName()));
					} else {
						if (location.isRemote()) {
							problemList.add(I18n.getMessage(I18n.REMOTE_LOCATIONS_NOT_SUPPORTED,
									featureLocation.getName()));

						} else if (!location.isTranslatable()) {
							String key = featureKey.getValue();
							if ("CDS".equals(key) || "LIPID".equals(key) || "MOD_RES".equals(key)
									|| "modified_base".equals(key)) {
											problemList.add(I18n.getMessage(I18n.LOCATION_NOT_SUPPORTED,
											featureLocation.getName()));
							}
						} else if (location.getMax() > ServiceFactory.getInstance().getSequenceService()
								.getSequenceLengthById(sequence.getObjectId())
								|| location.getMin() < 1) {
							problemList.add(I18n.getMessage(I18n.IS_NOT_CONTAINED_IN_THE_ORIGINAL_SEQUENCE,
									featureLocation.getName()));

						} else {
							// check CDS-specific requirements
							if ("CDS".equals(featureKey.getValue())) {
								String translationSequence = LocationTool
										.getSequenceFromLocation((Sequence) sequence.getObject(), location);
								if (translationSequence != null) {
									int length = translationSequence.length();
									// The CDS length must be a multiple of three: 10 bases leave a
									// remainder of 1 and are reported.
									if (length % 3 != 0) {
										problemList.add(I18n.CDS_LOCATION_NOT_DIVISIBLE_BY_3_MESSAGE);
									}
									int translationTable;
									List<Qualifier> translTableQualifier = feature
											.getQualifiers("transl_table");
									// An existing transl_table qualifier takes priority over the
									// combo value; either is parsed as an integer.
									if (translTableQualifier.size() == 1) {
										translationTable = Integer
												.parseInt(translTableQualifier.get(0).getStrippedValue());
									} else {
										translationTable = Integer.parseInt(
												StringUtils.substringBetween(
												translationTableComponent.getValue(), "=", ")")); // $NON-NLS-1$ //$NON-NLS-2$
									}
									// Complement locations are flagged so the stop codon search
									// reads the right strand; -1 means no stop codon in the
									// middle.
									int stopCodonPosition = TranslateTool.getStopCodonPosition(
											(location instanceof ComplementLocation), location.getMin(),
											translationSequence, translationTable);
									if (stopCodonPosition != -1) {
										problemList.add(I18n.getMessage(
												I18n.CDS_LOCATION_CONTAINS_STOP_CODON_IN_MIDDLE_MESSAGE,
												stopCodonPosition));
									}
								}
							}
							// Once the location passes, the field is replaced with the parsed
							// location's normalized text.
							featureLocation.setValue(location.toString(), false, true);

						}
					}

				} catch (ParseException e) {
					// Parse and translation failures both produce the generic incorrect-location
					// message.
					problemList.add(I18n.getMessage(I18n.FIELD_IS_INCORRECT, featureLocation.getName()));
				} catch (TranslationException e) {
					problemList.add(I18n.getMessage(I18n.FIELD_IS_INCORRECT, featureLocation.getName()));
				}

				return problemList;
			}
		});

		// Save starts disabled; only the key, location and qualifier handlers enable it.
		save.setEnabled(false);
	}

	@Override
	protected String getHelpContextID() {
		return "org.briravio.bissap.plugins.Navigator.createFeatureDialog";
	}

	@Override
	protected void setTooltips() {
		qualifierName.setTooltip(I18n.FEATURE_QUALIFIER_NAME_TIP);
		qualifierValue.setTooltip(I18n.FEATURE_QUALIFIER_VALUE_TIP);
		featureLocation.setTooltip(I18n.FEATURE_LOCATION_TIP);
		featureKey.setTooltip(I18n.FEATURE_KEY_TIP);

	}

}
