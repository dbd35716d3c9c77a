package org.briravio.bisssap.plugins.ibatis.util;

import java.util.Comparator;

import org.briravio.bissap.model.sequence.Qualifier;

public class SourceQualifiersComparator implements Comparator<Qualifier> {

    public int compare(Qualifier q1, Qualifier q2) {
        /*Comparator is made to sort qualifier by name (case-insensitive):
          
          1) Sort "organism" qualifiers first. 
          2) Sort "mol_type" qualifiers just after. 
          3) Else sort alphabetically.
         */
        String name1 = q1.getName().toLowerCase();
        String name2 = q2.getName().toLowerCase();

        // These are prefix tests, so names such as "organism_x" also rank first; when both or
        // neither match a rule, the next rule decides.
        if ((name1.startsWith("organism")) && !(name2.startsWith("organism"))) {
            return -1;
        } else if (!(name1.startsWith("organism")) && (name2.startsWith("organism"))) {
            return 1;
        } else if ((name1.startsWith("mol_type")) && !(name2.startsWith("mol_type"))) {
            return -1;
        } else if (!(name1.startsWith("mol_type")) && (name2.startsWith("mol_type"))) {
            return 1;
        } else {
            // Names that differ only in case compare as equal here.
            return name1.compareTo(name2);
        }
    }
}
