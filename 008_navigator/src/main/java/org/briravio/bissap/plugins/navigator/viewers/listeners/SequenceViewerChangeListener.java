package org.briravio.bissap.plugins.navigator.viewers.listeners;

import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.SequenceReference;
import org.briravio.bissap.plugins.navigator.viewers.delegates.FeatureListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.PublicationListUI;

/**
 * Listener used for listening to the sequence viewer modifications.
 *   
 */
public interface SequenceViewerChangeListener extends ApplicationDocumentSelectionChangedListener {

	/**
	 * Used to remove a sequence from the Data Array
	 * in order to let the SequenceElement be garbage collected
	 * @param sequenceId
	 */
	public void removeSequence(Long sequenceId);
	
	/**
	 * Used to remove a feature from the Data Array
	 * in order to let the FeatureElement be garbage collected
	 * @param featureId the feature id.
	 */
	public void removeFeature(Long featureId);
	
	/**
	 * Used to remove a publication from the Data Array
	 * in order to let the PublicationElement be garbage collected
	 * @param sequenceReferenceId
	 */
	public void removePublication(Long sequenceReferenceId);
	
	/**
	 * Used to add a sequence to the Data Array
	 * in order to let the Sequence Element be instantiated
	 * @param sequence
	 */
	public void addSequence(Sequence sequence);
	
	/**
	 * Used to add a feature to the Data Array
	 * in order to let the Feature Element be instantiated
	 * @param feature
	 */
	public void addFeature(Feature feature);
	
	/**
	 * Used to add a publication to the Data Array
	 * in order to let the Publication Element be instantiated
	 * @param sequenceReference
	 */
	public void addPublication(SequenceReference sequenceReference);
	
	/**
	 * Remove features UI from the tree
	 * @param featureListUI the feature list ui
	 */
	public void removeFeatures(FeatureListUI featureListUI);
	
	/**
	 * Remove publications UI from the tree
	 * @param publicationListUI the publication list ui
	 */
	public void removePublications(PublicationListUI publicationListUI);
	
	/**
	 * Mise à jour de l'UI sequence.
	 * @param sequence the sequence
	 */
	void updateSequence(Sequence sequence);
	
	/**
	 * Mise à jour de l'UI feature.
	 * @param feature the feature
	 */
	void updateFeature(Feature feature);
	
	/**
	 * Mise à jour de l'UI publication.
	 * @param sequenceReference the sequence reference or publication
	 */
	void updatePublication(SequenceReference sequenceReference);
	

	/**
	 * Reloads the tree for the given applicationId
	 * @param applicationId the application id
	 */
	public void reloadForApplicationId(Long applicationId);
	
	/**
	 * Deeply remove all nodes from the tree
	 */
	public void reinitializeForEmptyProject();

}
