/*
 * Declares read-only lookups of feature key dictionary entries, either by id, by key text or as
 * whole lists.
 */
package org.briravio.bisssap.plugins.ibatis.service;

import java.util.List;

import org.briravio.bissap.model.dictionary.FeatureKeyItem;

public interface FeatureKeyService{

	public FeatureKeyItem findById(Long id);
	public FeatureKeyItem findByKey(String key, boolean protein);
	public List<FeatureKeyItem> findAll();
	public List<FeatureKeyItem> findAllForProteins();
	public List<FeatureKeyItem> findAllForNucleotides();

}
