/*
 * Stores, updates and deletes sequence features and their qualifiers in Spring transactions.
 * Adding a feature normalises its key through the feature-key service, inserts the feature, then
 * inserts each qualifier under the new feature id. Deleting a feature also deletes the sequence
 * translated from it and lowers the document's sequence count. Updating can rewrite the feature
 * and its qualifiers, and when a translated sequence exists it writes a NOTE on that sequence's
 * source feature naming the CDS and the sequence number it came from.
 */
package org.briravio.bisssap.plugins.ibatis.service.impl;

import java.util.Collections;
import java.util.List;

import org.briravio.bissap.model.dictionary.FeatureKeyItem;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bisssap.plugins.ibatis.dao.ApplicationDocumentDAO;
import org.briravio.bisssap.plugins.ibatis.dao.FeatureDAO;
import org.briravio.bisssap.plugins.ibatis.dao.QualifierDAO;
import org.briravio.bisssap.plugins.ibatis.dao.SequenceDAO;
import org.briravio.bisssap.plugins.ibatis.service.FeatureKeyService;
import org.briravio.bisssap.plugins.ibatis.service.FeatureService;
import org.briravio.bisssap.plugins.ibatis.util.SourceQualifiersComparator;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.DataAccessException;
import org.springframework.transaction.annotation.Transactional;

public class FeatureServiceImpl implements FeatureService {

	@Autowired
	@Qualifier("featureDAO")
	private FeatureDAO featureDAO;

	@Autowired
	@Qualifier("featureKeyService")
	private FeatureKeyService featureKeyService;

	@Autowired
	@Qualifier("qualifierDAO")
	private QualifierDAO qualifierDAO;

	@Autowired
	@Qualifier("sequenceDAO")
	private SequenceDAO sequenceDAO;

	@Autowired
	@Qualifier("applicationDocumentDAO")
	private ApplicationDocumentDAO applicationDocumentDAO;

	@Transactional
	public void addFeature(Feature feature, boolean proteins) throws DataAccessException {
		Long sequenceId = feature.getSequenceId();
		if (sequenceId == null) {
			throw new NullPointerException("Sequence ID is not set.");
		}

		// A matching dictionary entry replaces the key with the entry's own spelling; with no
		// match the key is stored as given.
		FeatureKeyItem featureKey = featureKeyService.findByKey(feature.getKey(), proteins);
		if (featureKey != null) {
			feature.setKey(featureKey.getKey());
		}

		featureDAO.addFeature(feature);
		// Source qualifiers are sorted before insertion, so they are stored in the comparator's
		// order.
		if (feature.isSource()) {
			Collections.sort(feature.getQualifiers(), new SourceQualifiersComparator());
		}
		List<org.briravio.bissap.model.sequence.Qualifier> qualifiers = feature.getQualifiers();
		for (org.briravio.bissap.model.sequence.Qualifier qualifier : qualifiers) {
			// Each qualifier is keyed by the feature id, so the insert above must set that id
			// first.
			qualifier.setFeatureId(feature.getId());
			String value = qualifier.getName();
			// A leading slash is stripped, so "/organism" is stored as "organism"; a null name
			// throws NullPointerException here.
			if (value.startsWith("/")) {
				qualifier.setName(value.substring(1));
			}
			qualifierDAO.addQualifier(qualifier);
		}
	}

	@Transactional
	public void deleteFeature(Long featureId) throws DataAccessException {
		// The feature is read before deletion, because its translated sequence id is needed after
		// the row is gone; a missing feature throws NullPointerException at the next read.
		Feature feature = this.findById(featureId);
		featureDAO.deleteFeature(featureId);
		Long generatedSequenceId = feature.getTranslatedSequenceId();
		if (generatedSequenceId != null) {
			// select Sequence by sequenceId
			Sequence sequence = sequenceDAO.findById(generatedSequenceId);
			// The document id is read before the sequence row is deleted, since it can't be read
			// afterwards.
			Long applicationID = sequence.getApplicationDocumentId();
			sequenceDAO.deleteSequence(generatedSequenceId);
			// the generated sequence is gone - number of sequences - 1
			applicationDocumentDAO.decreaseNumberOfSequences(applicationID);
		}
	}

	@Transactional
	public void deleteFeatures(Long sequenceId) throws DataAccessException {
		// Each feature goes through deleteFeature, so translated sequences and the sequence count
		// are handled for every one.
		List<Feature> features = featureDAO.findBySequenceID(sequenceId);
		for (Feature feature : features) {
			this.deleteFeature(feature.getId());
		}
	}

	public Feature findById(Long id) throws DataAccessException {
		return featureDAO.findById(id);
	}

	@Transactional
	public void updateFeature(Feature feature, boolean onlyProteinMsg) throws DataAccessException {
		// With onlyProteinMsg true, the feature and qualifier writes are skipped and only the
		// source NOTE below is refreshed.
		if (!onlyProteinMsg) {
			featureDAO.updateFeature(feature);
			List<org.briravio.bissap.model.sequence.Qualifier> qualifiers = feature.getQualifiers();
			for (org.briravio.bissap.model.sequence.Qualifier qualifier : qualifiers) {
				qualifier.setFeatureId(feature.getId());
				// A qualifier with no id is new and inserted, one with an id is updated;
				// qualifiers removed from the list are left in the database.
				if (qualifier.getId() == null) // not exist
					qualifierDAO.addQualifier(qualifier);
				else // existing - update it
					qualifierDAO.updateQualifier(qualifier);
			}
		}
		// if translated exist update NOTE in the source
		Long generatedSequenceId = feature.getTranslatedSequenceId();
		if (generatedSequenceId != null) {
			Feature source = featureDAO.findSourceFeatureBySequenceId(generatedSequenceId);
			// A translated sequence with no source feature gets no note, and the method returns.
			if (source == null)
				return;
			// Stays true until a NOTE containing "[CDS]:" is found and rewritten; if still true
			// after the loop, a new NOTE is added.
			boolean exists = true;
			// prepare message
			Sequence sequence = sequenceDAO.findById(feature.getSequenceId());
			Long sequenceNumber = sequence.getSequenceNumber();
			String name = feature.getDecoratedName();
			// update the existing CDS note
			List<org.briravio.bissap.model.sequence.Qualifier> qualifiers = source.getQualifiers("NOTE");
			for (org.briravio.bissap.model.sequence.Qualifier qualifier : qualifiers) {
				String noteValue = qualifier.getStrippedValue();
				// Only the first note with the marker is rewritten; the loop stops after it.
				if (noteValue.contains("[CDS]:")) {
					exists = false;
					String message = getNoteMessage(sequenceNumber, name);
					qualifier.setValue(message);
					qualifierDAO.updateQualifier(qualifier);
					break;
				}
			}
			if (exists) { // no CDS note found - add a new one
				org.briravio.bissap.model.sequence.Qualifier qualifier = new org.briravio.bissap.model.sequence.Qualifier();
				qualifier.setName("NOTE");
				qualifier.setFeatureId(source.getId());
				String message = getNoteMessage(sequenceNumber, name);
				qualifier.setValue(message);
				qualifierDAO.addQualifier(qualifier);
			}
		}

	}

	/**
	 * Builds the quoted note text; a name of "cds1" with sequence number 5 gives "\"cds1 from SEQ
	 * ID NO 5\"", quotes included.
	 */
	private String getNoteMessage(Long sequenceNumber, String name) {
		StringBuilder sb = new StringBuilder();
		sb.append("\"").append(name).append(" from SEQ ID NO ").append(sequenceNumber).append("\"");
		return sb.toString();
	}

	@Transactional
	public void deleteQualifier(Long qualifierId) throws DataAccessException {
		qualifierDAO.deleteQualifier(qualifierId);
	}

	public Feature findCorrespondingCDSFeature(Long generatedSequenceId) throws DataAccessException {
		return featureDAO.findCorrespondingCDSFeature(generatedSequenceId);
	}

	public List<org.briravio.bissap.model.sequence.Qualifier> findQualifiersByFeatureId(Long featureId)
			throws DataAccessException {
		return qualifierDAO.findByFeatureId(featureId);
	}

}
