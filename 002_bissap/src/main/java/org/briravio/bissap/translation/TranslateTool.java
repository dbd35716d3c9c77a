package org.briravio.bissap.translation;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.biojava.bio.seq.RNATools;
import org.biojava.bio.symbol.IllegalAlphabetException;
import org.biojava.bio.symbol.IllegalSymbolException;
import org.biojava.bio.symbol.SymbolList;
import org.biojava.bio.symbol.SymbolListViews;
import org.biojava.bio.symbol.TranslationTable;
import org.briravio.bissap.Activator;
import org.briravio.bissap.exceptions.TranslationException;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.MoleculeType;
import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.TaxonomyName;
import org.briravio.bissap.model.sequence.location.LocationFactory;
import org.briravio.bissap.model.util.location.LocationTool;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

/**
 * <p>
 * Translation facility for DNA / RNA sequences.
 * </p>
 * 
 * @see #getStandardTableCode()
 * @see #getTranslationTable(int)
 * @see #translateSequence(Sequence, Feature)
 */
public class TranslateTool {
	
    /**
     * Class initialisation depends on Activator.getDefault(), so the first use of this class
     * triggers that lookup.
     */
    private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(),TranslateTool.class);
    
    /** Stop codon mapping. The key is the transl_table value */
    private static final Map<Integer, String[]> TRANSL_TABLES_STOP_CODONS = new HashMap<Integer, String[]>();
    
    /** Supported translation table codes */
    private static final List<String> TRANSLATION_TABLE_CODES = new ArrayList<String>();
    
    /** Mitochondrial table numbers, kept in ascending order */
    private static final int[] MITOCHONDRIAL_TABLES = { 2, 3, 5, 9, 13, 14, 16, 21, 22, 23, 24 };
    
    // TRANSLATION_TABLE_CODES initialization
    static {
        // Every label must end with "(transl_table=N)" because getTranslationTable matches on that
        // suffix. List order is the order getGeneticCodes returns.
        TRANSLATION_TABLE_CODES.add("UNIVERSAL (transl_table=1)");
        TRANSLATION_TABLE_CODES.add("VERTEBRATE_MITOCHONDRIAL (transl_table=2)");
        TRANSLATION_TABLE_CODES.add("YEAST_MITOCHONDRIAL (transl_table=3)");
        TRANSLATION_TABLE_CODES.add("MOLD_MITOCHONDRIAL (transl_table=4)");
        TRANSLATION_TABLE_CODES.add("INVERTEBRATE_MITOCHONDRIAL (transl_table=5)");
        TRANSLATION_TABLE_CODES.add("CILIATE_NUCLEAR (transl_table=6)");
        TRANSLATION_TABLE_CODES.add("ECHINODERM_MITOCHONDRIAL (transl_table=9)");
        TRANSLATION_TABLE_CODES.add("EUPLOTID_NUCLEAR (transl_table=10)");
        TRANSLATION_TABLE_CODES.add("BACTERIAL (transl_table=11)");
        TRANSLATION_TABLE_CODES.add("ALTERNATIVE_YEAST_NUCLEAR (transl_table=12)");
        TRANSLATION_TABLE_CODES.add("ASCIDIAN_MITOCHONDRIAL (transl_table=13)");
        TRANSLATION_TABLE_CODES.add("FLATWORM_MITOCHONDRIAL (transl_table=14)");
        TRANSLATION_TABLE_CODES.add("BLEPHARISMA_NUCLEAR (transl_table=15)");
        TRANSLATION_TABLE_CODES.add("CHLOROPHYCEAN_MITOCHONDRIAL (transl_table=16)");
        TRANSLATION_TABLE_CODES.add("TREMATODE_MITOCHONDRIAL (transl_table=21)");
        TRANSLATION_TABLE_CODES.add("SCENEDESMUS_MITOCHONDRIAL (transl_table=22)");
        TRANSLATION_TABLE_CODES.add("THRAUSTOCHYTRIUM_MITOCHONDRIAL (transl_table=23)");
        TRANSLATION_TABLE_CODES.add("PTEROBRANCHIA_MITOCHONDRIAL (transl_table=24)");
    }
    
    // TRANSL_TABLES_STOP_CODONS initialization
    static {
        // Codons are lowercase RNA because callers compare them after replacing 't' with 'u'. A
        // table number missing from this map yields null from get().
        TRANSL_TABLES_STOP_CODONS.put(1, new String[] { "uga", "uaa", "uag" });
        TRANSL_TABLES_STOP_CODONS.put(2, new String[] { "uaa", "uag", "aga", "agg" });
        TRANSL_TABLES_STOP_CODONS.put(3, new String[] { "uaa", "uag" });
        TRANSL_TABLES_STOP_CODONS.put(4, new String[] { "uaa", "uag" });
        TRANSL_TABLES_STOP_CODONS.put(5, new String[] { "uaa", "uag" });
        TRANSL_TABLES_STOP_CODONS.put(6, new String[] { "uga" });
        TRANSL_TABLES_STOP_CODONS.put(9, new String[] { "uaa", "uag" });
        TRANSL_TABLES_STOP_CODONS.put(10, new String[] { "uaa", "uag" });
        TRANSL_TABLES_STOP_CODONS.put(11, new String[] { "uaa", "uag", "uga" });
        TRANSL_TABLES_STOP_CODONS.put(12, new String[] { "uaa", "uag", "uga" });
        TRANSL_TABLES_STOP_CODONS.put(13, new String[] { "uaa", "uag" });
        TRANSL_TABLES_STOP_CODONS.put(14, new String[] { "uag" });
        TRANSL_TABLES_STOP_CODONS.put(15, new String[] { "uaa", "uga" });
        TRANSL_TABLES_STOP_CODONS.put(16, new String[] { "uaa", "uga" });
        TRANSL_TABLES_STOP_CODONS.put(21, new String[] { "uaa", "uag" });
        TRANSL_TABLES_STOP_CODONS.put(22, new String[] { "uca", "uaa", "uga" });
        TRANSL_TABLES_STOP_CODONS.put(23, new String[] { "uua", "uaa", "uag", "uga" });
        TRANSL_TABLES_STOP_CODONS.put(24, new String[] { "uaa", "uag" });
    }
    
    /**
     * The class has only static methods.
     */
    private TranslateTool() {
    	super();
    }
    
    /**
     * <p>Get the standard translation table code.
     *
     * @return The standard translation table code.
     */
    public static String getStandardTableCode() {
        // This is only the label prefix, so it equals no entry returned by getGeneticCodes. That
        // entry is "UNIVERSAL (transl_table=1)".
        return "UNIVERSAL";
    }
    
    /**
     * <p>Checks if the given translation table is mitochondrial.
     *
     * @param translTable The translation table to be checked.
     *
     * @return True if the translation table is mitochondrial.
     */
    public static boolean isMitochondrialTable(final int translTable) {
        // binarySearch needs MITOCHONDRIAL_TABLES in ascending order; an out-of-order entry gives
        // wrong answers. Table 4 is in the code list but not in this array.
        return Arrays.binarySearch(MITOCHONDRIAL_TABLES, translTable) >= 0;
    }
    
    /**
     * <p>
     * Gets the translation table by index.
     * </p>
     *
     * @param translTable The number of the translation table to return.
     * @return The translation table.
     */
    public static String getTranslationTable(final int translTable) {
        for (String tt : TRANSLATION_TABLE_CODES) {
            // Matching includes the closing parenthesis, so 1 does not match "(transl_table=11)"
            // or "(transl_table=21)". A number with no label, such as 7, returns null.
            if (tt.endsWith("(transl_table=" + translTable + ")")) {
                return tt;
            }
        }
        return null;
    }

    /**
     * <p>
     * Gets the genetic codes that are currently supported.
     * </p>
     *
     * @return Supported genetic codes.
     */
    public static List<String> getGeneticCodes() {
        // This is a read-only view over the static list, not a copy.
        return Collections.unmodifiableList(TRANSLATION_TABLE_CODES);
    }
    
    /**
     * <p>
     * Gets the position of stop codon.
     * </p>
     *
     * @param isComplement Determines if the coding part of the sequence is complement.
     * @param shiftBy Shift CDS by this value.
     * @param codingSequencePart Nucleotide coding region sequence.
     * @param translationTable Transl_table value.
     *
     * @return The position of the first stop codon before the last codon, shifted by shiftBy, or -1 if there is none.
     * @exception TranslationException which contains the error reason.
     */
    public static int getStopCodonPosition(final boolean isComplement, final int shiftBy,
                                           final String codingSequencePart,
                                           final int translationTable) throws TranslationException {
        SymbolList seq;
        
        // Need to convert string because the BioJava RNA only recognizes uracil as valid character
        String rna = StringUtils.replace(codingSequencePart, "t", "u");
        // Only lowercase 't' is replaced above, so input is expected in lowercase. The complement
        // is base by base without reversal, so offsets still count from the start of the given
        // string. The non-complement path does no character validation.
        if (isComplement) {
            try {
                seq = RNATools.createRNA(rna);
                seq = RNATools.complement(seq);
                rna = seq.seqString();
            } catch (IllegalSymbolException e) {
                LOG.error(e);
                throw new TranslationException(I18n.SEQUENCE_CANNOT_BE_TRANSLATED + I18n.SEQUENCE_HAS_INCORRECT_CHARACTERS);
            } catch (IllegalAlphabetException e) {
                LOG.error(e);
                throw new TranslationException(I18n.SEQUENCE_CANNOT_BE_TRANSLATED + I18n.ALPHABET_IS_NOT_SUPPORTED);
            }
        } 
        final String[] stopCodons = TRANSL_TABLES_STOP_CODONS.get(translationTable);
        // This rounds up so a trailing partial codon is scanned. For example, 10 bases give 3 + 1
        // = 4 codons, the last one a single base.
        final int noCodons = rna.length() / 3 + (rna.length() % 3 == 0 ? 0 : 1);
        for (int i = 0; i < noCodons; i++) {
            int start = i * 3;
            int end = start + 3;
            // This clamps the last partial codon to the string end.
            if (end > rna.length()) {
                end = rna.length();
            }
            String codon = rna.substring(start, end);
            // A tail shorter than three bases cannot end with a three-letter codon, so only full
            // codons can match.
            if (StringUtils.endsWithAny(codon, stopCodons)) {
                // Check if this is not the last codon
                if (i + 1 < noCodons) {
                    return start + shiftBy;
                }
            }
        }
        return -1;
    }
    
    /**
     * <p>
     * Checks if the given sequence contains stop codon at the end.
     * </p>
     *
     * @param sequence The sequence to be checked.
     * @param cds The CDS feature with the location and translation table.
     * @return True if the coding sequence ends with a stop codon.
     * @exception TranslationException which contains the error reason.
     */
    public static boolean endsWithStopCodon(final Sequence sequence, final Feature cds)
                                            throws TranslationException {

        if (!isNucleotideSequence(sequence)) {
            throw new TranslationException(I18n.SEQUENCE_CANNOT_BE_TRANSLATED + I18n.SEQUENCE_IS_NOT_NUCLEOTIDE);
        }
        try {
            String seqStr = null;
            
            // When no CDS part can be extracted, the result is false rather than an exception.
            if ((seqStr = getCDSPart(sequence, cds)) == null) {
                return false;
            }
            int translationTable;
            List<Qualifier> translTableQualifier = cds.getQualifiers("transl_table");
            // Exactly one transl_table qualifier is required to use it. Zero or several fall back
            // to the organism's table from the taxonomy service. A non-numeric value throws
            // NumberFormatException, which is not caught here.
            if (translTableQualifier.size() == 1) {
                String value = translTableQualifier.get(0).getStrippedValue();
                translationTable = Integer.parseInt(value);
            } else {
                String organism = sequence.getOrganism();
                TaxonomyName taxonomyName = ServiceFactory.getInstance().getTaxonomyService().getTaxonomyName(organism);
                if (taxonomyName == null) {
                    throw new TranslationException(I18n.SEQUENCE_CANNOT_BE_TRANSLATED
                            + (StringUtils.isBlank(organism) ? I18n.ORGANISM_NAME_EMPTY_MESSAGE
                                    : I18n.getMessage(I18n.ORGANISM_NAME_UNKNOWN_MESSAGE, new Object[] { organism })));
                }
                translationTable = taxonomyName.getTranslTable();
            }
            // Need to convert string because the BioJava RNA only recognizes uracil as valid character
            seqStr = StringUtils.replace(seqStr, "t", "u");
            // The check runs on the string as extracted; no complement step is applied here,
            // unlike in translateSequence.
            return StringUtils.endsWithAny(seqStr, TRANSL_TABLES_STOP_CODONS.get(translationTable));
        } catch (ParseException e) {
            // A location ParseException is rethrown as TranslationException with the same message.
            throw new TranslationException(e.getMessage());
        }
    }
    
    /**
     * <p>
     * Translates the given DNA / RNA sequence to the protein.
     * </p>
     *
     * @param sequence The sequence to be translated.
     * @param cds The CDS feature with the location and translation table.
     *
     * @return The translated sequence.
     * @exception TranslationException which contains the error reason.
     */
    public static Sequence translateSequence(final Sequence sequence, final Feature cds)
                                             throws TranslationException {
        if (!isNucleotideSequence(sequence)) {
            throw new TranslationException(I18n.SEQUENCE_CANNOT_BE_TRANSLATED + I18n.SEQUENCE_IS_NOT_NUCLEOTIDE);
        }
        String seqStr = null;
        try {
            // When no CDS part can be extracted, the result is null, so callers must handle it.
            if ((seqStr = getCDSPart(sequence, cds)) == null) {
                return null;
            }
        } catch (ParseException e) {
            throw new TranslationException(e.getMessage());
        }
        Sequence newSequence = new Sequence();
        LOG.info("Translate sequence: Sequence length: " + seqStr.length());
        try {
            SymbolList seq = null;
            // Need to convert string because the BioJava RNA only recognizes uracil as valid character
            seqStr = StringUtils.replace(seqStr, "t", "u");
            seq = RNATools.createRNA(seqStr);
            // Any location text containing "complement" triggers complementing, wherever it
            // appears.
            if (cds.getLocation().getLocation().contains("complement")) {
                seq = RNATools.complement(seq);
            }
    
            /* Does nothing if string is divisible by 3 */
            if (seq.length() % 3 != 0) {
                // Complementing keeps the length, so this checks the coding part itself. For
                // example, 10 bases are rejected and 9 bases give 3 codons.
                throw new TranslationException(I18n.SEQUENCE_CANNOT_BE_TRANSLATED
                        + I18n.SEQUENCE_CODING_REGION_IS_NOT_DIVISIBLE_BY_3);
            }
            /* Splits sequence into set of reading frames */
            seq = SymbolListViews.windowedSymbolList(seq, 3);
            int translationTable;
            final String organism = sequence.getOrganism();
            final TranslationTable translationTab;
            List<Qualifier> translTableQualifier = cds.getQualifiers("transl_table");
            if (translTableQualifier.size() == 1) {
                // An explicit qualifier leaves the CDS unchanged.
                int index = Integer.parseInt(translTableQualifier.get(0).getStrippedValue());
                translationTab = RNATools.getGeneticCode(index);
            } else {
                TaxonomyName taxonomyName = ServiceFactory.getInstance().getTaxonomyService().getTaxonomyName(organism);
                if (taxonomyName == null) {
                    throw new TranslationException(I18n.SEQUENCE_CANNOT_BE_TRANSLATED
                            + (StringUtils.isBlank(organism) ? I18n.ORGANISM_NAME_EMPTY_MESSAGE
                                    : I18n.getMessage(I18n.ORGANISM_NAME_UNKNOWN_MESSAGE, new Object[] { organism })));
                }
                // When the table comes from taxonomy, it is written back to the CDS as a
                // transl_table qualifier. This mutates the feature, and a later call takes the
                // qualifier branch.
                translationTable = taxonomyName.getTranslTable();
                translationTab = RNATools.getGeneticCode(translationTable);

                // Add a new qualifier to CDS
                cds.addQualifier(new Qualifier("transl_table", translationTable + ""));
            }

            // Translates reading frames into string of amino acids, translation table
            seq = SymbolListViews.translate(seq, translationTab);
            // Get amino acids string
            String sequenceString = seq.seqString();
            // Delete stop codon from the beginning
            if (sequenceString.startsWith("*")) {
                // Only one leading and one trailing '*' are removed; internal stops stay in the
                // protein string.
                sequenceString = sequenceString.substring(1);
            }
            // Delete stop codon from ending
            if (sequenceString.endsWith("*")) {
                sequenceString = sequenceString.substring(0, sequenceString.length() - 1);
            }
            newSequence.setSequence(sequenceString);
            // The length counts non-whitespace characters after trimming. For example, 9 bases
            // ending in a stop give 3 symbols, 2 after trimming, so the length is 2.
            newSequence.setLength(new Long(StringUtils.deleteWhitespace(sequenceString).length()));
            newSequence.setMoleculeType(MoleculeType.PRT.toString());
            // The protein copies only the document id and organism from the source; other fields
            // keep their defaults.
            newSequence.setApplicationDocumentId(sequence.getApplicationDocumentId());
            newSequence.setOrganism(organism);

            return newSequence;
        } catch (IllegalSymbolException e) {
            LOG.error(e);
            throw new TranslationException(I18n.SEQUENCE_CANNOT_BE_TRANSLATED + I18n.SEQUENCE_HAS_INCORRECT_CHARACTERS);
        } catch (IllegalAlphabetException e) {
            LOG.error(e);
            throw new TranslationException(I18n.SEQUENCE_CANNOT_BE_TRANSLATED + I18n.ALPHABET_IS_NOT_SUPPORTED);
        }
    }
    
    /**
     * <p>
     * Checks if the sequence is a nucleotide sequence.
     * </p>
     *
     * @param sequence The sequence to be checked.
     * @return True if the sequence is a DNA or RNA.
     */
    private static boolean isNucleotideSequence(final Sequence sequence) {
        // Any molecule type other than PRT counts as nucleotide.
        return MoleculeType.isPRT(sequence.getMoleculeType()) ? false : true;
    }

    /**
     * <p>
     * Gets the nucleotide sequence from CDS feature location and sequence.
     * </p>
     *
     * @param sequence The sequence that is translated.
     * @param cds The CDS feature that will provide the location.
     *
     * @return The DNA or RNA string.
     * @exception ParseException if the CDS location cannot be parsed.
     */
    private static String getCDSPart(final Sequence sequence, final Feature cds) throws ParseException {
        // Parsing happens on every call; a ParseException is converted by the callers.
        return LocationTool.getSequenceFromLocation(sequence,
                LocationFactory.parseLocation(cds.getLocation().getLocation()));
    }    
}
