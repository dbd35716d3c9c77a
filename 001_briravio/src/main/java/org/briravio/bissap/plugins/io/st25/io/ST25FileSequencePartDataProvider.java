/*
 * Reads a sequence listing text file made of numbered tags (<210> to <213> headers, <220> feature
 * blocks, <300> references, <400> residues) and turns it into Sequence objects, handed out in
 * batches through hasNext and next. hasNext fills a batch by calling readSequence repeatedly.
 * readSequence gathers one entry's tagged lines into a SequenceData, and readSequenceData and
 * createSequence then build the Sequence with its references, features and normalized residues.
 * Every read method shares the one-line lookahead held in line and originalLine, and the last
 * built entry is left in sequence. Problems and corrections become report entries on
 * ReportProviderImpl rather than exceptions. hasNext must run before next, and
 * getActualSequenceNumber works only once hasNext has returned false.
 */
package org.briravio.bissap.plugins.io.st25.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.SystemUtils;
import org.briravio.bissap.exceptions.ImportException;
import org.briravio.bissap.exceptions.TranslationException;
import org.briravio.bissap.io.utils.MixedModeReader;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.dictionary.QualifierKeyItem;
import org.briravio.bissap.model.exceptions.LocationMergingException;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.FeatureLocation;
import org.briravio.bissap.model.sequence.MoleculeType;
import org.briravio.bissap.model.sequence.ProteinName;
import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.SequenceReference;
import org.briravio.bissap.model.sequence.TaxonomyName;
import org.briravio.bissap.model.util.location.LocationTool;
import org.briravio.bissap.plugins.io.Activator;
import org.briravio.bissap.plugins.io.common.OrganismMisspelCorrecter;
import org.briravio.bissap.plugins.io.reportEntries.features.Feature220MissingWarning;
import org.briravio.bissap.plugins.io.reportEntries.features.FeatureKeyOverridenInfo;
import org.briravio.bissap.plugins.io.reportEntries.features.FeatureLocationAddedInfo;
import org.briravio.bissap.plugins.io.reportEntries.features.FeatureMandatoryQualifierAddedInfo;
import org.briravio.bissap.plugins.io.reportEntries.sequences.NoResidueSequencePresentWarning;
import org.briravio.bissap.plugins.io.reportEntries.sequences.Sequence400MissingWarning;
import org.briravio.bissap.plugins.io.reportEntries.sequences.SequenceOrganismCorrectedInfo;
import org.briravio.bissap.plugins.io.reportEntries.sequences.TranslateSequenceFrom3CodeTo1Info;
import org.briravio.bissap.plugins.io.reportEntries.sequences.UnparsableSequenceError;
import org.briravio.bissap.plugins.io.st25.utils.FeatureData;
import org.briravio.bissap.plugins.io.st25.utils.FeatureLocationFormatter;
import org.briravio.bissap.plugins.io.st25.utils.SequenceData;
import org.briravio.bissap.plugins.io.st25.utils.SequenceReferenceData;
import org.briravio.bissap.plugins.verification.reportEntries.sequence.SequenceIncorrectMoleculeError;
import org.briravio.bissap.plugins.verification.utils.ObsoleteFeatureHandler;
import org.briravio.bissap.translation.TranslateTool;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bissap.verifier.dataProvider.SequenceDataProvider;
import org.briravio.bissap.verifier.reportProvider.impl.ReportProviderImpl;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

/**
 * Batch iterator over one listing file; once hasNext has reported the end, the reader is closed
 * and the instance cannot be reused.
 */
public class ST25FileSequencePartDataProvider implements SequenceDataProvider {
	
	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), ST25FileSequencePartDataProvider.class);	
	/**
	 * Gives the line numbers used in reports; stays null when the constructor could not open the
	 * file, and hasNext then ends at once.
	 */
	private LineNumberReader reader;
	/**
	 * Rebuilt by every hasNext call and returned unchanged by next.
	 */
	private List<Sequence> sequences;
	/**
	 * Floor applied to parsed SEQ ID numbers in createSequence; it rises by one each time a lower
	 * number is replaced by it.
	 */
	private long minSequenceNumber = 0;
	/**
	 * Becomes true only when hasNext finds no more input, which unlocks getActualSequenceNumber.
	 */
	private boolean actualSequenceNumberAllowed = false;
	/**
	 * Counts the sequences added to batches, including placeholders for unparsable entries; it
	 * also supplies the fallback SEQ ID number (count + 1).
	 */
	private long actualSequenceNumber = 0;
	/**
	 * Line number of the most recent <210> tag, used as the sequence's line and in reports.
	 */
	private Long seqLineNumber;
	private Object projectId;
	private boolean generateUnparsableError = true;
	private boolean searchForCDS = false;
	private boolean fixOrganismNames = false;
	/**
	 * Gate for isSequenceLine: stays false until a header, feature or <400> tag (or a <16x/<17x
	 * line) has been seen, and is never reset afterwards.
	 */
	private boolean canBeSequenceLine = false;
	private int partSize;
	/**
	 * Last entry built by readSequence, or null when the input has ended.
	 */
	private Sequence sequence;
	/**
	 * Current non-empty line, trimmed and with no-break spaces turned into plain spaces; null at
	 * end of input.
	 */
	private String line;
	/**
	 * Raw text of the current line, kept so isSequenceLine can inspect its leading indentation.
	 */
	private String originalLine;
	
	/**
	 * Both options, CDS pairing and organism-name fixing, are off.
	 */
	public ST25FileSequencePartDataProvider(File file, String encoding) {
		this(file, encoding, false, false);		
	}
	
	/**
	 * A missing file throws IllegalArgumentException. Open or encoding failures are only logged,
	 * which leaves reader null, so hasNext then returns false immediately.
	 */
	public ST25FileSequencePartDataProvider(File file, String encoding, boolean searchForCDS, boolean fixOrganismNames) {						
		if (!file.exists()) {
			throw new IllegalArgumentException("File " + file.getName() + " not found!");
		}
		this.searchForCDS = searchForCDS;
		this.fixOrganismNames  = fixOrganismNames;
		try {
			this.reader = new LineNumberReader(new InputStreamReader(new FileInputStream(file), encoding));
		} catch (FileNotFoundException e) {
			LOG.error(e);
		} catch (UnsupportedEncodingException e) {
			LOG.error(e);
		}
	}
	
	/**
	 * A value of 0, the default, is replaced by DEFAULT_PART_SIZE on the first hasNext call.
	 */
	public void setPartSize(int partSize) {
		this.partSize = partSize;
	}
	
	public void setProjectId(Object projectId) {
		this.projectId = projectId;
	}
	
	/**
	 * When false, a failed entry still yields an empty placeholder sequence but no
	 * UnparsableSequenceError report.
	 */
	public void setUnparsableErrorGenerated(boolean generateUnparsableError) {
		this.generateUnparsableError = generateUnparsableError;
	}

	/**
	 * Throws UnsupportedOperationException until hasNext has returned false.
	 */
	public Long getActualSequenceNumber() {
		if (actualSequenceNumberAllowed) {
			return actualSequenceNumber;
		} else {
			throw new UnsupportedOperationException(
					"To get this information You must first iterate throught all sequences");
		}
	}

	/**
	 * Reads the next batch into sequences and returns whether it holds anything. On an empty batch
	 * it marks iteration as finished and closes the file.
	 */
	public boolean hasNext() throws ImportException {
		// No open file means there is nothing to read, and the count is unlocked at once.
		if (reader == null) {
			this.actualSequenceNumberAllowed = true;
			return false;
		}
		try {		
			if(partSize==0){partSize = DEFAULT_PART_SIZE;}
			sequences = new ArrayList<Sequence>();
			int counter = 0;
			// Only the first call finds line blank and primes the lookahead. Later calls start on
			// the <21x line that the previous readSequenceData stopped at.
			if (StringUtils.isBlank(line)) {
				readLine();
			}		
			readSequence();	
			// The loop ends at end of input or when the batch is full. The CDS branches add the
			// entries they consume without checking the limit, so a batch can exceed partSize.
			while (sequence!=null && (counter < partSize)) {
				sequences.add(sequence);
				actualSequenceNumber++;
				counter++;
				// The entry after a coding sequence is taken as its candidate protein. That entry
				// is consumed here, and if the translation matches, the CDS is linked to it and
				// the protein is marked as generated.
				if (searchForCDS) {
					List<Feature> cdsFeatures = sequence.getCDSFeatures();
					// With exactly one CDS feature, that feature is translated and compared with
					// the next entry.
					if (cdsFeatures.size() == 1) {
						try {
							Sequence codingSequence  = sequence;
							Feature cds = cdsFeatures.get(0);
							Sequence translatedSequence = TranslateTool.translateSequence(codingSequence, cds);
							readSequence();
							
							if (sequence == null)
								break;
							
							sequences.add(sequence);
							actualSequenceNumber++;
							counter++;
													 
							if (translatedSequence != null) {
								if (StringUtils.equals(translatedSequence.getSequence(), sequence.getSequence())) {					
									cds.setTranslatedSequenceNumber(sequence.getSequenceNumber());
									sequence.setGenerated(1L);
								}
							}
						} catch (TranslationException e) {
							LOG.error(e);
						}
					} else if (cdsFeatures.size() > 1) {																												
						List<Feature> features = sequence.getFeatureTable();
						List<String> locations = new ArrayList<String>();
						for (Feature cds : cdsFeatures) {
							locations.add(cds.getLocation().getLocation());
						}
						try {																									
							Feature joinedCDS = new Feature();
							String mergedLocation = LocationTool.getMergedLocation(locations);
							joinedCDS.setLocation(new FeatureLocation(mergedLocation));
							Sequence translatedSequence = TranslateTool.translateSequence(sequence, joinedCDS);
							Sequence codingSequence = sequence;
							readSequence();							
							if (sequence == null)
								break;
							sequences.add(sequence);
							actualSequenceNumber++;
							counter++;
														
							// On a match, the single joined CDS replaces all original CDS
							// features, and the protein entry's number is stored on it.
							if (mergedLocation != null && translatedSequence != null
									&& StringUtils.equals(translatedSequence.getSequence(), sequence.getSequence())) {
								joinedCDS.setKey("CDS");
								joinedCDS.setTranslatedSequenceNumber(sequence.getSequenceNumber());
								//add observation to sequence
								for (Feature cds : cdsFeatures) {
									String location = cds.getLocation().getLocation();
									// Note qualifiers of each removed CDS are kept as misc_feature
									// entries on that CDS's own location, so they survive the
									// removeAll below.
									List<Qualifier> noteQualifier = cds.getQualifiers("note");
									if (!noteQualifier.isEmpty()) {											
										Feature misFeature = new Feature();
										misFeature.setKey("misc_feature");
										misFeature.setLocation(new FeatureLocation(location));		
										misFeature.setSequenceId(codingSequence.getId());
										misFeature.addQualifiers(noteQualifier);										
										features.add(misFeature);
									};																					
								} 
								joinedCDS.setLocation(new FeatureLocation(mergedLocation));									
								features.removeAll(cdsFeatures);
								features.add(joinedCDS);
							} else {								
								int i = 0;
								for (Feature cds : cdsFeatures) {
									if (i > 0) {		
										readSequence();										
										if (sequence == null)
											break;
										sequences.add(sequence); 
										actualSequenceNumber++;
										counter++;
										translatedSequence = TranslateTool.translateSequence(codingSequence, cds);
									} else {
										translatedSequence = TranslateTool.translateSequence(codingSequence, cds);
									}
									// A null translation stops pairing for the remaining CDS
									// features.
									if (translatedSequence == null)
										break;										
									if (StringUtils.equals(translatedSequence.getSequence(), sequence.getSequence())) {					
										cds.setTranslatedSequenceNumber(sequence.getSequenceNumber());
										sequence.setGenerated(1L);
									}
									i++;
								}								
							}
						} catch (TranslationException e) {
							LOG.error(e);
						} catch (LocationMergingException e) {
							LOG.error(e);
						} catch (ParseException e) {	
							LOG.error(e);
						}
					}
				}				
				// The look-ahead read happens only while the batch has room. Otherwise the next
				// hasNext call starts by reading this entry.
				if (counter < partSize) 
					readSequence();
			}
		} catch (Exception e) {
			e.fillInStackTrace();
			if (generateUnparsableError) {
				ReportProviderImpl.getInstance().append(
						projectId,
						new UnparsableSequenceError(null, projectId,
								seqLineNumber, ++actualSequenceNumber));
			}
			LOG.error("SEQ ID NO " + actualSequenceNumber + " generates problem: " + e );
			
			// Moving past a current <400> line means the next call does not start again on that
			// same line.
			if (line != null && line.startsWith("<400>")) {
				try {
					readLine();
				} catch (IOException e1) {
					LOG.error(e);
				}			
			}
			
			Sequence emptySeq = Sequence.getEmptySequence();
			emptySeq.setSequenceNumber(actualSequenceNumber);
			sequences.add(emptySeq);
			sequence = null;
			return true;
		}

		// An empty batch can only come from reaching end of input, so the count is unlocked and
		// the reader is released here.
		boolean empty = sequences.isEmpty(); 
		if (empty) {
			this.actualSequenceNumberAllowed  = true;
			try {
				reader.close();
			} catch (IOException e) {
				LOG.error(e);
			}
		}
		return !empty;
	}

	/**
	 * Returns the list filled by the last hasNext call; before any call it is null.
	 */
	public List<Sequence> next() {
		return sequences;
	}

	/**
	 * Advances to the next line that StringUtils.isEmpty does not reject, storing it in
	 * originalLine and line. At end of input both become null.
	 */
	private void readLine() throws IOException {
		String line = reader.readLine();
		while (true) {			
			if (!StringUtils.isEmpty(line)) {
				originalLine = line;
				// No-break spaces are replaced before trimming because String.trim only strips
				// characters up to U+0020.
				this.line = line.replace('\u00A0',' ').trim();
				break;
			}
			line = reader.readLine();
			if (line == null) {
				this.line = null;
				this.originalLine = null;
				break;
			}
		}
	}

	/**
	 * Builds exactly one Sequence from the lines starting at the current one. It dispatches on the
	 * tag found, stores fields in SequenceData, and re-dispatches with continue after blocks that
	 * do not end the entry. It finishes once readSequenceData has consumed the residues, leaving
	 * line on the next entry's <21x tag.
	 */
	private void readSequence() throws IOException {
		// End of input: no further entry.
		if(line == null) { sequence = null; return;}
		
		SequenceData data = new SequenceData();
		boolean sequenceCreated = false;
		while (line != null) {
			if (line.startsWith("<210>")) {
				
				canBeSequenceLine = true;
				// Only the <210> branch records the entry's line number. Entries starting at a
				// later header tag keep the previous value.
				seqLineNumber = (new Integer(reader.getLineNumber())).longValue();				
				data.addField(line);
				readLine();
				// Header tags are taken in order and each is optional, so <210> followed directly
				// by <213> is accepted.
				if (line.startsWith("<211>")) {
					data.addField(line);
					readLine();
				}
				if (line.startsWith("<212>")) {
					data.addField(line);
					readLine();
				}
				if (line.startsWith("<213>")) {
					data.addField(line);
					readLine();
				}
				// The number after <400> is parsed as Long. A blank or non-numeric value gives
				// null, so "<400> 5" gives 5 and "<400>" gives null.
				if (line.startsWith("<400>")) {
					String content = StringUtils.substringAfter(line, ">");
					content = content.replace('\u00A0',' ').trim();
					Long field400;
					try {
						field400 = StringUtils.isNotBlank(content) ? Long.valueOf(Long.parseLong(content)) : null;
					} catch (NumberFormatException e) {
						field400 = null;
					}					
					readSequenceData(data, field400);
					sequenceCreated = true;
				} else {
					// Residues without a <400> tag are still read, but a missing-400 warning is
					// reported. The SEQ ID number comes from <210> when numeric, otherwise count +
					// 1: after 4 entries with no usable <210>, it is 5.
					if (isSequenceLine()) {
						String field210 = data.getField(210);
						Long seqIdNo = (StringUtils.isNotBlank(field210) 
								&& StringUtils.isNumeric(field210)) 
									? Long.parseLong(field210)
									: (actualSequenceNumber+1);
						ReportProviderImpl.getInstance().append(
								projectId,
								new Sequence400MissingWarning(null, projectId,
										new Integer(reader.getLineNumber()).longValue(), 
										seqIdNo));	
						readSequenceData(data, seqIdNo);
						sequenceCreated = true;
					} else {
						// The current line is another tag, such as <220> or <300>, so the loop
						// dispatches on it without reading further.
						continue;
					}
				}
			} else if (line.startsWith("<211>")) {
				
				canBeSequenceLine = true;
				data.addField(line);
				readLine();
				if (line.startsWith("<212>")) {
					data.addField(line);
					readLine();
				}
				if (line.startsWith("<213>")) {
					data.addField(line);
					readLine();
				}
				if (line.startsWith("<400>")) {
					String content = StringUtils.substringAfter(line, ">");
					content = content.replace('\u00A0',' ').trim();
					Long field400;
					try {
						field400 = StringUtils.isNotBlank(content) ? Long.valueOf(Long.parseLong(content)) : null;
					} catch (NumberFormatException e) {
						field400 = null;
					}					
					readSequenceData(data, field400);
					sequenceCreated = true;
				} else {
					if (isSequenceLine()) {
						
						String field210 = data.getField(210);
						Long seqIdNo = (StringUtils.isNotBlank(field210) 
								&& StringUtils.isNumeric(field210)) 
									? Long.parseLong(field210)
									: (actualSequenceNumber+1);
						ReportProviderImpl.getInstance().append(
								projectId,
								new Sequence400MissingWarning(null, projectId,
										new Integer(reader.getLineNumber()).longValue(), seqIdNo));			
						
						readSequenceData(data, seqIdNo);
						sequenceCreated = true;
					} else {
						continue;
					}
				}
			} else if (line.startsWith("<212>")) {
				
				canBeSequenceLine = true;
				data.addField(line);
				readLine();
				if (line.startsWith("<213>")) {
					data.addField(line);
					readLine();
				}
				if (line.startsWith("<400>")) {
					String content = StringUtils.substringAfter(line, ">");
					content = content.replace('\u00A0',' ').trim();
					Long field400;
					try {
						field400 = StringUtils.isNotBlank(content) ? Long
								.valueOf(Long.parseLong(content)) : null;
					} catch (NumberFormatException e) {
						field400 = null;
					}
					readSequenceData(data, field400);
					sequenceCreated = true;
				} else {
					if (isSequenceLine()) {
						
						String field210 = data.getField(210);
						Long seqIdNo = (StringUtils.isNotBlank(field210) 
								&& StringUtils.isNumeric(field210)) 
									? Long.parseLong(field210)
									: (actualSequenceNumber+1);
						ReportProviderImpl.getInstance().append(
								projectId,
								new Sequence400MissingWarning(null, projectId,
										new Integer(reader.getLineNumber()).longValue(), 
										seqIdNo));			
						
						readSequenceData(data, seqIdNo);
						sequenceCreated = true;
					} else {
						continue;
					}
				}
			} else if (line.startsWith("<213>")) {
				
				canBeSequenceLine = true;
				data.addField(line);
				readLine();
				if (line.startsWith("<400>")) {
					String content = StringUtils.substringAfter(line, ">");
					content = content.replace('\u00A0',' ').trim();
					Long field400;
					try {
						field400 = StringUtils.isNotBlank(content) ? Long.valueOf(Long.parseLong(content)) : null;
					} catch (NumberFormatException e) {
						field400 = null;
					}						
					readSequenceData(data, field400);
					sequenceCreated = true;
				} else {
					if (isSequenceLine()) {
						
						String field210 = data.getField(210);
						Long seqIdNo = (StringUtils.isNotBlank(field210) 
								&& StringUtils.isNumeric(field210))
									? Long.parseLong(field210)
									: (actualSequenceNumber+1);
						ReportProviderImpl.getInstance().append(
								projectId,
								new Sequence400MissingWarning(null, projectId,
										new Integer(reader.getLineNumber()).longValue(), 
										seqIdNo));						
						
						readSequenceData(data, seqIdNo);
						sequenceCreated = true;
					} else {
						continue;
					}
				}
			} else if (line.startsWith("<220>")) {
					
				canBeSequenceLine = true;
				String content220 = StringUtils.substringAfter(line,"<220>");
				content220 = content220.replace('\u00A0', ' ').trim();
				StringUtils.isEmpty(content220); 
				String previousLine = "";
				Long lineNumber = (new Integer(reader.getLineNumber())).longValue();
				StringBuffer b = new StringBuffer();				
				while (line != null && !line.startsWith("<4") && !line.startsWith("<3")) {
					
					String field210 = data.getField(210);
					Long seqIdNo = (StringUtils.isNotBlank(field210) 
							&& StringUtils.isNumeric(field210)) 
								? Long.parseLong(field210)
								: (actualSequenceNumber+1);
					
					if (line.startsWith("<221>")) {
						// A <221> that does not directly follow a <220> starts a feature whose
						// <220> is missing.
						if (!previousLine.startsWith("<220>")) {
							b.append("<220>" + SystemUtils.LINE_SEPARATOR);
							ReportProviderImpl.getInstance().append(
									projectId,
									new Feature220MissingWarning(null, projectId,
											new Integer(reader.getLineNumber()).longValue(), 
											seqIdNo));							
						}
					} else if (line.startsWith("<223>")) {
						// A <223> that does not follow a <220>, <221> or <222> line likewise opens
						// a feature without its <220>.
						if (!(previousLine.startsWith("<222>") 
								|| previousLine.startsWith("<221>")
									|| previousLine.startsWith("<220>"))) {
							b.append("<220>" + SystemUtils.LINE_SEPARATOR);
							ReportProviderImpl.getInstance().append(
									projectId,
									new Feature220MissingWarning(null, projectId,
											new Integer(reader.getLineNumber()).longValue(),
			    							 seqIdNo));							
						}
					} else if (isSequenceLine()){
						ReportProviderImpl.getInstance().append(
								projectId,
								new Sequence400MissingWarning(null, projectId,
										new Integer(reader.getLineNumber()).longValue(), 
										seqIdNo));						
						data.setFeaturesData(b.toString(), lineNumber);
						readSequenceData(data, seqIdNo);
						sequenceCreated = true;
						break;
					}
					b.append(line + SystemUtils.LINE_SEPARATOR);					
					// Only <22x lines update previousLine, so continuation lines of a <223> text
					// do not count. For "<223> text", then "more", then "<221>", a <220> is
					// inserted before the <221>.
					if (line.startsWith("<22")) {
						previousLine = line;
					}
					readLine();
				}
								
				if (sequenceCreated) {
					break;
				}
				
				// NEW FEATURE !!!!
				data.setFeaturesData(b.toString(), lineNumber);
				continue;
				
			} else if (line.startsWith("<221>") 
						|| line.startsWith("<222>") 
						|| line.startsWith("<223>")) {
				
				canBeSequenceLine = true;
				Long lineNumber = new Integer(reader.getLineNumber()).longValue();
				
				String field210 = data.getField(210);
				Long seqIdNo = (StringUtils.isNotBlank(field210) 
						&& StringUtils.isNumeric(field210)) 
							? Long.parseLong(field210)
							: (actualSequenceNumber+1);
				
				StringBuffer b = new StringBuffer("<220>");
				ReportProviderImpl.getInstance().append(
						projectId,
						new Feature220MissingWarning(null, projectId,
								lineNumber,
								seqIdNo));							
				
				while (line != null && !line.startsWith("<4") && !line.startsWith("<3")) {
					b.append(line + SystemUtils.LINE_SEPARATOR);										
					readLine();
					// The residue test runs after reading, so the tag line that opened the block
					// is never tested as residues.
					if (isSequenceLine()) {
						ReportProviderImpl.getInstance().append(
								projectId,
								new Sequence400MissingWarning(null, projectId,
										new Integer(reader.getLineNumber()).longValue(), 
										seqIdNo));							
						data.setFeaturesData(b.toString(), lineNumber);
						readSequenceData(data, seqIdNo);
						sequenceCreated = true;
						break;
					}					
				}
				if (sequenceCreated) {
					break;
				}
				
				// NEW FEATURE !!!!
				data.setFeaturesData(b.toString(), lineNumber);
				continue;
				
			} else if (line.startsWith("<300>")) {
				// NEW REFERENCE !!!!													
				StringBuffer b = new StringBuffer();								
				while (line !=null && (!line.startsWith("<4"))) {
					b.append(line + SystemUtils.LINE_SEPARATOR);
					readLine();
				}
				data.setReferenceData(b.toString());
				continue;
			} else if (line.startsWith("<400>")) {
				canBeSequenceLine = true;
				String content = StringUtils.substringAfter(line, ">");
				content = content.replace('\u00A0',' ').trim();
				Long field400;
				try {
					field400 = StringUtils.isNotBlank(content) ? Long.valueOf(Long.parseLong(content)) : null;
				} catch (NumberFormatException e) {
					field400 = null;
				}	
				readSequenceData(data, field400);
				sequenceCreated = true;
			} else {
				// An untagged line is either residues whose <400> is missing or something to skip.
				if (isSequenceLine()) {
					String field210 = data.getField(210);
					Long seqIdNo = (StringUtils.isNotBlank(field210) 
							&& StringUtils.isNumeric(field210)) 
								? Long.parseLong(field210)
								: (actualSequenceNumber+1);
					ReportProviderImpl.getInstance().append(
							projectId,
							new Sequence400MissingWarning(null, projectId,
									new Integer(reader.getLineNumber()).longValue(), 
									seqIdNo));			
					readSequenceData(data, seqIdNo);
					sequenceCreated = true;
				} else  {
					readLine();
					// A following <16x or <17x line enables residue detection, even when no
					// sequence-level tag has been seen yet.
					if (StringUtils.isNotBlank(line) && (line.startsWith("<16") || line.startsWith("<17"))) {
						canBeSequenceLine = true;
					}
					continue;
				}
			} 
			
			// Every branch that does not create a sequence uses continue, so reaching here means
			// the entry is complete.
			break;
		}
		if (!sequenceCreated) {
			readSequenceData(data, null);
		}
		
	}

	/**
	 * Collects residue text from the current line up to, but not including, the next <21x line or
	 * end of input, so that line stays current for the next entry. The starting line is included
	 * unless it is a <4x or <21x tag. The text is then cleaned before createSequence is called.
	 */
	private void readSequenceData(SequenceData data, Long field400) throws IOException {
		StringBuffer b = new StringBuffer();		
		if (!line.replace('\u00A0', ' ').trim().startsWith("<4")
				&& !line.startsWith("<21")) {
			b.append(line + SystemUtils.LINE_SEPARATOR);			
		}
		// Stops on <21 so that the next entry's opening tag is kept for readSequence.
		while (line != null && (!line.replace('\u00A0', ' ').trim().startsWith("<21"))) {
			readLine();
			if (line == null)
				break;
			if (line.startsWith("<21")) // next sequence starts
				break;
			b. append(line + SystemUtils.LINE_SEPARATOR);			
		}
		String sequenceData = b.toString();		
		String moleculeType = data.getField(212);
		// Mixed-mode text, meaning numbered DNA lines plus 3-letter protein lines, keeps only the
		// DNA part. Otherwise numbers and hyphens are stripped.
		if (MoleculeType.valid(moleculeType) && isMixedMode(sequenceData, moleculeType)) {
			data.addField(400, MixedModeReader.getDNA(sequenceData));
			sequence = createSequence(data, sequenceData);			
		} else {
			data.addField(400, StringUtils.remove(StringUtils.removeNumbers(sequenceData), "-"));
			sequence = createSequence(data, sequenceData);
		}
		// Stores the number given after <400>, or null when there was none or it was unreadable.
		sequence.setField400(field400);		
	}

	/**
	 * Turns the collected fields into a Sequence. Entries whose residues start with "000" become a
	 * placeholder with a no-residue warning, and their header fields and features are skipped.
	 */
	private Sequence createSequence(SequenceData data, String originalSequence) {
		Sequence sequence = new Sequence();
		sequence.setLineNumber(seqLineNumber);
		try {
			// A missing or non-numeric <210> makes parseLong throw NumberFormatException, which
			// leaves the number null.
			long sequenceNumber = Long.parseLong(data.getField(210));
			// Numbers below the floor are lifted to it. Starting at 0, "-3" becomes 0 and the
			// floor becomes 1; a later "-1" becomes 1 and the floor becomes 2.
			if (sequenceNumber < this.minSequenceNumber) {
				sequenceNumber = this.minSequenceNumber;
				minSequenceNumber++;
			}
			sequence.setSequenceNumber(sequenceNumber);
		} catch (NumberFormatException e) {
			sequence.setSequenceNumber(null);
		}

		String field = data.getField(400);
		field = field.replace('\u00A0', ' ').trim();
		if (!field.startsWith("000")
				&& !originalSequence.replace('\u00A0', ' ').trim().startsWith("000")) {
			
			String length = data.getField(211);
			// A non-numeric <211> throws NumberFormatException out of this method, and hasNext
			// then records the entry as unparsable.
			sequence.setLength((StringUtils.isNotBlank(length)) ? Long.parseLong(length) : null);
			String mol = data.getField(212);
			// ADN and ARN, in any case, are mapped to the DNA and RNA names; any other value is
			// kept as written.
			if ("ADN".equalsIgnoreCase(mol)) {
				mol = MoleculeType.DNA.toString();
			} else if ("ARN".equalsIgnoreCase(mol)) {
				mol = MoleculeType.RNA.toString();
			}
			sequence.setMoleculeType((StringUtils.isNotBlank(mol)) ? mol : null);
			String organism = data.getField(213) ;
			sequence.setOrganism(organism);
			// First the spelling correction is applied and reported if it changed the name. Then
			// the taxonomy service's scientific name replaces the result when they differ, with a
			// second report.
			if (fixOrganismNames) {
				sequence.setOrganism(OrganismMisspelCorrecter.correctOrganism(organism));
				if(organism != null) {
					if (!organism.equals(sequence.getOrganism())) {
						ReportProviderImpl.getInstance().append(
								projectId,
								new SequenceOrganismCorrectedInfo(
										null, 
										projectId, 
										sequence.getLineNumber(),
										sequence.getSequenceNumber(), 
										organism, 
										sequence.getOrganism()));
					}
				}
				TaxonomyName taxonomyName = ServiceFactory.getInstance().getTaxonomyService().getTaxonomyName(sequence.getOrganism());
				if (taxonomyName != null) {
					if (!sequence.getOrganism().equals(taxonomyName.getScientificName())) {
						ReportProviderImpl.getInstance().append(
								projectId,
								new SequenceOrganismCorrectedInfo(
										null, 
										projectId, 
										sequence.getLineNumber(),
										sequence.getSequenceNumber(), 
										sequence.getOrganism(), 
										taxonomyName.getScientificName()));
						sequence.setOrganism(taxonomyName.getScientificName());
					}
				}		
			}
			// Residues are set before features because createFeatures uses the sequence length for
			// default source locations and for "N..0" locations.
			String moleculeType = setSequenceData(sequence, field, originalSequence);
			createPublications(data, sequence);
			createFeatures(data, sequence, moleculeType);
		} else {
			sequence.setSequence("000");
			ReportProviderImpl.getInstance().append(
					projectId,
					new NoResidueSequencePresentWarning(null, projectId, sequence
							.getLineNumber(), sequence.getSequenceNumber()));
		}
		return sequence;
	}

	/**
	 * Each reference block becomes one SequenceReference, with fields 301 to 313 mapped one to one
	 * onto its properties.
	 */
	private void createPublications(SequenceData data, Sequence sequence) {
		for (SequenceReferenceData referenceData :  data.getReferenceData()) {
			SequenceReference reference = new SequenceReference();
			reference.setAuthors(referenceData.getField(301));
			reference.setTitle(referenceData.getField(302));
			reference.setJournal(referenceData.getField(303));
			reference.setVolume(referenceData.getField(304));
			reference.setIssue(referenceData.getField(305));
			reference.setPages(referenceData.getField(306));
			reference.setDate(referenceData.getField(307));
			reference.setDbAccessionNb(referenceData.getField(308));
			reference.setDbEntryDate(referenceData.getField(309));
			reference.setDocNumber(referenceData.getField(310));
			reference.setFilingDate(referenceData.getField(311));
			reference.setPublicationDate(referenceData.getField(312));
			reference.setRelevantResidues(referenceData.getField(313));
			sequence.addReference(reference);
		}		
	}

	/**
	 * Creates features from each parsed feature block. Key case depends on molecule type: every
	 * key is upper-cased for protein; otherwise CDS is upper-cased and every other key is
	 * lower-cased, so "Source" on DNA becomes "source".
	 */
	private void createFeatures(SequenceData data, Sequence sequence, String moleculeType) {
		for (FeatureData featureData : data.getFeaturesData()) {
			
			Feature feature = new Feature();
			feature.setLineNumber(featureData.getLineNumber());
			String key = featureData.getField(221);
			feature.setKey((StringUtils.isNotBlank(key)) ? 
					(MoleculeType.isPRT(moleculeType)) ? key.toUpperCase() : (("CDS").equalsIgnoreCase(key)) 
							? key.toUpperCase() : key.toLowerCase() : null);
			String location = featureData.getField(222);
			// A source feature with no location gets the whole sequence, for example "1..120" for
			// 120 residues, and this is reported.
			if (StringUtils.isBlank(location) && feature.isSource()) {
				if (StringUtils.isNotBlank(sequence.getSequence())) {
					location = "1.." + sequence.getSequence().length();
					ReportProviderImpl.getInstance().append(
							projectId,
							new FeatureLocationAddedInfo(
									null, 
									projectId, 
									feature.getLineNumber(),
									sequence.getSequenceNumber(), 
									key, 
									location));
					
				}								
			}
			// Comma-separated locations are split here and rejoined in the overload where join or
			// complement spans them. A null or empty split still yields one feature through a
			// single null entry.
			String[] locations = StringUtils.splitByWholeSeparator(location, ",");
			
			if (locations == null || locations.length == 0) {
				locations = new String[1];
			}
			
			createFeatures(featureData, sequence, moleculeType, locations);					
		} 		
	}

	/**
	 * Adds one Feature per location piece. Each feature gets its own Qualifier objects, parsed
	 * from the same qualifier text, so "1..10,20..30" gives two features with equal qualifiers.
	 */
	private void createFeatures(FeatureData featureData, Sequence sequence, String moleculeType,
			String... locations) {		
		Long lineNumber = featureData.getLineNumber();
		String key = featureData.getField(221);
		boolean isPRT = MoleculeType.isPRT(moleculeType);
		key = (StringUtils.isNotBlank(key)) ? (isPRT) ? key.toUpperCase()
				: ("CDS").equalsIgnoreCase(key) ? key.toUpperCase() : key.toLowerCase() : null;
		String location;
		for (int i = 0; i < locations.length; i++) {
			location = locations[i];			
			// Splitting on commas cuts join(...) and complement(...) apart, so pieces are rejoined
			// until the parentheses balance. For example "join(1..10" and "20..30)" become
			// "join(1..10,20..30)".
			if (StringUtils.containsAny(location, new String[] { "join",
					"complement" })) {
				// The rejoin can only happen when later pieces remain.
				if (i < (locations.length - 1)) {
					String nexPart;
					// A positive count means a parenthesis is still open, so the next piece
					// belongs to the same location.
					while (openParentheses(location) > 0 && i < (locations.length - 1)) {
						i++;
						nexPart = locations[i];
						location += ("," + nexPart);
					}
				}
			}

			Feature feature = new Feature();
			feature.setLineNumber(lineNumber);			
			feature.setKey(key);
			String formatLocation = FeatureLocationFormatter.formatLocation(location);
			// The formatter's result is used only when it is not null; otherwise the location
			// stays as written.
			if (formatLocation != null) {
				location = formatLocation;
			}
			/*
			1. The '<1' notation shall be used instead of the '0..1' notation at the 5'-end
			2. The '>123' notation shall be used instead of the '123..0' notation at the 3'-end
			 */
			if ("0..1".equals(location)) {
				location = "<1";
			} else if ((Integer.toString(sequence.getSequence().length())+"..0").equals(location)) {
				location = ">" + Integer.toString(sequence.getSequence().length());
			}
			feature.setLocation(new FeatureLocation(location));
			Map<Long, String> qualifiers = featureData.getQualifiers();

			// Qualifiers are keyed by source line number, and each keeps that number. A name found
			// by the qualifier-key service is replaced by that service's spelling of the key.
			for (Long qualifierLine : qualifiers.keySet()) {
				String qualifierStr = qualifiers.get(qualifierLine);
				Qualifier qualifier = Qualifier.getInstance(qualifierStr, isPRT);

				//Ensure the proper case of a qualifier key (qualifier name) and translate obsolete qualifier names
				QualifierKeyItem qualifierKeyItem = ServiceFactory.getInstance().getQualifierKeyService().findByKey(qualifier.getName());
				if(qualifierKeyItem != null) {
					qualifier.setName(qualifierKeyItem.getKey());
				}

				qualifier.setLineNumber(qualifierLine);
				feature.addQualifier(qualifier);
			}
			// Source features are normalized. Nameless qualifiers become quoted NOTE qualifiers,
			// mol_type is fixed or added, organism is corrected or added, and product becomes
			// NOTE.
			if (feature.isSource()) {
				Long qualifierLineNumber;
				int size = feature.getQualifiers().size();
				if (size > 0) {
					qualifierLineNumber = feature
							.getQualifiers().get(size - 1).getLineNumber();
				} else {
					qualifierLineNumber = feature.getLineNumber();
				}

				List<Qualifier> notes = feature.getQualifiers("");
				for (Qualifier note : notes) {
					note.setName("NOTE");
					note.setValue(StringUtils.wrapStringAround(note.getValue(),"\""));
				}
				
				if (feature.hasMolType()) {
					List<Qualifier> mol_types = feature
							.getQualifiers("mol_type");
					// Protein gives MOL_TYPE "protein". Plain DNA and RNA become their unassigned
					// forms, and any other value is left alone.
					for (Qualifier mol_type : mol_types) {
						if(isPRT) {
							mol_type.setName("MOL_TYPE");
							mol_type.setValue("\"protein\"");
						} else {
							if(MoleculeType.DNA.toString().equals(mol_type.getStrippedValue())) {
								mol_type.setValue("\"" + MoleculeType.unassigned_DNA.toString() + "\"");
							} else if(MoleculeType.RNA.toString().equals(mol_type.getStrippedValue())) {
								mol_type.setValue("\"" + MoleculeType.unassigned_RNA.toString() + "\"");
								}
							}
						}
				} else {
					// adding missing mol_type constraint and report it
					Qualifier molType = new Qualifier();
					molType.setName(isPRT? "MOL_TYPE" : "mol_type");
					String mol_type;
					if(isPRT) {
						mol_type = "protein";
					} else {
						// A missing mol_type comes from the sequence's <212> type, using the same
						// DNA/RNA mapping. Other types are copied as given.
						if(MoleculeType.DNA.toString().equals(moleculeType)) {
							mol_type = MoleculeType.unassigned_DNA.toString();
						} else if(MoleculeType.RNA.toString().equals(moleculeType)) {
							mol_type = MoleculeType.unassigned_RNA.toString();
						} else {
							mol_type = moleculeType;
						}
					}
					molType.setValue("\"" + mol_type + "\"");
					molType.setLineNumber(++qualifierLineNumber);
					feature.addQualifier(molType);
					
					ReportProviderImpl.getInstance().append(
							projectId,
							new FeatureMandatoryQualifierAddedInfo(
									null, 
									projectId, 
									feature.getLineNumber(),
									sequence.getSequenceNumber(), 
									feature.getKey(), 
									molType.getName()));
				}
				// Existing organism qualifiers are processed whenever the feature has one or the
				// sequence has no <213> organism. An organism is added only when the feature lacks
				// one and the sequence supplies one.
				if (feature.hasOrganism() || !StringUtils.isNotBlank(sequence.getOrganism())) {
					List<Qualifier> organisms = feature.getQualifiers("organism");
					for (Qualifier org : organisms) {
						if (isPRT) {
							org.setName("ORGANISM");
						}
						// Each organism value is spelling-corrected and re-quoted. The taxonomy
						// lookup also replaces it, but only with fixOrganismNames.
						org.setValue(StringUtils.wrapStringAround(OrganismMisspelCorrecter.correctOrganism(org.getStrippedValue()), "\""));

						if (fixOrganismNames) {
							TaxonomyName taxonomyName = ServiceFactory.getInstance().getTaxonomyService().getTaxonomyName(org.getStrippedValue());
							if (taxonomyName != null) {
								if (!org.getStrippedValue().equals(taxonomyName.getScientificName())) {
									org.setValue(StringUtils.wrapStringAround(taxonomyName.getScientificName(), "\""));
								}
							}
						}
					}
				} else {
					// adding missing organism constraint and report it
					Qualifier organismQualifier = new Qualifier();
					organismQualifier.setName(isPRT ? "ORGANISM" : "organism");					
					organismQualifier.setValue("\"" + sequence.getOrganism()
							+ "\"");
					organismQualifier.setLineNumber(++qualifierLineNumber);
					feature.addQualifier(organismQualifier);
					ReportProviderImpl.getInstance().append(
							projectId,
							new FeatureMandatoryQualifierAddedInfo(
									null, 
									projectId, 
									feature.getLineNumber(),
									sequence.getSequenceNumber(), 
									feature.getKey(), 
									organismQualifier.getName()));
				}				

				// change in source feature the product qualifier to note qualifier
				List<Qualifier> products = feature.getQualifiers("product");
				for (Qualifier product : products) {
					product.setName("NOTE");
				}

			} else if (feature.isMiscFeature() && isPRT) {					
				ReportProviderImpl.getInstance().append(
					projectId,
					new FeatureKeyOverridenInfo(
							null, 
							projectId, 
							feature.getLineNumber(),
							sequence.getSequenceNumber(), 
							feature.getKey(), "SITE")						
					);
				feature.setKey("SITE");							
			// modified residue keys become MOD_RES with a note
			} else if (isPRT && StringUtils.equalsAnyIgnoreCase(key, 
					new String [] { 
							"ACETYLATION",
							"AMIDATION",
							"BLOCKED",
							"FORMYLATION",
							"GAMMA-CARBOXYGLUTAMIC ACID HYDROXYLATION",
							"METHYLATION",
							"PHOSPHORYLATION",
							"PYRROLIDONE CARBOXYLIC ACID",
							"SULFATATION"})) {
				// The key has already been upper-cased for protein, so "phosphorylation" becomes
				// MOD_RES with /NOTE=PHOSPHORYLATION.
				Qualifier q = Qualifier.getInstance("/NOTE=" + key, true);
				feature.setKey("MOD_RES");
				feature.addQualifier(q);
			// lipid attachment keys become LIPID with a note
			} else if (isPRT && StringUtils.equalsAnyIgnoreCase(key, 
					new String [] { 
							"MYRISTATE",
							"PALMITATE",
							"FARNESYL",
							"GERANYL-GERANYL",
							"GPI-ANCHOR",
							"N-ACYL DIGLYCERIDE"})) { 
				// The original lipid key is kept as a NOTE qualifier after renaming to LIPID.
				Qualifier q = Qualifier.getInstance("/NOTE=" + key, true);
				feature.setKey("LIPID");
				feature.addQualifier(q);
			}

			// Obsolete-feature handling runs only when CDS pairing is enabled.
			if(searchForCDS) {
				ObsoleteFeatureHandler.handle(projectId, sequence, feature);
			}
				
			sequence.addFeature(feature);
		}
	}

	/**
	 * Stores cleaned residues and the raw text on the sequence, and returns its molecule type for
	 * feature handling. For a valid type the text goes through formatSequenceData and all
	 * whitespace is removed; for any other type only numbers are removed. The first-line test then
	 * converts spaced 3-letter codes still present to 1-letter codes.
	 */
	private String setSequenceData(Sequence sequence, String field, String originalSequence) {
		String sequenceData;
		String moleculeType = sequence.getMoleculeType();
		if (MoleculeType.valid(moleculeType)) {			
			sequenceData = formatSequenceData(moleculeType, field, sequence.getSequenceNumber());
			sequenceData = StringUtils.deleteWhitespace(sequenceData);			
		} else {
			sequenceData = StringUtils.removeNumbers(field);
		}

		String firstLine = StringUtils.substringBefore(sequenceData, SystemUtils.LINE_SEPARATOR);
		if (isProtein(firstLine)) {
			sequence.setSequence(StringUtils.deleteWhitespace(ProteinName.translateTo1LetterCode(sequenceData)));
		} else {
			sequence.setSequence(StringUtils.deleteWhitespace(sequenceData));
		}
		
		sequence.setOriginalSequence(originalSequence);
		return moleculeType;
	}

	/**
	 * True only for non-protein types with at least two lines, where one line looks like numbered
	 * DNA and a line looks like 3-letter protein. An example is "atgaaa 6" followed by "Met Lys".
	 */
	private boolean isMixedMode(String sequenceData, String molType) {
		if (MoleculeType.isPRT(molType))
			return false;
		String[] lines = StringUtils.splitByWholeSeparator(sequenceData, SystemUtils.LINE_SEPARATOR);
		if (lines.length < 2)
			return false;
		boolean hasDNALine = false;
		boolean hasPRTLine = false;
		for (String line : lines) {
			if (hasDNALine && hasPRTLine)
				break;
			if (!hasDNALine) {
				hasDNALine = isDNA(line);
				// a line just recognised as DNA is not checked for protein
				if (hasDNALine) {
					continue;
				}
			}
			if (!hasPRTLine) {
				hasPRTLine = isProtein(line);
			}
		}
		if (hasDNALine && hasPRTLine)
			return true;
		return false;
	}

	/**
	 * Splits on spaces and needs strictly more than the floor of 90% of the tokens to be 3-letter
	 * codes. With 10 tokens the threshold is 9, so all 10 must match; with 20 tokens, 19 must.
	 */
	private boolean isProtein(String sequence) {
		String[] proteins = StringUtils.splitByWholeSeparator(sequence, " ");
		int counter = 0;
		for (String protein : proteins) {
			if (ProteinName.is3LetterCode(protein)) {
				counter++;
			}
		}
		int treshold = (int) (proteins.length * 0.9);
		if (counter > treshold) {
			return true;
		}
		return false;
	}

	/**
	 * The line must end in a number, as residue-count columns do. Digits and whitespace are then
	 * removed, and strictly more than 90% of the remaining characters must be nucleotide letters.
	 * "acgtacgtac 10" leaves 10 letters, the threshold is 9, and 10 match, so it is DNA. An empty
	 * remainder gives false.
	 */
	private boolean isDNA(String sequence) {
		if (!StringUtils.endsWithNumeric(sequence))
			return false;

		String lineWithoutNumbers = StringUtils.removeNumbers(sequence);
		lineWithoutNumbers = StringUtils.deleteWhitespace(lineWithoutNumbers);
		lineWithoutNumbers = lineWithoutNumbers.toLowerCase();
		int counter = 0;
		for (char c : lineWithoutNumbers.toCharArray()) {
			if (StringUtils.containsAny(Character.toString(c), "abcdghkmnrstuwvy")) {
				counter++;
			}
		}
		int treshold = (int) (lineWithoutNumbers.length() * 0.9);
		if (counter > treshold) {
			return true;
		}
		return false;
	}

	/**
	 * Works on the text before whitespace removal, so the first line is still separate. Protein
	 * text gets 1-letter translation. A protein type with non-protein text, or a nucleotide type
	 * with 3-letter text, gets a molecule-type error, and the text is handled by what it looks
	 * like rather than by the declared type.
	 */
	private String formatSequenceData(String moleculeType, String sequenceData, Long sequenceNumber) {
		String firstLine = StringUtils.substringBefore(sequenceData, SystemUtils.LINE_SEPARATOR);
		if (MoleculeType.isPRT(moleculeType)) {
			if (isProtein(firstLine)) {
				ReportProviderImpl.getInstance().append(
						projectId,
						new TranslateSequenceFrom3CodeTo1Info(
								null, 
								projectId, 
								seqLineNumber, 
								sequenceNumber));
				return ProteinName.translateTo1LetterCode(sequenceData);
			} else {
				ReportProviderImpl.getInstance().append(
						projectId,
						new SequenceIncorrectMoleculeError(
								null, 
								projectId, 
								seqLineNumber, 
								moleculeType.toString(),
								sequenceNumber));
				return prepareDNA(sequenceData);
			}
		} else {
			if (isProtein(firstLine)) {
				ReportProviderImpl.getInstance().append(
						projectId,
						new SequenceIncorrectMoleculeError(
								null, 
								projectId, 
								seqLineNumber, 
								moleculeType.toString(),
								sequenceNumber));				
				ReportProviderImpl.getInstance().append(
						projectId,
						new TranslateSequenceFrom3CodeTo1Info(
								null, 
								projectId, 
								seqLineNumber, 
								sequenceNumber));
				return ProteinName.translateTo1LetterCode(sequenceData);
			}
			return prepareDNA(sequenceData);
		}
	}

	/**
	 * Returns null for blank input. Otherwise it keeps every character that is neither whitespace
	 * nor a digit, lower-cased, so "ATG CCA 6" becomes "atgcca".
	 */
	private String prepareDNA(String sequence) {

		StringBuffer result = new StringBuffer();
		if (StringUtils.isBlank(sequence)) {
			return null;
		}

		for (int i = 0; i < sequence.length(); i++) {
			char c = sequence.charAt(i);
			String letter = Character.toString(c);
			if (!(StringUtils.isWhitespace(letter) || StringUtils
					.isNumericSpace(letter))) {
				result.append(letter.toLowerCase());
			}
		}
		return result.toString();
	}

	/**
	 * Decides whether the current untagged line holds residues. It is false before any tag has
	 * enabled detection, for blank or tag lines, and when the raw line starts with four spaces;
	 * otherwise the protein or DNA test decides.
	 */
	private boolean isSequenceLine() {				
		if (!canBeSequenceLine) {
			return false;
		}
		if ((StringUtils.isBlank(line) || line.startsWith("<"))) {
			return false;
		} else {
			// Indentation is checked on originalLine because line has already been trimmed.
			if (originalLine.startsWith("    ")) {
				return false;
			}
			if (!isProtein(line) && !isDNA(line)) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Net count of open parentheses: "join(1..10" gives 1, "complement(join(1..5" gives 2, and a
	 * balanced location gives 0.
	 */
	private int openParentheses(String location) {
		int depth = 0;
		for (char c : location.toCharArray()) {
			if (c == '(') {
				depth++;
			} else if (c == ')') {
				depth--;
			}
		}
		return depth;
	}

	/**
	 * Releases the file early; hasNext also closes it by itself when it finds no more entries.
	 */
	public void close() {
		try {
			reader.close();
		} catch (IOException e) {
			LOG.error(e);
		}		
	}
}
