/*
 * Data-access contract for sequence features. It gives single results by id, by corresponding CDS
 * or as a sequence's source feature, and lists by organism name or sequence id. It also adds,
 * updates and deletes features.
 */
package org.briravio.bisssap.plugins.ibatis.dao;

import java.util.List;

import org.briravio.bissap.model.sequence.Feature;
import org.springframework.dao.DataAccessException;

public interface FeatureDAO {

	public Feature findById(final Long id);

	/**
	 * Takes a feature id and returns its matching CDS feature, unlike
	 * findSourceFeatureBySequenceId, which takes a sequence id.
	 */
	public Feature findCorrespondingCDSFeature(final Long id);

	public Feature findSourceFeatureBySequenceId(final Long id);

	public List<Feature> findCDSsBySequenceOrganism(final String organismName);

	public List<Feature> findBySequenceID(final Long id);

	public void addFeature(final Feature feature) throws DataAccessException;

	public void updateFeature(final Feature feature) throws DataAccessException;

	public void deleteFeature(final Long id) throws DataAccessException;

}
