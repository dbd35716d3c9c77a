/*
 * Loads the verification results for the file picked in a list. It reads that file's log from the
 * log subfolder of a base directory, shows the log's summary in a label, keeps only error and
 * warning entries for the report text, and loads the listing itself into the second text. The
 * three widgets are shared with the editor that creates this listener, and the editor's click
 * handler relies on each kept entry starting with "*".
 */
package org.briravio.bissap.plugins.adminverification.editors.listeners;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang.SystemUtils;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.plugins.adminverification.Activator;
import org.briravio.bissap.ui.utils.SWTResourceManager;
import org.briravio.bissap.utils.FileUtils;
import org.briravio.bissap.utils.StringUtils;

public class VerificationReportFileSelectedListener implements SelectionListener {

	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), VerificationReportFileSelectedListener.class);

	private String dir;

	private StyledText reportText;

	private StyledText listingText;
	
	private Label reportSummary;

	public VerificationReportFileSelectedListener(String dir, StyledText reportText, StyledText listingText, Label reportSummary) {
		// Checks the directory and both texts up front; the summary label is not checked.
		if (!FileUtils.isExistingDirectory(dir)) {
			throw new IllegalArgumentException("There is no directory under: " + dir);
		}
		if (reportText == null) {
			throw new NullPointerException("No reportText list passed.");
		}
		if (listingText == null) {
			throw new NullPointerException("No listingText list passed.");
		}
		this.dir = dir;
		this.reportText = reportText;
		this.listingText = listingText;
		this.reportSummary = reportSummary;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		List list = (List) e.widget;
		String[] selection = list.getSelection();
		// Only a single selection is handled; an empty selection does nothing.
		if (selection.length == 1) {
			String selectedFile = selection[0];
			try {
				// For a selected name a.txt, this reads dir/log/a.txt.log as UTF-8.
				String content = FileUtils.readFileToString(new File(dir + SystemUtils.FILE_SEPARATOR + "log", selectedFile + ".log"), "UTF-8");
				String summary = StringUtils.substringBetween(content, "Overall in", ", INFOS");
				// The summary runs from "Overall in" to ", INFOS", and the body runs from the
				// "File: <name>" header to the summary.
				String body = StringUtils.substringBetween(content, "File: " + selectedFile, "Overall in");
				// A null from either lookup means the log lacks a marker, and this case is handled
				// like a read failure.
				if (summary == null || body == null) {
					throw new IOException("Incomplete report log for: " + selectedFile);
				}
				summary = summary.trim();
				content = body.trim();
				String[] entries = StringUtils.splitByWholeSeparator(content, "*");
				StringBuilder errors = new StringBuilder();
				for (String entry : entries) {
					// An entry is kept if it mentions ERROR or WARNING in any case; the "*"
					// removed by the split is put back so that each entry still begins with it.
					if (StringUtils.containsAnyIgnoreCase(entry, new String[] { "ERROR", "WARNING" })) {
						errors.append("*" + entry);
					}
				}
				reportSummary.setText("Overall in " + summary);
				reportText.setEnabled(true);
				reportText.setBackground(SWTResourceManager.getColor(255, 255, 255));
				reportText.setText(errors.toString().isEmpty() ? "No errors or warnings found." : errors.toString());
				listingText.setEnabled(true);
				listingText.setBackground(SWTResourceManager.getColor(255, 255, 255));
				File file = new File(dir, selectedFile);
				String charsetName = FileUtils.getCharsetName(file);
				// The listing is read in its detected charset, not UTF-8; if this read fails, the
				// summary and report are already updated while the listing keeps its old text.
				listingText.setText(FileUtils.readFileToString(file, charsetName));
			} catch (IOException ex) {
				// A read failure or an incomplete log is only logged; the widgets keep whatever they showed before.
				LOG.error(ex);
			}
		}
	}

}
