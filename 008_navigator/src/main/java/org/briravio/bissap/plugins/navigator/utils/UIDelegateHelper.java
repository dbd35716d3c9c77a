/*
 * Keeps the shared tree of navigator delegates and the maps used to find them again.
 * createUIObject builds a delegate through UIDelegateFactory, hangs it under its parent, registers
 * it by type and id, and recurses through discoverChildren. A project gets its application
 * document; a document gets applicant, priority claim (split into four kind sub-lists),
 * application reference and sequence lists. List delegates get random ids and live in a separate
 * map, so key lookups never return them, and delete and removeChildren walk down the tree dropping
 * registrations.
 */
package org.briravio.bissap.plugins.navigator.utils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.math.RandomUtils;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.model.application.ApplicationDocument;
import org.briravio.bissap.model.application.ApplicationReference;
import org.briravio.bissap.model.application.PriorityClaim;
import org.briravio.bissap.model.application.PriorityClaimKind;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.plugins.navigator.viewers.delegates.BissapListUIResourceDelegate;
import org.briravio.bissap.plugins.navigator.viewers.delegates.FeatureListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.PriorityClaimListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.SequenceListUI;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

public final class UIDelegateHelper {
	private static UIDelegateHelper helper;
	/** Used to keep track of delegates, with their identifiers **/
	private Map<UIDelegateKey, IBissapResource> delegates = 
			new ConcurrentHashMap<UIDelegateKey, IBissapResource>();
	/** Used to keep track of only project delegates **/
	private Map<Long, IBissapResource> projectDelegates = 
			new ConcurrentHashMap<Long, IBissapResource>();
	
	/**
	 * Holds only list delegates, keyed by the random ids from getFreshListId.
	 */
	private Map<Long, IBissapResource> lists = 
			new ConcurrentHashMap<Long, IBissapResource>();
	private UIDelegateHelper() {
		super();
	}
	public static UIDelegateHelper getInstance() {
		// The first call creates the instance; every later call returns that same one.
		if (helper == null) {
			helper = new UIDelegateHelper();
		}
		return helper;
	}
	public IBissapResource createUIObject(ModelObject content, 
			IBissapResource parent) {
		// An object without an id gets no delegate and nothing is attached to the parent; the
		// loops in discoverChildren ignore the null result.
		if (content.getId() == null) {
			return null;
		}
		IBissapResource ui = UIDelegateFactory.createResource(content);
		ui.setObject(content);
		ui.setParent(parent);
		// The new delegate joins the parent's children before the duplicate check, so it stays
		// there even when the check returns an already registered delegate.
		parent.addChild(ui);
		Integer objectType = ui.getObjectType();
		// Type is part of the key, so an applicant and a sequence that both have id 7 get
		// different keys.
		UIDelegateKey key = new UIDelegateKey(objectType, ui.getObjectId());
		if (delegates.containsKey(key)) {
			// For a duplicate, the new delegate is left without children, because discoverChildren
			// runs only for a first registration.
			return delegates.get(key);
		}
		delegates.put(key, ui);
		// Registering before recursing means a path that leads back to this same object hits the
		// containsKey branch and stops.
		discoverChildren(ui, content);
		if (objectType.intValue() == IBissapResource.PROJECT) {
			projectDelegates.put(ui.getObjectId(), ui);
		}
		return ui;
	}
	
	private void discoverChildren(IBissapResource ui, ModelObject content) {
		// Only projects and application documents expand here; other delegates get no children
		// from this method.
		if (content instanceof BissapProject) {
			BissapProject project = (BissapProject) content;
			if (project.getApplicationDocument() != null) {
				createUIObject(project.getApplicationDocument(), ui);
			}
		} else if (content instanceof ApplicationDocument) {
			ApplicationDocument appDoc = (ApplicationDocument) content;
			// The lists are created even for empty collections, so a document always shows them.
			IBissapResource applicantListUI =  createUIListObject(
					IBissapResource.APPLICANT, ui);
			for (Applicant app : appDoc.getApplicants()) {
				createUIObject(app, applicantListUI);
			}
			IBissapResource priorityClaimsUI = createUIListObject(
					IBissapResource.PRIORITY_CLAIM, ui);
			IBissapResource nationalPriorityClaimsUI = 
					createUIListObject(IBissapResource.NATIONAL_PRIORITY_CLAIM, 
							priorityClaimsUI);
			IBissapResource regionalPriorityClaimsUI = 
					createUIListObject(IBissapResource.REGIONAL_PRIORITY_CLAIM, 
							priorityClaimsUI);
			IBissapResource internationalPriorityClaimsUI = 
					createUIListObject(IBissapResource.INTERNATIONAL_PRIORITY_CLAIM, 
							priorityClaimsUI);
			IBissapResource unknownPriorityClaimsUI = 
					createUIListObject(IBissapResource.UNKNOWN_PRIORITY_CLAIM, 
							priorityClaimsUI);
			for (PriorityClaim priorityClaim : appDoc.getPriorityClaims()) {
				PriorityClaimKind kind = priorityClaim.getClaimKind();
				// A kind that matches none of the three known kinds gets no delegate, so such a
				// claim never reaches createResource's exception from here.
				if (kind == null) {
					createUIObject(priorityClaim, unknownPriorityClaimsUI);
				} else if (PriorityClaimKind.INTERNATIONAL.equal(kind)) {
					createUIObject(priorityClaim, internationalPriorityClaimsUI);
				} else if (PriorityClaimKind.REGIONAL.equal(kind)) {
					createUIObject(priorityClaim, regionalPriorityClaimsUI);
				} else if (PriorityClaimKind.NATIONAL.equal(kind)) {
					createUIObject(priorityClaim, nationalPriorityClaimsUI);
				} 
				
			}
			IBissapResource appRefListUI = createUIListObject(
					IBissapResource.APPLICATION_REFERENCE, ui);
			for (ApplicationReference applicationReference : 
					appDoc.getApplicationReferences()) {
				createUIObject(applicationReference, appRefListUI);
			}
			// The sequence list gets no children here, only the count that createUIListObject
			// sets.
			createUIListObject(IBissapResource.SEQUENCE, ui);
		} 
	}
	/**
	 * Creates a new UI for a List of objects.
	 * 
	 * @param type
	 *            the type of objects in the list
	 * @param parent
	 *            the parent of the list
	 * @return the UI related to the List
	 */
	public IBissapResource createUIListObject(int type, IBissapResource parent) {
		BissapListUIResourceDelegate ui = UIDelegateFactory
			.createListResource(type);
		ui.setParent(parent);
		parent.addChild(ui);
		// list types are the element type shifted by a fixed offset
		ui.setObjectType(type + IBissapResource.LIST);
		ui.setObjectId(getFreshListId());
		// The parent's object id is passed as the application document id; at the call from
		// discoverChildren the parent is the document delegate.
		if (ui instanceof SequenceListUI) {
			((SequenceListUI) ui).updateChildrenNumber(ServiceFactory
				.getInstance().getSequenceService()
					.coutSequencesForApplicationDocument(
						parent.getObjectId()));
		}
		getLists().put(ui.getObjectId(), ui);
		return ui;
	}
	private Long getFreshListId() { 
		Long id = 0L;
		do {
			// Draws again until the id is unused among the registered lists; ids are not compared
			// with model ids, which live in other maps.
			id = RandomUtils.nextLong();
		} while (getLists().keySet().contains(id));
		return id;
	}
	public void delete(IBissapResource ui, boolean removeFromParent) {
		UIDelegateKey key = new UIDelegateKey(ui.getObjectType(), ui.getObjectId());
		// For a list, removeFromParent has no effect: the list leaves the lists map and is emptied
		// but stays in its parent's children.
		if (ui.isList()) {
			getLists().remove(ui.getObjectId());
			removeChildren(ui);
		} else {
			// Children are deleted with false so that none removes itself from the set being
			// iterated below. A delegate that is not the registered one, such as an applicant
			// shared with a second document, leaves its parent and keeps the registered one.
			if (removeFromParent) {
				IBissapResource parent = ui.getParent();
				parent.getChildren().remove(ui);
			}
			delegates.remove(key, ui);
			Set<IBissapResource> children = ui.getChildren();
			if (children != null) {
				// Child lists take the isList branch, so the lists under a deleted document are
				// unregistered as well.
				for (IBissapResource child : children) {
					delete(child, false);
				}
			}
			if (ui.getObjectType().intValue() == IBissapResource.PROJECT) {
				projectDelegates.remove(ui.getObjectId());
			} 
		} 
	}
	public void deleteAllFromList(IBissapResource ui) {
		if (ui.isList()) {
			// For the priority claim list, each kind sub-list is emptied, but the sub-lists stay
			// attached and registered.
			if (ui instanceof PriorityClaimListUI) {
				for (IBissapResource child : ui.getChildren()) {
					removeChildren(child);
				}
			} else {
				removeChildren(ui);
			}
		}
	}
	/**
	 * Each child is deleted with removeFromParent false, and then the whole set is swapped for a
	 * new empty one, which is the step that detaches them.
	 */
	private synchronized void removeChildren(IBissapResource ui) {
		Set<IBissapResource> children = ui.getChildren();
		if (children != null) {
			for (IBissapResource child : children) {
				delete(child, false);
			}
		}
		ui.setChildren(new HashSet<IBissapResource>());
	}
	public boolean exists(IBissapResource ui) {
		UIDelegateKey key = new UIDelegateKey(ui.getObjectType(), ui.getObjectId());
		// Lists are never stored in delegates, so this returns false for any list delegate.
		return delegates.containsKey(key);
	}
	public Collection<IBissapResource> getProjects() {
		// Returns a live view, so projects added or deleted later show up in it.
		return projectDelegates.values();
	}
	public String[] getProjectNames() {
		Collection<IBissapResource> projects = getProjects();
		String[] names = new String[projects.size()];
		int counter = 0;
		for (IBissapResource ui : projects) {
			// Names come in the map's iteration order, which ConcurrentHashMap leaves unspecified.
			String name = ui.getName();
			names[counter] = name;
			counter++;
		}
		return names;
	}
	public IBissapResource getFeatureListUI(Long id) {
		UIDelegateKey key = new UIDelegateKey(IBissapResource.SEQUENCE, id);
		// The sequence must already be registered under SEQUENCE with this id; otherwise
		// sequenceUI is null and the next line throws NullPointerException.
		IBissapResource sequenceUI = delegates.get(key);
		Set<IBissapResource> children = sequenceUI.getChildren();
		for (IBissapResource child : children) {
			if (child instanceof FeatureListUI) {
				return child;
			}
		}
		// A sequence without a FeatureListUI child gives null.
		return null;
	}
	public IBissapResource getUIObject(UIDelegateKey key) {
		return delegates.get(key);
	}
	public Map<Long, IBissapResource> getLists() {
		// Returns the live map itself, so changes made by callers change the registrations.
		return lists;
	}
	

	
}
