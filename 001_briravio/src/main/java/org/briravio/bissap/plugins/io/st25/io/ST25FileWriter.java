package org.briravio.bissap.plugins.io.st25.io;

import com.google.common.base.Splitter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.SystemUtils;
import org.briravio.bissap.exceptions.InsufficientDataException;
import org.briravio.bissap.exceptions.TranslationException;
import org.briravio.bissap.io.export.ExportProperties;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.model.application.ApplicationDocument;
import org.briravio.bissap.model.application.ApplicationReference;
import org.briravio.bissap.model.application.DocumentId;
import org.briravio.bissap.model.application.InventionTitle;
import org.briravio.bissap.model.application.PriorityClaim;
import org.briravio.bissap.model.application.PriorityClaimKind;
import org.briravio.bissap.model.exceptions.LocationSplitException;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.MoleculeType;
import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.SequenceReference;
import org.briravio.bissap.plugins.io.Activator;
import org.briravio.bissap.plugins.io.common.AbstractFileWritter;
import org.briravio.bissap.plugins.io.common.FeatureComparator;
import org.briravio.bissap.plugins.io.common.SequencePrintFormatter;
import org.briravio.bissap.plugins.io.common.SourceQualifierComparator;
import org.briravio.bissap.utils.StringUtils;

public final class ST25FileWriter extends AbstractFileWritter {

	private static final BissapLogger LOG = BissapLogger.getLogger(
			Activator.getDefault(), ST25FileWriter.class);
	
	
	public ST25FileWriter(String filePath){
		super(filePath);
		
	}
	
	
	@Override
	protected void writeMetadata(BissapProject project) throws IOException {
		try {
			
			ApplicationDocument applicationDocument =  project.getApplicationDocument();
			
			
			writeApplicantNames(applicationDocument);
			writer.newLine();;
			
			writeInventionTitle(applicationDocument);
			writer.newLine();;
	
			// Field 130 and its blank line are written only when the file reference is not blank.
			writeSingleLineFieldIfNotEmpty(130, applicationDocument.getFileReferenceId(), true);
			
			writeApplicationReference(applicationDocument);
			
			writePriorityClaims(applicationDocument);
			
			writeSingleLineField(160, Long.toString(applicationDocument.getNumberOfSequences()));
			writer.newLine();;
	
			writeSingleLineField(170, applicationDocument.getFillingSoftware());
			writer.newLine();;
	
		} catch (InsufficientDataException e) {
			LOG.error(e);
			throw new IOException(e.getMessage(), e);
		}		
	}


	@Override
	public void writeSequence(Sequence sequence, ExportProperties exportProperties) throws IOException {
		Long nr = sequence.getSequenceNumber();
		Long length = sequence.getLength();
		
		String moleculeType = sequence.getMoleculeType();

		if (MoleculeType.isDNA(moleculeType)){
			moleculeType = MoleculeType.DNA.toString();
		}
		else if (MoleculeType.isRNA(moleculeType)){
			moleculeType = MoleculeType.RNA.toString();
		}
		else if (MoleculeType.isPRT(moleculeType)){
			moleculeType = MoleculeType.PRT.toString();
		}
		else{
			//not set molecule type, case in which the entry will be skipped
			moleculeType = "";
		}
		
		String organism = sequence.getOrganism();
		
		writeSingleLineField(210, nr.toString());
		
		// A sequence whose molecule type is not DNA, RNA or PRT gets only <210> and a <400> of
		// "000"; fields 211-213, features and publications are left out.
		if (StringUtils.isBlank(moleculeType)){
			//case in which the entry will be skipped
			writeSkipCode(nr);
		}
		else {
			writeSingleLineField(211, Long.toString(length));
			writeSingleLineField(212, moleculeType.toString());
			writeSingleLineField(213, organism);
			
			writer.newLine();;
			
			List<Feature> featureTable = sequence.getFeatureTable();
			FeatureComparator featureComparator 
				= new FeatureComparator();
			// Sorting changes the sequence's own feature list, not a copy.
			Collections.sort(featureTable, featureComparator);
			writeFeatures(featureTable, moleculeType, exportProperties);
			
			writePublications(sequence.getReferences());
			
			write400Field(nr, sequence, moleculeType, 
					exportProperties.isPrintInMixedMode(), exportProperties.isProteinPositiveNumbering());
		}
	}


	/**
	 * Writes the feature table entries (fields 220-223).
	 * 
	 * @param features the features to write
	 * @param moleculeType the molecule type of the sequence
	 * @param exportProperties the export properties
	 * @throws IOException in case of IO Problems
	 */
	private void writeFeatures(List<Feature> features, String moleculeType, ExportProperties exportProperties)
			throws IOException {
		for (Feature feature : features){
			boolean source = feature.isSource();
			// For a protein, the source feature writes no 221/222 key and location; each remaining
			// qualifier gets its own <220>/<223> pair, separated by blank lines. The qualifier
			// names here are compared in upper case.
			if (source && MoleculeType.isPRT(moleculeType)){
				int counter = 0;
				for (Qualifier qualifier : feature.getQualifiers()){
					String name = qualifier.getName();
					if (!"ORGANISM".equals(name))
						if (!"MOL_TYPE".equals(name))
							if (!("NOTE".equals(name) && StringUtils.isBlank(qualifier.getStrippedValue())))
							{
								if (counter > 0) writer.newLine();
								
								writeSingleLineField(220, "");
								writeSingleLineField(Integer.valueOf(223), qualifier.getStrippedValue(), 65);
								counter++;
							}
				}				
			}	
			else{ 
				writeSingleLineField(220, "");
				writeSingleLineField(221, feature.getKey());
				writeSingleLineField(222, feature.getLocation() == null ? "" : feature.getLocation().getLocation());
				
				// Source qualifiers are reordered in place, so the order in the model changes as
				// well.
				if (source){
					Collections.sort(feature.getQualifiers(), 
							new SourceQualifierComparator());
				}
				
				writeQualifiers(feature, exportProperties);
			}
			
			writer.newLine();
		}
	}

	/**
	 * Writes the qualifiers of a feature (field 223).
	 * 
	 * @param feature the feature whose qualifiers are written
	 * @param exportProperties the export properties
	 * @throws IOException in case of IO Problems
	 */
	private void writeQualifiers(Feature feature, ExportProperties exportProperties) throws IOException {
		int counter = 0;
		boolean includeTranslationTable = exportProperties.isIncludeTranslationTable();
		for (Qualifier qualifier : feature.getQualifiers()){ 
			
			String name = qualifier.getName();
			// Translation qualifiers and blank notes are never written; transl_table appears only
			// when the export properties ask for it.
			if (("translation".equals(name))
					|| ("note".equals(name) && StringUtils.isBlank(qualifier.getStrippedValue()))
					|| ("transl_table".equals(name) && !includeTranslationTable)
						//only write translation table if requested
			)
				continue;
			
			// Only the first kept qualifier carries the <223> tag; later ones become continuation
			// lines under it.
			String qual = qualifier.toString();
			if (counter == 0){
				writeSingleLineField(Integer.valueOf(223), qual, 65);
			}
			else{
				//at least two qualifiers
				writeSingleLineField(null, qual, 65);
			}
			counter++;
		}
	}


	/**
	 * Writes the publication fields (300-313) of each reference.
	 * 
	 * @param references the sequence references
	 * @throws IOException in case of IO Problems
	 */
	private void writePublications(List<SequenceReference> references) throws IOException {
		for (SequenceReference reference : references){
			
			writeSingleLineField(300, "");
			
			writeSingleLineFieldIfNotEmpty(Integer.valueOf(301), reference.getAuthors(), 65);
			writeSingleLineFieldIfNotEmpty(Integer.valueOf(302), reference.getTitle(), 65);
			writeSingleLineFieldIfNotEmpty(Integer.valueOf(303), reference.getJournal(), 65);
			writeSingleLineFieldIfNotEmpty(Integer.valueOf(304), reference.getVolume(), 65);
			writeSingleLineFieldIfNotEmpty(Integer.valueOf(305), reference.getIssue(), 65);
			writeSingleLineFieldIfNotEmpty(Integer.valueOf(306), reference.getPages(), 65);
			writeSingleLineFieldIfNotEmpty(Integer.valueOf(307), reference.getDate(), 65);
			writeSingleLineFieldIfNotEmpty(Integer.valueOf(308), reference.getDbAccessionNb(), 65);
			writeSingleLineFieldIfNotEmpty(Integer.valueOf(309), reference.getDbEntryDate(), 65);
			writeSingleLineFieldIfNotEmpty(Integer.valueOf(310), reference.getDocNumber(), 65);
			writeSingleLineFieldIfNotEmpty(Integer.valueOf(311), reference.getFilingDate(), 65);
			writeSingleLineFieldIfNotEmpty(Integer.valueOf(312), reference.getPublicationDate(), 65);
			writeSingleLineFieldIfNotEmpty(Integer.valueOf(313), reference.getRelevantResidues(), 65);
			
			writer.newLine();
		}
	}

	

	@Override
	protected void writeFileEnd() throws IOException {
		//do nothing...
	}

	@Override
	public void writeFileStart() throws IOException {
		// The heading is followed by one blank line before field 110.
		writer.write("               SEQUENCE LISTING");
		writer.newLine();;
		writer.newLine();;
	}
	
	
	private void writeApplicantNames(ApplicationDocument applicationDocument)
			throws InsufficientDataException, IOException {
		List<Applicant> appNames = applicationDocument.getApplicants();
		
		if (appNames == null || appNames.isEmpty())
			throw new InsufficientDataException("Application Names were not present!");
			
		int counter = 0;
		
		for (Applicant name : appNames){
			String nameString = name.getDecoratedName();
			if (nameString == null) continue;
			if (counter == 0){
				// Tag-like markup in angle brackets is stripped, matching as little as possible
				// each time. Names that are null are skipped and do not count, so the first
				// non-null name gets <110>.
				writeSingleLineField(110, nameString.replaceAll("\\<.*?\\>", ""));
			}
			else{
				writeSingleLineField(null, nameString.replaceAll("\\<.*?\\>", ""), 60);
			}
			counter++;
		}
	}
	
	
	
	private void writeInventionTitle(ApplicationDocument applicationDocument)
			throws InsufficientDataException, IOException {
		InventionTitle title = applicationDocument.getInventionTitle();
		if (title == null || title.getTitle() == null || title.getTitle().equals(""))
			throw new InsufficientDataException("The invention title was not present!");
		
		writeSingleLineField(120, title.getTitle());
	}
	
	
	private void writeApplicationReference(
			ApplicationDocument applicationDocument) throws IOException, InsufficientDataException {
		List<ApplicationReference> arList = applicationDocument.getApplicationReferences();
		for (ApplicationReference ar : arList){
			DocumentId di 	= ar.getDocumentId();
			String country 	= di.getCountry();
			Date date 		= di.getDate();
			String docNumber = di.getDocNumber();
			
			// With country "XX" only the number is written; otherwise the country code comes
			// first, so "EP" and "123" give "EP123".
			if (StringUtils.isNotEmpty(docNumber))
				writeSingleLineField(140, "XX".equalsIgnoreCase(country) ? docNumber : country + docNumber);
			else
				writeSingleLineField(140, country);
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			if (date != null){
				String dateString = sdf.format(date);
				writeSingleLineField(141, dateString);
			}
		}
		
		// The separating blank line is written only when at least one reference was written.
		if (arList != null && !arList.isEmpty()) writer.newLine();;
	}	


	private void writePriorityClaims(
			ApplicationDocument applicationDocument) throws IOException, InsufficientDataException {
		List<PriorityClaim> prList = applicationDocument.getPriorityClaims();
		for (PriorityClaim pr : prList){			
			Date date 			= pr.getDate();
			String docNumber = pr.getDoc_number();
			
			// International claims write the document number alone, with no country prefix.
			if(PriorityClaimKind.INTERNATIONAL.equal(pr.getClaimKind()))
				writeSingleLineField(150, docNumber);
			else {
				String country = pr.getCountry().getCode();
				
				if (StringUtils.isNotEmpty(docNumber))
					writeSingleLineField(150, country + docNumber );
				else
					writeSingleLineField(150, country);
				
			}
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			if (date != null){
				String dateString = sdf.format(date);
				writeSingleLineField(151, dateString);
			}
		}
		
		// As with field 140, a blank line follows only a non-empty claim list.
		if (prList != null && !prList.isEmpty()) writer.newLine();;
	}		
	
	
	
	
	private void writeSkipCode(Long nr) throws IOException {
		writer.write(new StringBuilder("<400> ").append(nr).toString());
		writer.newLine();;
		writer.write("000");
		writer.newLine();;
		writer.newLine();;
	}
	
	
	private void write400Field(Long nr, Sequence sequence, String type, 
			boolean printInMixedMode, boolean proteinPositiveNumbering) throws IOException {
		writer.write(new StringBuilder("<400> ").append(nr).toString());
		writer.newLine();;
		
		String field = sequence.getSequence();
		// A sequence stored as "000" is written as that placeholder, followed by a blank line.
		if ("000".equals(field)){
			writer.write("000");
			writer.newLine();;
			writer.newLine();;
			return;
		}
		
		if (MoleculeType.isPRT(type)){
			writePRTField(sequence, proteinPositiveNumbering);
		}
		else{ //DNA or RNA
			if (MoleculeType.isDNA(type)){
				field = StringUtils.replace(field, "u", "t");
			}
			else if (MoleculeType.isRNA(type)){
				field = StringUtils.replace(field, "t", "u");
			}
			sequence.setSequence(field);
			writeDNAField(sequence, printInMixedMode, proteinPositiveNumbering);
		}
				
				
	}

	
	/**
	 * Writes the protein Field.
	 * 
	 * @param sequence the sequence
	 * @param proteinPositiveNumbering the protein positive numbering
	 * @throws IOException in case of IO Problems
	 */
	private void writePRTField(Sequence sequence, boolean proteinPositiveNumbering) throws IOException {
		writer.write(SequencePrintFormatter.formatPRT(sequence, proteinPositiveNumbering));
		writer.newLine();;
	}

	
	/**
	 * Writes the DNA Field.
	 * 
	 * @param sequence the sequence
	 * @param printInMixedMode the printInMixed mode
	 * @param proteinPositiveNumbering the protein positive numbering
	 * @throws IOException in case of IO Problems
	 */
	private void writeDNAField(Sequence sequence, 
			boolean printInMixedMode, boolean proteinPositiveNumbering) throws IOException{

		// Sequences with CDS features go through the mixed-mode formatter; if translation or
		// location parsing fails, the error is only logged and the <400> block stays empty.
		if (!sequence.hasCDSFeatures()){
			writer.write(SequencePrintFormatter.formatDNA(sequence.getSequence()));
		}
		else{
			try {
				writer.write(
						SequencePrintFormatter.formatMixedMode(
								sequence, printInMixedMode, proteinPositiveNumbering));
			} catch (TranslationException e) {
				LOG.error(e);
			} catch (ParseException e) {
				LOG.error(e);
			} catch (LocationSplitException e) {
				LOG.error(e);
			}
		}
		
		// The two line breaks are written even when formatting failed, so the next entry still
		// starts after a blank line.
		writer.newLine();;
		writer.newLine();;
	}	
	
	

	/**
	 * Writes the field to the file, with the specified identifier
	 * 
	 * @param id the field identifier
	 * @param field the field containing the value to be written
	 * @throws IOException in case of IO Problems
	 */
	private void writeSingleLineField(int id, String field) throws IOException{
		writer.write(new StringBuilder("<")
		.append(id)
		.append("> ")
		.append(field).toString()
		);
		
		writer.newLine();;
	}
	
	
	/**
	 * A blank value writes nothing, not even the extra blank line.
	 */
	private void writeSingleLineFieldIfNotEmpty(int id, String field, boolean extraLine) throws IOException {
		if (StringUtils.isNotBlank(field)){
			writer.write(new StringBuilder("<")
			.append(id)
			.append("> ")
			.append(field).toString()
			);
		writer.newLine();;
			if (extraLine) writer.newLine();;
		}
	}
	

	
	/**
	 * Writes the field to the file, with the specified identifier, if it is not blank
	 * 
	 * @param id the field identifier
	 * @param field the field containing the value to be written
	 * @param maxCharactersPerLine the maximum number of characters per line
	 * @throws IOException in case of IO Problems
	 */
	private void writeSingleLineFieldIfNotEmpty(Integer id, String field, int maxCharactersPerLine) throws IOException{
		if (StringUtils.isNotBlank(field)){
			writeSingleLineField(id, field, maxCharactersPerLine);
		}
	}	
	

	
	/**
	 * Writes the field to the file, with the specified identifier,
	 * wrapped over at most four lines
	 * 
	 * @param id the field identifier, or null for a continuation line
	 * @param field the field containing the value to be written
	 * @param maxCharactersPerLine the maximum number of characters per line
	 * @throws IOException in case of IO Problems
	 */
	private void writeSingleLineField(Integer id, String field, int maxCharactersPerLine) throws IOException {	
		
		String idStr;
		
		if (id == null) {
			idStr = "      "; //6 spaces
		}
		else{
			idStr = new StringBuilder("<").append(id).append("> ").toString();
		}
		
		StringBuilder b = new StringBuilder();
		
		//trim to at most four lines of characters
		if (field.length() > maxCharactersPerLine * 4){
			// Input beyond four full lines is dropped before wrapping; with 65 per line, a
			// 300-character value keeps only its first 260 characters.
			field = field.substring(0, maxCharactersPerLine * 4);
		}

		
		String[] parts = StringUtils.splitByWholeSeparator(field, " ");
		String[] lines = {"", "", "", ""};
		
		
		int counter = 0;
		
		boolean all = true;
				
		try {
			for (int i = 0; i < parts.length; i++){
				String part = parts[i];
				String currentLine = lines[counter];
					
				if (currentLine.length() + part.length() 
						+ (currentLine.length() == 0?0:1) > maxCharactersPerLine){
					if (StringUtils.isBlank(currentLine)){
						
						// add some content in the previous line, if possible
						if (counter > 0 && (lines[counter-1].length() + 1 < maxCharactersPerLine)){
							// A word longer than a whole line is first used to fill the previous
							// line; with a 40-character previous line and width 65, 65 - 41 = 24
							// characters move up behind a space.
							int index = maxCharactersPerLine - (lines[counter-1].length()+1);
							lines[counter-1] += " " + part.substring(0, index);
							
							String left = part.substring(index);
							if (left.length() >= maxCharactersPerLine){
								//break again
								Splitter spl = Splitter.fixedLength(maxCharactersPerLine);
								Iterator<String> it = spl.split(left).iterator();
								while (it.hasNext()){
									String s = it.next();
									lines[counter] = s;
									counter++;
									if (counter > 3){
										// Pieces of a long word that do not fit in four lines make
										// the word wrap fail, so the plain fixed-length split
										// below is used instead.
										if (it.hasNext()) all = false;
										break;
									}
								}
								// The loop leaves counter one past the last filled line; stepping
								// back lets the next word try to join that line.
								counter--;
							}
							else{
								lines[counter] = left;
							}
						}
						else{
							//just split the part if it is long enough
							if (part.length() >= maxCharactersPerLine){
								Splitter spl = Splitter.fixedLength(maxCharactersPerLine);
								Iterator<String> it = spl.split(part).iterator();
								while (it.hasNext()){
									String s = it.next();
									lines[counter] = s;
									counter++;
									if (counter > 3){
										if (it.hasNext()) all = false;
										break;
									}
								}
								counter--;
							}
							else{
								lines[counter] = part;
							}
							
						}
					}
					else{
						//exceeding the maximum number of characters per line
						counter++;
						//decrease the index, since you want to check the part again.
						i--;
					}
					
					if (counter > 3){
						// Running out of lines while words remain also falls back to the plain
						// fixed-length split, so no text is lost within the four-line limit.
						if (i + 1 < parts.length) all = false;
						break;
					}
				}
				else{
					lines[counter] = (StringUtils.isNotBlank(currentLine)?currentLine + " ":currentLine) + part;
				}
			}
			
			if (!all){
				lines = justSplitLines(field, maxCharactersPerLine);
			}
		} catch (Exception e) {
			//this should never happen
			lines = justSplitLines(field, maxCharactersPerLine);
		}
			
		
		int lineNb = 0;
		for (String line : lines){
			// Lines after the first are indented six spaces to match the field tag; the final trim
			// drops the empty trailing lines and their separators.
			if (lineNb > 0) b.append("      ");
			b.append(line + SystemUtils.LINE_SEPARATOR);
			lineNb++;
		}
		
		writer.write(idStr + b.toString().trim());
		writer.newLine();;
	}
	
	
	/**
	 * Cuts the text into chunks of exactly maxCharactersPerLine and keeps only the first four;
	 * unused slots stay empty.
	 */
	private String[] justSplitLines(String input, int maxCharactersPerLine){
		String[] lines = {"", "", "", ""};
		
		Splitter spl = Splitter.fixedLength(maxCharactersPerLine);
		Iterator<String> it = spl.split(input).iterator();
		int counter = 0;
		while (it.hasNext()){
			String s = it.next();
			lines[counter] = s;
			counter++;
			if (counter > 3) break;
		}
		
		return lines;
	}
}
