package org.briravio.bissap.utils;

import com.ibm.icu.text.CharsetDetector;
import com.ibm.icu.text.CharsetMatch;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FilenameUtils;

/**
 * utility functions for files operations
 */
public class FileUtils extends org.apache.commons.io.FileUtils {
	/**
	 * Size in bytes of both the stream buffers and the chunk copied per read.
	 */
	private static final int BUFFER = 2048;

	/**
	 * Check if folder exists
	 * 
	 * @param dir
	 *            : folder path
	 * @return true if folder exists else false
	 */
	public static boolean isExistingDirectory(String dir) {
		if (StringUtils.isNotBlank(dir)) {
			File file = new File(dir);
			return file.exists() && file.isDirectory();
		} else {
			return false;
		}
	}

	/**
	 * Check if file exists
	 * 
	 * @param path
	 *            : file path
	 * @return true if file exists else false
	 */
	public static boolean isExistingFile(String path) {
		if (StringUtils.isNotBlank(path)) {
			File file = new File(path);
			return file.exists() && file.isFile();
		} else {
			return false;
		}
	}

	/**
	 * Check if file exists
	 * 
	 * @param dir
	 *            : folder path
	 * @param filename
	 *            : file name
	 * @return true if file exists else false
	 */
	public static boolean isExistingFile(String dir, String filename) {
		if (StringUtils.isNotBlank(dir) && StringUtils.isNotBlank(filename)) {
			File file = new File(dir, filename);
			return file.exists() && file.isFile();
		} else {
			return false;
		}
	}

	/**
	 * Compress file
	 * 
	 * @param zipFilename
	 *            : path of the compressed file
	 * @param inputFilename
	 *            : path of the file that will be compressed
	 * @throws IOException
	 */
	public static void zipFile(String zipFilename, String inputFilename) throws IOException {
		FileOutputStream output = new FileOutputStream(zipFilename);
		File inputFile = new File(inputFilename);
		zipFiles(output, inputFile);
	}

	/**
	 * Compress files
	 * 
	 * @param output
	 *            : stream of the compressed file
	 * @param inputFiles
	 *            : files that will be compressed
	 * @throws IOException
	 */
	public static void zipFiles(FileOutputStream output, final File... inputFiles) throws IOException {
		// Closing this stream at the end also closes the given output, so the caller cannot write
		// to it afterwards.
		try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(output))) {

			byte data[] = new byte[BUFFER];

			for (File inputFile : inputFiles) {
				// The entry takes only the file name, so directories are dropped. Two inputs with the
				// same name give a duplicate entry, which ZipOutputStream rejects.
				ZipEntry entry = new ZipEntry(inputFile.getName());
				try (InputStream input = new BufferedInputStream(new FileInputStream(inputFile), BUFFER)) {

					out.putNextEntry(entry);

					int count;
					// Only count bytes are written, so a short last read adds no stale bytes from the
					// previous chunk.
					while ((count = input.read(data, 0, BUFFER)) != -1) {
						out.write(data, 0, count);
					}
				}
			}
		}
	}

	/**
	 * Uncompress file
	 * 
	 * @param zipFilename
	 *            : path of the compressed file
	 * @return decompressed file
	 * @throws IOException
	 */
	public static File upzipFile(String zipFilename) throws IOException {
		File file = null;

		try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFilename)))) {
			ZipEntry entry;

			/*
			 * only the first entry of the compressed file is extracted
			 */

			entry = zis.getNextEntry();
			// An archive with no entries returns null.
			if (entry != null) {
				String name = entry.getName();
				String extension = FilenameUtils.getExtension(name);

				// The temp file suffix needs an extension, so an entry without one gives null and
				// nothing is extracted.
				if (StringUtils.isBlank(extension)) {
					zis.close();
					return null;
				}

				// The entry's file name is only the temp file prefix, so the extracted file gets a
				// generated name in the default temp directory.
				file = File.createTempFile(FilenameUtils.getName(name), "." + extension);
				try (BufferedOutputStream dest = new BufferedOutputStream(new FileOutputStream(file), BUFFER)) {

					int count;
					byte data[] = new byte[BUFFER];
					while ((count = zis.read(data, 0, BUFFER)) != -1) {
						dest.write(data, 0, count);
					}
					dest.flush();
				}
			}
		}
		return file;
	}

	/**
	 * Get encoding from file
	 * 
	 * @param file
	 * @return Charset name of the file
	 */
	public static String getCharsetName(File file) {
		try {
			CharsetDetector detector = new CharsetDetector();
			BufferedInputStream in;
			in = new BufferedInputStream(new FileInputStream(file));
			detector.setText(in);
			CharsetMatch charsetMatch = detector.detect();
			in.close();
			return charsetMatch.getName();
		} catch (IOException e) {
			// use default charset
		}
		// Returned only when the file cannot be read.
		return "UTF8";
	}
}
