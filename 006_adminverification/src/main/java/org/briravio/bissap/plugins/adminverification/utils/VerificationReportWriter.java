/*
 * Writes readable verification reports: each verified file gets its own log under a "log"
 * directory, and each file's section is also appended to one shared summary report. Call
 * initialize once to create the directory and delete any old summary. Then, for each file, call
 * startReport, call update once per report entry, and finish with endReport, which writes the
 * totals and closes both streams. startReport resets the per-file error, warning and info counters
 * that update adds to and endReport prints. Error and warning entries go to both outputs, while
 * info entries go only to the per-file log.
 */
package org.briravio.bissap.plugins.adminverification.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.SystemUtils;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.plugins.adminverification.Activator;
import org.briravio.bissap.plugins.verification.reportEntries.feature.AbstractFeatureVerificationEntry;
import org.briravio.bissap.plugins.verification.reportEntries.sequence.AbstractSequenceVerificationEntry;
import org.briravio.bissap.utils.FileUtils;
import org.briravio.bissap.verifier.reportProvider.reportEntries.MissingSequenceWarning;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntry;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;
import org.briravio.bissap.verifier.reportProvider.reportEntries.model.LineNumberLocation;
import org.briravio.bissap.verifier.reportProvider.reportEntries.model.SequenceLocation;

/**
 * Utility Class used to write verification reports.
 * 
 * 
 * 
 */
public class VerificationReportWriter {

	/**
	 * Used only to log a failed delete of an old report file, which does not stop the run.
	 */
	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(),
			VerificationReportWriter.class);
	/**
	 * File name given to startReport; it appears in the header and in both footers.
	 */
	private String displayName;
	/**
	 * Per-file totals built by update and printed by endReport. An entry with a sequence location
	 * adds its sequence count rather than one.
	 */
	private int errorsCounter = 0;
	private int warningsCounter = 0;
	private int infosCounter = 0;
	/**
	 * Stream to the current file's own log; it is reopened on each startReport and closed by
	 * closeReport.
	 */
	private BufferedOutputStream logReportWriter;
	/**
	 * Stream to the shared summary file, reopened in append mode for each file so that the
	 * sections accumulate.
	 */
	private BufferedOutputStream summaryReportWriter;
	private File logDir;
	/**
	 * Summary report inside logDir, set by initialize. initialize must run before startReport,
	 * because startReport opens this file.
	 */
	private File summaryErrorReportFile;

	/**
	 * Returns null until initialize has run.
	 */
	public File getSummaryReportFile() {
		return summaryErrorReportFile;
	}

	/**
	 * Creates the log directory under baseDir if needed and deletes any summary already there, so
	 * the summary holds only the files reported after this call.
	 */
	public void initialize(String baseDir) throws IOException {
		this.logDir = new File(baseDir, "log");
		if (!logDir.exists() || !logDir.isDirectory()) {
			// mkdir creates only the final directory, so baseDir itself must already exist.
			logDir.mkdir();
		}

		this.summaryErrorReportFile = new File(logDir, I18n.VERIFICATION_REPORT_NAME);
		if (summaryErrorReportFile.exists()) {
			try {
				// A failed delete is logged, and initialization continues.
				FileUtils.forceDelete(summaryErrorReportFile);
			} catch (IOException e) {
				LOG.error(e);
			}
		}
	}

	/**
	 * Starts a report for one file: it resets the counters, replaces that file's old log, opens
	 * both streams and writes the same header to each.
	 */
	public void startReport(String filename) throws IOException {

		this.infosCounter = 0;
		this.warningsCounter = 0;
		this.errorsCounter = 0;

		this.displayName = filename;

		// The per-file log is named after the file with ".log" added, so "orders.xml" becomes
		// log/orders.xml.log.
		File errorReportFile = new File(this.logDir, filename + ".log");
		if (errorReportFile.exists()) {
			try {
				FileUtils.forceDelete(errorReportFile);
			} catch (IOException e) {
				LOG.error(e);
			}
		}

		// The log is opened to overwrite, while the summary is opened with append set to true, so
		// each file adds a section after the earlier ones.
		logReportWriter = new BufferedOutputStream(new FileOutputStream(errorReportFile));
		summaryReportWriter = new BufferedOutputStream(new FileOutputStream(summaryErrorReportFile, true));

		// The header is the file label and name, followed by a blank line.
		String reportHeader = I18n.FILE + ": " + displayName + SystemUtils.LINE_SEPARATOR
				+ SystemUtils.LINE_SEPARATOR;
		IOUtils.write(reportHeader, summaryReportWriter, "UTF-8");
		IOUtils.write(reportHeader, logReportWriter, "UTF-8");
	}

	/**
	 * Formats one entry by its severity and location, writes it, then adds to that severity's
	 * counter. Severities other than error, warning and info are neither written nor counted.
	 */
	public void update(ReportEntry entry) throws IOException {

		ReportEntrySeverity severity = entry.getSeverity();
		LineNumberLocation lineNumber = entry.getLineNumber();
		if (ReportEntrySeverity.ERROR.equals(severity)) {
			if (lineNumber != null) {
				// Sequence, feature and missing-sequence entries put their sequence location first
				// in the message arguments, ahead of the line number, location, message and hint.
				if (entry instanceof AbstractSequenceVerificationEntry) {
					SequenceLocation seqNb = ((AbstractSequenceVerificationEntry) entry).getSequenceLocation();
					String message = I18n.getMessage(I18n.SEQUENCE_ERROR_ENTRY_WITH_LINENUMBER, new Object[] { seqNb,
							lineNumber, entry.getLocation(), entry.getMessage(), entry.getHint() })
							+ SystemUtils.LINE_SEPARATOR;
					IOUtils.write(message, logReportWriter, "UTF-8");
					IOUtils.write(message, summaryReportWriter, "UTF-8");
				} else if (entry instanceof AbstractFeatureVerificationEntry) {
					SequenceLocation seqNb = ((AbstractFeatureVerificationEntry) entry).getSequenceLocation();
					String message = I18n.getMessage(I18n.SEQUENCE_ERROR_ENTRY_WITH_LINENUMBER, new Object[] { seqNb,
							lineNumber, entry.getLocation(), entry.getMessage(), entry.getHint() })
							+ SystemUtils.LINE_SEPARATOR;
					IOUtils.write(message, logReportWriter, "UTF-8");
					IOUtils.write(message, summaryReportWriter, "UTF-8");
				} else if (entry instanceof MissingSequenceWarning) {
					SequenceLocation seqNb = ((MissingSequenceWarning) entry).getSequenceLocation();
					String message = I18n.getMessage(I18n.SEQUENCE_ERROR_ENTRY_WITH_LINENUMBER, new Object[] { seqNb,
							lineNumber, entry.getLocation(), entry.getMessage(), entry.getHint() })
							+ SystemUtils.LINE_SEPARATOR;
					IOUtils.write(message, logReportWriter, "UTF-8");
					IOUtils.write(message, summaryReportWriter, "UTF-8");
				} else {
					// Any other error entry is formatted without a sequence location.
					String message = I18n.getMessage(I18n.ERROR_ENTRY_WITH_LINENUMBER, new Object[] { lineNumber,
							entry.getLocation(), entry.getMessage(), entry.getHint() })
							+ SystemUtils.LINE_SEPARATOR;
					IOUtils.write(message, logReportWriter, "UTF-8");
					IOUtils.write(message, summaryReportWriter, "UTF-8");
				}
			} else {
				// Without a line number, keys without the line-number argument are used. Only the
				// sequence and feature types are checked here, so any other entry takes the plain
				// error format.
				if (entry instanceof AbstractSequenceVerificationEntry) {
					SequenceLocation seqNb = ((AbstractSequenceVerificationEntry) entry).getSequenceLocation();
					String message = I18n.getMessage(I18n.SEQUENCE_ERROR_ENTRY,
							new Object[] { seqNb, entry.getLocation(), entry.getMessage(), entry.getHint() })
							+ SystemUtils.LINE_SEPARATOR;
					IOUtils.write(message, logReportWriter, "UTF-8");
					IOUtils.write(message, summaryReportWriter, "UTF-8");
				} else if (entry instanceof AbstractFeatureVerificationEntry) {
					SequenceLocation seqNb = ((AbstractFeatureVerificationEntry) entry).getSequenceLocation();
					String message = I18n.getMessage(I18n.SEQUENCE_ERROR_ENTRY,
							new Object[] { seqNb,  entry.getLocation(), entry.getMessage(), entry.getHint() })
							+ SystemUtils.LINE_SEPARATOR;
					IOUtils.write(message, logReportWriter, "UTF-8");
					IOUtils.write(message, summaryReportWriter, "UTF-8");
				} else {
					String message = I18n.getMessage(I18n.ERROR_ENTRY,
							new Object[] { entry.getLocation(), entry.getMessage(), entry.getHint() })
							+ SystemUtils.LINE_SEPARATOR;
					IOUtils.write(message, logReportWriter, "UTF-8");
					IOUtils.write(message, summaryReportWriter, "UTF-8");
				}

			}
			// Counting uses the base getSequenceLocation rather than the subtype casts above. For
			// example, a location whose sequence count is 3 adds 3 errors, while an entry with no
			// location adds 1.
			SequenceLocation sequenceLocation = entry.getSequenceLocation();
			if (sequenceLocation == null) {
				errorsCounter++;
			} else {
				errorsCounter += sequenceLocation.getSequenceCount();
			}
		} else if (ReportEntrySeverity.WARNING.equals(severity)) {
			// Warnings use the same layout as errors, except that no missing-sequence branch
			// exists. An entry that is not a sequence or feature type therefore takes the plain
			// warning format, even when it has a line number.
			if (lineNumber != null) {
				if (entry instanceof AbstractSequenceVerificationEntry) {
					SequenceLocation seqNb = ((AbstractSequenceVerificationEntry) entry).getSequenceLocation();
					String message = I18n
							.getMessage(I18n.SEQUENCE_WARNING_ENTRY_WITH_LINENUMBER, new Object[] { seqNb, lineNumber,
									entry.getLocation(), entry.getMessage(), entry.getHint() })
							+ SystemUtils.LINE_SEPARATOR;
					IOUtils.write(message, logReportWriter, "UTF-8");
					IOUtils.write(message, summaryReportWriter, "UTF-8");
				} else if (entry instanceof AbstractFeatureVerificationEntry) {
					SequenceLocation seqNb = ((AbstractFeatureVerificationEntry) entry).getSequenceLocation();
					String message = I18n
							.getMessage(I18n.SEQUENCE_WARNING_ENTRY_WITH_LINENUMBER, new Object[] { seqNb, lineNumber,
									entry.getLocation(), entry.getMessage(), entry.getHint() })
							+ SystemUtils.LINE_SEPARATOR;
					IOUtils.write(message, logReportWriter, "UTF-8");
					IOUtils.write(message, summaryReportWriter, "UTF-8");
				} else {
					String message = I18n.getMessage(I18n.WARNING_ENTRY_WITH_LINENUMBER, new Object[] { lineNumber,
							entry.getLocation(), entry.getMessage(), entry.getHint() })
							+ SystemUtils.LINE_SEPARATOR;
					IOUtils.write(message, logReportWriter, "UTF-8");
					IOUtils.write(message, summaryReportWriter, "UTF-8");
				}
			} else {
				if (entry instanceof AbstractSequenceVerificationEntry) {
					SequenceLocation seqNb = ((AbstractSequenceVerificationEntry) entry).getSequenceLocation();
					String message = I18n.getMessage(I18n.SEQUENCE_WARNING_ENTRY,
							new Object[] { seqNb, entry.getLocation(), entry.getMessage(), entry.getHint() })
							+ SystemUtils.LINE_SEPARATOR;
					IOUtils.write(message, logReportWriter, "UTF-8");
					IOUtils.write(message, summaryReportWriter, "UTF-8");
				} else if (entry instanceof AbstractFeatureVerificationEntry) {
					SequenceLocation seqNb = ((AbstractFeatureVerificationEntry) entry).getSequenceLocation();
					String message = I18n.getMessage(I18n.SEQUENCE_WARNING_ENTRY,
							new Object[] { seqNb, entry.getLocation(), entry.getMessage(), entry.getHint() })
							+ SystemUtils.LINE_SEPARATOR;
					IOUtils.write(message, logReportWriter, "UTF-8");
					IOUtils.write(message, summaryReportWriter, "UTF-8");
				} else {
					String message = I18n.getMessage(I18n.WARNING_ENTRY,
							new Object[] { entry.getLocation(), entry.getMessage(), entry.getHint() })
							+ SystemUtils.LINE_SEPARATOR;
					IOUtils.write(message, logReportWriter, "UTF-8");
					IOUtils.write(message, summaryReportWriter, "UTF-8");

				}
			}
			// Counted the same way as errors: the sequence count when a location exists, otherwise
			// 1.
			SequenceLocation sequenceLocation = entry.getSequenceLocation();
			if (sequenceLocation == null) {
				warningsCounter++;
			} else {
				warningsCounter += sequenceLocation.getSequenceCount();
			}
		} else if (ReportEntrySeverity.INFO.equals(severity)) {

			// Info messages carry the message text, plus the sequence location and line number
			// when present, but no location or hint. They are written only to the log, so the
			// summary never shows them.
			if (lineNumber != null) {
				if (entry instanceof AbstractSequenceVerificationEntry) {
					SequenceLocation seqNb = ((AbstractSequenceVerificationEntry) entry).getSequenceLocation();
					String message = I18n.getMessage(I18n.SEQUENCE_INFO_ENTRY_WITH_LINENUMBER,
							new Object[] { seqNb, lineNumber, entry.getMessage() })
							+ SystemUtils.LINE_SEPARATOR;
					IOUtils.write(message, logReportWriter, "UTF-8");
				} else if (entry instanceof AbstractFeatureVerificationEntry) {
					SequenceLocation seqNb = ((AbstractFeatureVerificationEntry) entry).getSequenceLocation();
					String message = I18n.getMessage(I18n.SEQUENCE_INFO_ENTRY_WITH_LINENUMBER,
							new Object[] { seqNb, lineNumber, entry.getMessage() })
							+ SystemUtils.LINE_SEPARATOR;
					IOUtils.write(message, logReportWriter, "UTF-8");
				} else {
					String message = I18n.getMessage(I18n.INFO_ENTRY_WITH_LINENUMBER,
							new Object[] { lineNumber, entry.getMessage() })
							+ SystemUtils.LINE_SEPARATOR;
					IOUtils.write(message, logReportWriter, "UTF-8");
				}
			} else {
				if (entry instanceof AbstractSequenceVerificationEntry) {
					SequenceLocation seqNb = ((AbstractSequenceVerificationEntry) entry).getSequenceLocation();
					String message = I18n.getMessage(I18n.SEQUENCE_INFO_ENTRY, new Object[] { seqNb, entry.getMessage() })
							+ SystemUtils.LINE_SEPARATOR;
					IOUtils.write(message, logReportWriter, "UTF-8");
				} else if (entry instanceof AbstractFeatureVerificationEntry) {
					SequenceLocation seqNb = ((AbstractFeatureVerificationEntry) entry).getSequenceLocation();
					String message = I18n.getMessage(I18n.SEQUENCE_INFO_ENTRY, new Object[] { seqNb, entry.getMessage() })
							+ SystemUtils.LINE_SEPARATOR;
					IOUtils.write(message, logReportWriter, "UTF-8");
				} else {
					String message = I18n.getMessage(I18n.INFO_ENTRY, new Object[] { entry.getMessage() })
							+ SystemUtils.LINE_SEPARATOR;
					IOUtils.write(message, logReportWriter, "UTF-8");

				}

			}
			// Counted the same way as errors and warnings.
			SequenceLocation sequenceLocation = entry.getSequenceLocation();
			if (sequenceLocation == null) {
				infosCounter++;
			} else {
				infosCounter += sequenceLocation.getSequenceCount();
			}
		}

	}

	/**
	 * Writes the totals and a separator to both outputs, then closes them; it must follow
	 * startReport for the same file. The log footer shows errors, warnings and infos, while the
	 * summary footer shows only errors and warnings. For example, 2 errors, 1 warning and 5 infos
	 * give the log footer the arguments name, 2, 1, 5 and the summary footer name, 2, 1.
	 */
	public void endReport() throws IOException {

		String logReportFooter = SystemUtils.LINE_SEPARATOR
				+ I18n.getMessage(I18n.OVERALL_ERRORS,
						new Object[] { displayName, Integer.valueOf(errorsCounter),
								Integer.valueOf(warningsCounter), Integer.valueOf(infosCounter) })
				+ SystemUtils.LINE_SEPARATOR + SystemUtils.LINE_SEPARATOR;

		String summaryReportFooter = SystemUtils.LINE_SEPARATOR
				+ I18n.getMessage(I18n.OVERALL_ERRORS_FOR_SUMMARY_REPORT,
						new Object[] { displayName, Integer.valueOf(errorsCounter), Integer.valueOf(warningsCounter) })
				+ SystemUtils.LINE_SEPARATOR + SystemUtils.LINE_SEPARATOR;

		// This rule of 80 "=" characters separates one file's section from the next in both
		// outputs.
		String reportFooter = SystemUtils.LINE_SEPARATOR
				+ "================================================================================"
				+ SystemUtils.LINE_SEPARATOR + SystemUtils.LINE_SEPARATOR;
		IOUtils.write(logReportFooter, logReportWriter, "UTF-8");
		IOUtils.write(reportFooter, logReportWriter, "UTF-8");

		IOUtils.write(summaryReportFooter, summaryReportWriter, "UTF-8");
		IOUtils.write(reportFooter, summaryReportWriter, "UTF-8");

		// Closing flushes the buffered bytes, so neither report is complete on disk until this
		// runs.
		closeReport();
	}

	/**
	 * Flushes and closes whichever streams have been opened, without writing any footer. The
	 * fields still point at the closed streams until the next startReport replaces them.
	 */
	public void closeReport() throws IOException {

		if (logReportWriter != null) {
			logReportWriter.flush();
			logReportWriter.close();
		}

		if (summaryReportWriter != null) {
			summaryReportWriter.flush();
			summaryReportWriter.close();
		}

	}

}
