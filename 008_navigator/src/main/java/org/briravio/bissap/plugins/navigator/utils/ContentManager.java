/*
 * Keeps the project database, the navigator tree and registered listeners in step whenever project
 * data is added, edited, deleted or reloaded. Callers pass a tree node (an IBissapResource) and,
 * where needed, a model object. The manager picks a branch from the node's concrete UI type, calls
 * the matching ibatis service, and then either notifies the sequence-viewer listeners or creates
 * and removes tree nodes through UIDelegateHelper and refreshes the TreeViewer. Features,
 * publications and sequences mostly reach the tree through listeners, while applicants,
 * application references, priority claims and projects are inserted or removed here. One lazily
 * created instance holds the services, the viewer and two listener lists shared by every caller.
 */
package org.briravio.bissap.plugins.navigator.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.model.application.ApplicationDocument;
import org.briravio.bissap.model.application.ApplicationReference;
import org.briravio.bissap.model.application.PriorityClaim;
import org.briravio.bissap.model.application.PriorityClaimKind;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.SequenceReference;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.viewers.BissapProjectViewer;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ApplicantListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ApplicantUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ApplicationDocumentUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ApplicationReferenceListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ApplicationReferenceUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.FeatureListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.FeatureUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.InternationalPriorityClaimListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.InternationalPriorityClaimUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.NationalPriorityClaimListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.NationalPriorityClaimUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.PriorityClaimListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ProjectUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.PublicationListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.PublicationUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.RegionalPriorityClaimListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.RegionalPriorityClaimUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.SequenceListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.SequenceUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.UnknownPriorityClaimListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.UnknownPriorityClaimUI;
import org.briravio.bissap.plugins.navigator.viewers.listeners.ProjectsChangedListener;
import org.briravio.bissap.plugins.navigator.viewers.listeners.SequenceViewerChangeListener;
import org.briravio.bissap.plugins.navigator.viewers.roots.BissapProjectRoot;
import org.briravio.bissap.plugins.navigator.viewers.utils.TreeViewerToolbox;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bisssap.plugins.ibatis.service.ApplicantService;
import org.briravio.bisssap.plugins.ibatis.service.ApplicationReferenceService;
import org.briravio.bisssap.plugins.ibatis.service.BissapProjectService;
import org.briravio.bisssap.plugins.ibatis.service.FeatureService;
import org.briravio.bisssap.plugins.ibatis.service.PriorityClaimService;
import org.briravio.bisssap.plugins.ibatis.service.SequenceReferenceService;
import org.briravio.bisssap.plugins.ibatis.service.SequenceService;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.springframework.dao.DataAccessException;

/**
 * Singleton class used for modifying of model data and BiSSAP UIs as single
 * operation. Should be used whenever some element of UI is modified or a new
 * element is added to UI.
 * 
 * 
 */
public final class ContentManager {

	/**
	 * Used for warnings when a node or object type matches none of the branches in update, addNew,
	 * deleteObject or deleteList.
	 */
	private static final BissapLogger LOG = BissapLogger.getLogger(
			Activator.getDefault(), ContentManager.class);

	/**
	 * Created on the first getInstance call and never reset in this class.
	 */
	private static ContentManager manager = null;

	/**
	 * Creates, looks up and deletes the UI delegate nodes. Every tree insertion and removal here
	 * also goes through it, so its lookups (getUIObject, getLists) stay in line with what the
	 * viewer shows.
	 */
	private UIDelegateHelper
			delegateHelper;

	/**
	 * Captured once in the constructor. Removals and refreshes act on this viewer directly.
	 */
	private TreeViewer viewer;

	/**
	 * Told about sequence, feature and publication changes. For these kinds, several operations
	 * update the tree only through these listeners and return before any delegate work.
	 */
	private List<SequenceViewerChangeListener> sequenceViewerChangeListeners;
	/**
	 * Told when projects are added, imported, updated or deleted.
	 */
	private List<ProjectsChangedListener> projectsChangedListeners;

	/**
	 * Wraps the same viewer for adding and removing delegate nodes.
	 */
	private TreeViewerToolbox viewerTool;

	/**
	 * All services are fetched once from ServiceFactory in the constructor and reused for the life
	 * of the singleton.
	 */
	private FeatureService featureService;
	private SequenceService sequenceService;
	private SequenceReferenceService referenceService;
	private ApplicantService applicantService;
	private ApplicationReferenceService applicationReferenceService;
	private PriorityClaimService priorityClaimService;
	private BissapProjectService bissapProjectService;

	/**
	 * Binds to whatever BissapProjectViewer.getViewer returns at this moment. A viewer created
	 * later is not seen by this instance.
	 */
	private ContentManager() {
		super();

		ServiceFactory sf = ServiceFactory.getInstance();

		featureService = sf.getFeatureService();
		sequenceService = sf.getSequenceService();
		referenceService = sf.getSequenceReferenceService();
		applicantService = sf.getApplicantService();
		applicationReferenceService = sf.getApplicationReferenceService();
		priorityClaimService = sf.getPriorityClaimService();
		bissapProjectService = sf.getBissapProjectService();

		// Both listener lists start empty. Listeners are called in the order they were added.
		sequenceViewerChangeListeners = new ArrayList<SequenceViewerChangeListener>();
		projectsChangedListeners = new ArrayList<ProjectsChangedListener>();

		delegateHelper = UIDelegateHelper.getInstance();
		viewer = BissapProjectViewer.getViewer();
		viewerTool = new TreeViewerToolbox(viewer);
	}

	/**
	 * Builds the instance on the first call; each later call returns that same object.
	 */
	public static ContentManager getInstance() {

		if (manager == null) {
			manager = new ContentManager();
		}

		return manager;
	}

	/**
	 * Saves an edited object for a single non-list node and refreshes the node's parent. Sequence,
	 * feature and publication edits also reach the sequence-viewer listeners, and a project edit
	 * also reaches the projects listeners.
	 */
	public void update(IBissapResource resource, ModelObject object)
			throws DataAccessException {
		// List nodes and a null object both return here without saving or refreshing anything.
		if (resource.isList())
			return;
		if (object == null)
			return;

		// The node gets the new object before the service call, so the refresh at the end draws
		// the edited values. If the service throws DataAccessException, the node keeps the new
		// object anyway.
		resource.setObject(object);

		if (resource instanceof FeatureUI) {
			featureService.updateFeature((Feature) object, false);
			fireUpdateFeatureListeners((Feature) object);
		} else if (resource instanceof PublicationUI) {
			referenceService.update((SequenceReference) object);
			fireUpdatePublicationListeners((SequenceReference) object);
		} else if (resource instanceof ApplicantUI) {
			applicantService.updateApplicant((Applicant) object);
		} else if (resource instanceof ApplicationReferenceUI) {
			applicationReferenceService
					.updateApplicationReference((ApplicationReference) object);
		} else if (resource instanceof SequenceUI) {
			sequenceService.updateSequence((Sequence) object);
			fireUpdateSequenceListeners((Sequence) object);
		} else if (resource instanceof InternationalPriorityClaimUI
				|| resource instanceof RegionalPriorityClaimUI
				|| resource instanceof NationalPriorityClaimUI
				|| resource instanceof UnknownPriorityClaimUI) {
			priorityClaimService.updatePriorityClaim((PriorityClaim) object);
			// An unknown-kind claim is not just refreshed. Its document's claim sub-lists are
			// rebuilt from the database, so after the edit the claim lands in the sub-list that
			// matches its stored kind.
			if (resource instanceof UnknownPriorityClaimUI) {
				reloadClaimsForDocumentId(((PriorityClaim) object)
						.getApplicationDocumentId());
			}
		} else if (resource instanceof ProjectUI) {
			// Child ApplicationDocumentUI nodes are pointed at the project's current document
			// object before the project is saved.
			ProjectUI projectUI = (ProjectUI) resource;
			for (IBissapResource c : projectUI.getChildren()) {
				if (c instanceof ApplicationDocumentUI) {
					c.setObject(((BissapProject) object)
							.getApplicationDocument());
				}
			}

			ServiceFactory.getInstance().getBissapProjectService()
					.update((BissapProject) object);
			fireProjectsUpdatedListeners();
		} else {
			// Unhandled node types are logged and return before the refresh. The node has already
			// received the object through setObject.
			LOG.warn("Attempt to remove unknown type of object: "
					+ resource.getClass().getCanonicalName());
			return;
		}
		// Refreshing the parent with label updates redraws the edited node among its siblings.
		viewer.refresh(resource.getParent(), true);
	}

	/**
	 * Rebuilds every priority-claim sub-list under one application document. It finds the document
	 * node by an APPLICATION_DOCUMENT key and id, and locates its PriorityClaimListUI child. It
	 * empties each sub-list in both the helper and the viewer, then reads the document's claims
	 * and hands each one to addToUI under the sub-list for its kind.
	 */
	public void reloadClaimsForDocumentId(Long documentID) {
		UIDelegateKey uiKey = new UIDelegateKey(IBissapResource.APPLICATION_DOCUMENT, documentID);
		if (uiKey != null) {
			IBissapResource uiApplicationDocument = delegateHelper
					.getUIObject(uiKey);
			for (IBissapResource iBissapResource : uiApplicationDocument
					.getChildren()) {
				if (iBissapResource instanceof PriorityClaimListUI) {

					// These hold the sub-lists found while scanning, so claims can be routed to
					// them after the database read.
					InternationalPriorityClaimListUI internationalPriorityClaimListUI = null;
					RegionalPriorityClaimListUI regionalPriorityClaimListUI = null;
					NationalPriorityClaimListUI nationalPriorityClaimListUI = null;
					UnknownPriorityClaimListUI unknownPriorityClaimListUI = null;

					for (IBissapResource pc : iBissapResource.getChildren()) {
						if (pc instanceof InternationalPriorityClaimListUI) {
							internationalPriorityClaimListUI = (InternationalPriorityClaimListUI) pc;
						} else if (pc instanceof RegionalPriorityClaimListUI) {
							regionalPriorityClaimListUI = (RegionalPriorityClaimListUI) pc;
						} else if (pc instanceof NationalPriorityClaimListUI) {
							nationalPriorityClaimListUI = (NationalPriorityClaimListUI) pc;
						} else if (pc instanceof UnknownPriorityClaimListUI) {
							unknownPriorityClaimListUI = (UnknownPriorityClaimListUI) pc;
						}

						// The children array is taken before deleteAllFromList, so the viewer can
						// still be told which items to drop after the helper has forgotten them.
						IBissapResource[] r = pc.getChildrenArray();
						delegateHelper.deleteAllFromList(pc);
						viewer.remove(pc, r);
						viewer.refresh(pc, true);
					}

					// Claims are read only after every sub-list is emptied, so each stored claim
					// appears once.
					List<PriorityClaim> claims = ServiceFactory.getInstance()
							.getPriorityClaimService()
							.findByDocumentID(documentID);

					for (PriorityClaim priorityClaim : claims) {
						PriorityClaimKind claimKind = priorityClaim
								.getClaimKind();
						// Routing by kind: a claim with a null kind goes to the unknown list, and
						// an INTERNATIONAL, REGIONAL or NATIONAL claim goes to its sub-list. A
						// kind equal to none of these is not added. addToUI then creates a
						// delegate for the claim under that sub-list.
						if (claimKind == null) {
							addToUI(unknownPriorityClaimListUI, priorityClaim);
						} else if (PriorityClaimKind.INTERNATIONAL
								.equal(claimKind)) {
							addToUI(internationalPriorityClaimListUI,
									priorityClaim);
						} else if (PriorityClaimKind.REGIONAL
								.equal(claimKind)) {
							addToUI(regionalPriorityClaimListUI, priorityClaim);
						} else if (PriorityClaimKind.NATIONAL
								.equal(claimKind)) {
							addToUI(nationalPriorityClaimListUI, priorityClaim);
						}

					}
				}
			}
		}
	}

	/**
	 * Runs on the calling thread. Listeners reload the document's sequences, then the document's
	 * SequenceListUI label gets the fresh count from the database.
	 */
	public void reloadSequencesForDocumentId(Long documentID) {
		reloadForApplicationId(documentID);
		relabelSequenceListUI(documentID);
	}

	/**
	 * Queues the listener reload on the SWT display thread with asyncExec and returns at once.
	 * Unlike the synchronous variant, it does not update the sequence-count label.
	 */
	public void asyncReloadSequencesForDocumentId(Long documentID) {
		Display.getDefault().asyncExec(new RunnableId(documentID) {

			@Override
			public void run() {
				reloadForApplicationId(id);
			}
		});
	}

	/**
	 * Adds an object that is already stored to the UI without touching the database. Sequences,
	 * features and publications go to the listeners. Any other object gets a new delegate under
	 * parent, inserted into the viewer.
	 */
	public void addToUI(IBissapResource parent, ModelObject object) {
		if (object instanceof Sequence) {
			Sequence sequence = (Sequence) object;
			fireAddSequenceListeners(sequence);
			// parent is cast to SequenceListUI, so a sequence passed with any other parent type
			// throws ClassCastException after the listeners have already run.
			relabelSequenceListUI((SequenceListUI) parent);
		} else if (object instanceof Feature) {
			Feature feature = (Feature) object;
			fireAddFeatureListeners(feature);
		} else if (object instanceof SequenceReference) {
			SequenceReference reference = (SequenceReference) object;
			fireAddPublicationListeners(reference);
		} else {
			IBissapResource objectUI = delegateHelper.createUIObject(object,
					parent);
			viewerTool.addToViewer(parent, objectUI, true, true);
		}
	}

	/**
	 * Add new {@link ModelObject} into ibatis database.
	 * 
	 * <p>
	 * BiSSAP UI for newly inserted object is created (if needed) and object is
	 * added to {@link TreeViewer}
	 * 
	 * @param parent
	 *            where inserted object pleases
	 * @param object
	 *            which should be inserted
	 * @throws DataAccessException
	 */
	public synchronized void addNew(IBissapResource parent, ModelObject object)
			throws DataAccessException {
		// A null object is rejected before any service call or UI change.
		if (object == null)
			throw new NullPointerException();

		// The owning sequence is loaded so that addFeature learns whether its molecule type is
		// "PRT". The tree change is left to the listeners, so this branch returns before the
		// generic delegate step.
		if (parent instanceof FeatureListUI && object instanceof Feature) {
			Feature feature = (Feature) object;
			Sequence sequence = ServiceFactory.getInstance()
					.getSequenceService().findById(feature.getSequenceId());
			featureService.addFeature(feature,
					"PRT".equals(sequence.getMoleculeType()));
			fireAddFeatureListeners(feature);
			return;
		} else if (parent instanceof PublicationListUI
				&& object instanceof SequenceReference) {
			// Publications follow the feature pattern: save, notify listeners, return with no
			// delegate created here.
			SequenceReference reference = (SequenceReference) object;
			referenceService.save(reference);
			fireAddPublicationListeners(reference);
			return;
		} else if (parent instanceof ApplicantListUI
				&& object instanceof Applicant) {
			// The applicant is linked through the service, then falls through to the generic step
			// that creates its delegate under parent.
			Applicant applicant = (Applicant) object;
			applicantService.addApplicantToDocument(applicant);
		} else if (parent instanceof SequenceListUI
				&& object instanceof Sequence) {
			// After saving, the list label is set from a fresh database count. For example, a list
			// of 4 sequences becomes 5 after this insert. No delegate is created; the listeners
			// and the refresh handle the display.
			Sequence sequence = (Sequence) object;
			sequenceService.addSequence(sequence, false);
			fireAddSequenceListeners(sequence);

			((SequenceListUI) parent).updateChildrenNumber(sequenceService
					.coutSequencesForApplicationDocument(sequence
							.getApplicationDocumentId()));
			viewer.refresh(parent);
			return;
		} else if (parent instanceof ApplicationReferenceListUI
				&& object instanceof ApplicationReference) {
			applicationReferenceService
					.addApplicationReference((ApplicationReference) object);
		} else if ((parent instanceof InternationalPriorityClaimListUI
				|| parent instanceof RegionalPriorityClaimListUI || parent instanceof NationalPriorityClaimListUI)
				&& object instanceof PriorityClaim) {
			// A claim added straight under a typed sub-list is stored as given and then gets a
			// delegate under that sub-list.
			priorityClaimService.addPriorityClaim((PriorityClaim) object);
		} else if (parent instanceof PriorityClaimListUI
				&& object instanceof PriorityClaim) {
			// A claim added to the whole claim list is redirected to the child sub-list for its
			// kind. For example, a REGIONAL claim with children [International, Regional,
			// National, Unknown] stops at Regional, is stored, and its delegate is created under
			// Regional.
			PriorityClaim priorityClaim = (PriorityClaim) object;
			PriorityClaimKind claimKind = priorityClaim.getClaimKind();
			// the claim is stored only when a sub-list matching its kind (none: unknown) exists
			IBissapResource claimListUI = parent;
			Iterator<IBissapResource> iterator = parent.getChildren()
					.iterator();
			while (iterator.hasNext()) {
				IBissapResource uiParent = iterator.next();
				if (PriorityClaimKind.INTERNATIONAL.equal(claimKind)
						&& uiParent instanceof InternationalPriorityClaimListUI) {
					parent = uiParent;
					priorityClaimService.addPriorityClaim(priorityClaim);
					break;
				} else if (PriorityClaimKind.REGIONAL.equal(claimKind)
						&& uiParent instanceof RegionalPriorityClaimListUI) {
					parent = uiParent;
					priorityClaimService.addPriorityClaim(priorityClaim);
					break;
				} else if (PriorityClaimKind.NATIONAL.equal(claimKind)
						&& uiParent instanceof NationalPriorityClaimListUI) {
					parent = uiParent;
					priorityClaimService.addPriorityClaim(priorityClaim);
					break;
				} else if (claimKind == null
						&& uiParent instanceof UnknownPriorityClaimListUI) {
					parent = uiParent;
					priorityClaimService.addPriorityClaim(priorityClaim);
					break;
				}
			}
			// parent still being the original list means no child matched, so nothing was stored.
			// The method returns without a delegate and without an exception.
			if (parent == claimListUI) {
				return;
			}
		} else if (object instanceof BissapProject) {
			// The project is stored here. In the shared tail below, the projects listeners fire if
			// the new delegate is a ProjectUI.
			bissapProjectService.addProject((BissapProject) object);
		} else {
			// Any other pairing of parent and object is logged and then thrown as
			// IllegalArgumentException, with nothing stored.
			LOG.warn("Unknown type of object was to be added to BiSSAP.\nObject type: "
					+ object.getClass().getCanonicalName()
					+ "\nParent type: "
					+ parent.getClass().getCanonicalName());
			throw new IllegalArgumentException(
					"Unknown type of object was to be added to BiSSAP.\nObject type: "
							+ object.getClass().getCanonicalName()
							+ "\nParent type: "
							+ parent.getClass().getCanonicalName());
		}
		// Shared tail for applicants, application references, priority claims and projects. The
		// delegate goes under parent, which for claims may be the redirected sub-list.
		IBissapResource objectUI = delegateHelper.createUIObject(object, parent);
		viewerTool.addToViewer(parent, objectUI, true, true);
		if (objectUI instanceof ProjectUI) {
			fireProjectsUpdatedListeners();
		}
	}

	/**
	 * The project is already in the database, so no service is called. The project must have an
	 * application document, because its id is read to make the listeners reload that document's
	 * sequences.
	 */
	public void addNewlyImportedProject(BissapProject project) {
		IBissapResource objectUI = delegateHelper.createUIObject(project,
				BissapProjectRoot.getInstance());
		viewerTool.addToViewer(BissapProjectRoot.getInstance(), objectUI, true,
				true);
		reloadForApplicationId(project.getApplicationDocument().getId());
		fireProjectsUpdatedListeners();
	}

	/**
	 * Deletes the object behind one node. Features, publications and sequences are deleted,
	 * reported to listeners and relabeled, and the tree is left to the listeners. Every other
	 * handled type is removed from the helper and the viewer here, after which the parent is
	 * refreshed.
	 */
	public void deleteObject(IBissapResource resource)
			throws DataAccessException {
		if (resource instanceof FeatureUI) {
			// The feature's grandparent must be a SequenceUI, because the path is feature, feature
			// list, sequence. The document id is read before the delete so the sequence count can
			// be relabeled afterward.
			Long applicationDocumentID = ((SequenceUI) resource.getParent()
					.getParent()).getApplicationDocumentID();
			featureService.deleteFeature(resource.getObjectId());
			fireRemoveFeatureListeners(resource.getObjectId());
			relabelSequenceListUI(applicationDocumentID);
			return;
		} else if (resource instanceof PublicationUI) {
			Long applicationDocumentID = ((SequenceUI) resource.getParent()
					.getParent()).getApplicationDocumentID();
			referenceService.delete(resource.getObjectId());
			fireRemovePublicationListeners(resource.getObjectId());
			relabelSequenceListUI(applicationDocumentID);
			return;
		} else if (resource instanceof ApplicantUI) {
			// The applicant's grandparent must hold an ApplicationDocument, because the path is
			// applicant, applicant list, document. The applicant gets that document's id before
			// removeApplicantFromDocument is called.
			IBissapResource applicantUIResource = resource;
			ApplicationDocument applicatioDocument = (ApplicationDocument) applicantUIResource
					.getParent().getParent().getObject();
			Applicant applicant = (Applicant) applicantUIResource.getObject();
			applicant.setApplicationDocumentId(applicatioDocument.getId());
			applicantService.removeApplicantFromDocument(applicant);
		} else if (resource instanceof ApplicationReferenceUI) {
			applicationReferenceService
					.deleteApplicationReference(resource.getObjectId());
		} else if (resource instanceof SequenceUI) {
			Long applicationDocumentID = ((SequenceUI) resource)
					.getApplicationDocumentID();
			sequenceService.deleteSequence(resource.getObjectId());
			fireRemoveSequenceListeners(resource.getObjectId());
			relabelSequenceListUI(applicationDocumentID);
			return;
		} else if (resource instanceof InternationalPriorityClaimUI
				|| resource instanceof RegionalPriorityClaimUI
				|| resource instanceof NationalPriorityClaimUI
				|| resource instanceof UnknownPriorityClaimUI) {
			priorityClaimService.deletePriorityClaim(resource.getObjectId());
		} else if (resource instanceof ProjectUI) {
			// After the project row is deleted, the listeners are reset, and the project node is
			// then removed from the tree below.
			bissapProjectService.delete(resource.getObjectId());
			reinitializeForEmptyProject();
		} else if (resource instanceof ApplicationDocumentUI) {
			// A document node stands for its project: resource becomes the parent project node.
			// The project is then deleted, its node is removed, and the ProjectUI check below
			// fires the projects listeners.
			resource = resource.getParent();
			bissapProjectService.delete(resource.getObjectId());
			reinitializeForEmptyProject();
		} else {
			LOG.warn("Attempt to remove unknown type of object: "
					+ resource.getClass().getCanonicalName());
			return;
		}
		// The delegate is removed from the helper before the viewer drops the node. This order
		// matches the list-removal paths.
		delegateHelper.delete(resource, true);
		IBissapResource[] r = { resource };
		viewer.remove(resource.getParent(), r);
		// Turns tree drawing back on before the parent refresh.
		viewer.getTree().setRedraw(true);
		viewer.refresh(resource.getParent(), true);
		if (resource instanceof ProjectUI) {
			fireProjectsUpdatedListeners();
		}
	}

	/**
	 * Deletes every object under a list node. Non-list nodes are logged and ignored. Feature and
	 * publication lists are keyed by the parent node's id and left to the listeners. Every other
	 * list is keyed by its enclosing application document.
	 */
	public void deleteList(IBissapResource list) throws DataAccessException {
		if (!list.isList()) {
			LOG.warn("Attempt to remove unknown type of list: "
					+ list.getClass().getCanonicalName());
			return;
		}
		IBissapResource parentUI = list.getParent();
		if (list instanceof FeatureListUI) {
			featureService.deleteFeatures(parentUI.getObjectId());
			removeFeatures((FeatureListUI) list);
			return;
		} else if (list instanceof PublicationListUI) {
			referenceService.deleteReferences(parentUI.getObjectId());
			removePublications((PublicationListUI) list);
			return;
		} else {
			// parentUI is replaced by the enclosing application document node, because every
			// service call below takes that document's id rather than the list's direct parent.
			parentUI = EclipseRCPUtils.findApplicationDocumentUI(list);
			if (list instanceof ApplicantListUI) {
				applicantService
						.removeAllApplicanstFromDocument(parentUI.getObjectId());
			} else if (list instanceof SequenceListUI) {
				sequenceService.deleteSequences(parentUI.getObjectId());
				reloadForApplicationId(parentUI.getObjectId());
				// Sequence lists are redrawn by the listeners and get a recomputed count label (0
				// after a full delete), so they skip the generic removal.
				relabelSequenceListUI((SequenceListUI) list);
				return;
			} else if (list instanceof ApplicationReferenceListUI) {
				applicationReferenceService
						.deleteApplicationReferences(parentUI.getObjectId());
			} else if (list instanceof PriorityClaimListUI) {
				// The whole claim list deletes every claim of the document. Each typed sub-list
				// below deletes only its own kind.
				priorityClaimService.deletePriorityClaims(parentUI
						.getObjectId());
			} else if (list instanceof InternationalPriorityClaimListUI) {
				priorityClaimService
						.deleteInternationalPriorityClaims(parentUI
								.getObjectId());
			} else if (list instanceof RegionalPriorityClaimListUI) {
				priorityClaimService.deleteRegionalPriorityClaims(parentUI
						.getObjectId());
			} else if (list instanceof NationalPriorityClaimListUI) {
				priorityClaimService.deleteNationalPriorityClaims(parentUI
						.getObjectId());
			} else if (list instanceof UnknownPriorityClaimListUI) {
				priorityClaimService.deleteUnknownPriorityClaims(parentUI
						.getObjectId());
			} else {
				LOG.warn("Attempt to remove unknown type of list: "
						+ list.getClass().getCanonicalName());
				return;
			}
		}

		// Children are captured before the helper drops them, so the viewer still knows which
		// items to remove.
		IBissapResource[] r = list.getChildrenArray();
		delegateHelper.deleteAllFromList(list);

		viewer.remove(list, r);
		viewer.getTree().setRedraw(true);
		viewer.refresh(list, true);
	}

	/**
	 * Refills every ApplicantListUI known to the helper from the database. Each list is emptied,
	 * its document id is taken from the list's parent node, one delegate is added per stored
	 * applicant, and the viewer is refreshed once per list.
	 */
	public void reloadApplicants() {
		for (IBissapResource bissapResource : delegateHelper.getLists()
				.values()) {
			if (bissapResource instanceof ApplicantListUI) {
				ApplicantListUI applicantListUI = (ApplicantListUI) bissapResource;

				IBissapResource[] r = applicantListUI.getChildrenArray();
				delegateHelper.deleteAllFromList(applicantListUI);

				viewerTool.removeFromViewer(applicantListUI, r, true, false);

				Long applicationDocumentId = applicantListUI.getParent()
						.getObjectId();
				List<Applicant> applicants = applicantService
						.findByDocumentId(applicationDocumentId);
				for (Applicant applicant : applicants) {

					IBissapResource objectUI = delegateHelper.createUIObject(
							applicant, applicantListUI);

					viewerTool.addToViewer(applicantListUI, objectUI, true,
							false);
				}
				viewerTool.refresh(true);
			}
		}
	}

	/**
	 * Asks the project root to initialize itself again, then refreshes the viewer. No listener is
	 * notified.
	 */
	public void reinitializeAll() {
		BissapProjectRoot root = BissapProjectRoot.getInstance();
		root.initialize();
		viewerTool.refresh(true);
	}

	/**
	 * Each fire helper calls its listeners in registration order on the calling thread. An
	 * exception from one listener skips the rest and reaches the caller.
	 */
	private void fireProjectsUpdatedListeners() {
		for (ProjectsChangedListener projectsChangedListener : projectsChangedListeners) {
			projectsChangedListener.projectsListUpdated();
		}
	}

	private void fireRemoveSequenceListeners(Long sequenceId) {
		for (SequenceViewerChangeListener listener : sequenceViewerChangeListeners) {
			listener.removeSequence(sequenceId);
		}
	}

	private void fireAddSequenceListeners(Sequence sequence) {
		for (SequenceViewerChangeListener listener : sequenceViewerChangeListeners) {
			listener.addSequence(sequence);
		}
	}

	private void fireUpdateSequenceListeners(Sequence sequence) {
		for (SequenceViewerChangeListener listener : sequenceViewerChangeListeners) {
			listener.updateSequence(sequence);
		}
	}

	private void fireRemoveFeatureListeners(Long featureId) {
		for (SequenceViewerChangeListener listener : sequenceViewerChangeListeners) {
			listener.removeFeature(featureId);
		}
	}

	private void fireRemovePublicationListeners(Long referenceId) {
		for (SequenceViewerChangeListener listener : sequenceViewerChangeListeners) {
			listener.removePublication(referenceId);
		}
	}

	private void fireAddFeatureListeners(Feature feature) {
		for (SequenceViewerChangeListener listener : sequenceViewerChangeListeners) {
			listener.addFeature(feature);
		}
	}

	private void fireAddPublicationListeners(SequenceReference reference) {
		for (SequenceViewerChangeListener listener : sequenceViewerChangeListeners) {
			listener.addPublication(reference);
		}
	}

	private void fireUpdateFeatureListeners(Feature feature) {
		for (SequenceViewerChangeListener listener : sequenceViewerChangeListeners) {
			listener.updateFeature(feature);
		}
	}

	private void fireUpdatePublicationListeners(SequenceReference reference) {
		for (SequenceViewerChangeListener listener : sequenceViewerChangeListeners) {
			listener.updatePublication(reference);
		}
	}

	/**
	 * Listeners reload their sequence data for the given application document id.
	 */
	private void reloadForApplicationId(Long applicationId) {
		for (SequenceViewerChangeListener listener : sequenceViewerChangeListeners) {
			listener.reloadForApplicationId(applicationId);
		}
	}

	/**
	 * The list node itself is passed, so each listener decides which features to drop.
	 */
	private void removeFeatures(FeatureListUI featureListUI) {
		for (SequenceViewerChangeListener listener : sequenceViewerChangeListeners) {
			listener.removeFeatures(featureListUI);
		}
	}

	private void removePublications(PublicationListUI publicationListUI) {
		for (SequenceViewerChangeListener listener : sequenceViewerChangeListeners) {
			listener.removePublications(publicationListUI);
		}
	}

	/**
	 * Listeners reset after a project, or the project behind a document node, is deleted.
	 */
	private void reinitializeForEmptyProject() {
		for (SequenceViewerChangeListener listener : sequenceViewerChangeListeners) {
			listener.reinitializeForEmptyProject();
		}
	}

	/**
	 * Finds the document's SequenceListUI, sets its child count from the database and refreshes
	 * only that node's label.
	 */
	private void relabelSequenceListUI(Long applicationDocumentID) {
		SequenceListUI sequenceListUI = EclipseRCPUtils
				.findSequenceListUI(applicationDocumentID);
		sequenceListUI.updateChildrenNumber(sequenceService
				.coutSequencesForApplicationDocument(applicationDocumentID));
		viewer.refresh(sequenceListUI);
	}

	/**
	 * Same as the id-based variant, but takes the list directly and uses its parent node's object
	 * id as the document id.
	 */
	private void relabelSequenceListUI(SequenceListUI sequenceListUI) {
		sequenceListUI.updateChildrenNumber(sequenceService
				.coutSequencesForApplicationDocument(sequenceListUI.getParent()
						.getObjectId()));
		viewer.refresh(sequenceListUI);
	}

	/**
	 * Returns the live list, not a copy, so changes made through it change who receives events.
	 */
	public List<SequenceViewerChangeListener> getSequenceViewerChangeListeners() {
		return sequenceViewerChangeListeners;
	}

	/**
	 * Duplicates are allowed: a listener added twice is called twice, and the remove method below
	 * removes one occurrence per call.
	 */
	public void addSeqquenceViewerChangeListeners(
			SequenceViewerChangeListener seqquenceViewerChangeListener) {
		this.sequenceViewerChangeListeners.add(seqquenceViewerChangeListener);
	}

	public void removeSeqquenceViewerChangeListeners(
			SequenceViewerChangeListener seqquenceViewerChangeListener) {
		this.sequenceViewerChangeListeners.remove(seqquenceViewerChangeListener);
	}

	/**
	 * Same rules as the sequence listeners: no duplicate check, and one occurrence is removed per
	 * call.
	 */
	public void addProjectsChangedListener(ProjectsChangedListener listener) {
		projectsChangedListeners.add(listener);
	}

	public void removeProjectsChangedListener(ProjectsChangedListener listener) {
		projectsChangedListeners.remove(listener);
	}

	/**
	 * Carries a document id into an anonymous Runnable. As a non-static inner class it also holds
	 * the manager, which lets run() call reloadForApplicationId.
	 */
	private abstract class RunnableId implements Runnable {

		protected Long id;

		public RunnableId(Long id) {
			this.id = id;
		}
	}
}
