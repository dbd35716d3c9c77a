/*
 * Looks up feature-key dictionary entries through the feature-key DAO. Nucleotide and protein keys
 * are kept apart, and findByKey picks the matching DAO query from its boolean flag.
 */
package org.briravio.bisssap.plugins.ibatis.service.impl;

import java.util.List;

import org.briravio.bissap.model.dictionary.FeatureKeyItem;
import org.briravio.bisssap.plugins.ibatis.dao.FeatureKeyDAO;
import org.briravio.bisssap.plugins.ibatis.service.FeatureKeyService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class FeatureKeyServiceImpl implements FeatureKeyService {

	@Autowired
	@Qualifier("featureKeyDAO")
	private FeatureKeyDAO featureKeyDAO;

	public List<FeatureKeyItem> findAllForNucleotides() {
		return featureKeyDAO.findAllForNucleotides();
	}

	public List<FeatureKeyItem> findAllForProteins() {
		return featureKeyDAO.findAllForProteins();
	}

	public FeatureKeyItem findById(Long id) {
		return featureKeyDAO.findById(id);
	}

	/**
	 * With proteins true the key is looked up among protein keys, otherwise among nucleotide keys,
	 * so the same key text can give different entries.
	 */
	public FeatureKeyItem findByKey(String key, boolean proteins) {
		if (proteins) {
			return featureKeyDAO.findByKeyForProteins(key);
		} else {
			return featureKeyDAO.findByKeyForNucleotides(key);
		}
	}

	public List<FeatureKeyItem> findAll() {
		return featureKeyDAO.findAll();
	}
}
