package org.briravio.bissap.plugins.navigator.viewers.roots;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.SequenceReference;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.utils.UIDelegateFactory;
import org.briravio.bissap.plugins.navigator.viewers.delegates.BissapListUIResourceDelegate;
import org.briravio.bissap.plugins.navigator.viewers.delegates.FeatureListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.FeatureUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.PublicationListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.PublicationUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.SequenceUI;
import org.briravio.bissap.plugins.preference.utils.BissapPreferenceAccessor;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.springframework.dao.DataAccessException;

/**
 * DataCache for Sequences.
 * 
 */
public final class SequencesRoot {

	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), SequencesRoot.class);

	/**
	 * Also returned by getId and getObjectId, so this root is identified by its document.
	 */
	private Long applicationDocumentId;

	/**
	 * Stores {@link SequenceUI} nodes.
	 */
	private Map<Long, SequenceUI> sequencesUIs;

	/**
	 * Stores {@link FeatureUI} nodes.
	 */
	private Map<Long, FeatureUI> featureUIs;

	/**
	 * Stores {@link PublicationUI} nodes.
	 */
	private Map<Long, PublicationUI> publicationUIs;

	/**
	 * The max number of displayed sequences.
	 */
	private int maxElements;

	/**
	 * The offset used in pagination.
	 */
	private int offset;

	/**
	 * Constructor.
	 * 
	 * @param applicationDocumentId1 the id of a document to display its sequences.
	 * @param offset1 the sequences offset to display (used with pagination).
	 * @param max1 the maximum number of displayed sequences.
	 */
	public SequencesRoot(Long applicationDocumentId1, int offset1, int max1) {
		// The maps start empty so lookups before the first initialize return null instead of
		// failing.
		this.sequencesUIs = new HashMap<Long, SequenceUI>();
		this.featureUIs = new HashMap<Long, FeatureUI>();
		this.publicationUIs = new HashMap<Long, PublicationUI>();

		// Preferences
		maxElements = BissapPreferenceAccessor.getInstance().getInt("MAX_SEQUENCES_PER_PAGE");

		this.applicationDocumentId = applicationDocumentId1;
		this.offset = offset1;
		this.maxElements = max1;
	}

	/**
	 * {@inheritDoc}
	 */
	public Collection<SequenceUI> getParentBeans() {
		return this.sequencesUIs.values();
	}

	/**
	 * Refresh the node calling database.
	 * 
	 * @param applicationDocumentId1 The new root element.
	 * @param offset1 The new offset to filter.
	 */
	public void initialize(Long applicationDocumentId1, int offset1) {
		// Only the document and offset change; the page size given to the constructor is kept.
		this.applicationDocumentId = applicationDocumentId1;
		this.offset = offset1;
		initialize();
	}

	/**
	 * Refreshes the node calling database. The maximun number of elements is set.
	 * 
	 */
	public void initialize() {
		try {
			// The query runs before the maps are replaced, so when it throws DataAccessException
			// the previous cache stays as it was.
			final List<Sequence> sequences = ServiceFactory.getInstance().getSequenceService()
					.findByDocumentId(this.applicationDocumentId, offset, maxElements);

			// Recreate the collections.
			this.sequencesUIs = new HashMap<Long, SequenceUI>();
			this.featureUIs = new HashMap<Long, FeatureUI>();
			this.publicationUIs = new HashMap<Long, PublicationUI>();

			for (Sequence sequence : sequences) {
				// A null parent makes each sequence a top-level node, held only in sequencesUIs.
				final SequenceUI sequenceUI = (SequenceUI) this.createUIObject(sequence, null);
				sequenceUI.setApplicationDocumentID(this.applicationDocumentId);

				this.sequencesUIs.put(sequenceUI.getObjectId(), sequenceUI);
				// Features and publications are also indexed by their own id so getFeatureUI and
				// getPublicationUI need no tree walk; a repeated id keeps the last node.
				for (IBissapResource featureUI : sequenceUI.getFeatureList().getChildren()) {
					featureUIs.put(featureUI.getObjectId(), (FeatureUI) featureUI);
				}
				for (IBissapResource publicationUI : sequenceUI.getPublicationList().getChildren()) {
					publicationUIs.put(publicationUI.getObjectId(), (PublicationUI) publicationUI);
				}
			}

		} catch (DataAccessException e) {
			LOG.error(e);
		}
	}

	/**
	 * Add an object to the cache.
	 * 
	 * @param object the object to add.
	 */
	public void add(ModelObject object) {
		// Every map is keyed by id, so an object without one cannot be cached.
		if (object.getId() == null) {
			LOG.warn("We cannot add not persisted object into the navigator view!");
			return;
		}

		// A sequence whose id is already cached has its node replaced, along with the index
		// entries of its new children.
		if (object instanceof Sequence) {
			final SequenceUI sequenceUI = (SequenceUI) createUIObject((Sequence) object, null);
			sequenceUI.setApplicationDocumentID(this.applicationDocumentId);

			this.sequencesUIs.put(sequenceUI.getObjectId(), sequenceUI);
			for (IBissapResource featureUI : sequenceUI.getFeatureList().getChildren()) {
				featureUIs.put(featureUI.getObjectId(), (FeatureUI) featureUI);
			}
			for (IBissapResource publicationUI : sequenceUI.getPublicationList().getChildren()) {
				publicationUIs.put(publicationUI.getObjectId(), (PublicationUI) publicationUI);
			}
		} else if (object instanceof Feature) {
			final Feature feature = (Feature) object;
			final Long sequenceId = feature.getSequenceId();

			// Features of sequences not on the current page are ignored.
			if (sequencesUIs.containsKey(sequenceId)) {
				final FeatureListUI featureListUI = sequencesUIs.get(sequenceId).getFeatureList();
				final FeatureUI featureUI = (FeatureUI) createUIObject(feature, featureListUI);
				featureListUI.addChild(featureUI);
				featureUIs.put(featureUI.getObjectId(), featureUI);
			}
		} else if (object instanceof SequenceReference) {
			final SequenceReference reference = (SequenceReference) object;
			final Long sequenceId = reference.getSequenceId();

			// References of sequences not on the current page are ignored.
			if (sequencesUIs.containsKey(sequenceId)) {
				final PublicationListUI publicationListUI = sequencesUIs.get(sequenceId).getPublicationList();
				final PublicationUI publicationUI = (PublicationUI) createUIObject(reference, publicationListUI);
				publicationListUI.addChild(publicationUI);
				publicationUIs.put(publicationUI.getObjectId(), publicationUI);
			}
		}
	}

	/**
	 * Removes an object from the root cache.
	 * 
	 * @param object the object to remove.
	 */
	public void remove(ModelObject object) {
		// A null object is ignored.
		if (object == null) {
			return;
		}

		if (object instanceof Sequence) {
			// The node is read before removal so the ids of its children can still be dropped from
			// featureUIs.
			final SequenceUI sequenceUI = this.sequencesUIs.get(object.getId());
			this.sequencesUIs.remove(object.getId());

			if (sequenceUI != null) {
				for (IBissapResource featureUI : sequenceUI.getFeatureList().getChildren()) {
					featureUIs.remove(featureUI.getObjectId());
				}
			}
		} else if (object instanceof Feature) {
			final Feature feature = (Feature) object;
			final Long sequenceId = feature.getSequenceId();

			// Only features of a cached sequence are handled; the index entry and the tree child
			// are removed together.
			if (sequencesUIs.containsKey(sequenceId)) {
				final FeatureListUI featureListUI = sequencesUIs.get(sequenceId).getFeatureList();
				final FeatureUI featureUI = featureUIs.remove(feature.getId());
				if (featureUI != null) {
					featureListUI.getChildren().remove(featureUI);
				}
			}
		}
	}

	/**
	 * Clears the cache.
	 * 
	 */
	public void clear() {
		this.sequencesUIs.clear();
		this.featureUIs.clear();
		this.publicationUIs.clear();
		// After clear, getId and getObjectId return -1 until initialize(Long, int) or setId sets a
		// document.
		applicationDocumentId = -1L;
	}

	/**
	 * Removes all features for the sequence with id <code>sequenceId</code>.
	 * 
	 * @param sequenceId the id of the sequence to remove its features.
	 */
	public void removeAllFeatures(Long sequenceId) {
		if (sequencesUIs.containsKey(sequenceId)) {
			final FeatureListUI featureListUI = sequencesUIs.get(sequenceId).getFeatureList();
			// Index entries are dropped before the list is cleared, since afterwards the children
			// can no longer be reached.
			for (IBissapResource feature : featureListUI.getChildren()) {
				featureUIs.remove(feature.getObjectId());
			}
			featureListUI.getChildren().clear();
		}
	}

	/**
	 * Returns the sequence with id <code>id</code>.
	 * 
	 * @param id the id of the sequence to return.
	 * @return the sequence with id <code>id</code>.
	 */
	public SequenceUI getSequence(Long id) {
		return this.sequencesUIs.get(id);
	}

	/**
	 * Returns the feature list of the sequence with id <code>seqId</code>.
	 * 
	 * @param seqId the id of the sequence to return its features.
	 * @return the feature list, or <code>null</code> if the sequence is not cached.
	 */
	public FeatureListUI getFeatureListUI(Long seqId) {
		// Returns null when the sequence is not on the current page.
		if (sequencesUIs.containsKey(seqId)) {
			return sequencesUIs.get(seqId).getFeatureList();
		}
		return null;
	}

	/**
	 * Returns the {@link FeatureUI} with id <code>id</code>.
	 * 
	 * @param id the id of the feature to return.
	 * @return the {@link FeatureUI} with id <code>id</code>.
	 */
	public FeatureUI getFeatureUI(Long id) {
		return this.featureUIs.get(id);
	}

	/**
	 * Returns the {@link PublicationUI} with id <code>id</code>.
	 * 
	 * @param id the id of the publication to return.
	 * @return the {@link PublicationUI} with id <code>id</code>.
	 */
	public PublicationUI getPublicationUI(Long id) {
		return this.publicationUIs.get(id);
	}

	
	/**
	 * {@inheritDoc}
	 */
	public Long getObjectId() {
		return this.applicationDocumentId;
	}

	/**
	 * {@inheritDoc}
	 */
	public Long getId() {
		return this.applicationDocumentId;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setId(Long id) {
		this.applicationDocumentId = id;
	}

	
	/**
	 * {@inheritDoc}
	 */
	public IBissapResource[] getChildrenArray() {
		// Array order follows the HashMap, not the database order or any sort.
		return this.sequencesUIs.values().toArray(new IBissapResource[this.sequencesUIs.size()]);
	}

	/**
	 * Creates a new navigator tree object and add it to its parent node.
	 * 
	 * @param object the object to create.
	 * @param parent the parent of the element to add.
	 * @return the created object.
	 */
	public IBissapResource createUIObject(final ModelObject object, final IBissapResource parent) {
		// Unsaved objects get no node and the caller receives null.
		if (object.getId() == null) {
			return null;
		}

		final IBissapResource delegate = UIDelegateFactory.createResource(object);
		delegate.setObject(object);
		delegate.setParent(parent);

		// A null parent leaves the node detached, as for top-level sequences.
		if (parent != null) {
			parent.addChild(delegate);
		}

		// Recurses through createUIObject, so a sequence builds its whole subtree in one call.
		discoverChildren(delegate, object);
		return delegate;
	}

	/**
	 * Discover the children of the node.
	 * 
	 * @param delegate the node to discover its children.
	 * @param object the object of the node.
	 */
	@SuppressWarnings("boxing")
	private void discoverChildren(final IBissapResource delegate, final ModelObject object) {
		if (object instanceof Sequence) {
			final Sequence sequence = (Sequence) object;
			// The feature list node is always created but stays empty when the molecule type is
			// blank.
			IBissapResource featuresListUI = createUIListObject(IBissapResource.FEATURE, delegate);

			if (StringUtils.isNotBlank(sequence.getMoleculeType())) {
				for (Feature feature : sequence.getFeatureTable()) {
					createUIObject(feature, featuresListUI);
				}
			}

			// Publications are added whatever the molecule type.
			IBissapResource publicationsListUI = createUIListObject(IBissapResource.PUBLICATION, delegate);
			for (SequenceReference reference : sequence.getReferences()) {
				createUIObject(reference, publicationsListUI);
			}
		}
	}

	/**
	 * Creates a new {@link BissapListUIResourceDelegate} obejct.
	 * 
	 * @param type of list to be created, e.g. IBissapResource.FEATURE for "Feature list",...
	 * @param parent the parent of the list to create.
	 * @return the {@link BissapListUIResourceDelegate} obejct.
	 */
	@SuppressWarnings("boxing")
	public IBissapResource createUIListObject(final int type, final IBissapResource parent) {
		final BissapListUIResourceDelegate delegate = UIDelegateFactory.createListResource(type);
		delegate.setParent(parent);
		// The parent must not be null; it is dereferenced here.
		parent.addChild(delegate);
		delegate.setObjectType(type + IBissapResource.LIST);

		// A list node carries its parent's id, so both lists of a sequence report that sequence's
		// id.
		delegate.setObjectId(parent.getObjectId());

		return delegate;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getChildrenNumber() {
		// Counts only the sequences on the current page.
		return sequencesUIs.size();
	}

}
