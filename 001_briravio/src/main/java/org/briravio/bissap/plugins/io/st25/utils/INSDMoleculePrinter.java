/*
 * Converts a sequence string once, in the constructor, and exposes the result through toString.
 * When the flag is set, residues go to three-letter codes whatever the molecule type. Otherwise
 * protein sequences go to one-letter codes, and all other sequences are cleaned by
 * prepareDNASequence4XML.
 */
package org.briravio.bissap.plugins.io.st25.utils;

import org.briravio.bissap.model.sequence.MoleculeType;
import org.briravio.bissap.model.sequence.ProteinName;
import org.briravio.bissap.utils.StringUtils;

public class INSDMoleculePrinter {

	private String sequence = null;

	public INSDMoleculePrinter(final String moleculeType,
			final String sequence, final boolean fromXMLtoST25) {
		if (fromXMLtoST25) {
			this.sequence = ProteinName.translateTo3LetterCode(sequence);
		} else {
			if (MoleculeType.isPRT(moleculeType)) {
				this.sequence = ProteinName.translateTo1LetterCode(sequence);
			} else {
				this.sequence = prepareDNASequence4XML(sequence);
			}
		}
	}

	/**
	 * Keeps each character that is neither whitespace nor a digit, lower-cased, so ACGT 10 gives
	 * acgt; blank input gives null.
	 */
	private String prepareDNASequence4XML(final String sequence) {
		final StringBuffer result = new StringBuffer();
		if (StringUtils.isBlank(sequence)) {
			return null;
		}
		// keep only residues, lower-cased, dropping whitespace and numbering
		for (int i = 0; i < sequence.length(); i++) {
			final char c = sequence.charAt(i);
			final String letter = Character.toString(c);
			if (!StringUtils.isWhitespace(letter)
					&& !StringUtils.isNumericSpace(letter)) {
				result.append(letter.toLowerCase());
			}
		}
		return result.toString();
	}

	@Override
	public String toString() {
		return sequence;
	}
}
