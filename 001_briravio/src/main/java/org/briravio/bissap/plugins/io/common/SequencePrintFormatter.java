package org.briravio.bissap.plugins.io.common;

import java.text.ParseException;
import java.util.List;

import org.apache.commons.lang.SystemUtils;
import org.briravio.bissap.exceptions.TranslationException;
import org.briravio.bissap.model.exceptions.LocationSplitException;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.ProteinName;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.location.Location;
import org.briravio.bissap.model.sequence.location.LocationFactory;
import org.briravio.bissap.model.util.location.LocationTool;
import org.briravio.bissap.translation.TranslateTool;
import org.briravio.bissap.utils.StringUtils;

/**
 * Static helpers that lay out nucleotide and protein sequences as fixed-width text blocks of 60
 * residues plus a right-aligned position number.
 */
public final class SequencePrintFormatter {

	private SequencePrintFormatter() {

	}

	/**
	 * Builds a nucleotide listing with the translated CDS written as 3-letter codes under each
	 * codon. Needs at least one non-overlapping CDS feature, because get(0) on an empty list
	 * throws.
	 */
	public static String formatMixedMode(Sequence sequence,
			boolean fullMixedMode, boolean proteinPositiveNumbering)
			throws ParseException, TranslationException, LocationSplitException {

		// first we need to parse the CDS features for the mix mode
		List<Feature> cdsFeatures = sequence.getNotOverlappingCDSFeatures(); // it
																				// may
																				// happen
																				// that
																				// the
																				// same
																				// sequence
																				// does
																				// have
																				// more
																				// than
																				// one
																				// CDS
																				// feature
																				// :/
		int cdsCount = cdsFeatures.size();
		int cdsIterated = 0;
		Feature cds = cdsFeatures.get(0); // get the first cds

		List<Location> locations = LocationTool.splitAndParseLocation(cds
				.getLocation().getLocation());
		int lCount = locations.size(); // count all locations of that particul
										// CDS
		int lIterated = 0; // index in the locations array
		Location l = locations.get(lIterated);

		boolean endsWithStopCodon = TranslateTool.endsWithStopCodon(sequence,
				cds);
		String protein = TranslateTool.translateSequence(sequence, cds)
				.getSequence();

		String dna = sequence.getSequence();
		int length = dna.length();

		// The position number gets one column more than the sequence length's digits; for example,
		// 1234 nucleotides give 5.
		int maxNbLength = String.valueOf(length).length() + 1; // 1 --> 1 white
																// char on the
																// right?

		String dnaLine = "";
		String prtLine = "";
		String nbLine = "";
		StringBuilder b = new StringBuilder();

		boolean isMixedMode = false;
		boolean addExtraSpace = false;
		int counter = 0;
		int counter2 = 0;// index to get the acid
		int shift = 0; // number that indicates on which position of border
						// terminal shift between 2 amin acids
		int prtCounter = 1; // counter to print out ruler line for protein

		// check in the sequence if a feature sig_peptide or mat_peptide are
		// defined
		List<Feature> sigPeptide = sequence.getFeaturesWithKey("sig_peptide");
		List<Feature> matPeptide = sequence.getFeaturesWithKey("mat_peptide");

		if (!proteinPositiveNumbering) {

			// if an feature sig_peptide is define, use it's length for the
			// negative count
			//
			if (!sigPeptide.isEmpty()) {
				Feature p = sigPeptide.get(0);

				try {
					Location location;

					location = LocationFactory.parseLocation(p.getLocation()
							.getLocation());
					// A sig_peptide at 1..60 gives (60 - 1 + 1) / 3 = 20, so protein numbering
					// starts at -20.
					prtCounter = ((location.getMax() - location.getMin()) + 1) / 3;
					prtCounter = prtCounter * -1; // negative

				} catch (ParseException e) {
					e.printStackTrace();
					prtCounter = 1;
				}

			} else if (!matPeptide.isEmpty()) {

				// instead the feature mat_peptide is define
				// check it's location and get the [num pep - 1]/3
				Feature s = matPeptide.get(0);
				try {
					Location location = LocationFactory.parseLocation(s
							.getLocation().getLocation());

					// A mat_peptide at 61 with the first exon at 1 gives (61 - 1) / 3 = 20, which
					// is then negated to -20.
					prtCounter = (location.getMin() - l.getMin()) / 3;
					// if it is negative
					prtCounter = prtCounter * -1; // bizzarely is always
													// negative
				} catch (ParseException e) {
					e.printStackTrace();
					prtCounter = 1;
				}
			}
		}

		for (int i = 0; i < length; i++) {

			char c = dna.charAt(i);

			if (counter > 0) {

				// formatting when not 60 positions
				if (isMixedMode) {
					// Inside a CDS, a bar after every 3 nucleotides puts each codon in its own
					// column. Outside a CDS, the bar comes every 10.
					if ((counter % 3) == 0) {
						dnaLine += "|"; // do a break every 3 nucls
						prtLine += " "; // keep the protein alligned
						nbLine += " "; // number line

						counter = 0;
					}
				} else {
					if ((counter % 10) == 0) {
						dnaLine += "|"; // do a break every 10 nucls
						prtLine += " "; // keep the protein alligned
						nbLine += " ";

						counter = 0;
					}
				}
			}

			// check if we are on cds position
			if (l != null && (i + 1) >= l.getMin()) {

				// Location coordinates are 1-based, so index i is compared as i + 1.
				if (i + 1 == l.getMin()) {

					// we hit the CDS location start
					isMixedMode = true;

					// At index 0 there is no earlier column, so no separating bar is added.
					if (i > 0) {

						if (!dnaLine.endsWith("|")) {
							dnaLine += "|";
							prtLine += " "; // keep the protein alligned
											// without considering non protein
											// position
							nbLine += " ";
						}

						counter = 0;
					}

				} else if ((i + 1) == l.getMax()) {

					isMixedMode = false;
					addExtraSpace = true;

					if (endsWithStopCodon) {
						// add extra position for stop codon
						prtLine += "---";
						nbLine += "===";
					}

					lIterated++;

					// verify if this is the last exon position
					if (lCount == lIterated) {
						// this is the last exon position, there is no next CDS
						// location we can check (we are at the end of the CDS
						// location)
						// we can only check if there is another CDS cds feature
						// exist
						// if the current position is not the last amino acid
						// (this is possible in case of overlapping CDS)
						if ((protein.length() - 1) == counter2) {

							// print out the last acid
							prtLine += ProteinName.get1LetterCodeInstance(
									protein.charAt(counter2)).get3LetterCode();

							// write the protein location number for this acid
							// ("5 ranges)
							if (prtCounter % 5 == 0) {
								nbLine += prtCounter;
							}
						}

						// verify if there is another and eventually prepare for
						// the next protein
						cdsIterated++;
						// When no CDS is left, l is set to null, which turns off all CDS checks
						// for the rest of the sequence.
						if (cdsCount == cdsIterated) {
							// there is no other CDS feature defined at all

							// terminate
							l = null; // there is no next location to verify --
										// we are at the end of the current CDS
										// location
							cds = null; // maybe there is another CDS feature
										// defined

						} else {
							// there are another CDS feature defined

							// store the next protein and next location to
							// print/fill
							cds = cdsFeatures.get(cdsIterated);

							locations = LocationTool
									.splitAndParseLocation(cds.getLocation()
											.getLocation());
							lCount = locations.size(); // count all locations of
														// that particular CDS
							lIterated = 0; // index in the locations array
							l = locations.get(lIterated);

							endsWithStopCodon = TranslateTool
									.endsWithStopCodon(sequence, cds);
							protein = TranslateTool.translateSequence(sequence,
									cds).getSequence();
							counter2 = 0;
							prtCounter++; // increment also the number row
						}
					} else {
						// there are still some locations to print for the
						// current CDS
						l = locations.get(lIterated);
						// A non-zero counter means the exon ended partway through a codon. The
						// split codon's acid is written here, and both counters move on.
						if (counter > 0) {
							// print out the last acid
							prtLine += ProteinName.get1LetterCodeInstance(
									protein.charAt(counter2)).get3LetterCode();

							// write the protein location number for this acid
							// ("5 ranges)
							if (prtCounter % 5 == 0) {
								nbLine += prtCounter;
							}
							prtCounter++;
							counter2++;
						}
					}
				}

			} else {
				// we are out of the current cds range - no mixmode !
				isMixedMode = false;
			}

			// print out the nucleotid char
			dnaLine += c;

			// print out the protein 3 letter code if mixed mode
			counter++;

			if (isMixedMode) {

				// The acid is written on the codon's third nucleotide. Its 3-letter code is as
				// wide as the 3-nucleotide column above it.
				if (counter == 3) {
					// write the acid only every 3rd characters
					if (protein.length() > counter2) {
						prtLine += ProteinName.get1LetterCodeInstance(
								protein.charAt(counter2)).get3LetterCode();
					}
					// in case there are positions which do not belong to CDS
					// range at all --> skip them
					else {
						prtLine += "   ";
					}

					// increment the protein
					counter2++;

					// increment also the protein number for each 3rd position
					// in case the feature sig_peptide or mat_peptide have been
					// defined and skip last position (in case it ends exactly
					// on a position %5
					if (prtCounter == 1 || prtCounter == -1
							|| prtCounter % 5 == 0) { // write only every 5th
														// positions the
														// counter

						if (prtCounter == 0) {
							// positions inside CDS feature range next to
							// negative exon positions are not 0
							prtCounter++;
							nbLine += " "; // need to add an extra sapce to
											// move the number
						}

						// Only the last 4 characters are kept, so the number fits under its codon
						// column.
						nbLine += StringUtils.right(prtCounter + "", 4);
					} else {

						// With no number here, the number line is padded to the protein line's
						// length so later numbers stay aligned.
						nbLine = StringUtils.rightPad(nbLine, prtLine.length());
					}

					prtCounter++;
				}
			}

			// Outside a CDS, "-" and "=" hold the place of each nucleotide so that all three lines
			// keep the same width. They are turned into spaces when printed.
			if (!isMixedMode) {
				// complete the protein line
				prtLine += "-";
				nbLine += "=";
			}

			// check if we were and adding extra spaces for strange split
			// positions
			if (isMixedMode && shift > 0 && shift == counter) {

				// reset the shift counter
				if (shift == 2) {
					// space|-###|XXX is everything expected
					prtLine += "-";
					prtLine += ProteinName.get1LetterCodeInstance(
							protein.charAt(counter2)).get3LetterCode() + " ";
					counter2++;
					prtCounter++;
					dnaLine += " ";

				} else if (shift == 1) {
					// dna|--###| is expected
					prtLine += "--";
				}

				// force set the dna line to end with the bar
				dnaLine += "|";
				counter = 0;
				shift = 0;
			}

			// check if we have to add extra space at the end of an exon
			if (addExtraSpace) {

				// check if we need to add extra white space-pipe to help
				// aligning the border
				if (counter < 3) {
					// For example, an exon ending 1 nucleotide into a codon leaves counter 1 and
					// shift 2.
					shift = 3 - counter;

					if (shift == 1) {
						// in this case we need to add one single extra
						// whitespace
						dnaLine += " ";
					}
				}

				// add the ending | of the collum
				dnaLine += "|";

				addExtraSpace = false;
				counter = 0;
			}
		}

		// we finally have or wonderful pieces of the puzzle -->
		// transform this beautiful educated messy strings into organized pieces
		// of art :)

		// for the positions alignment we take as strategy to pad right the
		// protein and positions lines with white spaces
		nbLine = StringUtils.rightPad(nbLine, dnaLine.length());
		prtLine = StringUtils.rightPad(prtLine, dnaLine.length());

		// then we parse the 2 dna and protein lines to match the end of the
		// block of 66 characters borders
		// WATCH OUT: doing like this the colimn blocks does not correspond any
		// more to a 60 nucl block !!!!
		int lineLength = 0; // length of the line of nucleotides
		int position = 0; // current position in the sequence will also be used
							// to know where to cut the protein lines in order
							// to keep the mix mode aligned
		int offset = 0;

		// Each bar-separated column becomes one block. Its width includes any padding spaces added
		// for split codons.
		String[] parts = StringUtils.splitByWholeSeparator(dnaLine, "|"); // parse
																			// the
																			// big
																			// column
																			// line

		for (int i = 0; i < parts.length; i++) {
			String part = parts[i];

			// increment the sequence position (coodinated), just for easy eye
			// navigation
			position += part.trim().length();

			// we need to keep on padd the nucl until we match exactly 66
			lineLength += part.length() + 1; // include

			// add the new part to the dna line
			if (lineLength <= 66) {

				b.append(part + " ");

				// verify if we reached the end of the collection
				if (i == (parts.length - 1)) {

					// add last blocks --> need to have a dynamic format to
					// account for different length of the positions to fit the
					// line of 60 columns
					String format = "%1$" + (66 + maxNbLength - lineLength)
							+ "d";
					b.append(String.format(format, position));

					if (fullMixedMode) {
						// we need to print out also the ending characters for
						// the protein line
						String prtPart = prtLine.substring(offset);
						if (!StringUtils.containsOnly(prtPart, " -")) {
							b.append(SystemUtils.LINE_SEPARATOR
									+ StringUtils.replace(prtPart, "-", " ")
									+ SystemUtils.LINE_SEPARATOR);

							// also end the number line with wite spaces
							b.append(StringUtils.replace(nbLine.substring(offset),
									"=", " "));
						}
					}

				}

			} else {

				// the line exceeds 66 --> break the line and go to the next
				// one
				String format = "%1$" + (66 + maxNbLength - (lineLength - part.length() - 1))
						+ "d";
				// The block that did not fit is taken back out of the position count. i-- then
				// processes it again at the start of the next line.
				position -= part.trim().length();
				b.append(String.format(format, position)
						+ SystemUtils.LINE_SEPARATOR);

				// brake and print also the protein line
				// the protein line has exactly the same length as the current
				// sequence line
				// we can determine the length from the last appended " ", lets
				// substract the
				// positional snippet at the end and the newly added part as
				// well
				// therefor we need to keep track of the position when we cut
				// the previous protein line
				// --> since we use fixed length characters this is easy to do
				if (fullMixedMode) {
					// The protein and number lines have the same width as the DNA line, so the cut
					// at offset + printed width lines up with the printed DNA.
					int endIndex = offset + (lineLength - part.length() - 1);

					// print the current sub portion of protein and number lines
					String prtPart = prtLine.substring(offset, endIndex);
					// A slice with only " -" holds no acid, so only a line break is written for
					// it.
					if (!StringUtils.containsOnly(prtPart, " -")) {
						b.append(StringUtils.replace(prtPart, "-", " ")
								+ SystemUtils.LINE_SEPARATOR);
						b.append(StringUtils.replace(nbLine.substring(offset, endIndex),
								"=", " ")
								+ SystemUtils.LINE_SEPARATOR
								+ SystemUtils.LINE_SEPARATOR);
					}

					else {
						// all whitespaces --> brake the line only
						b.append(SystemUtils.LINE_SEPARATOR);
					}
				}

				offset += lineLength - part.length() - 1;

				// we had a brake in between, since we printed the line, now we
				// reset the length and redo the same part again for the next
				// line
				i--;
				lineLength = 0;
			}
		}

		return b.toString();
	}

	/**
	 * Each increment of intend adds two spaces of indentation to every line.
	 */
	public static String formatDNA(String sequence, int intend) {

		// build the indentation prefix
		String begin = "";
		for (int i = 0; i < intend; i++) {
			begin += "  ";
		}

		// placeholder for an empty sequence
		if ("000".equals(sequence)) {
			return begin + sequence;
		}

		StringBuilder formattedSequence = new StringBuilder();

		// prepare print format
		int length = sequence.length();
		// The number column is round(log10(length)) + 4 wide; for example, length 1234 gives 3 + 4
		// = 7.
		int width = (int) Math.round(Math.log10(length)) + 4;
		String formatString = "%1$" + width + "d";

		// this has to be an integer number
		int lines = (length / 60) + ((length % 60) == 0 ? 0 : 1);

		// cut the sequence into blocks of 10 x 6
		for (int i = 0; i < lines; i++) {

			// maximum width is 10; 6 columns of 10 and colum position starting
			// at
			// 60
			int start = i * 60;
			int end = start + 60;

			// last sequence newa, check for length
			if (end > length) {
				end = length;
			}

			// catch part of the sequence
			String line = sequence.substring(start, end);
			StringBuffer b = new StringBuffer();

			for (int j = 0; j < 6; j++) {
				boolean finish = false;

				// split line into part of 10
				int partStart = j * 10;
				int partEnd = partStart + 10;

				// this is serving in case there are 60 characters per lines to
				// avoid
				// add uneccessary white spaces
				if (partEnd > line.length()) {
					partEnd = line.length();
					finish = true;
				}

				String part = line.substring(partStart, partEnd);

				// if this is the end of our sequence then skip white space
				if (finish) {
					b.append(part);
					break;
				} else {
					b.append(part + " ");
				}
			}

			int count = 60 * (i + 1);

			// last part
			if (count > length) {
				count = length;

				// we need to padd the place holder for the last sequence
				int diff = 66 + width;
				formatString = "%1$" + (diff - b.toString().length()) + "d";
			}

			String formattedLine = begin
					+ b.toString()

					+ String.format(formatString, count)
					+ SystemUtils.LINE_SEPARATOR;
			formattedSequence.append(formattedLine);

			// With no indentation, a blank line separates each 60-residue line.
			if (intend == 0) {
				formattedSequence.append(SystemUtils.LINE_SEPARATOR);
			}
		}

		// Only the final trailing separator is removed.
		return StringUtils.removeEnd(formattedSequence.toString(),
				SystemUtils.LINE_SEPARATOR);
	}

	public static String formatDNA(String sequence) {
		// finally format the whole sequence
		return formatDNA(sequence, 0);
	}

	/**
	 * Prints the protein as 3-letter codes, 16 per line, with a numbering line underneath.
	 */
	public static String formatPRT(Sequence seq, boolean proteinPositiveNumbering) {

		// parse the protein 1 letter code sequence
		String sequence = seq.getSequence();
		StringBuilder formattedSequence = new StringBuilder();

		// Digits and whitespace are removed so that only residue letters are converted.
		sequence = StringUtils.removeNumbers(sequence);
		sequence = StringUtils.deleteWhitespace(sequence);

		int counter = 1;

		// adjust the start counter in case we have protein features defined
		// like
		// PROPEP or SIGNAL

		List<Feature> propep = seq.getFeaturesWithKey("PROPEP");
		List<Feature> signal = seq.getFeaturesWithKey("SIGNAL");

		if (!proteinPositiveNumbering) {
			if (!propep.isEmpty()) {

				Feature p = propep.get(0);

				try {
					Location location = LocationFactory.parseLocation(p
							.getLocation().getLocation());
					// A PROPEP ending at 20 makes numbering start at -20.
					counter = location.getMax();
					counter = counter * -1; // negative
				} catch (ParseException e) {
					e.printStackTrace();
					counter = 1;
				}

			} else if (!signal.isEmpty()) {

				Feature s = signal.get(0);
				try {
					Location location = LocationFactory.parseLocation(s
							.getLocation().getLocation());

					counter = location.getMax();
					counter = counter * -1; // negative
				} catch (ParseException e) {
					e.printStackTrace();
					counter = 1;
				}
			}
		}

		String upperLine = "";
		String lowerLine = "";

		for (int j = 0; j < sequence.length(); j++) {
			upperLine += ProteinName.get1LetterCodeInstance(
					String.valueOf(sequence.charAt(j))).get3LetterCode()
					+ " ";
			// Numbers are written at 1, at -1, and at multiples of 5. The skipped 0 is shown as 1.
			if (counter % 5 == 0 || counter == 1 || counter == -1) {

				if (counter == 0) {
					// skip over negative number of start numbering occur at the
					// first positive position
					counter++;
				}
				// Padding to 4 matches the 4-character cell of each "Xxx ".
				lowerLine += StringUtils.rightPad(counter + "", 4);
			} else {
				lowerLine = StringUtils.rightPad(lowerLine, upperLine.length());
			}

			// 16 residues of 4 characters each make a 64-character line.
			if ((j + 1) % 16 == 0) {

				formattedSequence.append(upperLine + SystemUtils.LINE_SEPARATOR);
				formattedSequence.append(lowerLine + SystemUtils.LINE_SEPARATOR);
				lowerLine = "";
				upperLine = "";
			}

			counter++;
		}

		// The remaining lines are appended even when empty, which gives two bare line breaks when
		// the length is a multiple of 16.
		formattedSequence.append(upperLine + SystemUtils.LINE_SEPARATOR);
		formattedSequence.append(lowerLine + SystemUtils.LINE_SEPARATOR);

		return formattedSequence.toString();
	}

}
