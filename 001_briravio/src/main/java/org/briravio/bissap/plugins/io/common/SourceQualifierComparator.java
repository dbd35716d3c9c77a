package org.briravio.bissap.plugins.io.common;

import java.util.Comparator;

import org.briravio.bissap.model.sequence.Qualifier;

/**
 * Special Comparator the put the organism qualifier of source features to the end of a feature.
 */
public class SourceQualifierComparator implements Comparator<Qualifier>{

	/**
	 * Returns 1 whenever either name starts with organism, ignoring case, or with mol_type. All
	 * other pairs are compared by plain name order.
	 */
	@Override
	public int compare(Qualifier q1, Qualifier q2) {
		String name1 = q1.getName();
		String name2 = q2.getName();
		
		// want to move organism to the end of the list
	    if(name1.toLowerCase().startsWith("organism") || name2.toLowerCase().startsWith("organism")){
	    	return 1;
	    }
	    else if (
	    		(name1.startsWith("mol_type") && !name2.startsWith("organism")) ||
	    		(name2.startsWith("mol_type") && !name1.startsWith("organism")))
	    {
	    	// any comparison involving mol_type yields 1
	    	return 1;
	    }
	    else{
	    	return name1.compareTo(name2);
	    }
	}

}
