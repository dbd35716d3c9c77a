/*
 * Drives a qualifier-editing form: it decides which qualifier names the name combo offers, which
 * of them are marked mandatory, which values are proposed for the chosen name, and whether the
 * typed value is accepted. The shared state is mandatoryQualifierKeys. setupQualifierNames builds
 * it from the qualifier-key service for a feature key, and addQualifier and removeQualifier then
 * add or drop entries as qualifiers come and go. Each of those three rebuilds the offered list
 * from the service, strips dependent keys, re-offers them through showDependendQualifiers, and
 * ends in reloadQualifierName to refresh the combo. selectQualifier stores value proposals in
 * completeField, and validateQualifier later reads them back for mod_base, so selection must come
 * before validation.
 */
package org.briravio.bissap.plugins.navigator.utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.apache.regexp.RE;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.swt.widgets.Label;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.dictionary.QualifierKeyItem;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.MoleculeType;
import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.location.LocationFactory;
import org.briravio.bissap.model.util.location.LocationTool;
import org.briravio.bissap.plugins.navigator.tables.comparators.QualifierKeyComparator;
import org.briravio.bissap.plugins.navigator.tables.providers.QualifierItemTableLabelProvider;
import org.briravio.bissap.ui.utils.SimpleListContentProvider;
import org.briravio.bissap.ui.widgets.AutoCompleteFieldComponent;
import org.briravio.bissap.ui.widgets.ColouredComboComponent;
import org.briravio.bissap.ui.widgets.TextFieldComponent;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

public class FeaturesAndQualifiersUtils {

	private ColouredComboComponent qualifierName;
	private TextFieldComponent qualifierValue;
	private AutoCompleteFieldComponent completeField;
	/**
	 * Null until setupQualifierNames runs with a non-blank key, and addQualifier, removeQualifier
	 * and reloadQualifierName use it without a null check. The same set object is handed to the
	 * label provider and comparator in reloadQualifierName, so they see its later changes.
	 */
	private Set<QualifierKeyItem> mandatoryQualifierKeys;
	/**
	 * When true and the feature key is not "source" (any case), the qualifier name is always taken
	 * as "NOTE" and the name combo is hidden; the flag is also passed to every findByFeatureKey
	 * lookup.
	 */
	private boolean protein;
	/**
	 * Read only when choosing or checking mol_type values, and only after protein has been tested
	 * first.
	 */
	private boolean dna;

	public FeaturesAndQualifiersUtils(ColouredComboComponent qualifierName, TextFieldComponent qualifierValue, boolean protein, boolean dna) {
		this.qualifierName = qualifierName;
		this.qualifierValue = qualifierValue;
		// Wraps the same text control as qualifierValue with no proposals at first;
		// selectQualifier replaces the proposals and validateQualifier reads them back for
		// mod_base.
		this.completeField = new AutoCompleteFieldComponent(qualifierValue.getText(), new TextContentAdapter(), new String[] {});
		this.protein = protein;
		this.dna = dna;
	}

	/**
	 * Before any setup the set is null, which counts as having no mandatory qualifiers rather than
	 * throwing.
	 */
	public boolean hasMandatoryQualifiers() {
		//Handle null as false
		return mandatoryQualifierKeys == null ? false : !mandatoryQualifierKeys.isEmpty();
	}
	
	/**
	 * Sets up the form from a feature key alone, without looking at qualifiers already present;
	 * only this overload toggles the combo's visibility and the value's required flag.
	 */
	public void setupQualifierNames(String featureKey) {
		if (StringUtils.isNotBlank(featureKey)) {
			// The service result is copied into a new HashSet, so later add and remove calls
			// change only this object's copy, and duplicate items collapse into one.
			mandatoryQualifierKeys = new HashSet<QualifierKeyItem>(ServiceFactory.getInstance().getQualifierKeyService().findMandatoryQualifierKeysByFeatureKey(featureKey, protein));
			List<QualifierKeyItem> qualifiers = ServiceFactory.getInstance().getQualifierKeyService().findByFeatureKey(featureKey, protein);

			// Dependent keys are taken out here and offered again only by showDependendQualifiers
			// when their parent qualifier is present; translation and transl_table are never
			// offered. Removal with a new item relies on QualifierKeyItem equality.
			qualifiers.remove(new QualifierKeyItem("gene_synonym"));
			qualifiers.remove(new QualifierKeyItem("old_locus_tag"));
			qualifiers.remove(new QualifierKeyItem("sub_strain"));
			qualifiers.remove(new QualifierKeyItem("translation"));
			qualifiers.remove(new QualifierKeyItem("transl_table"));

			reloadQualifierName(qualifiers);
			// Protein features other than source can only take NOTE, so there is no name to
			// choose.
			if (protein && !"source".equalsIgnoreCase(featureKey)) {
				qualifierName.setEnabled(false);
				qualifierName.setVisible(false);					
			} else {
				qualifierName.setVisible(true);
				qualifierName.setEnabled(true);						
			}
			// Only these two feature keys make a value compulsory; every other key clears the flag
			// set by a previous call.
			if ("LIPID".equals(featureKey) || "MOD_RES".equals(featureKey)) {
				qualifierValue.setRequired(true);
			} else {
				qualifierValue.setRequired(false);
			}
		} else {
			// A blank key disables both inputs and leaves the mandatory set and combo items as
			// they were.
			qualifierName.setEnabled(false);
			qualifierValue.setEnabled(false);
		}
	}

	/**
	 * Builds the same base lists as the String overload, then adjusts them for qualifiers the
	 * feature already carries, so an existing feature opens with only what is still missing marked
	 * mandatory.
	 */
	public void setupQualifierNames(Feature feature) {
		String key = feature.getKey();
		
		if (StringUtils.isNotBlank(key)) {
			mandatoryQualifierKeys = new HashSet<QualifierKeyItem>(ServiceFactory.getInstance().getQualifierKeyService()
					.findMandatoryQualifierKeysByFeatureKey(key, protein));
			List<QualifierKeyItem> qualifiers = ServiceFactory.getInstance().getQualifierKeyService().findByFeatureKey(key, protein);

			qualifiers.remove(new QualifierKeyItem("gene_synonym"));
			qualifiers.remove(new QualifierKeyItem("old_locus_tag"));
			qualifiers.remove(new QualifierKeyItem("sub_strain"));
			qualifiers.remove(new QualifierKeyItem("translation"));
			qualifiers.remove(new QualifierKeyItem("transl_table"));

			// Feature-specific adjustments run before the generic pass at the end, so keys they
			// add, such as the source note, can still be dropped there if the feature already has
			// them.
			if ("modified_base".equals(key)) {
				// modified base has already mod_base qualifier
				if (feature.hasQualifier("mod_base")) {
					QualifierKeyItem modBase = new QualifierKeyItem("mod_base");
					qualifiers.remove(modBase);
					mandatoryQualifierKeys.remove(modBase);
				}
			} else if ("conflict".equals(key) || "old_sequence".equals(key)) {
				QualifierKeyItem citation = new QualifierKeyItem("citation");
				QualifierKeyItem compare = new QualifierKeyItem("compare");
				if (feature.hasQualifier("citation") || feature.hasQualifier("compare")) {
					qualifiers.remove(citation);
					mandatoryQualifierKeys.remove(citation);
					mandatoryQualifierKeys.remove(compare);
				}
			} else if ("variation".equals(key)) {
				QualifierKeyItem note = new QualifierKeyItem("note");
				QualifierKeyItem replace = new QualifierKeyItem("replace");
				if (feature.hasQualifier("replace") || feature.hasQualifier("note")) {
					mandatoryQualifierKeys.remove(note);
					mandatoryQualifierKeys.remove(replace);
				} 
			} else if ("MOD_RES".equals(key) || "LIPID".equals(key)) {
				QualifierKeyItem product = new QualifierKeyItem("");
				qualifiers.remove(product);
				mandatoryQualifierKeys.remove(product);
			} else if ("source".equalsIgnoreCase(key)) {
				// Handle organism
				List<Qualifier> list = feature.getQualifiers("organism"); 
				// Organism is removed in both casings once present. If the first organism's
				// stripped value is judged artificial or unknown by the taxonomy service and the
				// feature has no note, a note (NOTE for protein) becomes mandatory.
				if (!list.isEmpty()) {
					qualifiers.remove(new QualifierKeyItem("organism"));
					qualifiers.remove(new QualifierKeyItem("ORGANISM"));
					//Handle if it is artificial or unknown
					Qualifier organismQual = list.get(0);
					if (ServiceFactory.getInstance().getTaxonomyService().isArtificialOrUnknown(organismQual.getStrippedValue())) {
						if (!feature.hasNote()) {
							QualifierKeyItem note = ServiceFactory.getInstance().getQualifierKeyService().findByKey(protein ? "NOTE" : "note");
							mandatoryQualifierKeys.add(note);
						} 
					}
				}
				// Handle mol type
				if (feature.hasMolType()) {
					qualifiers.remove(new QualifierKeyItem("mol_type"));
					qualifiers.remove(new QualifierKeyItem("MOL_TYPE"));
				}
			}

			// Matches are collected first and removed afterwards because removing from the HashSet
			// while iterating over it would throw ConcurrentModificationException.
			List<QualifierKeyItem> usedMandatoryQualifiers = new ArrayList<QualifierKeyItem>();
			for (QualifierKeyItem mandatoryItem : mandatoryQualifierKeys) {
				if (feature.hasQualifier(mandatoryItem.getKey())) {
					usedMandatoryQualifiers.add(mandatoryItem);
				}
			}
			mandatoryQualifierKeys.removeAll(usedMandatoryQualifiers);
			// Runs after the removals so gene_synonym, old_locus_tag and sub_strain come back only
			// when the feature's counts call for them.
			showDependendQualifiers(feature.getQualifiers(), qualifiers);

			reloadQualifierName(qualifiers);
		} else {
			qualifierName.setEnabled(false);
			qualifierValue.setEnabled(false);
		}		
	}
	
	/**
	 * For each pair, the dependent key is offered only while it is outnumbered by its parent. For
	 * example, 2 gene and 1 gene_synonym gives 1 < 2, so gene_synonym is added, while 1 and 1 adds
	 * nothing. Every caller strips these three keys first, so each one is added at most once.
	 */
	private void showDependendQualifiers(List<Qualifier> addedQualifiers, List<QualifierKeyItem> qualifiers) {
		// gene / gene_synonym
		int countGene = countQualifiersWithKey(addedQualifiers, "gene");
		int countGeneSynonym = countQualifiersWithKey(addedQualifiers, "gene_synonym");
		if (countGeneSynonym < countGene) {
			qualifiers.add(ServiceFactory.getInstance().getQualifierKeyService().findByKey("gene_synonym"));
		}
		//locus_tag / old_locus_tag
		int countLocus = countQualifiersWithKey(addedQualifiers, "locus_tag");
		int countOldLocus = countQualifiersWithKey(addedQualifiers, "old_locus_tag");
		if (countOldLocus < countLocus) {
			qualifiers.add(ServiceFactory.getInstance().getQualifierKeyService().findByKey("old_locus_tag"));
		}
		//strain / sub_strain
		int countStrain = countQualifiersWithKey(addedQualifiers, "strain");
		int countSubStrain = countQualifiersWithKey(addedQualifiers, "sub_strain");
		if (countSubStrain < countStrain) {
			qualifiers.add(ServiceFactory.getInstance().getQualifierKeyService().findByKey("sub_strain"));
		}
	}
	
	/**
	 * Returns the live set itself, or null before setup, so callers that change it also change
	 * what the combo marks as mandatory.
	 */
	public Set<QualifierKeyItem> getMandatoryQualifiers() {
		return mandatoryQualifierKeys;
	}

	/**
	 * Fills the value proposals and description label for the selected name. sequenceID and
	 * location are used only for mod_base. If no name is set or the key lookup returns null, the
	 * labels and the previous proposals are left unchanged.
	 */
	public void selectQualifier(List<Qualifier> addedQualifiers, Label allowedValues, Label allowedValuesDescription, Long sequenceID, String location, String featureKey) {
		String qualifier = protein && !"source".equalsIgnoreCase(featureKey) ? "NOTE" : qualifierName.getValue();
		// Non-protein mode needs a non-blank name. Protein mode accepts any non-null name, which
		// outside source is always "NOTE".
		if (((!protein && StringUtils.isNotBlank(qualifier)) || (protein && qualifier != null))) {
			QualifierKeyItem qualifierKey = ServiceFactory.getInstance().getQualifierKeyService().findByKey(qualifier);
			if (qualifierKey != null) {
				List<String> values = qualifierKey.getValues();
				String[] props;
				if (values.isEmpty()) {
					// mod_base has no fixed values. The allowed ones are derived from the bases
					// that the location covers on the stored sequence. If the location cannot be
					// parsed, the proposals are cleared and only the value type is described, and
					// the labels are still made visible below.
					if ("mod_base".equals(qualifierKey.getKey())) {
						try {
							Sequence seq = ServiceFactory.getInstance().getSequenceService().findById(sequenceID);
							String bases = LocationTool.getSequenceFromLocation(seq, LocationFactory.parseLocation(location));
							props = ServiceFactory.getInstance().getQualifierKeyService().getModBaseAllowedValuesAsArray(bases);
							completeField.setProposals(props);
							// The description is the value type, a colon and the proposals as
							// printed by Arrays.deepToString. For example, proposals {"a","b"}
							// with type T give "T: [a, b]".
							allowedValuesDescription.setText(qualifierKey.getValueType() + ": " + Arrays.deepToString(props));
						} catch (ParseException e) {
							// Cannot parse location
							completeField.setProposals(new String[] {});
							allowedValuesDescription.setText(qualifierKey.getValueType());
						}
					} else {
						completeField.setProposals(new String[] {});
						allowedValuesDescription.setText(qualifierKey.getValueType());
					}
				} else {
					// mol_type proposals come from MoleculeType according to the mode, with
					// protein tested before dna and RNA as the fallback, instead of from the key's
					// stored values.
					if ("mol_type".equalsIgnoreCase(qualifierKey.getKey())) {
						if (protein) {
							props = MoleculeType.prtValuesArray();
						} else if (dna) {
							props = MoleculeType.dnaValuesArray();
						} else {
							props = MoleculeType.rnaValuesArray();
						}
					} else {
						props =  values.toArray(new String[] {});
					}
					completeField.setProposals(props);
					// Only the part of the value type before the first ":." is kept, then the
					// proposals are appended in the same "type: [..]" form as the mod_base case.
					allowedValuesDescription.setText(StringUtils.substringBefore(qualifierKey.getValueType(), ":.") + ": " + Arrays.deepToString(props));
				}
				// The labels are shown in every branch once a key item was found, including when
				// the proposals are empty.
				allowedValues.setVisible(true);
				allowedValuesDescription.setVisible(true);
			}
		} 
	}
	
	/**
	 * Returns null when the current value is acceptable; otherwise it returns the localized
	 * VALUE_IS_INCORRECT message with the key. The name is resolved by the same rule as in
	 * selectQualifier and addQualifier.
	 */
	public String validateQualifier(String featureKey) {
		String key = protein && !"source".equalsIgnoreCase(featureKey) ? "NOTE" : qualifierName.getValue();
		String value = qualifierValue.getValue();
		String errorMessage = null;

		// A missing value is checked as an empty string, so it passes only where an empty value is
		// allowed.
		if (value == null) {
			value = "";
		} 
		// mod_base is checked only against the proposals left by the last selectQualifier call, so
		// that call must have run for the current location; otherwise the list may be empty and
		// any value fails.
		if ("mod_base".equals(key)) {
			String[] proposals = completeField.getProposals();
			boolean contains = ArrayUtils.contains(proposals, value);
			if (contains) {
				return null;
			}
		} else {
			// The key must exist in the service, because the returned item is dereferenced
			// straight away.
			QualifierKeyItem qualifierKeyItem = ServiceFactory.getInstance().getQualifierKeyService().findByKey(key);
			String valueRegexp = qualifierKeyItem.getValueRegexp();
			if (valueRegexp == null) {
				List<String> allowedItemValues = qualifierKeyItem.getValues();
				if ("mol_type".equalsIgnoreCase(key)) {
					// The value goes through stripStringAround with a quote character before it is
					// compared with the mode's lists.
					String molValue = StringUtils.stripStringAround(value, "\""); 
					if (protein && ArrayUtils.contains(MoleculeType.prtValuesArray(), molValue)) {
						return null;
					} else if (dna && ArrayUtils.contains(MoleculeType.dnaValuesArray(), molValue)) { 
						return null;
					} else if (ArrayUtils.contains(MoleculeType.rnaValuesArray(), molValue)) {
						return null;
					}
				} else {
					// A key with no listed values accepts anything, including an empty string.
					if (allowedItemValues.isEmpty() || allowedItemValues.contains(value)) {
						return null;
					}
				}
			} else {
				RE re = new RE(valueRegexp);
				if (re.match(value)) {
					return null;
				} else {
					//Check auto formating mutual exclusive
					if (valueRegexp.equals("^\\\".*\\\"$")) {
						value = org.briravio.bissap.utils.StringUtils.wrapStringAround(value, "\"");
					} else if (valueRegexp.equals("^\\[[0-9]*\\]$")) {
						value = org.briravio.bissap.utils.StringUtils.wrapStringAround(value, "[", "]");
					}
					
					if (re.match(value)) {
						// A value that passes only after wrapping is written back into the field,
						// so what gets stored is the wrapped form.
						qualifierValue.setValue(value, true, true);
						return null;
					}
				}
			}
		}
		
		// Reached by every failed check: mod_base not among the proposals, mol_type in no list, a
		// value missing from a non-empty list, or a regexp miss even after wrapping.
		errorMessage = I18n.getMessage(I18n.VALUE_IS_INCORRECT, new Object[] {key});
		return errorMessage;
	}
	
	/**
	 * Called when a qualifier is added. Name and value are read before the inputs are cleared; the
	 * offered list is then rebuilt from the service, and the mandatory set is updated from the
	 * counts in addedQualifiers.
	 */
	public void addQualifier(String featureKey, List<Qualifier> addedQualifiers, Label allowedValues, Label allowedValuesDescription) {
		String name = protein && !"source".equalsIgnoreCase(featureKey) ?  "NOTE" : qualifierName.getValue();
		String value = qualifierValue.getValue();

		// The inputs are reset and the hint labels hidden, ready for the next qualifier.
		qualifierValue.setValue(null, false, true);
		qualifierName.setValue(null, false, true);
		allowedValues.setVisible(false);
		allowedValuesDescription.setVisible(false);

		// The list is rebuilt from the service, not from the combo's current items, so only
		// removals made during this call, plus showDependendQualifiers, decide what is offered
		// afterwards.
		List<QualifierKeyItem> qualifiers = ServiceFactory.getInstance().getQualifierKeyService().findByFeatureKey(featureKey, protein);
		qualifiers.remove(new QualifierKeyItem("gene_synonym"));
		qualifiers.remove(new QualifierKeyItem("old_locus_tag"));
		qualifiers.remove(new QualifierKeyItem("sub_strain"));
		qualifiers.remove(new QualifierKeyItem("transl_table"));
		qualifiers.remove(new QualifierKeyItem("translation"));

		// The feature-key handlers run first and independently; the name-based chain below applies
		// to every feature key.
		if ("source".equalsIgnoreCase(featureKey)) {
			handleAddIfSource(name, qualifiers);
		}
		if ("conflict".equals(featureKey) || "old_sequence".equals(featureKey)) {
			handleAddIfConflictOrOldSequence(name, qualifiers);
		}
		if ("variation".equals(featureKey)) {
			handleAddIfVariation(name, qualifiers);
		}
		// A mod_base of "OTHER" (any case) with no note yet makes note mandatory. mod_base is then
		// taken off both lists, so only one can be added.
		if ("mod_base".equals(name)) {
			// If mod_base OTHER then a note becomes mandatory
			if ("OTHER".equalsIgnoreCase(value) && 
					countQualifiersWithKey(addedQualifiers, "note") == 0) {
				mandatoryQualifierKeys.add(ServiceFactory.getInstance().getQualifierKeyService().findByKey("note"));
			}
			// After one mod_base added, remove it from the list to avoid adding more than 1
			QualifierKeyItem modBase = new QualifierKeyItem("mod_base");
			qualifiers.remove(modBase);
			mandatoryQualifierKeys.remove(modBase);
		} else if ("bound_moiety".equals(name)) {
			// After one bound_moiety added then it is not any more mandatory
			QualifierKeyItem bound_moiety = new QualifierKeyItem("bound_moiety");
			mandatoryQualifierKeys.remove(bound_moiety);
			if ("misc_binding".equals(featureKey) || "oriT".equals(featureKey) || "protein_bind".equals(featureKey)) {
				// Cannot add more than 1 bound moiety
				qualifiers.remove(bound_moiety);					
			}
		} else if ("gene_synonym".equals(name)) {
			//gene / gene_synonym
			int countGene = countQualifiersWithKey(addedQualifiers, "gene");
			int countGeneSynonym = countQualifiersWithKey(addedQualifiers, "gene_synonym");
			if (countGeneSynonym > countGene) {
				QualifierKeyItem gene = ServiceFactory.getInstance().getQualifierKeyService().findByKey("gene");
				mandatoryQualifierKeys.add(gene);
				qualifiers.remove(new QualifierKeyItem("gene_synonym"));
			}
		} else if ("old_locus_tag".equals(name)) {
			//locus_tag / old_locus_tag
			int countLocus = countQualifiersWithKey(addedQualifiers, "locus_tag");
			int countOldLocus = countQualifiersWithKey(addedQualifiers, "old_locus_tag");
			if (countOldLocus > countLocus) {
				QualifierKeyItem locus = ServiceFactory.getInstance().getQualifierKeyService().findByKey("locus_tag");
				mandatoryQualifierKeys.add(locus);
				qualifiers.remove(new QualifierKeyItem("old_locus_tag"));
			}
		} else if ("sub_strain".equals(name)) {
			// Adding a sub_strain always removes environmental_sample from the offered list,
			// before the strain count is checked.
			qualifiers.remove(new QualifierKeyItem("environmental_sample"));
			//strain / sub_strain
			int countStrain = countQualifiersWithKey(addedQualifiers, "strain");
			int countSubStrain = countQualifiersWithKey(addedQualifiers, "sub_strain");
			if (countSubStrain > countStrain) {
				QualifierKeyItem strain = ServiceFactory.getInstance().getQualifierKeyService().findByKey("strain");
				mandatoryQualifierKeys.add(strain);
				qualifiers.remove(new QualifierKeyItem("sub_strain"));
			}
		} else if ("ncRNA_class".equals(name)) {
			// After 1 ncRNA added, then it is not any more mandatory
			QualifierKeyItem ncRNA_class = new QualifierKeyItem("ncRNA_class");
			mandatoryQualifierKeys.remove(ncRNA_class);
			qualifiers.remove(ncRNA_class);
		} else {
			// Any other added name simply stops being mandatory; the match needs the exact key,
			// including its case.
			mandatoryQualifierKeys.remove(new QualifierKeyItem(name));
		}

		// Runs after the pair rules, so a dependent key removed above is not re-added: for
		// example, equal gene and gene_synonym counts fail the < test in showDependendQualifiers.
		showDependendQualifiers(addedQualifiers, qualifiers);
		
		//Refresh qualifiers combo box
		reloadQualifierName(qualifiers);
	}

	/**
	 * Returns a list of qualifiers that match with the provided key. 
	 * Only list with non null element or an empty list is returned.
	 * @param qualifiers 
	 * 		the list of supplied Qualifiers
	 * @param key
	 * 		the key to evaluate
	 * @return
	 * 		a non null list of {@link Qualifier} whose name is equal to the given key
	 * @throws IllegalArgumentException
	 * 		if key is null
	 */
	public static List<Qualifier> getQualifiersWithKey(List<Qualifier> qualifiers, String key) {
		if (key == null) {
			throw new IllegalArgumentException("Key cannot be empty");
		}
		List<Qualifier> list = new ArrayList<Qualifier>();
		// Matches keep their order in the input list; a null list throws on iteration.
		for (Qualifier qualifier : qualifiers) {
			if (key.equals(qualifier.getName())) {
				list.add(qualifier);
			}
		}
		return list;
	}

	/**
	 * Returns the number of qualifiers that match with the provided key. 
	 * @param qualifiers 
	 * 		the list of supplied Qualifiers
	 * @param key
	 * 		the key to count
	 * @return
	 * 		the number of {@link Qualifier} whose name is equal to the given key
	 */
	public static int countQualifiersWithKey(List<Qualifier> qualifiers, String key) {
		// No null guard here: a null key throws NullPointerException at the first element, while
		// an empty list returns 0 without touching the key.
		int count = 0;
		for (Qualifier qualifier : qualifiers) {
			if (key.equals(qualifier.getName())) {
				count++;
			}
		}
		return count;
	}
	
	/**
	 * For variation, adding either replace or note satisfies both requirements; the offered list
	 * is left unchanged.
	 */
	private void handleAddIfVariation(String qualifier, List<QualifierKeyItem> qualifiers) {
		// replace or note added, so both are not any more mandatory
		if ("replace".equals(qualifier) || "note".equals(qualifier)) {
			QualifierKeyItem replace = new QualifierKeyItem("replace");
			QualifierKeyItem note = new QualifierKeyItem("note");
			mandatoryQualifierKeys.remove(replace);
			mandatoryQualifierKeys.remove(note);
		}
	}
	
	/**
	 * Adding citation or compare clears both requirements and stops offering citation. compare
	 * stops being offered only when citation was the qualifier added.
	 */
	private void handleAddIfConflictOrOldSequence(String qualifier, List<QualifierKeyItem> qualifiers) {
		// After adding citation or compare qualifier, both are not any more mandatory
		if ("citation".equals(qualifier) || "compare".equals(qualifier)) {
			QualifierKeyItem citation = new QualifierKeyItem("citation");
			QualifierKeyItem compare = new QualifierKeyItem("compare");
			qualifiers.remove(citation);
			mandatoryQualifierKeys.remove(citation);
			mandatoryQualifierKeys.remove(compare);
			if ("citation".equals(qualifier)) {
				qualifiers.remove(compare);
			}
		} 
	}

	/**
	 * Applies the source rules: clone and sub_clone are offered once; environmental_sample
	 * excludes strain and the reverse; focus and transgenic exclude each other; so do germline and
	 * rearranged. The key case follows the protein flag.
	 */
	private void handleAddIfSource(String qualifier, List<QualifierKeyItem> qualifiers) {
		// After adding a clone with transgenic, or other qualifiers, this should be removed to not be added again
		if ("clone".equals(qualifier)) {
			QualifierKeyItem clone = new QualifierKeyItem("clone");
			qualifiers.remove(clone);
		} else if ("sub_clone".equals(qualifier)) {
			QualifierKeyItem sub_clone = new QualifierKeyItem("sub_clone");
			qualifiers.remove(sub_clone);
		} else if ("environmental_sample".equals(qualifier)) {
			QualifierKeyItem environmental_sample = new QualifierKeyItem("environmental_sample");
			qualifiers.remove(environmental_sample);
			QualifierKeyItem strain = new QualifierKeyItem("strain");
			qualifiers.remove(strain);
		} else if ("strain".equals(qualifier)) {
			QualifierKeyItem environmental_sample = new QualifierKeyItem("environmental_sample");
			qualifiers.remove(environmental_sample);
		} else if ("focus".equals(qualifier) || "transgenic".equals(qualifier)) {
			QualifierKeyItem focus = new QualifierKeyItem("focus");
			qualifiers.remove(focus);
			QualifierKeyItem transgenic = new QualifierKeyItem("transgenic");
			qualifiers.remove(transgenic);
		} else if ("germline".equals(qualifier) || "rearranged".equals(qualifier)) {
			QualifierKeyItem germline = new QualifierKeyItem("germline");
			qualifiers.remove(germline);
			QualifierKeyItem rearranged = new QualifierKeyItem("rearranged");
			qualifiers.remove(rearranged);
		} else if ("note".equals(qualifier)) {
			mandatoryQualifierKeys.remove(new QualifierKeyItem(protein ? "NOTE" : "note"));
		} else if ("organism".equals(qualifier)) {
			QualifierKeyItem organism = new QualifierKeyItem(protein ? "ORGANISM" : "organism");
			mandatoryQualifierKeys.remove(organism);
			qualifiers.remove(organism);
		} else if ("mol_type".equals(qualifier)) {
			QualifierKeyItem mol_type = new QualifierKeyItem(protein ? "MOL_TYPE" : "mol_type");
			mandatoryQualifierKeys.remove(mol_type);
			qualifiers.remove(mol_type);
		}  

		// Always remove if exists already
		if (!mandatoryQualifierKeys.contains(new QualifierKeyItem(protein ? "ORGANISM" : "organism"))) {
			QualifierKeyItem organism = new QualifierKeyItem(protein ? "ORGANISM" : "organism");
			qualifiers.remove(organism);
		}
		if (!mandatoryQualifierKeys.contains(new QualifierKeyItem(protein ? "MOL_TYPE" : "mol_type"))) {
			QualifierKeyItem organism = new QualifierKeyItem(protein ? "MOL_TYPE" : "mol_type");
			qualifiers.remove(organism);
		}
	}
	
	/**
	 * Called when a qualifier is removed from a feature, and counts what remains in
	 * feature.getQualifiers(). In protein mode every removal is treated as a NOTE removal,
	 * including on source features, so only the branches keyed on the feature alone or on "note"
	 * can apply.
	 */
	public void removeQualifier(Feature feature, Qualifier qualifier) {
		String featureKey = feature.getKey();
		List<Qualifier> addedQualifiers = feature.getQualifiers();
		String qualifierKey = protein ? "NOTE" : qualifier.getName();
		List<QualifierKeyItem> qualifiers = ServiceFactory.getInstance().getQualifierKeyService().findByFeatureKey(featureKey, protein);		
		qualifiers.remove(new QualifierKeyItem("gene_synonym"));
		qualifiers.remove(new QualifierKeyItem("old_locus_tag"));
		qualifiers.remove(new QualifierKeyItem("sub_strain"));
		qualifiers.remove(new QualifierKeyItem("transl_table"));
		qualifiers.remove(new QualifierKeyItem("translation"));

		// Removing mod_base makes it mandatory again and drops the note requirement that an OTHER
		// value may have added.
		if ("mod_base".equals(qualifierKey)) {
			QualifierKeyItem modBase = ServiceFactory.getInstance().getQualifierKeyService().findByKey("mod_base");
			mandatoryQualifierKeys.add(modBase);
			mandatoryQualifierKeys.remove(new QualifierKeyItem("note"));
		} else if (("conflict".equals(featureKey) || "old_sequence".equals(featureKey)) && 
				("citation".equals(qualifierKey) || "compare".equals(qualifierKey))) {
			// After removing a qualifier, if no one left for citation, both are mandatory again
			int citationCount = countQualifiersWithKey(addedQualifiers, "citation");
			int compareCount = countQualifiersWithKey(addedQualifiers, "compare");
			if (citationCount == 0 && compareCount == 0) {
				QualifierKeyItem citation = ServiceFactory.getInstance().getQualifierKeyService().findByKey("citation");
				QualifierKeyItem compare = ServiceFactory.getInstance().getQualifierKeyService().findByKey("compare");
				mandatoryQualifierKeys.add(citation);
				mandatoryQualifierKeys.add(compare);
			} else {
				// While a citation or compare remains, citation stays off the offered list,
				// matching the add-time rule.
				qualifiers.remove(new QualifierKeyItem("citation"));
			}
		} else if ("variation".equals(featureKey) && ("replace".equals(qualifierKey) || "note".equals(qualifierKey))) {
			int replaceCount = countQualifiersWithKey(addedQualifiers, "replace");
			int noteCount = countQualifiersWithKey(addedQualifiers, "note");
			// After removing a qualifier, if no one left for replace or note, both are mandatory again
			if (replaceCount == 0 && noteCount == 0) {
				QualifierKeyItem replace = ServiceFactory.getInstance().getQualifierKeyService().findByKey("replace");
				QualifierKeyItem note = ServiceFactory.getInstance().getQualifierKeyService().findByKey("note");
				mandatoryQualifierKeys.add(replace);
				mandatoryQualifierKeys.add(note);
			} else {
				// While a replace or note remains, replace is not offered again.
				qualifiers.remove(new QualifierKeyItem("replace"));
			}
		} else if (("MOD_RES".equals(featureKey) || "LIPID".equals(featureKey)) ) {
			QualifierKeyItem product = ServiceFactory.getInstance().getQualifierKeyService().findByKey("");
			mandatoryQualifierKeys.add(product);
		} else if ("gap".equals(featureKey)) {
			// gap needs estimated_length again only when none is left, whichever qualifier was
			// removed.
			int count = countQualifiersWithKey(addedQualifiers, "estimated_length");
			if (count == 0) {
				QualifierKeyItem estimated_length = ServiceFactory.getInstance().getQualifierKeyService().findByKey("estimated_length");
				mandatoryQualifierKeys.add(estimated_length);
			} 
		} else if ("operon".equals(qualifierKey) && "operon".equals(featureKey)) {
			// operon is required again only after the last operon qualifier is gone from an operon
			// feature.
			int count = countQualifiersWithKey(addedQualifiers, "operon");
			if (count == 0) {
				QualifierKeyItem operon = ServiceFactory.getInstance().getQualifierKeyService().findByKey("operon");
				mandatoryQualifierKeys.add(operon);
			} 
		} else if (("misc_binding".equals(featureKey) || "oriT".equals(featureKey) || "protein_bind".equals(featureKey)) && "bound_moiety".equals(qualifierKey)) {
			QualifierKeyItem bound_moiety = ServiceFactory.getInstance().getQualifierKeyService().findByKey("bound_moiety");
			mandatoryQualifierKeys.add(bound_moiety);
		} else if ("source".equalsIgnoreCase(featureKey)) {
			// Handle mol type
			if (feature.hasMolType()) {
				qualifiers.remove(new QualifierKeyItem(protein ? "MOL_TYPE" : "mol_type"));
			} else {
				mandatoryQualifierKeys.add(ServiceFactory.getInstance().getQualifierKeyService().findByKey("mol_type"));
			}
			// Handle organism
			if (feature.hasOrganism()) {
				qualifiers.remove(new QualifierKeyItem(protein ? "ORGANISM" : "organism"));
			} else {
				mandatoryQualifierKeys.add(ServiceFactory.getInstance().getQualifierKeyService().findByKey("organism"));
			}
			List<Qualifier> list = feature.getQualifiers("organism"); 
			if (!list.isEmpty()) {
				//Handle if it is artificial or unknown
				Qualifier organismQual = list.get(0);
				boolean isArtificial = ServiceFactory.getInstance().getTaxonomyService().isArtificialOrUnknown(organismQual.getStrippedValue());
				if (isArtificial) {
					if (!feature.hasNote()) {
						QualifierKeyItem note = ServiceFactory.getInstance().getQualifierKeyService().findByKey(protein ? "NOTE" : "note");
						mandatoryQualifierKeys.add(note);
					}
				}
			} 
		} else if ("note".equalsIgnoreCase(qualifierKey)) {
			// A note is required again only if some remaining mod_base has the value "other" (any
			// case), the same condition addQualifier uses.
			boolean add = false;
			for (Qualifier q : addedQualifiers) {
				if ("mod_base".equals(q.getName()) && "other".equalsIgnoreCase(q.getValue())) {
					add = true;
					break;
				}
			}
			if (add) {
				QualifierKeyItem note = ServiceFactory.getInstance().getQualifierKeyService().findByKey(qualifierKey);
				mandatoryQualifierKeys.add(note);
			}
		} else if ("gene".equals(qualifierKey)) {
			//gene / gene_synonym
			int countGene = countQualifiersWithKey(addedQualifiers, "gene");
			int countGeneSynonym = countQualifiersWithKey(addedQualifiers, "gene_synonym");
			if (countGeneSynonym > countGene) {
				QualifierKeyItem gene = ServiceFactory.getInstance().getQualifierKeyService().findByKey("gene");
				mandatoryQualifierKeys.add(gene);
				qualifiers.remove(new QualifierKeyItem("gene_synonym"));
			}
		} else if ("gene_synonym".equals(qualifierKey)) {
			// Removing a synonym drops the gene requirement without re-counting.
			mandatoryQualifierKeys.remove(new QualifierKeyItem("gene"));
		} else if ("locus_tag".equals(qualifierKey)) {
			//locus_tag / old_locus_tag
			int countLocus = countQualifiersWithKey(addedQualifiers, "locus_tag");
			int countOldLocus = countQualifiersWithKey(addedQualifiers, "old_locus_tag");
			if (countOldLocus > countLocus) {
				QualifierKeyItem locus = ServiceFactory.getInstance().getQualifierKeyService().findByKey("locus_tag");
				mandatoryQualifierKeys.add(locus);
				qualifiers.remove(new QualifierKeyItem("old_locus_tag"));
			}
		}else if ("old_locus_tag".equals(qualifierKey)) {
			mandatoryQualifierKeys.remove(new QualifierKeyItem("locus_tag"));
		} else if ("strain".equals(qualifierKey)) {
			//strain / sub_strain
			int countStrain = countQualifiersWithKey(addedQualifiers, "strain");
			int countSubStrain = countQualifiersWithKey(addedQualifiers, "sub_strain");
			// Besides restoring the strain requirement, this hides environmental_sample, as
			// addQualifier does for sub_strain.
			if (countSubStrain > countStrain) {
				QualifierKeyItem strain = ServiceFactory.getInstance().getQualifierKeyService().findByKey("strain");
				mandatoryQualifierKeys.add(strain);
				qualifiers.remove(new QualifierKeyItem("sub_strain"));
				qualifiers.remove(new QualifierKeyItem("environmental_sample"));
			}
		} else if ("sub_strain".equals(qualifierKey)) {
			mandatoryQualifierKeys.remove(new QualifierKeyItem("strain"));
			int count = countQualifiersWithKey(addedQualifiers, "strain");
			// environmental_sample stays hidden while any strain remains.
			if (count > 0) {
				qualifiers.remove(new QualifierKeyItem("environmental_sample"));
			}
		} else if ("ncRNA_class".equals(qualifierKey)) {
			QualifierKeyItem ncRNA_class = ServiceFactory.getInstance().getQualifierKeyService().findByKey("ncRNA_class");
			// ncRNA_class becomes mandatory again on removal, with no count check.
			mandatoryQualifierKeys.add(ncRNA_class);
		}

		// Same ending as addQualifier: dependent keys are offered again, then the combo is
		// refreshed.
		showDependendQualifiers(addedQualifiers, qualifiers);
		reloadQualifierName(qualifiers);
	}

	/**
	 * The label provider and comparator get the mandatory set by reference and are installed
	 * before setItems, so it should be called after the set has been updated for the change.
	 */
	private void reloadQualifierName(List<QualifierKeyItem> qualifiers) {
		qualifierName.setLabelProvider(new QualifierItemTableLabelProvider(mandatoryQualifierKeys));
		qualifierName.setContentProvider(new SimpleListContentProvider(qualifiers));
		qualifierName.setComparator(new QualifierKeyComparator(mandatoryQualifierKeys));
		qualifierName.setItems(qualifiers);
	}
}
