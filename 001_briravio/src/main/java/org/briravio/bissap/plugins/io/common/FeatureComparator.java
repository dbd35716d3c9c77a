/*
 * Sorts features so that keys starting with "source" (any case) come first, then keys starting
 * with "CDS" (exact case), then by id when both features have one, and otherwise by the key text.
 */
package org.briravio.bissap.plugins.io.common;

import java.util.Comparator;

import org.briravio.bissap.model.sequence.Feature;

public class FeatureComparator implements Comparator<Feature> {
    
    @Override
    public int compare(Feature q1, Feature q2) {
        
        String name1 = q1.getKey();
        String name2 = q2.getKey();
        
        if (name1.toLowerCase().startsWith("source") && !name2.toLowerCase().startsWith("source"))
            return -1;
        if (!name1.toLowerCase().startsWith("source") && name2.toLowerCase().startsWith("source"))
            return 1;
        if (name1.startsWith("CDS") && !name2.startsWith("CDS"))
            return -1;
        if (!name1.startsWith("CDS") && name2.startsWith("CDS"))
            return 1;
        // The sign of the id difference becomes -1, 0 or 1. For example, ids 5 and 9 give -1, so
        // the feature with the lower id sorts first.
        if (q1.getId() != null && q2.getId() != null)
            return (int) Math.signum(q1.getId() - q2.getId());
        
        return name1.compareTo(name2);
    }
    
}
