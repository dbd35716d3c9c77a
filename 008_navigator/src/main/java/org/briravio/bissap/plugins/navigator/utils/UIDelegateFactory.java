/*
 * Builds fresh navigator delegates. createResource picks the delegate class from a model object's
 * runtime type, and createListResource picks a list delegate from an element type code. Neither
 * method keeps state, and each call returns a new, bare instance that UIDelegateHelper then
 * attaches and registers. Input with no matching delegate throws IllegalArgumentException instead
 * of giving back null.
 */
package org.briravio.bissap.plugins.navigator.utils;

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
import org.briravio.bissap.plugins.navigator.viewers.delegates.ApplicantListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ApplicantUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ApplicationDocumentUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ApplicationReferenceListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ApplicationReferenceUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.BissapListUIResourceDelegate;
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
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * A factory class used to create all the different types of delegates.
 * 
 * 
 */
public final class UIDelegateFactory {

	/**
	 * Private contructor to avoid instantiation.
	 */
	private UIDelegateFactory() {

	}

	/**
	 * Creates a new delegate based on a domain content.
	 * 
	 * @param content
	 *            the model content
	 * @return an IBissapResource instance
	 */
	public static IBissapResource createResource(ModelObject content) {
		// Every branch below either assigns ui or throws, so a non-null content never yields null.
		// A null content fails every instanceof test and reaches the final else, where
		// content.getClass() throws NullPointerException.
		IBissapResource ui = null;
		// The checks run top to bottom and the first instanceof match wins, so reordering them can
		// change which delegate a subtype gets.
		if (content instanceof BissapProject) {
			ui = new ProjectUI();
		} else if (content instanceof ApplicationDocument ) {
			ui = new ApplicationDocumentUI();
		} else if (content instanceof Applicant) {
			ui = new ApplicantUI();
		} else if (content instanceof ApplicationReference) {
			ui = new ApplicationReferenceUI();
		} else if (content instanceof Sequence) {
			ui = new SequenceUI();
		} else if (content instanceof Feature) {
			ui = new FeatureUI();
		} else if (content instanceof SequenceReference) {
			// A SequenceReference is shown as a publication, matching the PUBLICATION code that
			// ResourceHelper.discoverType gives it.
			ui = new PublicationUI();
		} else if (content instanceof PriorityClaim) {
			PriorityClaimKind kind = ((PriorityClaim) content).getClaimKind();
			// A claim with no kind gets the unknown-kind delegate, just as in discoverType and in
			// UIDelegateHelper's routing.
			if (kind == null) {
				ui = new UnknownPriorityClaimUI();
			} else if (PriorityClaimKind.INTERNATIONAL.equal(kind)) {
				ui = new InternationalPriorityClaimUI();
			} else if (PriorityClaimKind.REGIONAL.equal(kind)) {
				ui = new RegionalPriorityClaimUI();
			} else if (PriorityClaimKind.NATIONAL.equal(kind)) {
				ui = new NationalPriorityClaimUI();
			} else {
				// A non-null kind that matches none of the three known kinds is rejected here,
				// while ResourceHelper.discoverType returns -1 for the same claim.
				throw new IllegalArgumentException(content.getClass().getName()
						+ " is unsupported.");
			}
		} else {
			throw new IllegalArgumentException(content.getClass().getName()
					+ " is unsupported.");
		}
		// Only the delegate class is chosen here; createUIObject sets the object and parent
		// afterwards.
		return ui;
	}
	
	/**
	 * Creates a new IBissapResource instance.
	 * 
	 * @param type
	 *            the type of the resource
	 * @return an IBissapResource instance
	 */
	public static BissapListUIResourceDelegate createListResource(int type) {
		// Takes the element code, not the list code. The caller adds LIST afterwards. PRIORITY_CLAIM
		// is the parent list for the four kind sub-lists.
		BissapListUIResourceDelegate ui = null;
		// Java requires each case label to be a compile-time constant, and no two labels may share
		// a value. For example, SEQUENCE gives a SequenceListUI, and createUIListObject then
		// stores SEQUENCE + LIST as its type.
		switch(type) {
			case IBissapResource.SEQUENCE : {
				ui = new SequenceListUI();
				break;
			}
			case IBissapResource.APPLICANT : {
				ui = new ApplicantListUI();
				break;
			}
			case IBissapResource.APPLICATION_REFERENCE : {
				ui = new ApplicationReferenceListUI();
				break;
			}
			case IBissapResource.FEATURE : {
				ui = new FeatureListUI();
				break;
			}
			case IBissapResource.PUBLICATION : {
				ui = new PublicationListUI();
				break;
			}
			case IBissapResource.PRIORITY_CLAIM : {
				ui = new PriorityClaimListUI();
				break;
			}
			case IBissapResource.NATIONAL_PRIORITY_CLAIM : {
				ui = new NationalPriorityClaimListUI();
				break;
			}
			case IBissapResource.INTERNATIONAL_PRIORITY_CLAIM : {
				ui = new InternationalPriorityClaimListUI();
				break;
			}
			case IBissapResource.REGIONAL_PRIORITY_CLAIM : {
				ui = new RegionalPriorityClaimListUI();
				break;
			}
			case IBissapResource.UNKNOWN_PRIORITY_CLAIM : {
				ui = new UnknownPriorityClaimListUI();
				break;
			}

			// Any code not listed above is rejected with an exception that names the number, so a
			// new list kind needs its own case here.
			default : {
				throw new IllegalArgumentException(type + " is unsupported.");
			}
		}
		// The list comes back without a parent, type or id; createUIListObject fills these in.
		return ui;
	}
}
