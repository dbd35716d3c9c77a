/*
 * Declares read-only lookups of qualifier key dictionary entries. It returns single entries by id
 * or key, lists by feature id or feature key, and the mandatory keys for a feature key.
 */
package org.briravio.bisssap.plugins.ibatis.service;

import java.util.List;

import org.briravio.bissap.model.dictionary.QualifierKeyItem;

public interface QualifierKeyService{

	public QualifierKeyItem findById(Long id);
	public QualifierKeyItem findByKey(String key);
	public List<QualifierKeyItem> findAll();
	public List<QualifierKeyItem> findByFeatureID(Long featureID);
	public List<QualifierKeyItem> findByFeatureKey(String featureKey, boolean protein);
	public List<QualifierKeyItem> findMandatoryQualifierKeysByFeatureKey(String featureKey, boolean protein);
	/**
	 * Gives the allowed values for the given key as an array of strings.
	 */
	public String[] getModBaseAllowedValuesAsArray(String key);
}
