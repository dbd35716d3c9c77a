/*
 * Tests ServiceFactory on a DBServer database in a bissapDB folder under the state location,
 * started once for all four tests. The tests check dictionary and taxonomy lookups, user-defined
 * organism names kept in user_names.txt, and backup and restore in plain and zip form. The last
 * test runs a taxonomy update against a local dump server whose URL is passed through the
 * bissap.taxonomy.url system property. All tests share the database, so a project restored in one
 * test stays there.
 */
package org.briravio.bisssap.plugins.ibatis;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.briravio.bissap.model.application.ApplicationDocument;
import org.briravio.bissap.model.application.InventionTitle;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.stubs.TaxonomyDumpServer;
import org.briravio.bissap.testing.PlatformRunner;
import org.briravio.bisssap.plugins.ibatis.db.DBServer;
import org.briravio.bisssap.plugins.ibatis.jobs.TaxonomyUpdateOperation;
import org.briravio.bisssap.plugins.ibatis.service.BissapProjectService;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.briravio.bisssap.plugins.ibatis.service.TaxonomyService;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * ServiceFactory as the program uses it: the H2 TCP server that DBServer starts with the product's
 * properties, the structure and dictionaries that the h2Starter bean loads from
 * the bundle, the taxonomy files and their update from the stand-in taxonomy server, and backup
 * and restore.
 */
@RunWith(PlatformRunner.class)
public class ServiceFactoryTest {

	/**
	 * Kept so backups can be written next to the database folder, in its parent directory.
	 */
	private static File dir;

	private static DBServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		dir = new File(Activator.getDefault().getStateLocation().toFile(), "bissapDB");
		server = new DBServer(dir.getAbsolutePath());
		server.start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	@Test
	public void servicesOnTheEmbeddedServer() throws Exception {
		ServiceFactory factory = ServiceFactory.getInstance();
		assertEquals("Germany", factory.getCountryService().findByCode("DE").getName());
		assertEquals("CDS", factory.getFeatureKeyService().findByKey("CDS", false).getKey());

		TaxonomyService taxonomy = factory.getTaxonomyService();
		// "human" resolves to Homo sapiens, and Escherichia coli carries translation table 11.
		assertTrue(taxonomy.isScientificName("Homo sapiens"));
		assertEquals("Homo sapiens", taxonomy.getTaxonomyName("human").getScientificName());
		assertEquals(Integer.valueOf(11), taxonomy.getTaxonomyName("Escherichia coli").getTranslTable());
		assertTrue(taxonomy.isArtificialOrUnknown("Synthetic construct"));
		assertTrue(taxonomy.getForDisplay().length > 40);
	}

	@Test
	public void userNamesAreAddedAndRemoved() throws Exception {
		TaxonomyService taxonomy = ServiceFactory.getInstance().getTaxonomyService();
		File file = new File(Activator.getDefault().getStateLocation().toFile(), "user_names.txt");
		assertFalse(taxonomy.exists("my organism"));
		// save appends a line of the form name|17|table. With table 11 that gives "my
		// organism|17|11", as the file check shows.
		taxonomy.save("my organism", 11);
		assertTrue(taxonomy.exists("my organism"));
		assertTrue(taxonomy.isUserDefinedName("my organism"));
		assertEquals(List.of("my organism|17|11"), Files.readAllLines(file.toPath()));
		taxonomy.delete("my organism");
		assertFalse(taxonomy.exists("my organism"));
		// Deleting the only user name leaves the file with no lines at all.
		assertEquals(0, Files.readAllLines(file.toPath()).size());
	}

	@Test
	public void deletedProjectIsBackAfterRestore() throws Exception {
		ServiceFactory factory = ServiceFactory.getInstance();
		BissapProjectService projects = factory.getBissapProjectService();
		BissapProject project = new BissapProject();
		project.setName("Backed up");
		ApplicationDocument document = new ApplicationDocument();
		InventionTitle title = new InventionTitle();
		title.setLang("en");
		title.setTitle("A title");
		document.setInventionTitle(title);
		project.setApplicationDocument(document);
		projects.addProject(project);
		// Each pass backs up, deletes and restores. A name ending in .zip sets the second backup
		// argument to true. The assertion message names the format whose restore failed.
		for (String name : new String[] { "backup.sql", "backup.zip" }) {
			File backup = new File(dir.getParentFile(), name);
			factory.backup(backup.getAbsolutePath(), name.endsWith(".zip"));
			// The project is deleted only after the backup is taken, so only restore can bring it
			// back. On the second pass it is the copy restored in the first pass.
			projects.delete(projects.findIdByName("Backed up"));
			assertFalse(projects.existProjectName("Backed up"));
			factory.restore(backup.getAbsolutePath());
			assertTrue(name, projects.existProjectName("Backed up"));
		}
		// Dictionaries must still answer after two restores.
		assertEquals("Germany", factory.getCountryService().findByCode("DE").getName());
	}

	@Test
	public void taxonomyUpdateFromTheDumpServer() throws Exception {
		File names = File.createTempFile("names", ".txt");
		TaxonomyDumpServer dumpServer = new TaxonomyDumpServer(0);
		// The URL is built from the port the dump server reports, so the update downloads from
		// this local server.
		System.setProperty("bissap.taxonomy.url", "http://localhost:" + dumpServer.getPort() + "/taxdmp.zip");
		try {
			new TaxonomyUpdateOperation(names).run(new NullProgressMonitor());
			// Root, type material and synthetic construct are left out; each name carries its
			// class, the genetic code from nodes.dmp and the scientific name of its taxon.
			List<String> lines = Files.readAllLines(names.toPath(), StandardCharsets.UTF_8);
			// Each line holds name|class|genetic code|scientific name. For example,
			// "human|8|1|Homo sapiens" maps the common name to its taxon.
			assertEquals(List.of("\"Bacillus coli\" Migula 1895|18|11|Escherichia coli", "Bacillus coli|15|11|Escherichia coli",
					"Escherichia coli|14|11|Escherichia coli", "Mycoplasma pneumoniae|14|4|Mycoplasma pneumoniae",
					"Euplotes crassus|14|10|Euplotes crassus", "Moneuplotes crassus|15|10|Euplotes crassus",
					"Homo sapiens|14|1|Homo sapiens", "human|8|1|Homo sapiens",
					"Ramazzottius varieornatus|14|1|Ramazzottius varieornatus",
					"SARS-CoV-2|5|1|Severe acute respiratory syndrome coronavirus 2",
					"Severe acute respiratory syndrome coronavirus 2|14|1|Severe acute respiratory syndrome coronavirus 2"), lines);

			// With the server gone the update fails and the names file stays as it was.
			dumpServer.stop();
			// A failed download surfaces as InvocationTargetException from run, and the names file
			// must keep the lines written by the first run.
			try {
				new TaxonomyUpdateOperation(names).run(new NullProgressMonitor());
				fail();
			} catch (InvocationTargetException e) {
				assertEquals(lines, Files.readAllLines(names.toPath(), StandardCharsets.UTF_8));
			}
		} finally {
			// Runs even when an assertion fails: it clears the property for other tests, stops the
			// server (again, if it was already stopped) and removes the temporary file.
			System.clearProperty("bissap.taxonomy.url");
			dumpServer.stop();
			names.delete();
		}
	}
}
