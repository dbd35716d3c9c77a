/*
 * Reads an EMBL-style flat file line by line and hands out its entries as lists of Sequence
 * objects, at most partSize per list. hasNext does the work: it calls readSequence until the part
 * is full or the input ends, and next returns that list. The field line holds a look-ahead line
 * shared by all readers, so each method leaves it on the first line it has not consumed.
 * readSequence gathers the OS, FT and SQ sections into a SequenceData, and createSequence and
 * createFeatures turn that into a Sequence with features and qualifiers. Once hasNext returns
 * false, the reader is closed and the running sequence count can be read.
 */
package org.briravio.bissap.plugins.io.embl.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.SystemUtils;
import org.briravio.bissap.exceptions.ImportException;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.FeatureLocation;
import org.briravio.bissap.model.sequence.MoleculeType;
import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.io.Activator;
import org.briravio.bissap.plugins.io.common.OrganismMisspelCorrecter;
import org.briravio.bissap.plugins.io.st25.utils.FeatureData;
import org.briravio.bissap.plugins.io.st25.utils.FeatureLocationFormatter;
import org.briravio.bissap.plugins.io.st25.utils.SequenceData;
import org.briravio.bissap.plugins.verification.utils.ObsoleteFeatureHandler;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bissap.verifier.dataProvider.SequenceDataProvider;

/**
 * The Class EMBLFileSequenceDataProvider.
 */
public class EMBLFileSequenceDataProvider implements SequenceDataProvider {
    /**
     * The Constant LOG.
     */
    private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), EMBLFileSequenceDataProvider.class);
    
    
    /**
     * The Constant PATTERN_FEATURE_LOC.
     */
    private static final Pattern PATTERN_FEATURE_LOC = Pattern.compile("([^\\s]+)\\s+(.*)"); 
    
    /**
     * The reader.
     */
    private LineNumberReader reader;
    
    /**
     * The sequences.
     */
    private List<Sequence> sequences; 
    
    /**
     * The min sequence number.
     */
    private long minSequenceNumber = 0;
    
    /**
     * The actual sequence number allowed.
     */
    private boolean actualSequenceNumberAllowed = false;
    
    /**
     * The actual sequence number.
     */
    private long actualSequenceNumber = 0;
    
    /**
     * The seq line number.
     */
    private Long seqLineNumber;
    
    /**
     * The part size.
     */
    private int partSize;
    
    /**
     * The project id.
     */
    private Object projectId;
    
    /**
     * The sequence.
     */
    private Sequence sequence;
    
    /**
     * The line.
     */
    private String line;
    
    /**
     * Instantiates a new file sequence data provider.
     * 
     * @param file the file
     * @param encoding the encoding
     */
    public EMBLFileSequenceDataProvider(final File file, final String encoding) {
        // A missing file, a file that cannot be opened or an unknown encoding is rejected here.
        if (!file.exists()) {
            throw new IllegalArgumentException(new StringBuilder("File ").append(file.getName()).append(" not found!").toString());
        }
        // The stream is declared outside the try so that a stream opened before an encoding
        // failure can still be closed. When FileNotFoundException is thrown no stream exists yet,
        // so only the encoding branch closes one.
        FileInputStream in = null;
        try {
           in = new FileInputStream(file);
           reader = new LineNumberReader(new InputStreamReader(in, encoding));
        } catch (FileNotFoundException e) {
            LOG.error(e);
            throw new IllegalArgumentException(e);
        } catch (UnsupportedEncodingException e) {
            LOG.error(e);
            try {
                in.close();
            } catch (IOException ioe) {
                LOG.error(ioe);
            }
            throw new IllegalArgumentException(e);
        }
    }

    
    /* (non-Javadoc)
     * @see org.briravio.bissap.verifier.dataProvider.SequenceDataProvider#setPartSize(int)
     */
    @Override
    public void setPartSize(final int partSize) {
        // Zero, the field's initial value, is replaced by DEFAULT_PART_SIZE on the next hasNext
        // call.
        this.partSize = partSize;
    }

    
    /* (non-Javadoc)
     * @see org.briravio.bissap.verifier.dataProvider.SequenceDataProvider#setProjectId(java.lang.Object)
     */
    @Override
    public void setProjectId(final Object projectId) {
        // Stored only to be passed to ObsoleteFeatureHandler for each feature built.
        this.projectId = projectId;
    }
    
    /* (non-Javadoc)
     * @see org.briravio.bissap.verifier.dataProvider.SequenceDataProvider#setUnparsableErrorGenerated(boolean)
     */
    @Override
    public void setUnparsableErrorGenerated(final boolean generateUnparsableError) {
        // not needed
    }

    /* (non-Javadoc)
     * @see org.briravio.bissap.verifier.dataProvider.SequenceDataProvider#getActualSequenceNumber()
     */
    @Override
    public Long getActualSequenceNumber() {
        // The running count is released only after hasNext has returned false, so a caller never
        // sees a partial count.
        if(actualSequenceNumberAllowed){
            return actualSequenceNumber;
        }
        throw new UnsupportedOperationException("To get this information You must first iterate throught all sequences");
    }

    /* (non-Javadoc)
     * @see org.briravio.bissap.verifier.dataProvider.SequenceDataProvider#hasNext()
     */
    @Override
    public boolean hasNext() throws ImportException {
        try {
            if (partSize == 0) {
                partSize = DEFAULT_PART_SIZE;
            }
            // Each call starts a fresh list and reads a new part, so calling hasNext twice without
            // next loses a part.
            sequences = new ArrayList<Sequence>();
            int counter = 0;
            // On the first call line is null, so one raw line primes the look-ahead. Later calls
            // reuse the line that readSequence left behind.
            if (StringUtils.isBlank(line)) {
                line = reader.readLine();
            }
            readSequence();
            // readSequence sets sequence to null at the end of input, which stops the loop. Once
            // the part is full no further read is made. Example: with partSize 2 and 3 entries,
            // the calls give parts of 2 and 1, then an empty part.
            while (sequence != null && (counter < partSize)) {
                sequences.add(sequence);
                actualSequenceNumber++;
                counter++;
                if (counter < partSize) {
                    readSequence();
                }
            }
        } catch (final Exception e) {
            // Any failure closes the reader and ends the import, as the draft and ST.26 readers do.
            LOG.error(e);
            IOUtils.closeQuietly(reader);
            throw new ImportException(e);
        }
        // An empty part means the input is exhausted, so the count is unlocked and the reader is
        // closed.
        boolean empty = sequences.isEmpty();
        if(empty){
            this.actualSequenceNumberAllowed = true;
            try {
                reader.close();
            } catch (IOException e) {
                LOG.error(e);
            }
        }
        return !empty;
    }

    /* (non-Javadoc)
     * @see org.briravio.bissap.verifier.dataProvider.SequenceDataProvider#next()
     */
    @Override
    public List<Sequence> next() {
        // Returns the list built by the last hasNext call.
        return sequences;
    }

    /**
     * Read sequence.
     * 
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private void readSequence() throws IOException {
        // The "//" line that ended the previous entry is passed over.
        if (line != null && line.trim().startsWith("//")) {
            line = readLine();
        }
        // Null here means the end of input, and clearing sequence tells hasNext to stop.
        if (line == null) {
            this.sequence = null;
            return;
        }
        LOG.debug(new StringBuilder("reading sequence ").append(actualSequenceNumber+1).toString());
        SequenceData data = new SequenceData();
        // Stays false when the input ends before an SQ line, which sends control to the fallback
        // after the loop.
        boolean sequenceCreated = false;
        while (line != null) {
            // Lines other than OS, FH and SQ are passed over one at a time through readLine.
            if (!line.startsWith("SQ")) {
                if (line.startsWith("OS")) {
                    // The organism text after the OS code is stored as field 213, which
                    // createSequence reads back.
                    data.addField(213, StringUtils.substringAfter(line, "OS").trim());
                    line = readLine();
                } else if (line.startsWith("FH")) {
                    // The first readLine moves past the FH line and the second past the line after
                    // it, so the feature loop starts on the next line.
                    line = readLine();
                    line = readLine();
                    // getLineNumber now gives the number of the last line read, the first feature
                    // line, and it is handed to setFeaturesData with the text.
                    long lineNumber = new Integer(reader.getLineNumber()).longValue();
                    StringBuilder b = new StringBuilder();
                    boolean needsFeatureStartTag = false;
                    // FT lines are rewritten into tagged text: each key line adds <220>, then
                    // <221> with the key and <222> with the location, and the first continuation
                    // line after a key is prefixed with <223>. Example: "FT   CDS   1..90"
                    // followed by a qualifier line gives <220>, <221> CDS, <222> 1..90, then <223>
                    // and the qualifier.
                    while (line != null && line.startsWith("FT")) {
                        String featureLine = StringUtils.substringAfter(line, "FT   ");
                        // After the "FT   " prefix, continuation lines still start with a space
                        // while key lines do not; that is how the two are told apart.
                        if (featureLine.startsWith(" ")) {
                            if (needsFeatureStartTag) {
                                b.append("<223> ");
                                needsFeatureStartTag = false;
                            }
                            b.append(featureLine + SystemUtils.LINE_SEPARATOR);
                        } else {
                            b.append("<220>" + SystemUtils.LINE_SEPARATOR);
                            // split by whitespaces
                            
                            Matcher m = PATTERN_FEATURE_LOC.matcher(featureLine.trim());
                            String featureKey;
                            String location;
                            // The pattern needs whitespace between key and location. A single
                            // token fails it, and the split then gives that token as the key with
                            // an empty location.
                            if (m.matches()) {
                                featureKey = m.group(1);
                                location = m.group(2);
                            } else {
                                String[] split = featureLine.trim().split("\\s+");
                                featureKey = split[0];
                                location = split.length > 1 ? split[1] : "";
                            }
                            b.append("<221> " + featureKey + SystemUtils.LINE_SEPARATOR);
                            b.append("<222> " + location + SystemUtils.LINE_SEPARATOR);
                            needsFeatureStartTag = true;
                        }
                        line = readLine();
                        // The block ends at an XX line or the end of input, or through the loop
                        // test at any non-FT line; the line that stopped it stays as the
                        // look-ahead.
                        if (line == null || line.startsWith("XX")) {
                            break;
                        }
                    }
                    data.setFeaturesData(b.toString(), lineNumber);
                } else {
                    line =readLine();
                }
            } else {
                // The SQ header sets the molecule type: "BP;" gives DNA and "AA;" gives PRT. With
                // neither, field 212 is not set here.
                if (line.contains("BP;")) {
                    data.addField(212, MoleculeType.DNA.toString());
                } else if (line.contains("AA;")) {
                    data.addField(212, MoleculeType.PRT.toString());
                }
                readSequenceData(data);
                sequenceCreated = true;
                // readSequenceData consumes the entry up to its "//" line, so the loop ends here.
                break;
            }
        }
        if (!sequenceCreated) {
            // Reached when the input ends before an SQ line. line is null then, so no residues are
            // read and the sequence is built from the header fields alone.
            readSequenceData(data);
        }
    }
    
    /**
     * Read line.
     * 
     * @return the string
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private String readLine() throws IOException {
        // Only zero-length lines are skipped. A line of spaces comes back trimmed as an empty
        // string, and null is returned at the end of input.
        String l = reader.readLine();
        while (true) {
            if (!StringUtils.isEmpty(l)) {
                l = l.trim();
                    break;
            }
            l = reader.readLine();
            if (l == null) {
                return null;
            }
        }
        return l;
    }
    
    /**
     * Read sequence data.
     * 
     * @param data the data
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private void readSequenceData(final SequenceData data) throws IOException {
        // The SQ line was the last one read, so its number becomes the sequence's line number.
        seqLineNumber = new Integer(reader.getLineNumber()).longValue();
        StringBuffer b = new StringBuffer();
        // Raw reader lines are used here, so empty lines are kept. The loop stops on the "//"
        // line, which stays trimmed in line for readSequence to skip.
        while (line != null && !line.trim().startsWith("//")) {
            line = reader.readLine();
            if(line==null){
                break;
            }
            if(StringUtils.isNotBlank(line)){
                line = line.trim();
}
            if(!line.startsWith("//") && !line.startsWith("SQ")){
                b.append(line + SystemUtils.LINE_SEPARATOR);
            }
        }
        String sequenceData = b.toString();
        // Field 400 gets the residues with digits and "-" removed, while the raw text is kept as
        // the original sequence. Example: "acgtac  6" becomes "acgtac  "; whitespace is removed
        // later by formatSequenceData.
        data.addField(400, StringUtils.remove(StringUtils.removeNumbers(sequenceData), "-"));
        sequence = createSequence(data, sequenceData);
    }
    
    /**
     * Creates the sequence.
     * 
     * @param data the data
     * @param originalSequence the original sequence
     * @return the sequence
     */
    private Sequence createSequence(final SequenceData data, final String originalSequence) {
        LOG.debug(new StringBuilder("creating sequence ").append(actualSequenceNumber+1).toString());
        Sequence sequence1 = new Sequence();
        sequence1.setLineNumber(seqLineNumber);
        try {
            // minSequenceNumber starts at 0 and grows only here, so numbers below it are replaced
            // in turn. Example: -5 becomes 0 with the minimum moving to 1, then -2 becomes 1.
            long sequenceNumber = Long.parseLong(data.getField(210));
            if (sequenceNumber < minSequenceNumber) {
                sequenceNumber = minSequenceNumber;
                minSequenceNumber++;
            }
            sequence1.setSequenceNumber(sequenceNumber);
        } catch (final NumberFormatException e) {
            sequence1.setSequenceNumber(null);
        }

        String field = data.getField(400).trim();
        // Data starting with "000", whether cleaned or raw, gets the literal sequence "000" and
        // skips the molecule type, organism, residues and features.
        if (!field.startsWith("000") && !originalSequence.trim().startsWith("000")) {
            String mol = data.getField(212);
            // "ADN" and "ARN", in any case, are mapped to DNA and RNA before the type is stored.
            if ("ADN".equalsIgnoreCase(mol)) {
                mol = MoleculeType.DNA.toString();
            } else if ("ARN".equalsIgnoreCase(mol)) {
                mol = MoleculeType.RNA.toString();
            }
            sequence1.setMoleculeType(StringUtils.isNotBlank(mol) ? mol : null);
            String organism = data.getField(213);
            sequence1.setOrganism(OrganismMisspelCorrecter.correctOrganism(organism));
            // The returned molecule type drives how createFeatures sets key case and qualifiers.
            String moleculeType = setSequenceData(sequence1, field, originalSequence);
            LOG.debug(new StringBuilder("creating sequence features ").append(actualSequenceNumber+1).toString());
            createFeatures(data, sequence1, moleculeType);
            LOG.debug(new StringBuilder("sequence read and created ").append(actualSequenceNumber+1).toString());
            return sequence1;
        }
        sequence1.setSequence("000");
        return sequence1;
    }

    /**
     * Sets the sequence data.
     * 
     * @param sequence the sequence
     * @param field the field
     * @param originalSequence the original sequence
     * @return the string
     */
    private String setSequenceData(final Sequence sequence, final String field, final String originalSequence) {
        
        String moleculeType = sequence.getMoleculeType();
        // The type is read back from the sequence, so formatting follows the type set just before.
        String sequenceData = formatSequenceData(moleculeType, field);
        // Non-protein residues are lower-cased, so only they can contain "u". Example: "acgu ucg"
        // is formatted to "acguucg" and stored as "acgttcg", length 7.
        if(StringUtils.contains(sequenceData, "u")){
            sequence.setSequence(StringUtils.replace(sequenceData, "u", "t"));
        } else {
            sequence.setSequence(sequenceData);
        }
        
        sequence.setOriginalSequence(originalSequence);
        // A blank result leaves the length unset, which also stops createFeatures from giving
        // source features a default location.
        if (StringUtils.isNotBlank(sequenceData)) {
            sequence.setLength(new Long(sequenceData.length()));
        }
        return moleculeType;
    }

    /**
     * Format sequence data.
     * 
     * @param moleculeType the molecule type
     * @param sequenceData the sequence data
     * @return the string
     */
    private String formatSequenceData(final String moleculeType, final String sequenceData) {
        StringBuffer result = new StringBuffer();
        // Blank input yields null, so the sequence string stays null.
        if (StringUtils.isBlank(sequenceData)) {
            return null;
        }
        for (int i = 0; i < sequenceData.length(); i++) {
            char c = sequenceData.charAt(i);
            String letter = Character.toString(c);
            // Whitespace and digits are dropped. Letters and other characters are kept,
            // upper-cased for protein and lower-cased otherwise.
            if (!StringUtils.isWhitespace(letter) && !StringUtils.isNumericSpace(letter)) {
                if (MoleculeType.isPRT(moleculeType)) {
                    result.append(letter.toUpperCase());
                } else {
                    result.append(letter.toLowerCase());
                }
            }
        }

        return result.toString();
    }

    /**
     * Creates the features.
     * 
     * @param data the data
     * @param sequence the sequence
     * @param moleculeType the molecule type
     */
    private void createFeatures(final SequenceData data, final Sequence sequence, final String moleculeType) {
        for (FeatureData featureData : data.getFeaturesData()) {
            // This feature only exists to test isSource for the default location; createFeatures
            // then builds the features that are actually added.
            Feature feature = new Feature();
            feature.setLineNumber(featureData.getLineNumber());
            String key = featureData.getField(221);
            // Keys are upper-cased for protein. For other types, CDS is upper-cased and the rest
            // are lower-cased. Example: "Gene" on DNA gives "gene", and "region" on PRT gives
            // "REGION".
            feature.setKey(StringUtils.isNotBlank(key) ? !MoleculeType.isPRT(moleculeType) ? 
                    "CDS".equalsIgnoreCase(key) ? key.toUpperCase() : key.toLowerCase()
                            : key.toUpperCase()
                    : null);
            String location = featureData.getField(222);
            // A source feature without a location spans the whole sequence. Example: length 120
            // gives "1..120".
            if (StringUtils.isBlank(location) && feature.isSource() && (sequence.getLength() != null)) {
                location = new StringBuilder("1..").append(sequence.getLength()).toString();
            }
            // A comma-separated location yields one feature per part.
            String[] locations = StringUtils.splitByWholeSeparator(location, ",");
            if (locations == null || locations.length == 0) {
                // A missing split result becomes a single null entry, so the feature is still
                // built once.
                locations = new String[1];
            }
            createFeatures(featureData, sequence, moleculeType, locations);

        }
    }

    /**
     * Creates the features.
     * 
     * @param featureData the feature data
     * @param sequence the sequence
     * @param moleculeType the molecule type
     * @param locations the locations
     */
    private void createFeatures(final FeatureData featureData, final Sequence sequence, final String moleculeType, final String... locations) {
        Long lineNumber = featureData.getLineNumber();
        String key = featureData.getField(221);
        key = StringUtils.isNotBlank(key) ? !MoleculeType.isPRT(moleculeType) ? 
                "CDS".equalsIgnoreCase(key) ? key.toUpperCase() : key.toLowerCase()
                        : key.toUpperCase()
                : null;
        for (int i = 0; i < locations.length; i++) {
            String location = locations[i];
            // The comma split also cuts join and complement expressions apart, so later parts are
            // appended back until one ends with ")". Example: "join(1..10", "20..30)", "40..50"
            // give "join(1..10,20..30)" and "40..50".
            if (StringUtils.containsAny(location, new String[] {"join", "complement"}) && i + 1 < locations.length) {
                // rejoin the comma-separated parts up to the closing parenthesis
                String nexPart;
                do {
                    i++;
                    nexPart  = locations[i];
                    location = new StringBuilder(location).append(",").append(nexPart).toString();
                } while (!nexPart.endsWith(")") && i + 1 < locations.length);
            }
            Feature feature = new Feature();
            feature.setLineNumber(lineNumber);
            feature.setKey(key);
            String formatLocation = FeatureLocationFormatter.formatLocation(location);
            // The formatter's result replaces the location only when it is not null.
            if (formatLocation != null) {
                    location = formatLocation;
            }
            // "0..1" becomes "<1", and "N..0" with N equal to the sequence length becomes ">N".
            // Example: length 120 turns "120..0" into ">120".
            if ("0..1".equals(location)) {
                location = "<1";
            } else if (sequence.getSequence() != null && new StringBuilder(Integer.toString(sequence.getSequence().length())).append("..0").toString().equals(location)) {
                location = new StringBuilder(">").append(Integer.toString(sequence.getSequence().length())).toString();
            }
            
            feature.setLocation(new FeatureLocation(location));
            Map<Long, String> qualifiers = featureData.getQualifiers();
            for (Long qualifierLine : qualifiers.keySet()) {
                String qualifierStr = qualifiers.get(qualifierLine);
                // Each qualifier string is parsed with the protein flag and keeps the line it came
                // from.
                Qualifier qualifier = Qualifier.getInstance(qualifierStr, MoleculeType.isPRT(moleculeType));
                qualifier.setLineNumber(qualifierLine);
                feature.addQualifier(qualifier);
            }
            if (feature.isSource()) {
                int size = feature.getQualifiers().size();
                Long qualifierLineNumber = null;
                // Qualifiers added for a source feature are numbered after its last qualifier, or
                // after the feature line if it has none.
                if (size > 0) {
                    qualifierLineNumber = feature.getQualifiers().get(size - 1).getLineNumber();
                } else {
                    qualifierLineNumber = feature.getLineNumber();
                }
                if (!feature.hasMolType()) {
                    Qualifier molType = new Qualifier();
                    molType.setName("mol_type");
                    // The mol_type value is "protein" for PRT and otherwise the molecule type
                    // itself, in quotes.
                    molType.setValue("\"" + (MoleculeType.isPRT(moleculeType) ? "protein" : moleculeType) + "\"");
                    molType.setLineNumber(++qualifierLineNumber);
                    feature.addQualifier(molType);
                }
                // The sequence's organism is added only when the feature has none. Otherwise any
                // organism qualifiers present are corrected and wrapped in quotes.
                if (!feature.hasOrganism() && StringUtils.isNotBlank(sequence.getOrganism())) {
                    Qualifier organismQualifier = new Qualifier();
                    organismQualifier.setName("organism");
                    organismQualifier.setValue("\"" + sequence.getOrganism() + "\"");
                    organismQualifier.setLineNumber(++qualifierLineNumber);
                    feature.addQualifier(organismQualifier);
                } else {
                    List<Qualifier> organisms = feature.getQualifiers("organism");
                    for (Qualifier org : organisms) {
                        org.setValue(StringUtils.wrapStringAround(OrganismMisspelCorrecter.correctOrganism(org.getValue()), "\""));
                    }
                }
                
                // On source features, product qualifiers are renamed to note.
                List<Qualifier> products = feature.getQualifiers("product");
                for (Qualifier product : products) {
                    product.setName("note");
                }
            } else if (feature.isMiscFeature() && MoleculeType.isPRT(moleculeType)) {
                // On protein sequences, misc features take the key SITE.
                feature.setKey("SITE");
            }
            // The handler sees each feature before it is added to the sequence.
            ObsoleteFeatureHandler.handle(projectId, sequence, feature);
            sequence.addFeature(feature);
        }

    }
    
    /* (non-Javadoc)
     * @see org.briravio.bissap.verifier.dataProvider.SequenceDataProvider#close()
     */
    public void close() {
        try {
            // Closes the reader and logs any failure instead of throwing it.
            this.reader.close();
        } catch (IOException e) {
            LOG.error(e);
        }
        
    }

}
