/*
 * Base class for list nodes in the navigator tree. It answers the shared "empty" and "maxChildren"
 * attribute tests and builds display names as a label plus a child count. Subclasses override
 * testAttribute for their own names and usually fall back to this version. Equality uses class,
 * object type and object id, and every instance shares one hash code.
 */
package org.briravio.bissap.plugins.navigator.viewers.delegates;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

public abstract class BissapListUIResourceDelegate extends BissapUIResourceDelegate {

	/**
	 * Unknown attribute names yield false, unlike the document and project nodes, which yield
	 * true.
	 */
	@Override
	public boolean testAttribute(Object target, String name, String value) {
		final BissapListUIResourceDelegate list = (BissapListUIResourceDelegate) target;
		if ("empty".equals(name)) {
			return Boolean.parseBoolean(value) == list.getChildren().isEmpty();
		}
		else if ("maxChildren".equals(name)) {
			// True while the list is below the limit; e.g. value "3" with 2 children gives true,
			// and with 3 children gives false.
			return Integer.parseInt(value) > list.getChildren().size();
		}
		return false;
	}

	@Override
	public String getName() {
		// The object type code selects the label; any code not listed here falls back to the base
		// class name.
		switch (getObjectType()) {
		case 415052:
			return I18n.APPLICANTS + " (" + getChildren().size() + ")";
		case 415326:
			return I18n.FEATURES + " (" + getChildren().size() + ")";
		case 415180:
			return I18n.PUBLICATIONS + " (" + getChildren().size() + ")";
		case 415039:
			return I18n.INTERNATIONAL + " (" + getChildren().size() + ")";
		case 415046:
			return I18n.REGIONAL + " (" + getChildren().size() + ")";
		case 415047:
			return I18n.NATIONAL + " (" + getChildren().size() + ")";
		case 415048:
			return I18n.UNKNOWN + " (" + getChildren().size() + ")";
		case 415032:
			return I18n.APPLICATION_DOCUMENTS + " (" + getChildren().size() + ")";
		case 415034:
			return I18n.REFERENCES + " (" + getChildren().size() + ")";
		// E.g. two sub-lists holding 1 and 2 claims produce a count of 3, whereas the direct child
		// count would be 2.
		case 415038:
			// priority claims are counted over all sub-lists
			int children = 0;
			for (final IBissapResource resource : getChildren()) {
				children += resource.getChildren().size();
			}
			return I18n.PRIORITY_CLAIMS + " (" + children + ")";
		}
		return super.getName();
	}

	/**
	 * The expression is constant: 31 * 1 + 1231 = 1262 for every instance. Hashed collections
	 * therefore rely entirely on equals to tell list nodes apart.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (true ? 1231 : 1237);
		return result;
	}

	/**
	 * Two lists are equal only when they have the same runtime class, object type and object id.
	 * The instanceof check comes first, so null and non-list objects return false before anything
	 * else is compared.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof BissapListUIResourceDelegate)) {
			return false;
		}
		if (this == obj) { // memory address is identical => same instance!

			return true;
		}
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		final BissapListUIResourceDelegate other = (BissapListUIResourceDelegate) obj;
		if (!this.getObjectType().equals(other.getObjectType())) {
			return false;
		}
		if (!this.getObjectId().equals(other.getObjectId())) {
			return false;
		}
		return true;
	}

	@Override
	public boolean isList() {
		return true;
	}
}
