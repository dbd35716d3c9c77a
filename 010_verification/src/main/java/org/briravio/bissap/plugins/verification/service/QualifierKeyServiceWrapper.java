/*
 * Caches qualifier key dictionary data in one lazily created instance. On the first getInstance
 * call, the constructor loads every qualifier key by id. It then asks the service, for each
 * feature key, for the full and the mandatory qualifier lists, for both proteins and nucleotides.
 * These go into four maps keyed by feature key. The public lookups read only these maps and never
 * query the service again, so dictionary changes made after the first call are not seen.
 * Feature-key lookups ignore case, while findByKey compares exactly.
 */
package org.briravio.bissap.plugins.verification.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.briravio.bissap.model.dictionary.FeatureKeyItem;
import org.briravio.bissap.model.dictionary.QualifierKeyItem;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

public class QualifierKeyServiceWrapper {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static QualifierKeyServiceWrapper instance;
	/**
	 * Filled by initialize. findByKey scans its values linearly rather than looking up by id.
	 */
	private Map<Long, QualifierKeyItem> qualifierKeys = new HashMap<Long, QualifierKeyItem>();
	/**
	 * The four maps below are keyed by feature key exactly as the service returns it. The
	 * isProtein flag chooses between the protein pair and the nucleotide pair.
	 */
	private Map<String, List<QualifierKeyItem>> mandatoryProteinsQualifiers = new HashMap<String, List<QualifierKeyItem>>();
	private Map<String, List<QualifierKeyItem>> allProteinsQualifiers = new HashMap<String, List<QualifierKeyItem>>();
	private Map<String, List<QualifierKeyItem>> mandatoryNucleotidesQualifiers = new HashMap<String, List<QualifierKeyItem>>();
	private Map<String, List<QualifierKeyItem>> allNucleotidesQualifiers = new HashMap<String, List<QualifierKeyItem>>();

	private QualifierKeyServiceWrapper() {
		initialize();
		matchQualifiersToFeatures();
	}

	/**
	 * The first call triggers every service query: one findAll for qualifiers, one for features,
	 * and four queries per feature key.
	 */
	public static QualifierKeyServiceWrapper getInstance() {
		if (instance == null)
			instance = new QualifierKeyServiceWrapper();
		return instance;
	}

	private void matchQualifiersToFeatures() {
		List<FeatureKeyItem> features = ServiceFactory.getInstance().getFeatureKeyService().findAll();
		for (FeatureKeyItem feat : features) {
			// Proteins
			String tmpKey = feat.getKey();
			// The boolean argument true requests protein lists here, and false requests nucleotide
			// lists further down.
			List<QualifierKeyItem> proteins = ServiceFactory.getInstance().getQualifierKeyService().findByFeatureKey(tmpKey, true);
			// Each one-entry map merged with putAll acts like a single put. A feature key seen
			// twice replaces the lists stored earlier.
			Map<String, List<QualifierKeyItem>> proteinsListMap = new HashMap<String, List<QualifierKeyItem>>();
			proteinsListMap.put(tmpKey, proteins);
			List<QualifierKeyItem> pro_mandatory = ServiceFactory.getInstance().getQualifierKeyService()
			        .findMandatoryQualifierKeysByFeatureKey(tmpKey, true);
			Map<String, List<QualifierKeyItem>> pro_mandatoryListMap = new HashMap<String, List<QualifierKeyItem>>();
			pro_mandatoryListMap.put(tmpKey, pro_mandatory);
			allProteinsQualifiers.putAll(proteinsListMap);
			mandatoryProteinsQualifiers.putAll(pro_mandatoryListMap);

			// nucleotides
			List<QualifierKeyItem> nucleotides = ServiceFactory.getInstance().getQualifierKeyService().findByFeatureKey(tmpKey, false);
			Map<String, List<QualifierKeyItem>> nucleotidesListMap = new HashMap<String, List<QualifierKeyItem>>();
			nucleotidesListMap.put(tmpKey, nucleotides);
			List<QualifierKeyItem> nuc_mandatory = ServiceFactory.getInstance().getQualifierKeyService()
			        .findMandatoryQualifierKeysByFeatureKey(tmpKey, false);
			Map<String, List<QualifierKeyItem>> nuc_mandatoryListMap = new HashMap<String, List<QualifierKeyItem>>();
			nuc_mandatoryListMap.put(tmpKey, nuc_mandatory);
			allNucleotidesQualifiers.putAll(nucleotidesListMap);
			mandatoryNucleotidesQualifiers.putAll(nuc_mandatoryListMap);
		}
	}

	private void initialize() {
		List<QualifierKeyItem> all = ServiceFactory.getInstance().getQualifierKeyService().findAll();
		for (QualifierKeyItem item : all) {
			qualifierKeys.put(item.getId(), item);
		}
	}

	/**
	 * Scans keys ignoring case, so "cds" finds lists stored under "CDS". A new empty list comes
	 * back when no key matches, so callers get no null. A match returns the cached list itself,
	 * and changes made to it alter the cache.
	 */
	public List<QualifierKeyItem> findMandatoryQualifierKeysByFeatureKey(String featureKey, boolean isProtein) {
		if (isProtein) {
			for (String key : mandatoryProteinsQualifiers.keySet()) {
				if (key.equalsIgnoreCase(featureKey))
					return mandatoryProteinsQualifiers.get(key);
			}
		} else {
			for (String key : mandatoryNucleotidesQualifiers.keySet()) {
				if (key.equalsIgnoreCase(featureKey))
					return mandatoryNucleotidesQualifiers.get(key);
			}
		}
		return new ArrayList<QualifierKeyItem>();
	}

	/**
	 * get all qualifier keys that may be used for a feature
	 */
	public List<QualifierKeyItem> findByFeatureKey(String featureKey, boolean isProtein) {
		// Same case-insensitive scan and empty-list fallback as the mandatory lookup, but over the
		// full lists.
		if (isProtein) {
			for (String key : allProteinsQualifiers.keySet()) {
				if (key.equalsIgnoreCase(featureKey))
					return allProteinsQualifiers.get(key);
			}
		} else {
			for (String key : allNucleotidesQualifiers.keySet()) {
				if (key.equalsIgnoreCase(featureKey))
					return allNucleotidesQualifiers.get(key);
			}
		}
		return new ArrayList<QualifierKeyItem>();
	}

	/**
	 * Matches the qualifier name with exact case and returns null when none matches. With
	 * duplicate names, the result depends on HashMap iteration order.
	 */
	public QualifierKeyItem findByKey(String name) {
		for (QualifierKeyItem key : qualifierKeys.values()) {
			if (key.getKey().equals(name))
				return key;
		}
		return null;
	}

}
