/*
 * Stores and looks up sequence features through iBATIS statements named after the Feature class.
 * Features are found by their own id, by sequence id, by organism, or as the CDS feature tied to a
 * generated sequence. Each method runs one statement and keeps no state.
 */
package org.briravio.bisssap.plugins.ibatis.dao.impl;

import java.util.List;

import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bisssap.plugins.ibatis.dao.FeatureDAO;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * DAO Implementation for Feature objects mapping using iBatis.
 */
public class FeatureDAOImpl extends SqlMapClientDaoSupport implements FeatureDAO {

	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.FeatureDAO#addFeature(org.briravio.bissap.model.sequence.Feature)
	 */
	public void addFeature(Feature feature) {
		// The id is cleared before the save statement, so the insert never carries an id the
		// caller set.
		feature.setId(null);
		getSqlMapClientTemplate().insert(Feature.class.getSimpleName() + ".save", feature);
	}
	
	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.FeatureDAO#deleteFeature(Long)
	 */
	public void deleteFeature(Long featureID) {
		getSqlMapClientTemplate().delete(Feature.class.getSimpleName() + ".delete", featureID);
	}

	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.FeatureDAO#findBySequenceID(Long)
	 */
	@SuppressWarnings("unchecked")
	public List<Feature> findBySequenceID(Long sequenceID) {
		// The statement id here is findBySequenceId, and it must match the mapping exactly.
		return getSqlMapClientTemplate().queryForList(Feature.class.getSimpleName() + ".findBySequenceId", sequenceID);
	}

	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.FeatureDAO#findById(Long)
	 */
	public Feature findById(Long id) {
		// Returns null when no feature has this id.
		return (Feature) getSqlMapClientTemplate().queryForObject(Feature.class.getSimpleName() + ".findById", id);
	}

	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.FeatureDAO#findSourceFeatureBySequenceId(Long)
	 */
	public Feature findSourceFeatureBySequenceId(Long id) {
		// Runs the findSourceFeatureSequenceId statement. It returns null when the sequence has no
		// matching feature and throws when the statement matches more than one.
		return (Feature) getSqlMapClientTemplate().queryForObject(Feature.class.getSimpleName() + ".findSourceFeatureSequenceId", id);
	}
	
	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.FeatureDAO#findCorrespondingCDSFeature(Long)
	 */
	public Feature findCorrespondingCDSFeature(Long generatedSequenceID) throws DataAccessException {
		// Takes a generated sequence's id, not a feature id. It returns null when no feature
		// matches.
		return (Feature) getSqlMapClientTemplate().queryForObject(Feature.class.getSimpleName() + ".findCorrespondingCDSFeature", generatedSequenceID);
	}
	
	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.FeatureDAO#updateFeature(Feature)
	 */
	public void updateFeature(Feature feature) {
		// Writes the feature through the update statement, which reads the feature's id from the
		// object.
		getSqlMapClientTemplate().update(Feature.class.getSimpleName() + ".update", feature);
	}
	
	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.FeatureDAO#findCDSsBySequenceOrganism(String)
	 */
	@SuppressWarnings("unchecked")
	public List<Feature> findCDSsBySequenceOrganism(String organism) {
		// Keyed by an organism string rather than an id, and returns an empty list when nothing
		// matches.
		return getSqlMapClientTemplate().queryForList(Feature.class.getSimpleName() + ".findCDSsBySequenceOrganism", organism);
	}

}
