/*
 * Read-only contract for feature key dictionary items, found by id or by key separately for
 * nucleotides and proteins, or listed for all, proteins only or nucleotides only.
 */
package org.briravio.bisssap.plugins.ibatis.dao;

import java.util.List;

import org.briravio.bissap.model.dictionary.FeatureKeyItem;

public interface FeatureKeyDAO {

	// find by pk
	public FeatureKeyItem findById(final Long id);

	// find by uk
	public FeatureKeyItem findByKeyForNucleotides(final String key);
	
	public FeatureKeyItem findByKeyForProteins(final String key);

	public List<FeatureKeyItem> findAll();

	public List<FeatureKeyItem> findAllForProteins();

	public List<FeatureKeyItem> findAllForNucleotides();

}
