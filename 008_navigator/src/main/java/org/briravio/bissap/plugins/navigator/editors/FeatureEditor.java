/*
 * Edits one sequence feature: its key, its location string and its qualifiers, which are shown in
 * a table and written back through the service layer. createDialogAreaComponents builds the
 * widgets and then a FeaturesAndQualifiersUtils helper that is bound to the name and value inputs.
 * setupForm fills those widgets from the input feature and wires the listeners, which change the
 * feature's qualifier list and then refresh the table that shows it. Ids of persisted qualifiers
 * that the user removes are collected in deletedQualifiers and are only deleted when save runs.
 * validate can first drop the qualifiers flagged as unsupported, and postSave schedules a project
 * verification job.
 */
package org.briravio.bissap.plugins.navigator.editors;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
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
import org.eclipse.ui.PlatformUI;
import org.briravio.bissap.exceptions.TranslationException;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.dictionary.QualifierKeyItem;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.FeatureLocation;
import org.briravio.bissap.model.sequence.MoleculeType;
import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.TaxonomyName;
import org.briravio.bissap.model.sequence.location.Location;
import org.briravio.bissap.model.sequence.location.LocationFactory;
import org.briravio.bissap.model.sequence.location.impl.ComplementLocation;
import org.briravio.bissap.model.util.location.LocationTool;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.editors.inputs.FeatureEditorInput;
import org.briravio.bissap.plugins.navigator.jobs.GenerateProteinSequenceOperation;
import org.briravio.bissap.plugins.navigator.jobs.VerifyProjectJob;
import org.briravio.bissap.plugins.navigator.tables.QualifierTable;
import org.briravio.bissap.plugins.navigator.tables.comparators.QualifierKeyComparator;
import org.briravio.bissap.plugins.navigator.tables.providers.QualifierItemTableLabelProvider;
import org.briravio.bissap.plugins.navigator.tables.providers.QualifierTableLabelProvider;
import org.briravio.bissap.plugins.navigator.utils.ContentManager;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.plugins.navigator.utils.FeaturesAndQualifiersUtils;
import org.briravio.bissap.plugins.navigator.utils.HelpContextTool;
import org.briravio.bissap.translation.TranslateTool;
import org.briravio.bissap.ui.editors.AbstractSavableEditor;
import org.briravio.bissap.ui.editors.inputs.AbstractEditorInput;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.utils.ErrorUtils;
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
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bisssap.plugins.ibatis.service.FeatureService;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.springframework.dao.DataAccessException;

/**
 * Editor for a single sequence feature
 * @see Feature
 *
 */
public final class FeatureEditor extends AbstractSavableEditor {
    /** logger */
	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), FeatureEditor.class);
    /** the listener triggered when the user selects a table row */
    private TableSelectionListener listener;
    /** the qualifier name widget */
    private ColouredComboComponent qualifierName;
    /** the qualifier value widget */
    private TextFieldComponent qualifierValue;
    /** the feature location widget */
    private TextFieldComponent featureLocation;
    /** the feature key widget */
    private BaseFeatureKeyComponent featureKey;
    /** the button used to remove a qualifier from the table of qualifiers */
    private Button removeQualifierButton;
    /** the button used to add a qualifier to the table of qualifiers */
    private Button addQualifierButton;
    /** the label identifying the allowed values */
    private Label allowedValues;
    /** the label displaying the allowed values */
    private Label allowedValuesDescription;
    /** the table of qualifiers */
    private TableViewer tableViewer;
    /** the list of deleted qualifiers */
    private List<Long> deletedQualifiers = new ArrayList<Long>();
    /** a potentially selected qualifier */
    private Qualifier selected;
    /** a potentially edited qualifier */
    private Qualifier edited;
    /** true if a feature location update caused a location change */
    private boolean locationDataModified = false;
    /** a default qualifier key to be displayed */
    private String qualifierKey;
    /** a default value for a qualifier to be displayed */
    private String value;
    /** previous location stored for detecting feature location changes */
    private String previousLocation;
    /** true if the sequence is a protein sequence */
    private boolean proteinSeq;
    /** true if the sequence's organism is artificial or unknown */
    private boolean isArtificial;
    /** the ui object associated to this editor */
    private IBissapResource uiObject;
    /** the feature service */
    private FeatureService featureService = ServiceFactory.getInstance()
            .getFeatureService();
    /** the qualifier & feature service */
    private FeaturesAndQualifiersUtils featuresAndQualifiersUtils;
    
	/**
	 * Casts the editor input to FeatureEditorInput and caches its UI object in uiObject as a side
	 * effect, then returns the wrapped Feature. save and postSave read uiObject, so they depend on
	 * this method having run at least once. Each call reads the input again, so listeners created
	 * long before still reach the current feature.
	 */
	public Feature getInput() {
    	FeatureEditorInput featureEditorInput = (FeatureEditorInput) super.getEditorInput();
    	uiObject = featureEditorInput.getUIObject();
        return (Feature) featureEditorInput.getInputObject();
    }

    /**
     * Needs the widgets and featuresAndQualifiersUtils that createDialogAreaComponents creates,
     * because every listener added here uses them. A feature whose key equals "source", ignoring
     * case, ends up with its key and location locked.
     */
    protected void setupForm() {
        Feature feature = getInput();
        boolean isSource = "source".equalsIgnoreCase(feature.getKey());
        // setup feature location
        if (feature.getLocation() != null) {
            featureLocation.setValue(feature.getLocation().getLocation(), false, true);
            // Seeds previousLocation with the stored location, so that declining the mod_base
            // prompt in the location listener can restore it even before any edit has been
            // accepted.
            previousLocation = feature.getLocation().getLocation();
        }
        // setup feature key
        featureKey.setValue(feature.getKey(), false, true);
  	    // The extra label is shown exactly when the key component does not report isST25, and the
  	    // same test runs again on every key change below.
  	    featureKey.showAdditionalLabel(!featureKey.isST25());

        // A new key can make the existing qualifiers invalid. If any exist, the user is asked
        // whether to drop them. On Yes, every qualifier's id is queued for deletion and the list
        // is emptied. On No, they stay, and setQualifierKeys then marks those that the new key
        // does not allow as wrong.
        featureKey.addSelectionListener(new SelectionAdapter() {
        	public void widgetSelected(SelectionEvent e){
        		featureKey.showAdditionalLabel(!featureKey.isST25());

        		List<Qualifier> qualifiers = getInput().getQualifiers();
				boolean confirm = true;
				if(!qualifiers.isEmpty()) {
					// openQuestion returns true only for Yes. With an empty list confirm stays
					// true, and the loop and clear below do nothing.
					confirm = MessageDialog.openQuestion(shell, I18n.CONFIRM_HEADER, I18n.FEATURE_KEY_CONFIRMATION_MESSAGE);
				}
				if(confirm) {
					for(Qualifier q : qualifiers) {
						deletedQualifiers.add(q.getId());
					}
					qualifiers.clear();
				}
	        	// Runs whether or not the qualifiers were cleared, so the allowed keys and the
	        	// wrong-qualifier marks always follow the new key.
	        	setQualifierKeys();
	            modifiedContent();
	            HelpContextTool.displayFeatureKey(featureKey.getValue());
        	}
        });

        // setup qualifier name & qualifiers table
        List<Qualifier> qualifiers = feature.getQualifiers();
        // The label provider must be a QualifierTableLabelProvider before setQualifierKeys runs,
        // because that method casts it in order to store the wrong qualifiers.
        tableViewer.setLabelProvider(new QualifierTableLabelProvider());
        // The content provider and the input are both this feature's qualifier list, so adding or
        // removing through getInput().getQualifiers() followed by a refresh is how the table stays
        // in step.
        tableViewer.setContentProvider(new SimpleListContentProvider(qualifiers));
        setQualifierKeys();
        tableViewer.setInput(qualifiers);
        // setup allowed qualifier keys based on the feature
        featuresAndQualifiersUtils.setupQualifierNames(feature);

        // Fires on every change to the location text, including each keystroke. Every accepted
        // value becomes previousLocation and sets locationDataModified, which save reads to decide
        // whether a CDS translation must be regenerated.
        featureLocation.addModifyListener(new ModifyListener() {
        	/*
        	 * If the location field is modified, if the qualifier /mod_base is present
        	 * check if its location is still valid (whether the modified base is still present).
        	 */
			@Override
			public void modifyText(ModifyEvent e) {
				String location = featureLocation.getValue();
				List<Qualifier> qualifiers = getInput().getQualifiers();
				if("modified_base".equals(featureKey.getValue())
						&& FeaturesAndQualifiersUtils.countQualifiersWithKey(qualifiers, "mod_base")==1
						&& edited == null) {
					/*
					 *  only checked for a modified_base feature with a single
					 *  mod_base qualifier that is not being edited
					 */	
					try {
						// Loads the sequence, takes the bases covered by the parsed location and
						// asks the qualifier key service which mod_base values those bases allow.
						// The current value is then compared with its surrounding double quotes
						// stripped, because the add button stores most values wrapped in quotes.
						Sequence seq = ServiceFactory.getInstance().getSequenceService()
								.findById(getInput().getSequenceId());
						String bases = LocationTool.getSequenceFromLocation(seq, LocationFactory.parseLocation(location));
						String[] props = ServiceFactory.getInstance().getQualifierKeyService().getModBaseAllowedValuesAsArray(bases);
						// get(0) cannot fail here, because the guard above requires exactly one
						// mod_base qualifier.
						Qualifier mod_base = FeaturesAndQualifiersUtils.getQualifiersWithKey(qualifiers, "mod_base").get(0);
						boolean contains = ArrayUtils.contains(props, StringUtils.stripStringAround(mod_base.getValue(), "\""));
						if(!contains) {
							boolean confirm = MessageDialog.openConfirm(Display.getDefault().getActiveShell(), 
									I18n.CONFIRM_HEADER, I18n.getMessage(I18n.QUALIFIER_INCORRECT_VALUE_BECAUSE_OF_LOCATION,
											new Object[] {"/mod_base"}));
							// Accepting drops the now invalid mod_base qualifier from the list,
							// the table and the helper, queues its id for deletion and records the
							// new location as accepted.
							if(confirm) {
								qualifiers.remove(mod_base);
								deletedQualifiers.add(mod_base.getId());
								tableViewer.setInput(qualifiers);
								featuresAndQualifiersUtils.removeQualifier(getInput(), mod_base);
								previousLocation = location;
								modifiedContent();
								locationDataModified = true;
							} else {
								// Declining restores the last accepted location. previousLocation
								// is updated whenever a location is accepted.
								featureLocation.setValue(previousLocation, true, true);
							}
						} else {
							// The current mod_base value is still allowed for the new bases, so
							// the location is accepted without a prompt.
							previousLocation = location;
							modifiedContent();
							locationDataModified = true;
						}
					} catch (ParseException e1) {
						// not our problem at this point, will be validated on save				
					} 
				}
				else {
					// Any other case, including a modified_base feature whose mod_base qualifier
					// is being edited, accepts the location at once. It also refreshes the
					// allowed-values labels for the qualifier chosen in the combo.
					previousLocation = location;
					featuresAndQualifiersUtils.selectQualifier(getInput().getQualifiers(), allowedValues, allowedValuesDescription, 
							getInput().getSequenceId(), featureLocation.getValue(), featureKey.getValue());
					modifiedContent();
					locationDataModified = true;		
				}
			}
        });
        // setup listeners, etc
        featureLocation.addVerifyListener(new VerifyListener() {
			@Override
			public void verifyText(VerifyEvent e) {
				// Only events whose character is a space are vetoed. Other characters pass
				// through, and the resulting text is checked later by validate.
				if(' ' == e.character) {
					e.doit = false; // prevent space from being typed
				}			
			}      	
        });

        // On nucleotide sequences, choosing a qualifier name refreshes the allowed-values labels.
        // On protein sequences the name combo is hidden for non-source features and disabled for
        // source features, though the source block below enables it again.
        if (!proteinSeq) {
            qualifierName.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    featuresAndQualifiersUtils.selectQualifier(getInput().getQualifiers(), allowedValues, allowedValuesDescription, 
                    		getInput().getSequenceId(), featureLocation.getValue(), featureKey.getValue());
                }
            });
        } else {
            if (!isSource) {
                qualifierName.setVisible(false);
            } else {
                qualifierName.setEnabled(false);
            }
        }

        // For source features the key and location cannot change, and the qualifier name combo is
        // enabled on both kinds of sequence.
        if(isSource) {
        	featureKey.setEnabled(false);
        	featureLocation.setEnabled(false);
        	qualifierName.setEnabled(true);
        }
    }

    /**
     * Selects the specified qualifier name in the qualifier name combo
     * @param qualifier the qualifier's name to select
     */
    public void selectQualifier(String qualifier) {
        // Protein qualifier names are matched in upper case, so "note" becomes "NOTE", the name
        // the add button forces for protein non-source features. Focus then moves to the value
        // field so the user can type at once.
        if(proteinSeq) qualifier = qualifier.toUpperCase();
        qualifierName.setValue(qualifier, true, true);
        qualifierValue.setFocus();
    }

    /**
     *  Setups the allowed qualifier keys based on the given feature key
     *  */
    private void setQualifierKeys() {
        // Does nothing while the key is blank. Otherwise it fetches the keys allowed for this
        // feature key, with the protein flag set when the sequence's molecule type equals "PRT".
        String fKey = featureKey.getValue();
        if(StringUtils.isNotBlank(fKey)) {
            Sequence sequence = ServiceFactory.getInstance().getSequenceService().findById(
                    getInput().getSequenceId());
            List<QualifierKeyItem> qualifiers = ServiceFactory.getInstance().getQualifierKeyService().findByFeatureKey(fKey,"PRT".equals(sequence.getMoleculeType()));
            // This only enables the name and value inputs, and only when both the location and the
            // key are non-blank. It never disables them.
            if(StringUtils.isNotBlank(featureLocation.getValue())
                    && StringUtils.isNotBlank(featureKey.getValue())) {
                    qualifierName.setEnabled(true);
                    qualifierValue.setEnabled(true);
            }

            // Setup the "deleted" strikethrough qualifiers
            List<Qualifier> wrongQualifiers = new ArrayList<Qualifier>();
            // A qualifier is wrong when its name equals, case-sensitively, none of the allowed
            // keys. For example, a qualifier named "gene" is flagged if no returned item has the
            // key "gene". The result replaces the label provider's previous list, which
            // removeWrongQualifiers and the delete-unsupported button later use.
            for(Qualifier qualifier : getInput().getQualifiers()) {
                String name = qualifier.getName();
                boolean wrong = true;
                for(QualifierKeyItem item : qualifiers) {
                    if(name.equals(item.getKey())){
                        wrong = false;
                        break;
                    }
                }
                if(wrong) {
                    wrongQualifiers.add(qualifier);
                }
            }
            QualifierTableLabelProvider provider = (QualifierTableLabelProvider) tableViewer.getLabelProvider();
            provider.setWrongQualifiers(wrongQualifiers);
            tableViewer.refresh();

            // setup qualifier name
            featuresAndQualifiersUtils.setupQualifierNames(fKey);
        }
    }

    /**
     * Syncs the navigator's selection to this feature's UI object, then applies the default key
     * and value given through setQualifierKey and setQualifierValue. Blank defaults are skipped.
     */
    protected void postFocus() {
    	AbstractEditorInput input = (AbstractEditorInput) super.getEditorInput();
        EclipseRCPUtils.setSequenceViewerSelection(new StructuredSelection(input.getUIObject()), true);
        // preselect a default qualifier key and value, if any were given
        if (StringUtils.isNotBlank(qualifierKey)) {
            qualifierName.setValue(qualifierKey, true, true);
        }
        if (StringUtils.isNotBlank(value)) {
            qualifierValue.setValue(value, true, true);
        }
    }

    public String getEditorPartName() {
        // Builds names such as "[Seq: 3]" followed directly by the feature's decorated name, with
        // no separator in between.
        return new StringBuilder("[Seq: ")
        .append(((FeatureEditorInput)super.getEditorInput()).getSequenceNumber())
        .append("]")
        .append(getInput().getDecoratedName()).toString();
    }

    public void save() throws DataAccessException {
        Feature input = getInput();
        // Reads the stored feature to copy its translated sequence id and number onto the edited
        // object. That way the update writes back the values currently stored instead of whatever
        // the editor's copy holds.
        Feature old = ServiceFactory.getInstance().getFeatureService().findById(input.getId());
        input.setTranslatedSequenceId(old.getTranslatedSequenceId());
        input.setTranslatedSequenceNumber(old.getTranslatedSequenceNumber());

        // The table's input is the list that the buttons have changed, so it becomes the feature's
        // qualifier list for the update.
        input.setQualifiers(((List<Qualifier>)tableViewer.getInput()));
        tableViewer.refresh();
        FeatureLocation location = new FeatureLocation();
        location.setLocation(featureLocation.getValue());
        input.setLocation(location);
        input.setKey(featureKey.getValue());
        // delete the old qualifiers
        for(Long deleted : deletedQualifiers) {
            // Queued deletions run before the content update. The list may also hold ids added
            // when the key changed or when a mod_base qualifier was dropped.
            featureService.deleteQualifier(deleted);
        }
        ContentManager.getInstance().update(uiObject, input);
        // For CDS features with a changed location, the protein is regenerated for this feature
        // only, through the progress service with fork true and cancelable false. The flag is
        // reset only when run returns normally, so after an error the next save tries again.
        if(getInput().isCDS()) {
            // check if we need to update the protein sequence
            if(locationDataModified) {
                GenerateProteinSequenceOperation operation = new GenerateProteinSequenceOperation(
                        getInput().getSequenceId(), false, new Long[]{getInput().getId()});
                try {
                    PlatformUI.getWorkbench().getProgressService().run(true, false, operation);
                    locationDataModified = false;
                } catch (InvocationTargetException e) {
            		LOG.error(e);
				} catch (InterruptedException e) {
            		LOG.error(e);
				}
            }
            // After saving a CDS, qualifiers are reloaded from the feature service and the table
            // is rebound to them with new providers. The table then shows the stored list, and it
            // also drops the wrong-qualifier marks held by the old label provider.
            List<Qualifier> updatedQualifiers = ServiceFactory.getInstance().getFeatureService().findQualifiersByFeatureId(input.getId());
            input.setQualifiers(updatedQualifiers);
            tableViewer.setLabelProvider(new QualifierTableLabelProvider());
            tableViewer.setContentProvider(new SimpleListContentProvider(updatedQualifiers));
            tableViewer.setInput(updatedQualifiers);
        }
    }

    /**
     * Collects action errors instead of stopping at the first one. It stops early only in two
     * cases: when the user declines to remove wrong qualifiers, which cancels, and when the
     * location is longer than allowed.
     */
    public void validate() {
        // first remove wrong qualifiers
        boolean removed = removeWrongQualifiers(true);
        if(!removed) {
            cancel();
            return;
        }
        // validate feature location
        String loc = featureLocation.getText().getText();
        boolean displayFeatureRequiredMessage = false;
        if(StringUtils.isBlank(loc)) {
            displayFeatureRequiredMessage = true;
            addActionError(I18n.getMessage(I18n.MUST_NOT_BE_BLANK,
                    new Object[]{featureLocation.getName()}));
        } else {
        	 // Other states returned by validate() are not acted on here, and parsing continues.
        	 int state = featureLocation.validate();
        	 // 2: the value is longer than the allowed maximum
        	 if(state == 2) {
        	     addActionError(I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
                         new Object[]{featureLocation.getName(), featureLocation.getMaxLength()}));
        	     featureLocation.setFocus();
        	     return;
        	 }
        }
        Location location = null;
        try {
            // A null result or a remote location marks the field in error. A location that is not
            // translatable is rejected only for CDS, LIPID, MOD_RES and modified_base, and for any
            // other key it is accepted without the bounds check.
            location = LocationFactory.parseLocation(loc);
            if(location == null) {
                displayFeatureRequiredMessage = true;
                addActionError(I18n.getMessage(I18n.FIELD_IS_INCORRECT,
                        new Object[]{featureLocation.getName()}));
            } else if(location.isRemote()){
                displayFeatureRequiredMessage = true;
                addActionError(I18n.getMessage(I18n.REMOTE_LOCATIONS_NOT_SUPPORTED,
                        new Object[]{featureLocation.getName()}));
            } else if(!location.isTranslatable()){
                // non translatable locations are not supported for these feature keys
                String key = featureKey.getValue();
                // This branch does not set displayFeatureRequiredMessage, so the location field is
                // not flagged, only the action error is added.
                if("CDS".equals(key) || "LIPID".equals(key) || "MOD_RES".equals(key) || "modified_base".equals(key)) {
                    addActionError(I18n.getMessage(I18n.LOCATION_NOT_SUPPORTED,
                            new Object[]{featureLocation.getName()}));
                }
            } else {
                // Rejects locations that reach past either end of the sequence. With a sequence
                // length of 100, a location with min 95 and max 105 fails because 105 > 100, and
                // one with min 0 fails because 0 < 1.
                if(location.getMax() > ServiceFactory.getInstance().getSequenceService().
                        getSequenceLengthById(getInput().getSequenceId())
                        || location.getMin() < 1){
                    displayFeatureRequiredMessage = true;
                    addActionError(I18n.getMessage(I18n.IS_NOT_CONTAINED_IN_THE_ORIGINAL_SEQUENCE,
                            new Object[]{featureLocation.getName()}));
                }
                if("CDS".equals(featureKey.getValue())) {
                    // check that the CDS length is dividable by 3
                    Sequence seq = ServiceFactory.getInstance().getSequenceService()
                            .findById(getInput().getSequenceId());
                    // The length rule applies to the extracted bases. An extracted length of 10
                    // gives 10 % 3 = 1 and adds an error, while 9 gives 0 and passes.
                    String translationSequence = LocationTool.getSequenceFromLocation(seq, location);
                    if(translationSequence != null) {
                        int length = translationSequence.length();
                        if(length % 3 != 0) {
                            addActionError(I18n.CDS_LOCATION_NOT_DIVISIBLE_BY_3_MESSAGE);
                        }
                        // check if there are no stop codon somewhere in the middle
                        // check transl table qualifier
                        List<Qualifier> translTableQualifier = getInput().getQualifiers("transl_table");
                        int translationTable;
                        // Exactly one transl_table qualifier gives the table number, parsed from
                        // its value with quotes stripped. With none or with several, the table
                        // comes from the organism's taxonomy entry.
                        if(translTableQualifier.size()==1) {
                            translationTable = Integer.parseInt(translTableQualifier.get(0).getStrippedValue());
                        } else {
                            // Reaches the sequence two parents above the feature's UI object, the
                            // same path used in createDialogAreaComponents.
                            Sequence s = (Sequence) ((FeatureEditorInput)super.getEditorInput()).getUIObject().getParent().getParent().getObject();
                            String organism = s.getOrganism();
                            TaxonomyName taxonomyName = ServiceFactory.getInstance()
                                    .getTaxonomyService().getTaxonomyName(organism);
                            // An empty or unknown organism throws TranslationException, and the
                            // catch below turns it into a generic incorrect-location error on the
                            // field.
                            if(taxonomyName == null) {
                                    // either empty orgas or unknown ones
                                    throw new TranslationException(I18n.SEQUENCE_CANNOT_BE_TRANSLATED
                                            +(StringUtils.isBlank(organism)?I18n.ORGANISM_NAME_EMPTY_MESSAGE
                                                    : I18n.getMessage(I18n.ORGANISM_NAME_UNKNOWN_MESSAGE, new Object[]{organism})));
                            }
                            translationTable = taxonomyName.getTranslTable();
                        }
                        // Only a top-level ComplementLocation is treated as complementary. A
                        // result of -1 means no stop codon was found inside the coding region, and
                        // any other value is reported as the position.
                        int stopCodonPosition = TranslateTool.getStopCodonPosition((location instanceof ComplementLocation), 
                                        location.getMin(), translationSequence, translationTable);
                        if(stopCodonPosition != -1) {
                            addActionError(I18n.getMessage(I18n.CDS_LOCATION_CONTAINS_STOP_CODON_IN_MIDDLE_MESSAGE,
                                    new Object[]{stopCodonPosition}));
                        }
                    }
                }
            }
        } catch (ParseException e) {
            displayFeatureRequiredMessage = true;
            addActionError(I18n.getMessage(I18n.FIELD_IS_INCORRECT,
                    new Object[]{featureLocation.getName()}));
        } catch (TranslationException e) {
            displayFeatureRequiredMessage = true;
            addActionError(I18n.getMessage(I18n.FIELD_IS_INCORRECT,
                    new Object[]{featureLocation.getName()}));
        }
        // The location field is flagged for blank, unparsable, null, remote or out-of-range
        // locations and for translation failures.
        if(displayFeatureRequiredMessage) {
           addFieldError(new FieldError(featureLocation.getName()));
        }
        // add an error for each mandatory qualifier key reported by the utils
        Set<QualifierKeyItem> mandatoryQualifiers = featuresAndQualifiersUtils.getMandatoryQualifiers();
        for(QualifierKeyItem item : mandatoryQualifiers) {
            String key = item.getKey();
            addActionError(I18n.getMessage(I18n.IS_A_MANDATORY_QUALIFIER_KEY_FOR_THIS_TYPE_OF_FEATURE,
                    new Object[]{key}));
        }
    }

    protected void postSave() {
        // perform a validation cycle
        VerifyProjectJob job = new VerifyProjectJob(I18n.VERIFYING_PROJECT, uiObject, false);
        job.setPriority(Job.LONG);
        job.schedule();
    }

    /**
     * Reads the parent sequence first, because its molecule type decides which key component is
     * built and how qualifiers are named. The helper is created last because it takes the finished
     * name and value widgets, and the listeners added here use it only when they fire, after
     * creation is complete.
     */
    protected void createDialogAreaComponents(Composite parent) {
        // the main container for the dialog area
        Composite container = new Composite(parent, SWT.BORDER);
        GridLayout layout = new GridLayout(1, false);
        layout.marginBottom = 10;
        layout.marginTop = 10;
        layout.marginLeft = 10;
        layout.verticalSpacing = 10;
        container.setLayout(layout);
        // The bordered form spans getNumColumns() columns, that is 2, of the parent grid that is
        // set up just below.
        container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, getNumColumns(), 1));
        // the main parent for the dialog area
        parent.setLayout(new GridLayout(2, false));

        Sequence s = (Sequence) ((FeatureEditorInput)super.getEditorInput()).getUIObject().getParent().getParent().getObject();
        // proteinSeq is read by setupForm, the add button, the double-click handler and
        // selectQualifier.
        proteinSeq = MoleculeType.isPRT(s.getMoleculeType());
        // isArtificial lets TableSelectionListener allow deletion of transl_table when the
        // organism is artificial or unknown.
        isArtificial = ServiceFactory.getInstance().getTaxonomyService().isArtificialOrUnknown(s.getOrganism());
        // setup the feature key
        if(proteinSeq) {
            featureKey = new ProteinFeatureKeyComponent(container);
        } else {
            featureKey = new NucleotideFeatureKeyComponent(container);
        }
        featureKey.setRequired(true);
        // the feature location text field
        featureLocation = new TextFieldComponent(container, I18n.FEATURE_LOCATION, true);
        featureLocation.setTextMinChars(60);
        // line...
        ComponentUtils.createLine(container, 3);
        // the qualifier name combo box
        qualifierName = new ColouredComboComponent(container, I18n.QUALIFIER_NAME, false);
        qualifierName.setComboWidth(60);
        qualifierName.setLabelProvider(new QualifierItemTableLabelProvider());
        qualifierName.setComparator(new QualifierKeyComparator());
        // the qualifier value text field
        qualifierValue = new TextFieldComponent(container, I18n.QUALIFIER_VALUE);
        qualifierValue.setTextMinChars(60);
        ComponentUtils.setupLabels(new BaseComponent[]{
                featureKey,
                featureLocation,
                qualifierName,
                qualifierValue});

        Composite c = new Composite(container, SWT.NONE);
        // The label area reuses the container's GridLayout object, with the same margins and
        // spacing.
        c.setLayout(layout);
        GridData gridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
        allowedValues = ComponentUtils.createLabel(c, I18n.ALLOWED_VALUES_DESCRIPTION, gridData);
        allowedValues.setForeground(SWTResourceManager.
                getColor(204, 51, 0));
        allowedValues.setVisible(false);
        gridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
        allowedValuesDescription = ComponentUtils.createLabel(c, SWT.WRAP, I18n.ALLOWED_DESCRIPTION_1, gridData);
        allowedValuesDescription.setVisible(false);
        allowedValuesDescription.setForeground(SWTResourceManager.
                getColor(204, 51, 0));
        // Sizes the description label so that its wrapped text fits: the width is 75 percent of
        // the recommended editor width, and the line count is a ceiling division. For a width of
        // 600 and a text extent of 1300, 1300/600 = 2 plus 1 for the remainder of 100 gives 3
        // lines, so the height is 3 times the text height. The GC is disposed right away because
        // it holds a native resource.
        GC gc = new GC(allowedValuesDescription);
        int width = (int) (getRecommendedEditorSize().x*0.75);
        Point extent = gc.stringExtent(allowedValuesDescription.getText());
        gc.dispose();
        int lines = extent.x/width + ((extent.x%width)==0?0:1);
        gridData.heightHint = extent.y*lines;
        gridData.widthHint = width;

        // add buttons to validate & delete values from the table
        final Composite qualifierButtons = new Composite(container, SWT.NONE);
        qualifierButtons.setLayout(new FillLayout(SWT.HORIZONTAL));
        addQualifierButton = ComponentUtils.createButton(qualifierButtons, I18n.ADD_TO_TABLE);
        // Adds a qualifier, or applies the edit when a row was opened by double-click. A blank
        // name is ignored on nucleotide sequences only, since on protein non-source features the
        // name is replaced by "NOTE". Helper validation errors are shown in a dialog, and nothing
        // is changed when there is one.
        addQualifierButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                String name =  qualifierName.getValue();
                if(!proteinSeq && StringUtils.isBlank(name)) {
                    return;
                }
                String error = featuresAndQualifiersUtils.validateQualifier(featureKey.getValue());
                String value = qualifierValue.getValue();
                if(error != null) {
                    MessageDialog.openError(shell, I18n.ERROR_HEADER, ErrorUtils.getErrors(error));
                } else {
                    String fKey = featureKey.getValue();
                    // In edit mode the row is found with equals and updated in place. transl_table
                    // values are stored as typed, and all other values are wrapped in double
                    // quotes, which the mod_base check and validate later strip.
                    if(edited != null) {
                        // we are in edit mode
                        // find the edited qualifier and update it
                        List<Qualifier> qualifiers = getInput().getQualifiers();
                        for(Qualifier qualifier : qualifiers) {
                            if(qualifier.equals(edited)) {
                                if(proteinSeq) {
                                    if("source".equalsIgnoreCase(fKey)) {
                                        qualifier.setName(name);
                                    } else {
                                        qualifier.setName("NOTE");
                                    }
                                } else {
                                    qualifier.setName(name);
                                }
                                if("transl_table".equals(name)){
                                    qualifier.setValue(value);
                                } else {
                                    qualifier.setValue(StringUtils.wrapStringAround(value, "\""));
                                }
                                break;
                            }
                        }
                        QualifierTableLabelProvider provider = (QualifierTableLabelProvider) tableViewer.getLabelProvider();
                        List<Qualifier> qualifiers1 = provider.getWrongQualifiers();
                        // The edited qualifier is removed from the wrong list so it is no longer
                        // marked. The buttons then return to their add and delete labels and edit
                        // mode ends.
                        qualifiers1.remove(edited);
                        addQualifierButton.setText(I18n.ADD_TO_TABLE);
                        removeQualifierButton.setText(I18n.DELETE_FROM_TABLE);
                        removeQualifierButton.setEnabled(false);
                        edited = null;
                    } else {
                         // add a new qualifier
                         Qualifier qualifier = new Qualifier();
                         if(proteinSeq) {
                             if("source".equalsIgnoreCase(fKey)) {
                                 qualifier.setName(name);
                             } else {
                                 qualifier.setName("NOTE");
                             }
                         } else {
                             qualifier.setName(name);
                         }
                             // set the value
                         if("transl_table".equals(name)){
                             qualifier.setValue(value);
                         } else {
                             qualifier.setValue(StringUtils.wrapStringAround(value, "\""));
                         }
                         getInput().getQualifiers().add(qualifier);
                         // Index -1 appends the new row at the end of the table, matching its
                         // position at the end of the feature's list.
                         tableViewer.insert(qualifier, -1);
                    }
                    tableViewer.refresh();
                    // we update the list of allowed qualifier keys
                    featuresAndQualifiersUtils.addQualifier(fKey, getInput().getQualifiers(), allowedValues, allowedValuesDescription);

                    modifiedContent();
                    // Reattaches the selection listener that a double-click detaches.
                    tableViewer.addSelectionChangedListener(listener);
                }
            }
        });

        removeQualifierButton = ComponentUtils.createButton(qualifierButtons, I18n.DELETE_FROM_TABLE);
        // Serves two roles. With a row selected, it deletes that qualifier, queuing its id only
        // when it is already persisted. In edit mode with no selection, it discards the edit by
        // clearing both inputs. The button labels then follow whether edit mode is still active.
        removeQualifierButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                if(selected != null){
                    if(selected.getId()!=null) {
                        deletedQualifiers.add(selected.getId());
                    }
                    getInput().getQualifiers().remove(selected);
                    featuresAndQualifiersUtils.removeQualifier(getInput(), selected);
                    tableViewer.refresh();
                    modifiedContent();
                } else if(edited != null) {
                    qualifierValue.setValue(null, true, true);
                    qualifierName.setValue(null, false, true);
                    edited = null;
                }
                if(edited == null) {
                    removeQualifierButton.setText(I18n.DELETE_FROM_TABLE);
                    removeQualifierButton.setEnabled(false);
                    addQualifierButton.setText(I18n.ADD_TO_TABLE);
                    allowedValuesDescription.setVisible(false);
                    allowedValues.setVisible(false);
                } else {
                    removeQualifierButton.setText(I18n.APPLY_CHANGES);
                }
                tableViewer.addSelectionChangedListener(listener);
            }
        });
        // Stays disabled until a row is selected or a qualifier is opened for editing.
        removeQualifierButton.setEnabled(false);
        Button button = ComponentUtils.createButton(qualifierButtons, I18n.DELETE_UNSUPPORTED_QUALIFIERS);
        // Removes every qualifier marked wrong without asking, queues the ids of persisted ones
        // and then empties the wrong list. When nothing is marked it does nothing.
        button.addSelectionListener(new SelectionAdapter(){
            public void widgetSelected(SelectionEvent e) {
                // remove the wrong qualifiers from the table
                QualifierTableLabelProvider provider = (QualifierTableLabelProvider) tableViewer.getLabelProvider();
                List<Qualifier> qualifiers = provider.getWrongQualifiers();
                if(!qualifiers.isEmpty()) {
                    for(Qualifier qualifier : qualifiers) {
                        if(qualifier.getId() != null) {
                            deletedQualifiers.add(qualifier.getId());
                        }
                        getInput().getQualifiers().remove(qualifier);
                    }
                    modifiedContent();
                    tableViewer.refresh();
                    tableViewer.addSelectionChangedListener(listener);
                    provider.setWrongQualifiers(new ArrayList<Qualifier>());
                }
            }
        });

        // the table viewer containing the qualifiers
        tableViewer = QualifierTable.createQualifierTable(parent);
        // Opening a row for editing detaches the selection listener and clears selected, so the
        // remove button then acts as discard. mol_type on a protein source feature, organism and
        // translation are never opened.
        tableViewer.addDoubleClickListener(new IDoubleClickListener() {
            @Override
            public void doubleClick(DoubleClickEvent event) {
                tableViewer.removeSelectionChangedListener(listener);
                selected = null;
                ISelection selection = event.getSelection();
                if(selection instanceof IStructuredSelection) {
                    Qualifier obj = (Qualifier) ((IStructuredSelection)selection).getFirstElement();
                    if(obj != null) {
                        // these qualifiers can't be edited
                        if(("source".equalsIgnoreCase(getInput().getKey()) && proteinSeq
                        		&& obj.getName().equalsIgnoreCase("mol_type"))
                                || "organism".equalsIgnoreCase(obj.getName())
                                || "translation".equalsIgnoreCase(obj.getName())) {
                            return;
                        }
                        setupForm(obj);
                    }
                }
            }

			// Enters edit mode for the given qualifier. It loads the key's dictionary item into
			// the name combo and the stored value into the value field, then refreshes the
			// allowed-values labels for it.
			private void setupForm(Qualifier qualifier) {
				// setup the UI form
                edited = qualifier;
                addQualifierButton.setText(I18n.APPLY_CHANGES);
                removeQualifierButton.setText(I18n.DISCARD_CHANGES);
                removeQualifierButton.setEnabled(true);
                QualifierKeyItem item = ServiceFactory.getInstance().getQualifierKeyService()
                		.findByKey(qualifier.getName());
                qualifierName.setValue(qualifier.getName(), item);
                qualifierValue.setValue(qualifier.getValue(), false, true);
                featuresAndQualifiersUtils.selectQualifier(getInput().getQualifiers(), allowedValues, allowedValuesDescription, 
                		getInput().getSequenceId(), featureLocation.getValue(), featureKey.getValue());
			}
        });
        // Created only after the table exists. The add, remove and delete-unsupported handlers
        // reattach this same instance after a double-click detaches it.
        listener = new TableSelectionListener();
        tableViewer.addSelectionChangedListener(listener);

        // The helper is given the name and value widgets, the protein flag and a DNA flag taken
        // from the same parent sequence.
        featuresAndQualifiersUtils = new FeaturesAndQualifiersUtils(qualifierName, qualifierValue, proteinSeq, 
        		MoleculeType.isDNA(s.getMoleculeType()));
    }

    @Override
    protected int getNumColumns() {
        // The form container spans these two columns of the parent grid.
        return 2;
    }

    /**
     * The listener triggered when the user selects a row in the table of qualifiers.
     * Updates the delete button state depending on the selected qualifier.
     * The delete button can't be pressed for the mol_type or organism qualifiers
     * of a source feature, for the translation qualifier, nor for the transl_table
     * qualifier unless the organism is artificial or unknown.
     */
    private class TableSelectionListener implements ISelectionChangedListener {
        @Override
        public void selectionChanged(SelectionChangedEvent event) {
            // By Java precedence the test reads obj != null && (source-and-mol_type-or-organism ||
            // translation || transl_table on a non-artificial organism). A matching row only
            // disables the button and leaves selected unchanged. An empty selection gives a null
            // obj, which takes the else branch, so selected becomes null and the button is
            // enabled.
            ISelection selection = event.getSelection();
            if(selection instanceof IStructuredSelection) {
                Qualifier obj = (Qualifier) ((IStructuredSelection)selection).getFirstElement();
                if(obj != null
                    && ("source".equalsIgnoreCase(getInput().getKey())
                        && (obj.getName().equalsIgnoreCase("mol_type")
                                || obj.getName().equalsIgnoreCase("organism"))
                     || "translation".equalsIgnoreCase(obj.getName()) 
                     || (!isArtificial && "transl_table".equals(obj.getName())))) {
                    removeQualifierButton.setEnabled(false);
                } else {
                    selected = obj;
                    removeQualifierButton.setEnabled(true);
                }
            }
            // Always resets the label to delete, even after discard or apply labels.
            removeQualifierButton.setText(I18n.DELETE_FROM_TABLE);
        }
    }

    /**
     * Removes the list of wrong qualifiers in the table of qualifiers.
     * The property is fetched from the label provider.
     * The user is asked to confirm deletion of the wrong qualifiers.
     * @param displayWarning currently ignored, the user is always asked for confirmation
     * @return true in case the workflow execution can continue, false otherwise
     */
    private boolean removeWrongQualifiers(boolean displayWarning) {
        // validate calls this with true. It returns false only when the user declines the prompt,
        // and an empty wrong list returns true without any dialog.
        QualifierTableLabelProvider provider = (QualifierTableLabelProvider) tableViewer.getLabelProvider();
        List<Qualifier> qualifiers = provider.getWrongQualifiers();
        if(!qualifiers.isEmpty()) {
            boolean confirm = MessageDialog.openConfirm(shell, I18n.CONFIRM_HEADER,
                    I18n.OPERATION_WOULD_REMOVE_UNSUPPORTED_OR_WRONG_QUALIFIERS);
            if(!confirm) return false;
            for(Qualifier qualifier : qualifiers) {
                if(qualifier.getId() != null) {
                    deletedQualifiers.add(qualifier.getId());
                }
                getInput().getQualifiers().remove(qualifier);
                tableViewer.refresh();
                tableViewer.addSelectionChangedListener(listener);
                modifiedContent();
            }
            // Empties the wrong list once its qualifiers are removed, so a second validate does
            // not prompt again.
            provider.setWrongQualifiers(new ArrayList<Qualifier>());
            return true;
        } else {
            return true;
        }
    }

	@Override
	protected String getHelpContextID() {
		// The help context id is fixed for every instance of this editor.
		return "org.briravio.bissap.plugins.Navigator.featureEditor";
	}

    /**
     * Sets the default qualifier key that will be displayed in this editor.
     * @param key the key of the qualifier
     */
    public void setQualifierKey(String key) {
        // Requires the widgets from createDialogAreaComponents. The key is shown at once and
        // applied again by postFocus.
        this.qualifierKey = key;
        qualifierName.setValue(key, true, true);
    }

    /**
     * Sets the default value of the qualifier that will be displayed by the editor.
     * @param value the default value of the qualifier
     */
    public void setQualifierValue(String value) {
        // Only stored here, and postFocus later puts it into the value field when it is not blank.
        this.value = value;
    }

    protected void setTooltips(){
    	// Needs the widgets from createDialogAreaComponents to exist, since it sets a tooltip on
    	// each of the four inputs.
    	qualifierName.setTooltip(I18n.FEATURE_QUALIFIER_NAME_TIP);
        qualifierValue.setTooltip(I18n.FEATURE_QUALIFIER_VALUE_TIP);
        featureLocation.setTooltip(I18n.FEATURE_LOCATION_TIP);
        featureKey.setTooltip(I18n.FEATURE_KEY_TIP);
    }
}
