/*
 * Looks up feature key dictionary entries through iBATIS statements named after the FeatureKeyItem
 * class. Keys can be found by id or by key text, with separate statements for nucleotide and
 * protein keys, and listed in full or per molecule type. The key-text lookups treat a null key as
 * no match and double single quotes before querying.
 */
package org.briravio.bisssap.plugins.ibatis.dao.impl;

import java.util.List;

import org.briravio.bissap.model.dictionary.FeatureKeyItem;
import org.briravio.bisssap.plugins.ibatis.dao.FeatureKeyDAO;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * <p>
 * Title: FeatureKeyDAOImpl
 * </p>
 * <p>
 * Description: DAO Implementation for Keys objects mapping using iBatis.
 * </p>
 */

public class FeatureKeyDAOImpl extends SqlMapClientDaoSupport implements FeatureKeyDAO {

	/**
	 * Returns null when no entry has this id.
	 */
	public FeatureKeyItem findById(Long id) {
		return (FeatureKeyItem) getSqlMapClientTemplate()
				.queryForObject(FeatureKeyItem.class.getSimpleName() + ".findById", id);

	}

	public FeatureKeyItem findByKeyForNucleotides(String key) {
		// A null key returns null at once, with no query.
		if (key == null) {
			return null;
		} else {
			// Each single quote is doubled before the lookup, so a key given as 5'UTR reaches the
			// statement as 5''UTR.
			return (FeatureKeyItem) getSqlMapClientTemplate().queryForObject(
					FeatureKeyItem.class.getSimpleName() + ".findByKeyForNucleotides",
					key.replaceAll("'", "''"));
		}
	}

	public FeatureKeyItem findByKeyForProteins(String key) {
		if (key == null) {
			return null;
		} else {
			// Same null check and quote doubling as the nucleotide lookup, but against the protein
			// statement.
			return (FeatureKeyItem) getSqlMapClientTemplate().queryForObject(
					FeatureKeyItem.class.getSimpleName() + ".findByKeyForProteins",
					key.replaceAll("'", "''"));
		}
	}

	@SuppressWarnings("unchecked")
	public List<FeatureKeyItem> findAll() {
		return getSqlMapClientTemplate().queryForList(FeatureKeyItem.class.getSimpleName() + ".findAll");
	}

	@SuppressWarnings("unchecked")
	public List<FeatureKeyItem> findAllForNucleotides() {
		// The statement id must stay spelled exactly as in the mapping for this lookup to resolve.
		return getSqlMapClientTemplate().queryForList(FeatureKeyItem.class.getSimpleName() + ".findAllForNucleodites");
	}

	@SuppressWarnings("unchecked")
	public List<FeatureKeyItem> findAllForProteins() {
		return getSqlMapClientTemplate().queryForList(FeatureKeyItem.class.getSimpleName() + ".findAllForProteins");
	}

}
