/*
 * Declares storage for sequence features and their qualifiers. It covers lookups, add, update,
 * deletes of one feature or per sequence, and listing a feature's qualifiers.
 */
package org.briravio.bisssap.plugins.ibatis.service;

import java.util.List;

import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.Qualifier;
import org.springframework.dao.DataAccessException;

public interface FeatureService{

	public org.briravio.bissap.model.sequence.Feature findById(Long featureId);
	/**
	 * Takes the id of a generated sequence and returns a single feature rather than a list.
	 */
	public org.briravio.bissap.model.sequence.Feature findCorrespondingCDSFeature(Long generatedSequenceId);
	/**
	 * Add takes the proteins flag and update the onlyProteinMsg flag, so callers choose one on every
	 * write.
	 */
	public void addFeature(org.briravio.bissap.model.sequence.Feature feature, boolean proteins) throws DataAccessException;
	public void updateFeature(org.briravio.bissap.model.sequence.Feature feature, boolean onlyProteinMsg) throws DataAccessException;
	public void deleteFeature(Long featureId) throws DataAccessException;
	/**
	 * Takes a sequence id, whereas deleteFeature above takes a feature id.
	 */
	public void deleteFeatures(Long sequenceID) throws DataAccessException;
	public void deleteQualifier(Long qualifierId) throws DataAccessException;
	/**
	 * Unlike the other read here, this one declares DataAccessException.
	 */
	public List<Qualifier> findQualifiersByFeatureId(Long featureId) throws DataAccessException;

}
