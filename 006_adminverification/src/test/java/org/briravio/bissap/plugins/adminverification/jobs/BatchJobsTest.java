/*
 * Verifies and converts a folder of listings with the wizard jobs against a database server kept
 * for the whole class. The class setup starts the server in the plug-in state location and copies
 * fresh listings there. Each test runs its job through run, then reads the files the job wrote:
 * reports under log/ for verification, and the converted listing for conversion. The conversion
 * test passes the first job's output file to the second job, so it also depends on run waiting
 * until a job has finished.
 */
package org.briravio.bissap.plugins.adminverification.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.adminverification.Activator;
import org.briravio.bissap.plugins.io.st25.io.ST25FileGeneralPartDataProvider;
import org.briravio.bissap.plugins.io.st26.io.ST26FileDataProvider;
import org.briravio.bissap.testing.PlatformRunner;
import org.briravio.bissap.verifier.dataProvider.FileDataProvider;
import org.briravio.bissap.verifier.dataProvider.SequenceDataProvider;
import org.briravio.bisssap.plugins.ibatis.db.DBServer;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The batch verification and batch conversion jobs on a folder of listings, as the wizards start
 * them. The jobs end with a dialog on the display: the test thread runs the display and closes
 * the dialogs (the question whether to open the summary is thus answered with no).
 */
@RunWith(PlatformRunner.class)
public class BatchJobsTest {

	/**
	 * Started once before all tests and stopped after the last one.
	 */
	private static DBServer server;

	private static File folder;

	@BeforeClass
	public static void startDatabase() throws Exception {
		File state = Activator.getDefault().getStateLocation().toFile();
		server = new DBServer(new File(state, "bissapDB").getAbsolutePath());
		server.start();
		folder = new File(state, "listings");
		// Deleting first means reports and converted files from an earlier run cannot satisfy the
		// assertions.
		FileUtils.deleteDirectory(folder);
		FileUtils.copyDirectory(new File("src/test/resources/listings"), folder);
	}

	@AfterClass
	public static void stopDatabase() throws Exception {
		server.stop();
	}

	@Test
	public void verificationWritesAReportForEachFileAndTheSummary() throws Exception {
		String dir = folder.getAbsolutePath();
		// Reports go to the log folder under the base directory, named after each file with ".log"
		// appended, next to verification_summary.txt.
		run(new VerifyProjectJob("verify", dir, new String[] { dir + "/bad.txt", dir + "/good.txt" }, true));

		String bad = FileUtils.readFileToString(new File(folder, "log/bad.txt.log"), "UTF-8");
		assertTrue(bad, bad.contains("Declared number of sequences 3 differs from the actual number 2."));
		assertTrue(bad, bad.contains("* ERROR in SEQ ID NO 1, Sequence (near line 13): Invalid character x at position [7]."));
		assertTrue(bad, bad.contains("* WARNING in SEQ ID NO 2, Length and sequence (near line 22): The sequence is too short."));
		// Two errors (the declared count and the invalid character) and one warning (the short
		// sequence) give the totals checked here.
		assertTrue(bad, bad.contains("Overall in bad.txt: ERRORS: 2, WARNINGS: 1, INFOS: 0"));
		// sorted by sequence number (entries of the document first), then by severity
		assertTrue(bad, bad.indexOf("Declared number") < bad.indexOf("Invalid character"));
		assertTrue(bad, bad.indexOf("Invalid character") < bad.indexOf("too short"));

		String good = FileUtils.readFileToString(new File(folder, "log/good.txt.log"), "UTF-8");
		assertTrue(good, good.contains("Overall in good.txt: ERRORS: 0, WARNINGS: 0"));

		String summary = FileUtils.readFileToString(new File(folder, "log/verification_summary.txt"), "UTF-8");
		// The summary repeats each file's overall line.
		assertTrue(summary, summary.contains("Overall in bad.txt: ERRORS: 2, WARNINGS: 1"));
		assertTrue(summary, summary.contains("Overall in good.txt: ERRORS: 0, WARNINGS: 0"));
	}

	@Test
	public void conversionBothWaysKeepsTheSequences() throws Exception {
		File st25 = new File(folder, "good.txt");
		// good.txt is converted to good.xml, and converting good.xml then writes good.st25. The
		// second job can only start once the first has written its file.
		run(new ConvertStandardsJob("convert", new String[] { st25.getAbsolutePath() }));
		File st26 = new File(folder, "good.xml");
		run(new ConvertStandardsJob("convert", new String[] { st26.getAbsolutePath() }));
		File back = new File(folder, "good.st25");

		List<String> original = read(new ST25FileGeneralPartDataProvider(st25.getAbsolutePath(), true));
		assertEquals("[1 DNA Homo sapiens atgaaacccgggtaa, 2 PRT Homo sapiens MKPGA]", original.toString());
		// Both the converted and the reconverted listing must give the same sequence lines as the
		// input.
		assertEquals(original, read(new ST26FileDataProvider(st26.getAbsolutePath())));
		assertEquals(original, read(new ST25FileGeneralPartDataProvider(back.getAbsolutePath(), true)));
	}

	/** Reads a listing as the import engine does. */
	private static List<String> read(FileDataProvider provider) throws Exception {
		// The encoding is detected from the file and set before anything is read.
		provider.setEncoding(org.briravio.bissap.utils.FileUtils.getCharsetName(provider.getFile()));
		// The project is read before its sequences; the returned project is not needed here.
		provider.getProject();
		List<String> sequences = new ArrayList<String>();
		SequenceDataProvider sequenceProvider = provider.getProjectSequences();
		while (sequenceProvider.hasNext()) {
			// Each next() returns a batch of sequences, which is flattened into one list.
			for (Sequence sequence : sequenceProvider.next()) {
				// Each line is formatted like "1 DNA Homo sapiens atgaaacccgggtaa".
				sequences.add(sequence.getSequenceNumber() + " " + sequence.getMoleculeType() + " " + sequence.getOrganism() + " "
						+ sequence.getSequence());
			}
		}
		provider.close();
		return sequences;
	}

	/** Runs the job and the display until the job is done, closing the dialogs the job opens. */
	private static void run(Job job) throws Exception {
		final Display display = Display.getDefault();
		// The timer re-arms itself every 200 ms and closes every open shell, so a job's closing
		// dialogs never block. It keeps running after this method returns.
		display.timerExec(200, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					shell.close();
				}
				display.timerExec(200, this);
			}
		});
		job.schedule();
		long end = System.currentTimeMillis() + 60000;
		// getResult stays null until the job is done. Past the 60 s limit the loop stops and the
		// assertion below fails.
		while (job.getResult() == null && System.currentTimeMillis() < end) {
			// When no event is waiting, a short sleep keeps the loop from spinning.
			if (!display.readAndDispatch()) {
				Thread.sleep(20);
			}
		}
		assertTrue(job.getResult() != null && job.getResult().isOK());
	}
}
