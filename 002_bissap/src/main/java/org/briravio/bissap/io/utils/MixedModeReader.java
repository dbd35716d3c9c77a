/*
 * Pulls the DNA out of mixed-mode sequence text in which DNA lines are interleaved with other
 * lines. getDNA reads the text line by line, strips whitespace and appends each line that isDNA
 * accepts; isDNA uses containsProtein to reject protein lines.
 */
package org.briravio.bissap.io.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import org.briravio.bissap.Activator;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.sequence.ProteinName;
import org.briravio.bissap.utils.StringUtils;

/**
 * Mixed mode reader utility class.
 * 
 */
public class MixedModeReader {

	private static final BissapLogger LOG = BissapLogger.getLogger(
			Activator.getDefault(), MixedModeReader.class);

	private MixedModeReader() {
		// do nothing
	}

	/**
	 * Collects the DNA lines of mixed mode sequence data, without whitespace,
	 * numbering and dashes.
	 */
	public static String getDNA(String in) {
		StringBuffer dna = new StringBuffer();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new StringReader(in));
			String curr = br.readLine();
			
			while (curr != null) {
				curr = StringUtils.deleteWhitespace(curr);
				if (isDNA(curr)) {
					// Numbers are removed only from lines that end with a digit; other accepted
					// lines lose just their dashes.
					if (StringUtils.endsWithAny(curr, "0123456789")) {
						dna.append(StringUtils.remove(
								StringUtils.removeNumbers(curr), "-"));
					} else {
						dna.append(StringUtils.remove(curr, "-"));
					}
				}
				curr = br.readLine();
			}
		} catch (IOException e) {
			// A read error is only logged, so the DNA gathered up to that point is still returned.
			LOG.error(e);
		} finally {
			try {
				br.close();
			} catch (IOException e) {
				LOG.error(e);
			}
		}
		return dna.toString();

	}

	private static boolean isDNA(String in) {
		// Empty lines, lines holding any protein three-letter code, and lines made only of digits
		// are all rejected.
		if (in == null || "".equals(in) || containsProtein(in)) {
			return false;
		}
		return !StringUtils.containsOnly(in, "0123456789");
	}

	private static boolean containsProtein(String in) {
		for (ProteinName protein : ProteinName.values()) {
			String code = protein.get3LetterCode();
			if (!"".equals(code)) {
				if (StringUtils.contains(in, code)) {
					return true;
				}
			}
		}
		return false;
	}
}
