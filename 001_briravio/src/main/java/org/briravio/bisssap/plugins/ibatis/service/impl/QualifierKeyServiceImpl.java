/*
 * Looks up qualifier-key dictionary entries through the injected QualifierKeyDAO, picking between
 * protein and nucleotide DAO queries from a boolean flag. It also turns the allowed modified-base
 * values into an array with OTHER moved after the remaining values.
 */
package org.briravio.bisssap.plugins.ibatis.service.impl;

import java.util.List;

import org.briravio.bissap.model.dictionary.QualifierKeyItem;
import org.briravio.bisssap.plugins.ibatis.dao.QualifierKeyDAO;
import org.briravio.bisssap.plugins.ibatis.service.QualifierKeyService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class QualifierKeyServiceImpl implements QualifierKeyService {

	@Autowired
	@Qualifier("qualifierKeyDAO")
	private QualifierKeyDAO qualifierKeyDAO;
	
	public QualifierKeyServiceImpl() {
	}

	public List<QualifierKeyItem> findByFeatureID(Long id) {
		return this.qualifierKeyDAO.findByFeatureID(id);
	}
	
	/**
	 * When isProtein is true the call goes to the protein query, and when false to the nucleotide
	 * query; the mandatory-key lookup below branches the same way.
	 */
	public List<QualifierKeyItem> findByFeatureKey(String feature, boolean isProtein) {
		if (isProtein) {
			return this.qualifierKeyDAO.findByFeatureKeyForProteins(feature);
		}
		return this.qualifierKeyDAO.findByFeatureKeyForNucleotides(feature);
	}

	public QualifierKeyItem findById(Long id) {
		return this.qualifierKeyDAO.findById(id);
	}
	
	public QualifierKeyItem findByKey(String key) {
		return this.qualifierKeyDAO.findByKey(key);
	}

	public List<QualifierKeyItem> findMandatoryQualifierKeysByFeatureKey(String feature, boolean isProtein) {
		if (isProtein) {
			return this.qualifierKeyDAO.findMandatoryQualifierKeysByFeatureKeyForProteins(feature);
		} 
		return this.qualifierKeyDAO.findMandatoryQualifierKeysByFeatureKeyForNucleotides(feature);
	}

	public List<QualifierKeyItem> findAll() {
		return this.qualifierKeyDAO.findAll();
	}

	public String[] getModBaseAllowedValuesAsArray(String val) {
		final List<String> values = this.qualifierKeyDAO.getModBaseAllowedValues(val);
		// The length is the list size when OTHER is already present, since it only moves, and one
		// more otherwise to make room to append it; for example [A, OTHER, B] and [A, B] both give
		// length 3 and end as [A, B, OTHER], while an empty list gives [OTHER].
		final String[] modBaseValues = new String[values.contains("OTHER") ? values.size() : values.size() + 1];
		
		int index = 0;
		for(String string : values) {
            if (!"OTHER".equals(string)) {
                modBaseValues[index] = string;
                index ++;
            }
		}
        modBaseValues[index] = "OTHER";
		return modBaseValues;
	}	

}
