package org.briravio.bisssap.plugins.ibatis.dao;

import java.util.List;

import org.briravio.bissap.model.dictionary.QualifierKeyItem;

public interface QualifierKeyDAO {

	// find by pk
	public QualifierKeyItem findById(final Long id);

	// find by uk
	public QualifierKeyItem findByKey(final String key);

	public List<QualifierKeyItem> findAll();

	/**
	 * Takes a feature id, while the findByFeatureKey methods take the feature key string.
	 */
	public List<QualifierKeyItem> findByFeatureID(final Long featureId);

	/**
	 * Protein and nucleotide lookups are kept separate, for both all keys and mandatory keys.
	 */
	public List<QualifierKeyItem> findByFeatureKeyForProteins(final String featureKey);

	public List<QualifierKeyItem> findByFeatureKeyForNucleotides(final String featureKey);

	public List<QualifierKeyItem> findMandatoryQualifierKeysByFeatureKeyForProteins(final String featureKey);

	public List<QualifierKeyItem> findMandatoryQualifierKeysByFeatureKeyForNucleotides(final String featureKey);

	/**
	 * Allowed values are looked up by the bases in the modMolecule string, one per character.
	 */
	public List<String> getModBaseAllowedValues(final String modMolecule);

}
