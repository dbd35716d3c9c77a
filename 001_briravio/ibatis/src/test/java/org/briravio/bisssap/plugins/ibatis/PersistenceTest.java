/*
 * Tests the persistence layer on an H2 database that DBServer starts once for the class and stops
 * after it. Both tests reach every service through the ServiceFactory singleton, so they share one
 * database. The dictionaries test reads the dictionaries loaded at startup and switches a few
 * entries on and off. The projectWithSequences test stores a whole project with one call, reads it
 * back, then walks it through updates, sequence linking, renumbering and cascading deletes.
 */
package org.briravio.bisssap.plugins.ibatis;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.briravio.bissap.model.application.*;
import org.briravio.bissap.model.dictionary.DictionaryItem;
import org.briravio.bissap.model.dictionary.QualifierKeyItem;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.model.sequence.*;
import org.briravio.bissap.testing.PlatformRunner;
import org.briravio.bisssap.plugins.ibatis.db.DBServer;
import org.briravio.bisssap.plugins.ibatis.service.*;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The services, DAOs and SQL maps as ServiceFactory gives them, on the H2 server that DBServer
 * starts, with the structure and dictionaries that the h2Starter bean loads.
 */
@RunWith(PlatformRunner.class)
public class PersistenceTest {

	private static DBServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// The database lives in a persistenceDB folder under the plug-in's state location, apart
		// from the bissapDB folder that ServiceFactoryTest uses.
		server = new DBServer(new File(Activator.getDefault().getStateLocation().toFile(), "persistenceDB").getAbsolutePath());
		server.start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	/**
	 * Each call returns the same factory, so every service here works on the database that the
	 * class-level server holds.
	 */
	private static ServiceFactory services() {
		return ServiceFactory.getInstance();
	}

	@Test
	public void dictionaries() {
		DictionaryService countries = services().getCountryService();
		assertEquals("Germany", countries.findByCode("DE").getName());
		// WO must be the first entry of the international list, so the list's order is part of
		// what is checked.
		assertEquals("WO", countries.findInternational().get(0).getCode());
		// EP is regional, and the next line checks that it is not also counted as national.
		assertTrue(codes(countries.findRegional()).contains("EP"));
		assertFalse(codes(countries.findNational()).contains("EP"));
		// Display of all countries must list more entries than the country-only display.
		assertTrue(countries.getAllForDisplay().size() > countries.getCountriesForDisplay().size());
		DictionaryItem fr = countries.findByCode("FR");
		// Disabling FR must remove it from findNational. It is enabled and stored again afterwards
		// so the shared country dictionary ends as it began.
		fr.setEnabled(false);
		countries.update(fr);
		assertFalse(codes(countries.findNational()).contains("FR"));
		fr.setEnabled(true);
		countries.update(fr);

		DictionaryService languages = services().getLanguageService();
		assertEquals(10, languages.getOfficialStandardLanguages().size());
		assertEquals("English", languages.findByCode("en").getName());
		assertEquals(languages.findAll().size(), languages.getForDisplay().size());

		DictionaryService nameClasses = services().getNameClassService();
		assertEquals(18, nameClasses.findAll().size());
		DictionaryItem synonym = nameClasses.findByCode("synonym");
		// For this dictionary the name field holds the string "15", not a word.
		assertEquals("15", synonym.getName());
		// Synonym is disabled and not enabled again, so getForDisplay counts 17 of the 18 name
		// classes for the rest of this database's life.
		synonym.setEnabled(false);
		nameClasses.update(synonym);
		assertEquals(17, nameClasses.getForDisplay().size());

		FeatureKeyService featureKeys = services().getFeatureKeyService();
		// A lower-case key finds the stored upper-case key "CDS", and an apostrophe in "5'UTR" is
		// kept as is.
		assertEquals("CDS", featureKeys.findByKey("cds", false).getKey());
		assertEquals("5'UTR", featureKeys.findByKey("5'UTR", false).getKey());
		assertEquals("SOURCE", featureKeys.findByKey("source", true).getKey());
		// An unknown key gives null rather than an exception.
		assertNull(featureKeys.findByKey("SIGNAL", false));
		// The nucleotide and protein lists together are as long as the full list.
		assertEquals(featureKeys.findAll().size(), featureKeys.findAllForNucleotides().size() + featureKeys.findAllForProteins().size());

		QualifierKeyService qualifierKeys = services().getQualifierKeyService();
		QualifierKeyItem molType = qualifierKeys.findByKey("mol_type");
		assertTrue(molType.getValues().contains("genomic DNA"));
		assertEquals("mol_type", qualifierKeys.findById(molType.getId()).getKey());
		// The stored pattern accepts either digits or the word unknown as a value.
		assertEquals("^([0-9]+|unknown)$", qualifierKeys.findByKey("estimated_length").getValueRegexp());
		// mod_base has no value list of its own; its allowed values are fetched through
		// getModBaseAllowedValuesAsArray further down.
		assertTrue(qualifierKeys.findByKey("mod_base").getValues().isEmpty());
		// Items built from only a key compare equal to the loaded ones here. The order mol_type,
		// then organism, is also checked.
		assertEquals(Arrays.asList(new QualifierKeyItem("mol_type"), new QualifierKeyItem("organism")),
				qualifierKeys.findMandatoryQualifierKeysByFeatureKey("source", false));
		assertEquals(2, qualifierKeys.findMandatoryQualifierKeysByFeatureKey("SOURCE", true).size());
		assertTrue(qualifierKeys.findByFeatureKey("CDS", false).contains(new QualifierKeyItem("transl_table")));
		assertEquals(Arrays.asList(new QualifierKeyItem("NOTE")), qualifierKeys.findByFeatureKey("VARIANT", true));
		assertFalse(qualifierKeys.findByFeatureID(1L).isEmpty());
		assertFalse(qualifierKeys.findAll().isEmpty());
		// For "ac" the allowed bases include m6a and m5c but not m7g, and OTHER is always placed
		// last.
		List<String> modBases = Arrays.asList(qualifierKeys.getModBaseAllowedValuesAsArray("ac"));
		assertTrue(modBases.contains("m6a") && modBases.contains("m5c") && !modBases.contains("m7g"));
		assertEquals("OTHER", modBases.get(modBases.size() - 1));
	}

	@Test
	public void projectWithSequences() {
		BissapProjectService projects = services().getBissapProjectService();
		SequenceService sequences = services().getSequenceService();
		FeatureService features = services().getFeatureService();
		PriorityClaimService claims = services().getPriorityClaimService();
		ApplicantService applicants = services().getApplicantService();
		DictionaryItem germany = services().getCountryService().findByCode("DE");

		// The project graph below is stored by addProject in one call. Ids are written back onto
		// these same objects, which is why project.getId() and applicant.getId() work afterwards.
		BissapProject project = new BissapProject();
		project.setName("Project 1");
		ApplicationDocument document = new ApplicationDocument();
		InventionTitle title = new InventionTitle();
		title.setLang("en");
		title.setTitle("A title");
		document.setInventionTitle(title);
		Applicant applicant = new Applicant();
		Addressbook addressbook = new Addressbook();
		ApplicantName name = new ApplicantName();
		name.setName("ACME");
		name.setNameType(NameType.LEGAL);
		addressbook.setName(name);
		addressbook.setIsDefault(true);
		addressbook.setIsOrganization(true);
		addressbook.setOrgname("ACME");
		Address address = new Address();
		address.setCity("Berlin");
		address.setCountryItem(germany);
		addressbook.setAddress(address);
		applicant.addAddressbook(addressbook);
		document.addApplicant(applicant);
		DocumentId documentId = new DocumentId();
		documentId.setCountry("EP");
		documentId.setDocNumber("123");
		documentId.setDate(new Date());
		document.addApplicationReference(new ApplicationReference(documentId));
		PriorityClaim claim = new PriorityClaim();
		claim.setCountry(germany);
		claim.setDoc_number("DE 1");
		claim.setDate(new Date());
		claim.setClaimKind(PriorityClaimKind.NATIONAL);
		claim.setSequence(1L);
		document.addPriorityClaim(claim);
		project.setApplicationDocument(document);
		projects.addProject(project);

		BissapProject read = projects.findById(project.getId());
		assertEquals("Project 1", read.getName());
		ApplicationDocument readDocument = read.getApplicationDocument();
		Long documentID = readDocument.getId();
		assertEquals("A title", readDocument.getInventionTitle().getTitle());
		Addressbook readAddressbook = readDocument.getApplicants().get(0).getAddressbooks().get(0);
		assertEquals(NameType.LEGAL, readAddressbook.getName().getNameType());
		// For an organization with orgname ACME, the decorated name is just "ACME".
		assertEquals("ACME", readAddressbook.getDecoratedName());
		assertEquals("DE", readAddressbook.getAddress().getCountryItem().getCode());
		// Each stored applicant carries the id of the document it belongs to.
		assertEquals(documentID, readDocument.getApplicants().get(0).getApplicationDocumentId());
		// The city is changed on the read copy and saved through the applicant service. Reading
		// again by id must then return Bonn.
		readAddressbook.getAddress().setCity("Bonn");
		applicants.updateApplicant(readDocument.getApplicants().get(0));
		assertEquals("Bonn", applicants.findById(applicant.getId()).getAddressbooks().get(0).getAddress().getCity());
		assertEquals("123", readDocument.getApplicationReferences().get(0).getDocumentId().getDocNumber());
		PriorityClaim readClaim = readDocument.getPriorityClaims().get(0);
		assertEquals(PriorityClaimKind.NATIONAL, readClaim.getClaimKind());
		assertEquals("Germany", readClaim.getCountry().getName());
		assertTrue(projects.existProjectName("Project 1"));
		assertEquals(project.getId(), projects.findIdByName("Project 1"));
		assertEquals(project.getId(), projects.findByApplicationDocumentId(documentID).getId());
		assertTrue(projects.getProjectNames().contains("Project 1"));
		// The title is changed on the nested object and saved through projects.update. The export
		// service must then see the new title, so the update reaches the invention title.
		readDocument.getInventionTitle().setTitle("Another title");
		projects.update(read);
		assertEquals("Another title", services().getExportService().getInventionTitleToExport(documentID).getTitle());

		// The only claim was stored with sequence 1, so the maximum is 1. After the update to 3 it
		// reads back as 3.
		assertEquals(Long.valueOf(1), claims.getMaxSequenceNumber(documentID));
		readClaim.setSequence(3L);
		claims.updatePriorityClaimSequenceNumber(readClaim);
		assertEquals(Long.valueOf(3), claims.findById(readClaim.getId()).getSequence());
		// Position 0 is the document's single priority claim.
		assertNotNull(services().getExportService().getPriorityClaimToExport(documentID, 0));

		// a DNA sequence with a CDS, and its protein
		Sequence dna = new Sequence();
		dna.setApplicationDocumentId(documentID);
		dna.setSequenceNumber(1L);
		dna.setMoleculeType("DNA");
		dna.setOrganism("Homo sapiens");
		dna.setSequence("atgaaatag");
		Feature cds = new Feature();
		cds.setKey("cds");
		cds.setLocation(new FeatureLocation("1..9"));
		cds.addQualifier(new Qualifier("transl_table", "1"));
		// The qualifier name "/note" is stored without its slash (it reads back as "note"), and
		// its value keeps the quotes.
		cds.addQualifier(new Qualifier("/note", "\"a note\""));
		dna.addFeature(cds);
		SequenceReference reference = new SequenceReference();
		reference.setTitle("A publication");
		dna.addReference(reference);
		sequences.addSequence(dna, false);
		Sequence protein = new Sequence();
		protein.setApplicationDocumentId(documentID);
		protein.setSequenceNumber(2L);
		protein.setMoleculeType("PRT");
		protein.setOrganism("Homo sapiens");
		protein.setSequence("MK");
		sequences.addSequence(protein, false);

		Sequence readDna = sequences.findById(dna.getId());
		// No length was set, yet "atgaaatag" reads back as 9, so saving derives the length from
		// the residues.
		assertEquals(Long.valueOf(9), readDna.getLength());
		// Two features come back: the CDS and a source feature created on save, whose mol_type is
		// "unassigned DNA".
		assertEquals(2, readDna.getFeatureTable().size());
		Feature source = readDna.getSourceFeature().get(0);
		assertEquals("\"unassigned DNA\"", source.getQualifiers("mol_type").get(0).getValue());
		Feature readCds = readDna.getCDSFeatures().get(0);
		assertEquals("CDS", readCds.getKey());
		assertEquals("1..9", readCds.getLocation().getLocation());
		assertEquals("note", readCds.getQualifiers("note").get(0).getName());
		assertEquals("A publication", readDna.getReferences().get(0).getTitle());
		// Removing the note leaves transl_table as the only qualifier of the CDS.
		features.deleteQualifier(readCds.getQualifiers("note").get(0).getId());
		assertEquals(1, features.findQualifiersByFeatureId(readCds.getId()).size());
		assertEquals("SOURCE", sequences.findById(protein.getId()).getFeatureTable().get(0).getKey());
		assertEquals(Long.valueOf(2), projects.findById(project.getId()).getApplicationDocument().getNumberOfSequences());
		assertTrue(services().getApplicationDocumentService().hasFeature(documentID, "CDS"));
		// The CDS has no translated protein yet, so the document counts as having a coding
		// sequence without its protein.
		assertTrue(sequences.hasCodingSequencesWithMissingProtein(documentID));

		readCds.setTranslatedSequenceId(protein.getId());
		features.updateFeature(readCds, false);
		assertTrue(sequences.findById(protein.getId()).getGenerated());
		assertEquals(Long.valueOf(2), features.findById(readCds.getId()).getTranslatedSequenceNumber());
		assertEquals(readCds.getId(), features.findCorrespondingCDSFeature(protein.getId()).getId());
		// With 1 as the argument after the document id only one sequence comes back, while
		// findFullSequenceByDocumentId from 0 returns both.
		assertEquals(1, sequences.findByDocumentId(documentID, 1, 10).size());
		assertEquals(2, sequences.findFullSequenceByDocumentId(documentID, 0, 10).size());
		assertEquals(1, sequences.findFullSequencesWithCDSByDocumentId(documentID, 0, 10).size());
		// Export position 1 is the second sequence, the protein, just as position 0 gave the first
		// claim.
		assertEquals(protein.getId(), services().getExportService().getSequenceToExport(documentID, 1).getId());
		assertEquals(1, services().getExportService().findCDSsByDocumentId(documentID, 0).size());
		assertFalse(sequences.hasCodingSequencesWithMissingProtein(documentID));
		assertEquals(protein.getId(), sequences.findByHash(documentID, "MK", 1L).getId());
		assertFalse(sequences.sequenceNumberAvailable(documentID, 2L));
		// Number 2 is taken, so shifting up from 2 moves the protein to 3. That leaves max 3, a
		// single gap at 2, and the protein found under number 3.
		sequences.shiftSequencesUp(documentID, 2L);
		assertEquals(Long.valueOf(3), sequences.getMaxSequenceNumber(documentID));
		assertEquals(1, sequences.getGapsInSequenceNumbers(documentID).size());
		assertEquals(Long.valueOf(2), sequences.getSequenceLengthById(protein.getId()));
		assertEquals(protein.getId(), sequences.findByNumberAndDocumentId(3L, documentID).getId());
		assertTrue(sequences.findSequencesWithoutSource(documentID).isEmpty());

		sequences.updateSequence(readDna);
		// Deleting the protein clears the CDS's link to it and leaves one sequence in the
		// document.
		sequences.deleteSequence(protein.getId());
		assertNull(features.findById(readCds.getId()).getTranslatedSequenceId());
		assertEquals(Long.valueOf(1), sequences.coutSequencesForApplicationDocument(documentID));

		// Deleting the project also removes its sequences, but the applicant remains until it is
		// deleted on its own.
		projects.delete(project.getId());
		assertNull(projects.findById(project.getId()));
		assertNull(sequences.findById(dna.getId()));
		// applicants are kept for other documents
		Long applicantID = applicant.getId();
		assertNotNull(applicants.findById(applicantID));
		applicants.delete(applicantID);
		assertNull(applicants.findById(applicantID));
	}

	/**
	 * Maps items to their codes in the same order. The fixed-size list from Arrays.asList is only
	 * searched with contains.
	 */
	private static List<String> codes(List<DictionaryItem> items) {
		String[] codes = new String[items.size()];
		for (int i = 0; i < codes.length; i++) {
			codes[i] = items.get(i).getCode();
		}
		return Arrays.asList(codes);
	}
}
