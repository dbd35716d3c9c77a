package org.briravio.bissap.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.briravio.bissap.Activator;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.utils.FileUtils;

/**
 * A file filter to accept only ST.26 files.
 * A standard (st26) is tested: {@link #accept(File)}.<br>
 * A zip file is also accepted when the zipped file is a standard (st26).
 */
public class ST26FileFilter implements IOFileFilter {

	/** the logger for this class. */
	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), ST26FileFilter.class);

	/**
	 * {@inheritDoc}
	 * 
	 * Tells if the passed file is a standard (st26) or a zip file containing a
	 * standard (only ST26). The standard will be read in case of zip file.
	 * 
	 * @see java.io.FileFilter#accept(java.io.File)
	 */
	@Override
	public boolean accept(File file) {
		if (file.length() == 0) {
			return false;
		}

		int counter = 0;
		BufferedReader reader = null;
		boolean isTempFile = false;
		try {
			// A zip is replaced by its extracted temporary file, deleted in finally; the extracted
			// name must still end in .xml.
			if ("zip".equals(FilenameUtils.getExtension(file.getName()))) {
				file = FileUtils.upzipFile(file.getAbsolutePath());
				if (file == null) {
					return false;
				}
				isTempFile = true;
			}
			// The extension check is case-sensitive, so ".XML" is rejected.
			if (!"xml".equals(FilenameUtils.getExtension(file.getName()))) {
				return false;
			}
			// Read with the platform default charset.
			reader = new BufferedReader(new FileReader(file));
			boolean isSt26 = false;
			String line = reader.readLine();
			while (line != null) {
				// one of the first five lines must start with the root element
				if (line.startsWith("<sequence-list-st26")) {
					isSt26 = true;
					break;
				}
				counter++;
				// The tag must start at column one; an XML declaration on the first line leaves
				// four lines for the root element.
				if (counter == 5) {
					break;
				}
				line = reader.readLine();
			}
			// line is non-null whenever isSt26 is set, so the result equals isSt26.
			return line != null && isSt26;
		} catch (final IOException e) {
			LOG.error(e);
			return false;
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
	}

	/**
	 * Tells if the passed name is a standard (st26) or a zip file containing a
	 * standard. The standard will be read in case of zip file.
	 * 
	 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	@Override
	public boolean accept(File dir, String name) {
		return accept(new File(dir, name));
	}

}
