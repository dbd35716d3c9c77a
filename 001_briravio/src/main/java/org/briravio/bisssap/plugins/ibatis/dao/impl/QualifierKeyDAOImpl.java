/*
 * Looks up dictionary entries for qualifier keys through statements in the QualifierKeyItem SQL
 * map namespace. String keys are passed with each single quote doubled, the way SQL string
 * literals escape quotes. Single-item lookups also turn each doubled backslash in the stored value
 * regexp into a single one before returning the item. Separate protein and nucleotide variants
 * select different statements for the same feature key.
 */
package org.briravio.bisssap.plugins.ibatis.dao.impl;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.briravio.bissap.model.dictionary.QualifierKeyItem;
import org.briravio.bisssap.plugins.ibatis.dao.QualifierKeyDAO;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class QualifierKeyDAOImpl extends SqlMapClientDaoSupport implements
		QualifierKeyDAO {

	public List<QualifierKeyItem> findAll() {
		return getSqlMapClientTemplate().queryForList(
				QualifierKeyItem.class.getSimpleName() + ".findAll");

	}

	public List<QualifierKeyItem> findByFeatureID(Long featureId) {
		return (List<QualifierKeyItem>) getSqlMapClientTemplate()
				.queryForList(
						QualifierKeyItem.class.getSimpleName()
								+ ".findByFeatureID", featureId);
	}

	public List<QualifierKeyItem> findByFeatureKeyForProteins(String featureKey) {
		// Example: a feature key of a'b is sent as a''b; a null key throws NullPointerException
		// here before any query runs.
		return (List<QualifierKeyItem>) getSqlMapClientTemplate()
				.queryForList(
						QualifierKeyItem.class.getSimpleName()
								+ ".findByFeatureKeyForProteins",
						featureKey.replaceAll("'", "''"));
	}

	public List<QualifierKeyItem> findByFeatureKeyForNucleotides(
			String featureKey) {
		return (List<QualifierKeyItem>) getSqlMapClientTemplate()
				.queryForList(
						QualifierKeyItem.class.getSimpleName()
								+ ".findByFeatureKeyForNucleotides",
						featureKey.replaceAll("'", "''"));
	}

	public QualifierKeyItem findById(Long id) {
		QualifierKeyItem qualifierKeyItem = (QualifierKeyItem) getSqlMapClientTemplate()
				.queryForObject(
						QualifierKeyItem.class.getSimpleName() + ".findById", id);
		// No matching row yields null, which is returned before the regexp is touched.
		if (qualifierKeyItem == null) {
			return null;
		}
		if (StringUtils.isNotBlank(qualifierKeyItem.getValueRegexp())) {
			// Each pair of backslash characters becomes one, for example a stored \\d+ becomes
			// \d+, so the pattern reaches callers with single escapes.
			qualifierKeyItem.setValueRegexp(StringUtils.replace(qualifierKeyItem.getValueRegexp(), "\\\\", "\\"));
		}
		return qualifierKeyItem;
	}

	public QualifierKeyItem findByKey(String key) {
		// Same quote doubling and backslash unescaping as findById, but selected by key text.
		QualifierKeyItem item = (QualifierKeyItem) getSqlMapClientTemplate().queryForObject(
				QualifierKeyItem.class.getSimpleName() + ".findByKey",
				key.replaceAll("'", "''"));
		if (item == null) {
			return null;
		}
		if (StringUtils.isNotBlank(item.getValueRegexp())) {
			item.setValueRegexp(StringUtils.replace(item.getValueRegexp(), "\\\\", "\\"));
		}
		return item;
	}

	public List<QualifierKeyItem> findMandatoryQualifierKeysByFeatureKeyForProteins(
			String featureKey) {
		return (List<QualifierKeyItem>) getSqlMapClientTemplate()
				.queryForList(
						QualifierKeyItem.class.getSimpleName()
								+ ".findMandatoryQualifierKeysByFeatureKeyForProteins",
						featureKey.replaceAll("'", "''"));
	}

	public List<QualifierKeyItem> findMandatoryQualifierKeysByFeatureKeyForNucleotides(
			String featureKey) {
		return (List<QualifierKeyItem>) getSqlMapClientTemplate()
				.queryForList(
						QualifierKeyItem.class.getSimpleName()
								+ ".findMandatoryQualifierKeysByFeatureKeyForNucleotides",
						featureKey.replaceAll("'", "''"));
	}

	@SuppressWarnings("unchecked")
	public List<String> getModBaseAllowedValues(String modMolecule) {
		// The set removes duplicate bases; HashSet iteration order is unspecified, so the array
		// passed on has no fixed order.
		Set<String> modMoleculeSet = new HashSet<String>();
		for (int i=0; i<modMolecule.length(); i++) {
			// Each character is taken as a one-character string, and whitespace characters are
			// dropped by the blank check. Example: "AC A" yields the set {A, C}; an empty string
			// yields an empty array.
			String base = modMolecule.charAt(i) + "";
			if (StringUtils.isNotBlank(base)) {
				modMoleculeSet.add(base);
			}
		}
		// The statement receives the distinct bases as a String array parameter.
		return getSqlMapClientTemplate().queryForList(QualifierKeyItem.class.getSimpleName()+".getModBaseAllowedValues", modMoleculeSet.toArray(new String[0]));
	}
}
