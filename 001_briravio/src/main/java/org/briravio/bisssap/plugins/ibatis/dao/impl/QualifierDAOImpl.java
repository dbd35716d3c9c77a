/*
 * Stores, updates, deletes and lists sequence feature qualifiers through statements in the
 * Qualifier SQL map namespace. Before add and update, a mol_type qualifier whose value is the
 * plain DNA or RNA molecule type is rewritten to the matching unassigned type, wrapped in double
 * quotes. Add also drops note qualifiers whose stripped value is blank, while update has no such
 * check. Bulk deletes work at three scopes: one feature, one sequence, or a whole document.
 */
package org.briravio.bisssap.plugins.ibatis.dao.impl;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.briravio.bissap.model.sequence.MoleculeType;
import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bisssap.plugins.ibatis.dao.QualifierDAO;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class QualifierDAOImpl extends SqlMapClientDaoSupport implements
		QualifierDAO {

	public void addQualifier(Qualifier qualifier) {
		qualifier.setId(null);
		// The name match here is case-sensitive, while the note check below ignores case.
		if("mol_type".equals(qualifier.getName())){
			String value = qualifier.getValue();
			if(MoleculeType.DNA.toString().equals(value)){
				// Example: a value equal to MoleculeType.DNA.toString() becomes the text of
				// MoleculeType.unassigned_DNA with a double quote on each side; any other value,
				// including an already quoted one, is left unchanged.
				qualifier.setValue("\""+MoleculeType.unassigned_DNA+"\"");
			}else if(MoleculeType.RNA.toString().equals(value)){
				qualifier.setValue("\""+MoleculeType.unassigned_RNA+"\"");
			}
		}else if ("note".equalsIgnoreCase(qualifier.getName()) && StringUtils.isBlank(qualifier.getStrippedValue())) {
			// A note whose stripped value is null, empty or whitespace is not inserted at all, and
			// the caller is not told.
			return;
		}
		getSqlMapClientTemplate().insert(
				Qualifier.class.getSimpleName() + ".save", qualifier);
	}

	public void deleteQualifier(Long qualifierID) {
		getSqlMapClientTemplate()
				.delete(Qualifier.class.getSimpleName() + ".delete",
						qualifierID);
	}

	public void deleteQualifiers(Long featureID) {
		getSqlMapClientTemplate().delete(
				Qualifier.class.getSimpleName() + ".deleteByFeatureId",
				featureID);
	}

	public void deleteQualifiersFromFeaturesByDocumentId(Long documentID) {
		getSqlMapClientTemplate().delete(
				Qualifier.class.getSimpleName() + ".deleteByDocumentId",
				documentID);
	}

	public void deleteQualifiersFromFeaturesBySequenceId(Long sequenceID) {
		getSqlMapClientTemplate().delete(
				Qualifier.class.getSimpleName() + ".deleteBySequenceId",
				sequenceID);
	}

	@SuppressWarnings("unchecked")
	public List<Qualifier> findByFeatureId(Long featureID) {
		return getSqlMapClientTemplate().queryForList(
				Qualifier.class.getSimpleName() + ".findByFeatureId",
				featureID);
	}

	public void updateQualifier(Qualifier qualifier) {
		// Same molecule type rewrite as in addQualifier, so updated qualifiers are stored in the
		// same quoted form.
		if("mol_type".equals(qualifier.getName())){
			String value = qualifier.getValue();
			if(MoleculeType.DNA.toString().equals(value)){
				qualifier.setValue("\""+MoleculeType.unassigned_DNA+"\"");
			}else if(MoleculeType.RNA.toString().equals(value)){
				qualifier.setValue("\""+MoleculeType.unassigned_RNA+"\"");
			}
		}
		getSqlMapClientTemplate().update(
				Qualifier.class.getSimpleName() + ".update", qualifier);
	}

}
