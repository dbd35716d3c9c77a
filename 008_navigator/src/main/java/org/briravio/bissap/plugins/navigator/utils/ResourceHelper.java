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
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * Maps model objects and navigator delegates to integer type codes. A list's code is its element's
 * code plus IBissapResource.LIST.
 */
public final class ResourceHelper {
	private ResourceHelper() {
		super();
	}
	/**
	 * A null or non-resource input gives false, as in every check here. A resource whose
	 * getObjectType() returns null throws on intValue().
	 */
	public static boolean isSequenceUI(Object input) {
		if (input instanceof IBissapResource 
				&& ((IBissapResource) input).getObjectType().intValue() == IBissapResource.SEQUENCE) {
			return true;
		}
		return false;
	}

	/**
	 * The helper method which indicates if an Object instance is a type of
	 * ProjectUI.
	 * 
	 * @param input
	 *            the input object instance
	 * @return <code>true</code> if the object is a ProjectUI instance,
	 *         <code>false</code> otherwise
	 */
	public static boolean isProjectUI(Object input) {
		if (input instanceof IBissapResource 
				&& ((IBissapResource) input).getObjectType().intValue() == IBissapResource.PROJECT) {
			return true;
		}
		return false;
	}
	
	/**
	 * The helper method which indicates if an Object instance is a type of
	 * FeatureUI.
	 * 
	 * @param input
	 *            the input object instance
	 * @return <code>true</code> if the object is a FeatureUI instance,
	 *         <code>false</code> otherwise
	 */
	public static boolean isFeatureUI(Object input) {
		if (input instanceof IBissapResource 
				&& ((IBissapResource) input).getObjectType().intValue() == IBissapResource.FEATURE) {
			return true;
		}
		return false;
	}
	
	/**
	 * The helper method which indicates if an Object instance is a type of
	 * PublicationUI.
	 * 
	 * @param input
	 *            the input object instance
	 * @return <code>true</code> if the object is a PublicationUI instance,
	 *         <code>false</code> otherwise
	 */
	public static boolean isPublicationUI(Object input) {
		if (input instanceof IBissapResource 
				&& ((IBissapResource) input).getObjectType().intValue() == IBissapResource.PUBLICATION) {
			return true;
		}
		return false;
	}
	
	/**
	 * The helper method which indicates if an Object instance is a type of
	 * SequenceListUI.
	 * 
	 * @param input
	 *            the input object instance
	 * @return <code>true</code> if the object is a SequenceListUI instance,
	 *         <code>false</code> otherwise
	 */
	public static boolean isSequenceListUI(Object input) {
		if (input instanceof IBissapResource 
				&& ((IBissapResource) input).getObjectType().intValue() == IBissapResource.LIST + IBissapResource.SEQUENCE) {
			return true;
		}
		return false;
	}
	
	/**
	 * The helper method which indicates if an Object instance is a type of
	 * ApplicantUI.
	 * 
	 * @param input
	 *            the input object instance
	 * @return <code>true</code> if the object is a ApplicantUI instance,
	 *         <code>false</code> otherwise
	 */
	public static boolean isApplicantUI(Object input) {
		if (input instanceof IBissapResource 
				&& ((IBissapResource) input).getObjectType().intValue() == IBissapResource.APPLICANT) {
			return true;
		}
		return false;
	}
	
	/**
	 * The helper method which indicates if an Object instance is a type of
	 * ApplicantListUI.
	 * 
	 * @param input
	 *            the input object instance
	 * @return <code>true</code> if the object is a ApplicantListUI instance,
	 *         <code>false</code> otherwise
	 */
	public static boolean isApplicantListUI(Object input) {
		if (input instanceof IBissapResource 
				&& ((IBissapResource) input).getObjectType().intValue() == IBissapResource.LIST + IBissapResource.APPLICANT) {
			return true;
		}
		return false;
	}
	
	/**
	 * The helper method which indicates if an Object instance is a type of
	 * FeatureListUI.
	 * 
	 * @param input
	 *            the input object instance
	 * @return <code>true</code> if the object is a FeatureListUI instance,
	 *         <code>false</code> otherwise
	 */
	public static boolean isFeatureListUI(Object input) {
		if (input instanceof IBissapResource 
				&& ((IBissapResource) input).getObjectType().intValue() == IBissapResource.LIST + IBissapResource.FEATURE) {
			return true;
		}
		return false;
	}
	
	/**
	 * The helper method which indicates if an Object instance is a type of
	 * PublicationListUI.
	 * 
	 * @param input
	 *            the input object instance
	 * @return <code>true</code> if the object is a PublicationListUI instance,
	 *         <code>false</code> otherwise
	 */
	public static boolean isPublicationListUI(Object input) {
		// PUBLICATION is the code discoverType gives to SequenceReference.
		if (input instanceof IBissapResource 
				&& ((IBissapResource) input).getObjectType().intValue() == IBissapResource.LIST + IBissapResource.PUBLICATION) {
			return true;
		}
		return false;
	}
	/**
	 * The helper method which indicates if an Object instance is a type of
	 * ApplicationReferenceListUI.
	 * 
	 * @param input
	 *            the input object instance
	 * @return <code>true</code> if the object is a ApplicationReferenceListUI instance,
	 *         <code>false</code> otherwise
	 */
	public static boolean isApplicationReferenceListUI(Object input) {
		if (input instanceof IBissapResource 
				&& ((IBissapResource) input).getObjectType().intValue() == IBissapResource.LIST + IBissapResource.APPLICATION_REFERENCE) {
			return true;
		}
		return false;
	}
	
	/**
	 * The helper method which indicates if an Object instance is a type of
	 * ApplicationReferenceUI.
	 * 
	 * @param input
	 *            the input object instance
	 * @return <code>true</code> if the object is a ApplicationReferenceUI instance,
	 *         <code>false</code> otherwise
	 */
	public static boolean isApplicationReferenceUI(Object input) {
		if (input instanceof IBissapResource 
				&& ((IBissapResource) input).getObjectType().intValue() == IBissapResource.APPLICATION_REFERENCE) {
			return true;
		}
		return false;
	}
	/**
	 * The helper method which indicates if an Object instance is a type of
	 * PriorityClaimListUI.
	 * 
	 * @param input
	 *            the input object instance
	 * @return <code>true</code> if the object is a PriorityClaimListUI instance,
	 *         <code>false</code> otherwise
	 */
	public static boolean isPriorityClaimListUI(Object input) {
		// PRIORITY_CLAIM is only a list parent code and has no single priority claim delegate of its
		// own.
		if (input instanceof IBissapResource 
				&& ((IBissapResource) input).getObjectType().intValue() 
				== IBissapResource.LIST + IBissapResource.PRIORITY_CLAIM) {
			return true;
		}
		return false;
	}
	/**
	 * The helper method which indicates if an Object instance is a type of
	 * InternationalPriorityClaimListUI.
	 * 
	 * @param input
	 *            the input object instance
	 * @return <code>true</code> if the object is a InternationalPriorityClaimListUI instance,
	 *         <code>false</code> otherwise
	 */
	public static boolean isInternationalPriorityClaimListUI(Object input) {
		if (input instanceof IBissapResource 
				&& ((IBissapResource) input).getObjectType().intValue() 
				== IBissapResource.LIST + IBissapResource.INTERNATIONAL_PRIORITY_CLAIM) {
			return true;
		}
		return false;
	}
	/**
	 * The helper method which indicates if an Object instance is a type of
	 * RegionalPriorityClaimListUI.
	 * 
	 * @param input
	 *            the input object instance
	 * @return <code>true</code> if the object is a RegionalPriorityClaimListUI instance,
	 *         <code>false</code> otherwise
	 */
	public static boolean isRegionalPriorityClaimListUI(Object input) {
		if (input instanceof IBissapResource 
				&& ((IBissapResource) input).getObjectType().intValue() 
				== IBissapResource.LIST + IBissapResource.REGIONAL_PRIORITY_CLAIM) {
			return true;
		}
		return false;
	}
	/**
	 * The helper method which indicates if an Object instance is a type of
	 * NationalPriorityClaimListUI.
	 * 
	 * @param input
	 *            the input object instance
	 * @return <code>true</code> if the object is a NationalPriorityClaimListUI instance,
	 *         <code>false</code> otherwise
	 */
	public static boolean isNationalPriorityClaimListUI(Object input) {
		if (input instanceof IBissapResource 
				&& ((IBissapResource) input).getObjectType().intValue() 
				== IBissapResource.LIST + IBissapResource.NATIONAL_PRIORITY_CLAIM) {
			return true;
		}
		return false;
	}
	/**
	 * The helper method which indicates if an Object instance is a type of
	 * UnknownPriorityClaimListUI.
	 * 
	 * @param input
	 *            the input object instance
	 * @return <code>true</code> if the object is a UnknownPriorityClaimListUI instance,
	 *         <code>false</code> otherwise
	 */
	public static boolean isUnknownPriorityClaimListUI(Object input) {
		if (input instanceof IBissapResource 
				&& ((IBissapResource) input).getObjectType().intValue() 
				== IBissapResource.LIST + IBissapResource.UNKNOWN_PRIORITY_CLAIM) {
			return true;
		}
		return false;
	}
	
	/**
	 * The helper method which indicates if an Object instance is a type of
	 * PriorityClaimUI.
	 * 
	 * @param input
	 *            the input object instance
	 * @return <code>true</code> if the object is a PriorityClaimUI instance,
	 *         <code>false</code> otherwise
	 */
	public static boolean isPriorityClaimUI(Object input) {
		// Accepts the four claim kind codes that discoverType can give a PriorityClaim, so any
		// claim delegate matches whatever its kind.
		if (input instanceof IBissapResource) {
			Integer type = (((IBissapResource) input).getObjectType());
			if (type.intValue() == IBissapResource.INTERNATIONAL_PRIORITY_CLAIM 
					|| type.intValue() == IBissapResource.REGIONAL_PRIORITY_CLAIM
					|| type.intValue() == IBissapResource.NATIONAL_PRIORITY_CLAIM
					|| type.intValue() == IBissapResource.UNKNOWN_PRIORITY_CLAIM) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The helper method which indicates if an Object instance is a type of
	 * ApplicationDocumentUI.
	 * 
	 * @param input
	 *            the input object instance
	 * @return <code>true</code> if the object is a ApplicationDocumentUI instance,
	 *         <code>false</code> otherwise
	 */
	public static boolean isApplicationDocumentUI(Object input) {
		if (input instanceof IBissapResource 
				&& ((IBissapResource) input).getObjectType().intValue() == IBissapResource.APPLICATION_DOCUMENT) {
			return true;
		}
		return false;
	}
	/**
	 * Returns the element code for a model object, using the same numbers as the is...UI checks
	 * above. The first matching instanceof branch wins. Null input and unmatched classes give -1.
	 */
	public static int discoverType(ModelObject input) {
		if (input instanceof BissapProject) {
			return IBissapResource.PROJECT;
		} else if (input instanceof ApplicationDocument ) {
			return  IBissapResource.APPLICATION_DOCUMENT;
		} else if (input instanceof Applicant) {
			return IBissapResource.APPLICANT;
		} else if (input instanceof ApplicationReference) {
			return IBissapResource.APPLICATION_REFERENCE;
		} else if (input instanceof Sequence) {
			return IBissapResource.SEQUENCE;
		} else if (input instanceof Feature) {
			return IBissapResource.FEATURE;
		} else if (input instanceof SequenceReference) {
			return IBissapResource.PUBLICATION;
		} else if (input instanceof PriorityClaim) {
			// A missing kind counts as unknown. A kind that matches none of the three known
			// kinds falls through to -1.
			PriorityClaimKind kind = ((PriorityClaim) input).getClaimKind();
			if (kind == null) {
				return IBissapResource.UNKNOWN_PRIORITY_CLAIM;
			}
			if (PriorityClaimKind.INTERNATIONAL.equal(kind)) {
				return IBissapResource.INTERNATIONAL_PRIORITY_CLAIM;
			}
			if (PriorityClaimKind.REGIONAL.equal(kind)) {
				return IBissapResource.REGIONAL_PRIORITY_CLAIM;
			}
			if (PriorityClaimKind.NATIONAL.equal(kind)) {
				return IBissapResource.NATIONAL_PRIORITY_CLAIM;
			}
		}
		return -1;
	}
	
	/**
	 * True for the list delegates checked here and for project and application document delegates,
	 * the nodes that are given child nodes in the tree.
	 */
	public static boolean isExpandable(Object resource) {
		if (isSequenceListUI(resource)
				|| isApplicantListUI(resource)
				|| isApplicationReferenceListUI(resource)
				|| isPriorityClaimListUI(resource)
				|| isFeatureListUI(resource)
				|| isPublicationListUI(resource)
				|| isProjectUI(resource)
				|| isApplicationDocumentUI(resource)
				|| isInternationalPriorityClaimListUI(resource)
				|| isRegionalPriorityClaimListUI(resource)
				|| isNationalPriorityClaimListUI(resource)
				|| isUnknownPriorityClaimListUI(resource)
		) {
			return true;
		}
		return false;
	}
	/**
	 * Gives "" for null or unmatched input. An application document must have a non-null invention
	 * title, or getTitle() is called on null.
	 */
	public static String discoverName(ModelObject input) {
		String name = "";
		if (input instanceof BissapProject) {
			name = ((BissapProject) input).getName();
		} else if (input instanceof  ApplicationDocument) {
			name = ((ApplicationDocument) input).getInventionTitle().getTitle();
		} else if (input instanceof Applicant) {
			name = ((Applicant) input).getDecoratedName();
		} else if (input instanceof ApplicationReference) {
			name = ((ApplicationReference) input).getDecoratedName();
		} else if (input instanceof Sequence) {
			name = ((Sequence) input).getDecoratedName();
		} else if (input instanceof Feature) {
			name = ((Feature) input).getDecoratedName();
		} else if (input instanceof PriorityClaim) {
			name = ((PriorityClaim) input).getDecoratedName();
		} else if (input instanceof SequenceReference) {
			name = ((SequenceReference) input).getDecoratedName();
		}
		return name;
	}
}
