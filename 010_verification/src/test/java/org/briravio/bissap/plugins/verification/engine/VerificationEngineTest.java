/*
 * Each test builds a project with store(), runs verify() on it and compares the report's entry
 * class names with the faults it planted. store() saves the application document and then its
 * sequences through ServiceFactory, linking each sequence to the saved document's id. verify()
 * clears the shared report provider, wires the engine and returns its status code. entries() reads
 * that provider back by project id. A single database server, started before the first test and
 * stopped after the last, holds the data for every test in the class.
 */
package org.briravio.bissap.plugins.verification.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.briravio.bissap.model.application.Addressbook;
import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.model.application.ApplicationDocument;
import org.briravio.bissap.model.application.InventionTitle;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.FeatureLocation;
import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.verification.Activator;
import org.briravio.bissap.plugins.verification.rules.sequence.SequenceNumberRule;
import org.briravio.bissap.testing.PlatformRunner;
import org.briravio.bissap.verifier.VerificationEngine;
import org.briravio.bissap.verifier.dataProvider.DBDataProvider;
import org.briravio.bissap.verifier.reportProvider.impl.ReportProviderImpl;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntry;
import org.briravio.bisssap.plugins.ibatis.db.DBServer;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Verification of projects stored in the database, run as the navigator's verify job runs it: the
 * engine from VerificationEngineFactory, the shared report provider, a DBDataProvider on the
 * project's application document, and the sequence number rule removed.
 */
@RunWith(PlatformRunner.class)
public class VerificationEngineTest {

	/**
	 * Static so that one server holds the data of every test in the class.
	 */
	private static DBServer server;

	@BeforeClass
	public static void startDatabase() throws Exception {
		// The state location lies in the instance area that PlatformRunner puts under
		// target/platform and deletes at first start, so each test JVM begins without a bissapDB
		// folder.
		File dir = new File(Activator.getDefault().getStateLocation().toFile(), "bissapDB");
		server = new DBServer(dir.getAbsolutePath());
		server.start();
	}

	@AfterClass
	public static void stopDatabase() throws Exception {
		// Only the database stops here; the platform stays up until the JVM ends.
		server.stop();
	}

	@Test
	public void cleanProjectVerifiesWithoutErrorsOrWarnings() {
		Sequence cds = sequence(1, "DNA", "atgaaacccgggtaa", "Homo sapiens");
		cds.addFeature(feature("CDS", "1..15"));
		// The declared count of 2 matches the two stored sequences, and there is a title and an
		// applicant, so no document rule has cause to fire.
		BissapProject project = store("clean", "Title", 2L, true, cds, sequence(2, "PRT", "MKPGA", "Homo sapiens"));

		// A warning alone leaves the status at OK; the other tests expect ERROR only where error
		// entries appear.
		assertEquals(IStatus.OK, verify(project));
		// a CDS without its generated protein is only a warning
		assertEquals("[CDSWitoutCorrespondingSequenceWarning]", entries(project).toString());
	}

	@Test
	public void documentRulesReportTitleApplicantsAndNumberOfSequences() {
		// The title is a single blank, no applicant is added and no sequences are stored, while 1
		// is declared, so the declared and actual counts differ, 1 against 0.
		BissapProject empty = store("empty", " ", 1L, false);
		assertEquals(IStatus.ERROR, verify(empty));
		List<String> entries = entries(empty);
		assertTrue(entries.toString(), entries.contains("NoTitleInDocumentError"));
		assertTrue(entries.toString(), entries.contains("NoApplicantsInDocumentError"));
		assertTrue(entries.toString(), entries.contains("NoSequencesInDocumentError"));
		assertTrue(entries.toString(), entries.contains("DeclaredAndActualNbOfSequencesDiffersError"));
		// Exactly four entries, so no other rule reports on an empty document.
		assertEquals(4, entries.size());
	}

	@Test
	public void sequenceRulesReportTheirFaults() {
		// The first sequence holds an 'x', the second has only 6 residues, the third names an
		// unknown organism, the fourth is a synthetic construct with no explanation, and the fifth
		// repeats number 4 and the residues of the third and fourth; 5 are declared and 5 are
		// stored.
		BissapProject project = store("sequences", "Title", 5L, true,
				sequence(1, "DNA", "atgaaxcccgggtaa", "Homo sapiens"),
				sequence(2, "DNA", "atgaaa", "Homo sapiens"),
				sequence(3, "DNA", "atgaaacccgggtaa", "Unknown organism"),
				sequence(4, "DNA", "atgaaacccgggtaa", "synthetic construct"),
				sequence(4, "DNA", "atgaaacccgggtaa", "Homo sapiens"));

		assertEquals(IStatus.ERROR, verify(project));
		List<String> entries = entries(project);
		assertTrue(entries.toString(), entries.contains("SequenceInvalidCharacterError"));
		assertTrue(entries.toString(), entries.contains("SequenceTooShortWarning"));
		assertTrue(entries.toString(), entries.contains("SequenceUnknownOrganismNameWarning"));
		assertTrue(entries.toString(), entries.contains("ArtificialSequenceWithoutExplanationError"));
		assertTrue(entries.toString(), entries.contains("DuplicateSequenceError"));
		// Five entries for five distinct names, so each fault is reported once.
		assertEquals(5, entries.size());
	}

	@Test
	public void featureRulesReportCodingSequencesAndQualifiers() {
		// There are 16 residues. CDS 1..10 spans 10 bases, which 3 does not divide. CDS 1..15
		// reads atg taa ccc ggg taa, so a stop codon falls inside the second codon.
		Sequence sequence = sequence(1, "DNA", "atgtaacccgggtaaa", "Homo sapiens");
		sequence.addFeature(feature("CDS", "1..10"));
		sequence.addFeature(feature("CDS", "1..15"));
		// This feature carries no qualifier at all.
		sequence.addFeature(feature("misc_binding", "1..4"));
		Feature notAllowed = feature("misc_feature", "1..4");
		notAllowed.addQualifier(new Qualifier("mod_base", "i"));
		sequence.addFeature(notAllowed);
		BissapProject project = store("features", "Title", 1L, true, sequence);

		assertEquals(IStatus.ERROR, verify(project));
		List<String> entries = entries(project);
		assertTrue(entries.toString(), entries.contains("CDSLocationNotDivisibleBy3Error"));
		assertTrue(entries.toString(), entries.contains("CDSContainingStopCodonError"));
		assertTrue(entries.toString(), entries.contains("MissingMandatoryQualifierError"));
		assertTrue(entries.toString(), entries.contains("QualifierNotAllowedError"));
	}

	private static Sequence sequence(long number, String type, String residues, String organism) {
		Sequence sequence = new Sequence();
		sequence.setSequenceNumber(number);
		sequence.setMoleculeType(type);
		sequence.setSequence(residues);
		sequence.setOrganism(organism);
		return sequence;
	}

	private static Feature feature(String key, String location) {
		Feature feature = new Feature();
		feature.setKey(key);
		feature.setLocation(new FeatureLocation(location));
		return feature;
	}

	/**
	 * The sequences are stored after addProject and take document.getId() at that point, which
	 * ties each one to the saved document.
	 */
	private static BissapProject store(String name, String title, Long declared, boolean withApplicant, Sequence... sequences) {
		ApplicationDocument document = new ApplicationDocument();
		InventionTitle inventionTitle = new InventionTitle();
		inventionTitle.setTitle(title);
		inventionTitle.setLang("en");
		document.setInventionTitle(inventionTitle);
		document.setLang("en");
		document.setNumberOfSequences(declared);
		// The empty-document test passes false here to leave the applicants empty.
		if (withApplicant) {
			Addressbook addressbook = new Addressbook();
			addressbook.setIsDefault(true);
			addressbook.setIsOrganization(true);
			addressbook.setOrgname("Acme");
			addressbook.setLang("en");
			Applicant applicant = new Applicant();
			applicant.addAddressbook(addressbook);
			document.addApplicant(applicant);
		}
		BissapProject project = new BissapProject();
		project.setName(name);
		project.setApplicationDocument(document);
		ServiceFactory.getInstance().getBissapProjectService().addProject(project);
		for (Sequence sequence : sequences) {
			sequence.setApplicationDocumentId(document.getId());
			ServiceFactory.getInstance().getSequenceService().addSequence(sequence, true);
		}
		return project;
	}

	/** As VerifyProjectJob of the navigator runs it. */
	private static int verify(BissapProject project) {
		// The report provider is one shared instance across all tests, so it is cleared before
		// each run.
		ReportProviderImpl.getInstance().clearList(null);
		VerificationEngine engine = VerificationEngineFactory.getInstance();
		engine.registerReportProvider(ReportProviderImpl.getInstance());
		// The data provider gets the stored document's id rather than the project object.
		engine.registerDataProvider(new DBDataProvider(project.getApplicationDocument().getId()));
		engine.getRuleProvider().deleteRule(new SequenceNumberRule());
		return engine.verifyProject(new NullProgressMonitor());
	}

	private static List<String> entries(BissapProject project) {
		List<String> names = new ArrayList<String>();
		// Entries are looked up by project id, and only their simple class names are kept, so the
		// tests match on names such as DuplicateSequenceError.
		for (ReportEntry entry : ReportProviderImpl.getInstance().getEntriesList(project.getId())) {
			names.add(entry.getClass().getSimpleName());
		}
		return names;
	}
}
