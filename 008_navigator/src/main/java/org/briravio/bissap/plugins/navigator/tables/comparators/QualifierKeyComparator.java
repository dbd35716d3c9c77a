/*
 * Sorts qualifier key items in a JFace viewer so that members of the given set get category -1 and
 * all other elements keep the superclass category; because the comparator sorts by category before
 * comparing labels, set members come first, and the default constructor's empty set leaves the
 * order unchanged.
 */
package org.briravio.bissap.plugins.navigator.tables.comparators;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.ViewerComparator;
import org.briravio.bissap.model.dictionary.QualifierKeyItem;

public class QualifierKeyComparator extends ViewerComparator{

	private Set<QualifierKeyItem> mandatoryQualifiers;
	
	
	public QualifierKeyComparator() {
		this(new HashSet<QualifierKeyItem>());
	}
	
	public QualifierKeyComparator(Set<QualifierKeyItem> mandatoryQualifiers ) {
		super();
		this.mandatoryQualifiers = mandatoryQualifiers;
	}

	@Override
	public int category(Object element) {
		QualifierKeyItem item;
		if(element instanceof QualifierKeyItem){
			item = (QualifierKeyItem) element;
			// Mandatory qualifiers are sorted before all others
			if(mandatoryQualifiers.contains(item)){
				return -1;
			}
		}
		return super.category(element);
	}
	
}
