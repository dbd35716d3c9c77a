/*
 * Replaces misspelled or alternative organism names with a standard name from a static table that
 * is filled once when the class loads. correctOrganism collapses whitespace, upper-cases the name
 * and looks it up in the table. If a match is found it returns the standard name, and otherwise it
 * returns the name with the whitespace collapsed. A blank input returns null. Only the static
 * method is used, and the private constructor prevents instances.
 */
package org.briravio.bissap.plugins.io.common;

import java.util.HashMap;
import java.util.Map;

import org.briravio.bissap.utils.StringUtils;

public class OrganismMisspelCorrecter {
    
    /**
     * Keys must be uppercase, because the lookup upper-cases its input and a lowercase key could
     * never match. Keys that are put twice, such as "ARTIFICIAL" and "SYNTHETIC", keep the last
     * value, which is the same value in both places.
     */
    private static Map<String, String> organisms = new HashMap<String, String>();
    
    static {
        // Keys match whole names only, so "HUMAN" corrects "human" but not "human cell".
        organisms.put("HOO SAPIENS", "Homo sapiens"); 
        organisms.put("HOMO SAPIEN", "Homo sapiens");
        organisms.put("HUMAN", "Homo sapiens");
        organisms.put("MOUSE", "Mus musculus");
        organisms.put("SULFOLOBUS SULFATARICUS", "Sulfolobus solfataricus");
        organisms.put("RHODOTERMUS MARINUS", "Rhodothermus marinus");
        
        organisms.put("KUENSTLICHE SEQUENZ", "Artificial Sequence");
        organisms.put("KUNSTLICHE SEQUENZ", "Artificial Sequence");
        organisms.put("K\u00c3\u0153NSTLICHE SEQUENZ", "Artificial Sequence");
        organisms.put("K\u00c3\u0153NSTLICH", "Artificial Sequence");
        organisms.put("UNBEKANNT", "Artificial Sequence");
        
        organisms.put("K NSTLICHE SEQUENZ", "Artificial Sequence");
        organisms.put("ARTIFICAL SEQUENCE", "Artificial Sequence");
        organisms.put("ARITIFICIAL SEQUENCE", "Artificial Sequence");
        organisms.put("ARTIFICIAL SECUENCE", "Artificial Sequence");
        
        organisms.put("S QUENCE ARTIFICIELLE", "Artificial Sequence");
        organisms.put("#ARTIFICIAL SEQUENCE#", "Artificial Sequence");
        organisms.put("ARTIFICIAL SEQUENCE", "Artificial Sequence");
        organisms.put("ARTIFICIAL", "Artificial Sequence");
        
        // Only "UNKNOWN" and "PROTEIN" map to "Unknown"; nearly every other non-organism name maps
        // to "Artificial Sequence".
        organisms.put("UNKNOWN", "Unknown");
        organisms.put("SYNTHETIC", "Artificial Sequence");
        organisms.put("SYNTHETIC PROTEIN", "Artificial Sequence");
        organisms.put("SYNTHETIC SEQUENCE", "Artificial Sequence");
        organisms.put("SYNTHETIC PEPTIDE", "Artificial Sequence");
        
        organisms.put("ARTIFICIAL SEQUENCE:", "Artificial Sequence");
        organisms.put("SECUENCIA ARTIFICIAL", "Artificial Sequence");
        organisms.put("ARTIFICIAI SEQUENCE", "Artificial Sequence");
        organisms.put("SEQUENCE ARTIFICIELLE", "Artificial Sequence");
        organisms.put("ARTFICIEL", "Artificial Sequence");
        organisms.put("ARTIFICIELLE", "Artificial Sequence");
        organisms.put("S\u00c3\u2030QUENCE ARTIFICIELLE", "Artificial Sequence");
        organisms.put("INCONNU", "Artificial Sequence");
        organisms.put("INCONNUE", "Artificial Sequence");
        organisms.put("ARTIFICIAL", "Artificial Sequence");
        organisms.put("ARTIFICIAL, HYPOTHETICAL", "Artificial Sequence");
        organisms.put("ARTIFIZIELL", "Artificial Sequence");
        organisms.put("ARTIFICAL", "Artificial Sequence");
        organisms.put("SYNTHETIC PROBE", "Artificial Sequence");
        organisms.put("PRIMER", "Artificial Sequence");
        organisms.put("PCR PRIMER", "Artificial Sequence");
        organisms.put("PROTEIN", "Unknown");
        organisms.put("HERPES SINGLEX", "Herpes simplex");
        organisms.put("H. SAPIENS", "Homo sapiens");
        organisms.put("MUS. MUSCULUS", "Mus musculus");
        organisms.put("BACTERIA", "unidentified bacterium");
        organisms.put("SYNTHETIC", "Artificial Sequence");
        organisms.put("SYNTHETIC CONSTRUCT", "Artificial Sequence");
        organisms.put("SYNTHETIC CONSTRUCTS", "Artificial Sequence");
    }
    
    private OrganismMisspelCorrecter() {}
    
    public static String correctOrganism(String originalOrganism) {
        
        // Blank input returns null, not the original text, so callers must handle null.
        if (StringUtils.isBlank(originalOrganism))
            return null;
        
        // Runs of whitespace collapse to one space but the ends are not trimmed, so "homo
        // sapien" looks up "HOMO SAPIEN" and returns "Homo sapiens".
        originalOrganism = originalOrganism.replaceAll("\\s+", " ");
        String correctedOrganism = organisms.get(originalOrganism.toUpperCase());
        
        // A name with no match is returned with its whitespace collapsed but its case kept, so
        // "Escherichia  coli" becomes "Escherichia coli".
        return StringUtils.isNotBlank(correctedOrganism) ? correctedOrganism : originalOrganism;
    }
}
