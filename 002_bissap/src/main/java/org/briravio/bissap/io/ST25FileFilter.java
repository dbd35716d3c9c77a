package org.briravio.bissap.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.lang.ArrayUtils;
import org.briravio.bissap.Activator;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.utils.FileUtils;
import org.briravio.bissap.utils.StringUtils;

/**
 * A file filter to accept only ST.25 files.
 * A standard (st25) is tested: {@link #accept(File)}.<br>
 * A zip file is also accepted when the zipped file is a standard (st25).
 */
public class ST25FileFilter implements IOFileFilter {

	/** the logger for this class. */
	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), ST25FileFilter.class);

	/**
	 * Tells if the passed file is a standard (st25) or a zip file containing a
	 * standard. The standard will be read in case of zip file.
	 * 
	 * @see java.io.FileFilter#accept(java.io.File)
	 */
	@Override
	public boolean accept(File file) {
		// Empty files are rejected before any unzipping or reading.
		if (file.length() == 0) {
			return false;
		}
		final String extension = FilenameUtils.getExtension(file.getName());
		if (StringUtils.isBlank(extension)) {
			return false;
		}

		// Numeric extensions such as "001" pass, as do the listed ones; the list match is
		// case-sensitive.
		if (!(StringUtils.isNumeric(extension) || ArrayUtils.contains(
				new String[] { "done", "txt", "TXT", "st25", "zip" }, extension))) {
			return false;
		}

		BufferedReader reader = null;
		boolean isTempFile = false;
		try {
			if ("zip".equals(extension)) { // zip
				// The zip is extracted to a temporary file, which the finally block deletes.
				file = FileUtils.upzipFile(file.getAbsolutePath());
				if (file == null) {
					return false;
				}
				isTempFile = true;
			}

			// File is txt or dot + numeric character
			final String charset = FileUtils.getCharsetName(file);
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
			String line = reader.readLine();
			int counter = 0;
			boolean has110 = false;
			boolean has120 = false;
			boolean hasSequenceListingHeader = false;
			boolean hasAnyTag = false;
			// Leading blank lines are skipped; a file holding only blank lines is rejected.
			while (line != null && StringUtils.isBlank(line)) {
				line = reader.readLine();
				if (line == null) {
					return false;
				}
			}

			// At most 50 lines from the first non-blank one are examined.
			while (counter < 50 && (!has110 || !has120)
			// once the SEQUENCE LISTING header is found, a numeric <xx> tag
			// is also needed for a valid file
					&& line != null) {
				line = line.trim();
				if (StringUtils.startsWithIgnoreCase(line, "SEQUENCE LISTING")
						|| StringUtils.startsWithIgnoreCase(line, "SEQUENZPROTOKOLL")
						|| StringUtils.startsWithIgnoreCase(line, "LISTAGE DES SÃ‰QUENCES")
						|| StringUtils.startsWithIgnoreCase(line, "LISTAGE DE SÃ‰QUENCES")) {
					hasSequenceListingHeader = true;
				} else if (line.startsWith("<110>")) {
					has110 = true;
				} else if (line.startsWith("<120>")) {
					has120 = true;
				} else if (line.startsWith("<1") || line.startsWith("<2") || line.startsWith("<4")) {
					hasAnyTag = true;
				}

				// Both <110> and <120>, or the header plus any <1xx>, <2xx> or <4xx> tag, ends the
				// scan.
				if ((has110 && has120) || (hasSequenceListingHeader && hasAnyTag)) {
					break;
				}

				line = reader.readLine();
				counter++;
			}
			// A lone <110> or <120> tag is also enough to accept the file.
			return has110 || has120 || (hasSequenceListingHeader && hasAnyTag);
		} catch (final IOException e) {
			LOG.error(e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (final IOException e) {
					LOG.error(e);
				}
			}

			if (isTempFile) {
				try {
					FileUtils.forceDelete(file);
				} catch (final IOException e) {
					LOG.error(e);
				}
			}
		}
		// Reached only after an IOException, so unreadable files are rejected.
		return false;
	}

	/**
	 * Tells if the passed name is a standard (st25) or a zip file containing a
	 * standard. The standard will be read in case of zip file.
	 * 
	 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	@Override
	public boolean accept(File dir, String name) {
		return accept(new File(dir, name));
	}

}
