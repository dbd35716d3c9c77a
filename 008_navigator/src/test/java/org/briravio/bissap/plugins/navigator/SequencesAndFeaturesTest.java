/*
 * Checks sequences, their numbering and their features against a database server that the class
 * starts once and stops after all tests. Each test makes its own project with newDocument and adds
 * sequences through add, which gives each the next free number unless one is preset. Results are
 * read back by id or by number and document through the shared SequenceService. Feature tests also
 * translate a stored CDS with TranslateTool and compare the protein text.
 */
package org.briravio.bissap.plugins.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.briravio.bissap.model.application.ApplicationDocument;
import org.briravio.bissap.model.application.InventionTitle;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.FeatureLocation;
import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.testing.PlatformRunner;
import org.briravio.bissap.translation.TranslateTool;
import org.briravio.bisssap.plugins.ibatis.db.DBServer;
import org.briravio.bisssap.plugins.ibatis.service.FeatureService;
import org.briravio.bisssap.plugins.ibatis.service.SequenceService;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Sequences, features and translation on the embedded database, through the services that the
 * sequence actions, the order handler, the feature dialog and the protein generation call.
 */
@RunWith(PlatformRunner.class)
public class SequencesAndFeaturesTest {

	private static DBServer server;

	/**
	 * Fetched once the server is running and used by every helper and test.
	 */
	private static SequenceService sequences;

	@BeforeClass
	public static void startServer() throws Exception {
		// Uses the same bissapDB folder under the plugin's state location as the navigator jobs
		// test.
		File dir = new File(Activator.getDefault().getStateLocation().toFile(), "bissapDB");
		server = new DBServer(dir.getAbsolutePath());
		server.start();
		sequences = ServiceFactory.getInstance().getSequenceService();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	/** A new project as the new project dialog makes it; returns its document id. */
	private static Long newDocument(String name) {
		BissapProject project = new BissapProject();
		project.setName(name);
		ApplicationDocument document = new ApplicationDocument();
		InventionTitle title = new InventionTitle();
		title.setLang("en");
		title.setTitle("Title");
		document.setInventionTitle(title);
		project.setApplicationDocument(document);
		ServiceFactory.getInstance().getBissapProjectService().addProject(project);
		// addProject is relied on to fill the document id on the object passed in.
		return project.getApplicationDocument().getId();
	}

	/** Adds the next sequence of the document, as the create sequence actions do. */
	private static Sequence add(Long documentId, Sequence sequence) {
		sequence.setApplicationDocumentId(documentId);
		// A preset number is kept, which is how the insertion and gap tests place a sequence at a
		// chosen number; otherwise the next number after the highest is used, e.g. 3 when the
		// document holds 1 and 2.
		if (sequence.getSequenceNumber() == null) {
			sequence.setSequenceNumber(sequences.getMaxSequenceNumber(documentId) + 1);
		}
		// Stored with the same false flag that the other helpers pass.
		sequences.addSequence(sequence, false);
		return sequence;
	}

	private static Sequence sequence(String type, String residues) {
		Sequence sequence = new Sequence();
		sequence.setMoleculeType(type);
		sequence.setOrganism("Homo sapiens");
		sequence.setSequence(residues);
		return sequence;
	}

	private static String residuesOfNumber(Long documentId, long number) {
		return sequences.findByNumberAndDocumentId(number, documentId).getSequence();
	}

	@Test
	public void sequencesAreCreatedWithTheirSourceFeature() throws Exception {
		Long document = newDocument("Created sequences");
		// The four adds get numbers 1 to 4, so the protein is number 3 and the empty sequence is
		// number 4.
		Sequence dna = add(document, sequence("DNA", "atggcctgaaaataa"));
		add(document, sequence("RNA", "acguacguaa"));
		add(document, sequence("PRT", "MAKWGC"));
		add(document, Sequence.getEmptySequence());

		Sequence stored = sequences.findById(dna.getId());
		assertEquals("atggcctgaaaataa", stored.getSequence());
		// The stored length is the residue count, 15, and the source feature is expected to span
		// 1..15 with the quoted organism as its qualifier.
		assertEquals(Long.valueOf(15), stored.getLength());
		Feature source = stored.getFeaturesWithKey("source").get(0);
		assertEquals("1..15", source.getLocation().getLocation());
		assertEquals("\"Homo sapiens\"", source.getQualifiers("organism").get(0).getValue());
		// The protein is read back by id and is expected to hold exactly one feature under the key
		// SOURCE.
		assertEquals(1, sequences.findById(sequences.findByNumberAndDocumentId(3L, document).getId())
				.getFeaturesWithKey("SOURCE").size());
		// The empty sequence is expected to be stored with the residues "000", and the document
		// counts four sequences.
		assertEquals("000", residuesOfNumber(document, 4));
		assertEquals(Long.valueOf(4), sequences.coutSequencesForApplicationDocument(document));
	}

	@Test
	public void insertOrderAndGapsRenumber() throws Exception {
		Long document = newDocument("Renumbered sequences");
		Sequence first = add(document, sequence("DNA", "aaaa"));
		Sequence second = add(document, sequence("DNA", "cccc"));

		// insert before the first: its number is taken, so the numbers from it on move up
		assertFalse(sequences.sequenceNumberAvailable(document, 1L));
		sequences.shiftSequencesUp(document, 1L);
		Sequence inserted = sequence("RNA", "gggg");
		inserted.setSequenceNumber(1L);
		add(document, inserted);
		// The result is gggg at 1, aaaa at 2 and cccc at 3.
		assertEquals(Arrays.asList("gggg", "aaaa", "cccc"), Arrays.asList(residuesOfNumber(document, 1),
				residuesOfNumber(document, 2), residuesOfNumber(document, 3)));

		// the order dialog's list numbered from 1, as the order handler stores it
		int index = 1;
		// Numbers the sequences from 1 in the listed order, second 1, first 2 and inserted 3,
		// reloading each by id before updating its number.
		for (Sequence sequence : new Sequence[] { second, first, inserted }) {
			Sequence found = sequences.findById(sequence.getId());
			found.setSequenceNumber(Long.valueOf(index++));
			sequences.updateSequenceNumber(found);
		}
		assertEquals("cccc", residuesOfNumber(document, 1));
		assertEquals("gggg", residuesOfNumber(document, 3));

		// a deleted sequence leaves a gap that the fill operation closes with an empty sequence
		sequences.deleteSequence(first.getId());
		assertEquals(new HashSet<Long>(Collections.singleton(2L)), sequences.getGapsInSequenceNumbers(document));
		Sequence empty = Sequence.getEmptySequence();
		// The empty sequence is preset to 2, so add fills the gap instead of appending it as 4.
		empty.setSequenceNumber(2L);
		add(document, empty);
		assertTrue(sequences.getGapsInSequenceNumbers(document).isEmpty());
		assertEquals("000", residuesOfNumber(document, 2));
	}

	@Test
	public void featureWithQualifiersIsStoredEditedAndTranslated() throws Exception {
		Long document = newDocument("Features");
		Sequence dna = add(document, sequence("DNA", "atggcctgaaaataa"));
		// The CDS key is expected to be flagged as an ST25 key.
		assertTrue(ServiceFactory.getInstance().getFeatureKeyService().findByKey("CDS", false).isSt25());

		FeatureService features = ServiceFactory.getInstance().getFeatureService();
		Feature cds = new Feature();
		cds.setKey("CDS");
		cds.setSequenceId(dna.getId());
		// The two ranges skip residues 7 to 9, so the joined coding text is atggcc followed by
		// aaataa.
		cds.setLocation(new FeatureLocation("join(1..6,10..15)"));
		cds.addQualifier(new Qualifier("gene", "\"abcG\""));
		features.addFeature(cds, false);

		Feature stored = features.findById(cds.getId());
		assertEquals("join(1..6,10..15)", stored.getLocation().getLocation());
		assertEquals("\"abcG\"", stored.getQualifiers("gene").get(0).getValue());

		// the organism's translation table (1 for Homo sapiens) is written to the CDS
		Sequence protein = TranslateTool.translateSequence(sequences.findById(dna.getId()), stored);
		assertEquals("MAK", protein.getSequence());
		assertEquals("1", stored.getQualifiers("transl_table").get(0).getValue());

		// the feature editor saves a new location
		stored.setLocation(new FeatureLocation("complement(4..15)"));
		features.updateFeature(stored, false);
		// Read back through the sequence so that the asserted location comes from the database.
		Feature edited = sequences.findById(dna.getId()).getCDSFeatures().get(0);
		assertEquals("complement(4..15)", edited.getLocation().getLocation());
		// complement(4..15) takes gcctgaaaataa and reverses and complements it into ttattttcaggc,
		// read as tta ttt tca ggc, which gives "LFSG".
		assertEquals("LFSG", TranslateTool.translateSequence(sequences.findById(dna.getId()), edited).getSequence());
	}
}
