package org.briravio.bissap.plugins.io.common;

import java.util.Comparator;

import org.briravio.bissap.model.sequence.Qualifier;

/**
 * Special Comparator the put the organism qualifier of source features to the end of a feature.
 */
public class SourceQualifierComparator implements Comparator<Qualifier>{

	/**
	 * Orders names starting with organism, ignoring case, last and names starting with mol_type
	 * just before them. All other pairs, and pairs within one group, are compared by plain name order.
	 */
	@Override
	public int compare(Qualifier q1, Qualifier q2) {
		String name1 = q1.getName();
		String name2 = q2.getName();
		
		// want to move organism to the end of the list
	    boolean org1 = name1.toLowerCase().startsWith("organism");
	    boolean org2 = name2.toLowerCase().startsWith("organism");
	    if(org1 || org2){
	    	return (org1 && org2) ? name1.compareTo(name2) : (org1 ? 1 : -1);
	    }
	    else if (name1.startsWith("mol_type") || name2.startsWith("mol_type"))
	    {
	    	// mol_type goes after all other qualifiers except organism
	    	boolean mol1 = name1.startsWith("mol_type");
	    	boolean mol2 = name2.startsWith("mol_type");
	    	return (mol1 && mol2) ? name1.compareTo(name2) : (mol1 ? 1 : -1);
	    }
	    else{
	    	return name1.compareTo(name2);
	    }
	}

}
