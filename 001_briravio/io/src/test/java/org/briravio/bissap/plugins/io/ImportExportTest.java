/*
 * Tests the export and import engines that the two extension-point providers give, against one
 * project built in a fresh database folder. createProject stores that project (two applicants, one
 * claim, a DNA with a CDS, an RNA and a protein) before any test runs. Each test exports it to a
 * file in the io folder, reads the file back through an engine or a reader, and compares the
 * result with describe. describe renders a document as title, applicants, claims and one line per
 * sequence, in an order-independent form.
 */
package org.briravio.bissap.plugins.io;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.briravio.bissap.exceptions.ExportException;
import org.briravio.bissap.exceptions.ImportException;
import org.briravio.bissap.io.FileType;
import org.briravio.bissap.io.export.ExportEngineFactoryProvider;
import org.briravio.bissap.io.export.ExportProperties;
import org.briravio.bissap.io.imports.ImportEngine;
import org.briravio.bissap.io.imports.ImportEngineFactoryProvider;
import org.briravio.bissap.io.imports.ImportProperties;
import org.briravio.bissap.model.application.Address;
import org.briravio.bissap.model.application.Addressbook;
import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.model.application.ApplicationDocument;
import org.briravio.bissap.model.application.InventionTitle;
import org.briravio.bissap.model.application.PriorityClaim;
import org.briravio.bissap.model.application.PriorityClaimKind;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.FeatureLocation;
import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.util.CalendarUtil;
import org.briravio.bissap.plugins.io.draft.io.DraftFileDataProvider;
import org.briravio.bissap.plugins.io.embl.io.EMBLFileSequenceDataProvider;
import org.briravio.bissap.plugins.io.embl.io.EMBLFileWriter;
import org.briravio.bissap.plugins.io.fasta.io.FastaFileSequenceDataProvider;
import org.briravio.bissap.plugins.io.fasta.io.FastaFileWritter;
import org.briravio.bissap.plugins.io.st25.io.ST25FileGeneralPartDataProvider;
import org.briravio.bissap.plugins.io.st26.io.ST26FileSequenceDataProvider;
import org.briravio.bissap.testing.PlatformRunner;
import org.briravio.bissap.verifier.dataProvider.SequenceDataProvider;
import org.briravio.bisssap.plugins.ibatis.db.DBServer;
import org.briravio.bisssap.plugins.ibatis.service.SequenceService;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Export and import as the program joins them: the engines from the two extension points, the
 * project in the embedded database, and the sequence readers and writers of the sequence actions.
 */
@RunWith(PlatformRunner.class)
public class ImportExportTest {

	private static DBServer server;
	private static File dir;
	/**
	 * Id of the application document that createProject stores; every test reads the project
	 * through it.
	 */
	private static Long documentId;

	@BeforeClass
	public static void startDatabase() throws Exception {
		dir = new File(Activator.getDefault().getStateLocation().toFile(), "io");
		// The folder is wiped first, so the database and every exported file start from nothing on
		// each run.
		FileUtils.deleteQuietly(dir);
		dir.mkdirs();
		server = new DBServer(new File(dir, "db").getAbsolutePath());
		server.start();
		// The project must be created after the server starts, because createProject stores
		// through ServiceFactory.
		documentId = createProject();
	}

	@AfterClass
	public static void stopDatabase() throws Exception {
		server.stop();
	}

	@Test
	public void projectRoundTripsThroughSt26AndDraft() throws Exception {
		List<String> original = describe(documentId);
		// A null file type with the bis extension is the draft format, and it must round-trip with
		// no change at all.
		assertEquals(original, describe(roundTrip(null, "bis")));
		Long imported = roundTrip(FileType.ST26, "xml");
		// ST.26 writes nucleotides with t; the RNA sequence stays RNA, and ST.25 writes it with u.
		original.set(4, original.get(4).replace("acguacguacgu", "acgtacgtacgt"));
		assertEquals(original, describe(imported));
		String st25 = FileUtils.readFileToString(export(imported, FileType.ST25, "txt", false), "UTF-8");
		// ST.25 breaks residues into groups of ten, so "acguacguacgu" appears as "acguacguac gu".
		assertTrue(st25, st25.contains("<212> RNA") && st25.contains("acguacguac gu"));
	}

	@Test
	public void projectExportsToSt25AndPdfAndReadsBack() throws Exception {
		File file = export(documentId, FileType.ST25, "txt", true);
		// The PDF is expected beside the export with the same base name and a .pdf extension.
		assertTrue(new File(dir, "project-" + documentId + "-ST.25.pdf").length() > 1000);
		String text = FileUtils.readFileToString(file, "UTF-8");
		// "<110> Smith, John" is the person applicant, and "<210> 3" proves the third sequence was
		// written.
		assertTrue(text, text.contains("<110> Smith, John") && text.contains("<210> 3"));

		// The reader that the ST.25 import engine uses, without its applicant-name dialog.
		ST25FileGeneralPartDataProvider provider = new ST25FileGeneralPartDataProvider(
				new ImportProperties(file.getAbsolutePath(), "fromST25"));
		provider.setEncoding("UTF-8");
		BissapProject project = provider.getProject();
		ApplicationDocument document = project.getApplicationDocument();
		assertEquals("Anti-malaria vaccine", document.getInventionTitle().getTitle());
		assertEquals(2, document.getApplicants().size());
		PriorityClaim claim = document.getPriorityClaims().get(0);
		assertEquals("DE", claim.getCountry().getCode());
		assertEquals("102020000123.4", claim.getDoc_number());
		// The claim date must come back as the same yyyyMMdd-style text it was parsed from in
		// createProject.
		assertEquals("20200115", CalendarUtil.formatDate(claim.getDate()));
		List<String> sequences = new ArrayList<String>();
		// Sequences arrive in parts: each next() returns a list, and all of them are flattened in
		// order.
		for (SequenceDataProvider part = provider.getProjectSequences(); part.hasNext();) {
			for (Sequence sequence : part.next()) {
				sequences.add(describe(sequence));
			}
		}
		// ST.25 has no feature table for a protein.
		assertEquals(describe(documentId).subList(3, 5), sequences.subList(0, 2));
		assertEquals("#3 PRT Homo sapiens MKWLR []", sequences.get(2));
	}

	@Test
	public void sequenceExportsAndImportsThroughFastaAndEmbl() throws Exception {
		SequenceService service = ServiceFactory.getInstance().getSequenceService();
		// The number lookup only supplies the id, and the sequence is then loaded by that id.
		Sequence dna = service.findById(service.findByNumberAndDocumentId(1L, documentId).getId());
		ExportProperties properties = new ExportProperties();

		File fasta = new File(dir, "seq.fasta");
		FastaFileWritter fastaWriter = new FastaFileWritter(fasta.getAbsolutePath());
		fastaWriter.writeSequence(dna, properties);
		fastaWriter.close();
		SequenceDataProvider fastaReader = new FastaFileSequenceDataProvider(fasta, "UTF-8");
		assertTrue(fastaReader.hasNext());
		// Only the residues are checked for FASTA, since the header is not compared.
		assertEquals("atgaaatggctgcgttaa", fastaReader.next().get(0).getSequence());

		File embl = new File(dir, "seq.embl");
		EMBLFileWriter emblWriter = new EMBLFileWriter(embl.getAbsolutePath());
		emblWriter.writeSequence(dna, properties);
		emblWriter.close();
		SequenceDataProvider emblReader = new EMBLFileSequenceDataProvider(embl, "UTF-8");
		assertTrue(emblReader.hasNext());
		List<Sequence> read = emblReader.next();
		assertEquals(1, read.size());
		// EMBL keeps features and organism but not the sequence number, which reads back as null.
		assertEquals(describe(dna).replace("#1 ", "#null "), describe(read.get(0)));

		// A CDS on the minus strand is the feature line's only location.
		write("seq.embl", FileUtils.readFileToString(embl, "UTF-8").replace("CDS             1..18", "CDS             complement(1..18)"));
		emblReader = new EMBLFileSequenceDataProvider(embl, "UTF-8");
		assertTrue(emblReader.hasNext());
		assertEquals(describe(dna).replace("#1 ", "#null ").replace("CDS 1..18", "CDS complement(1..18)"),
				describe(emblReader.next().get(0)));
	}

	@Test
	public void draftAndSt26SequencesAreReadInBatchesWithoutLoss() throws Exception {
		DraftFileDataProvider draft = new DraftFileDataProvider(new ImportProperties(
				export(documentId, null, "bis", false).getAbsolutePath(), "batches"));
		draft.setEncoding("UTF-8");
		// With a part size of 1 each next() returns one sequence, and all three numbers must come
		// back in order.
		assertEquals(Arrays.asList(1L, 2L, 3L), readInBatchesOfOne(draft.getProjectSequences()));
		File st26 = export(documentId, FileType.ST26, "xml", false);
		assertEquals(Arrays.asList(1L, 2L, 3L), readInBatchesOfOne(new ST26FileSequenceDataProvider(st26, "UTF-8")));
	}

	private static List<Long> readInBatchesOfOne(SequenceDataProvider sequences) throws Exception {
		sequences.setPartSize(1);
		List<Long> numbers = new ArrayList<Long>();
		while (sequences.hasNext()) {
			numbers.add(sequences.next().get(0).getSequenceNumber());
		}
		return numbers;
	}

	@Test
	public void malformedFilesAreRefused() throws Exception {
		File xml = write("broken.xml", "<html><body>no sequence listing</body></html>");
		// Files that are not sequence listings are turned down by canImport before any import
		// starts.
		assertFalse(importEngine(FileType.ST26, xml).canImport());
		File st25 = write("broken.txt", "just some text\nwithout any numeric tag\n");
		assertFalse(importEngine(FileType.ST25, st25).canImport());

		// The root element is enough for canImport to accept the file, so the failure must come
		// from importProject as ImportException.
		File truncated = write("truncated.xml", "<sequence-list-st26 lang=\"en\">\n<applicants>\n<applicant>\n");
		ImportEngine st26 = importEngine(FileType.ST26, truncated);
		assertTrue(st26.canImport());
		try {
			st26.importProject(new NullProgressMonitor());
			fail("a truncated ST.26 file was imported");
		} catch (ImportException expected) {
			// the program shows its "project could not be loaded" message
		}

		File draft = write("broken.bis", "<project>\n<name>broken");
		try {
			importEngine(null, draft).importProject(new NullProgressMonitor());
			fail("a broken draft was imported");
		} catch (ImportException expected) {
			// the program shows its "project could not be loaded" message
		}

		File fasta = write("broken.fasta", "no header line here\n");
		// Without a header line the FASTA reader reports no sequences, while a directory in place
		// of a file is an error instead.
		assertFalse(new FastaFileSequenceDataProvider(fasta, "UTF-8").hasNext());
		File folder = new File(dir, "folder.fasta");
		folder.mkdirs();
		try {
			new FastaFileSequenceDataProvider(folder, "UTF-8").hasNext();
			fail("a FASTA file that cannot be read was taken as empty");
		} catch (ImportException expected) {
			// the import stops with the reader's error
		}

		// A directory where the draft export's PDF would go makes the PDF write fail. The null
		// type shows up as "null" in the name through string concatenation.
		new File(dir, "project-" + documentId + "-null.pdf").mkdirs();
		try {
			export(documentId, null, "bis", true);
			fail("an export whose PDF cannot be written was reported as done");
		} catch (ExportException expected) {
			// the program shows its "project cannot be exported" message
		}
	}

	private static Long createProject() {
		ServiceFactory services = ServiceFactory.getInstance();
		BissapProject project = new BissapProject();
		project.setName("Export test");
		ApplicationDocument document = new ApplicationDocument();
		document.setFileReferenceId("REF-001");
		document.setProducedBy("applicant");
		document.setLang("en");
		InventionTitle title = new InventionTitle();
		title.setLang("en");
		title.setTitle("Anti-malaria vaccine");
		document.setInventionTitle(title);
		// One applicant is a person with no organization name, and the other is an organization
		// with no personal names.
		document.addApplicant(applicant(false, "Smith", "John", null, "Berlin"));
		document.addApplicant(applicant(true, null, null, "Acme Biotech Ltd", "Cambridge"));
		PriorityClaim claim = new PriorityClaim();
		claim.setClaimKind(PriorityClaimKind.NATIONAL);
		claim.setCountry(services.getCountryService().findByCode("DE"));
		claim.setOffice_of_filing("DE");
		claim.setDoc_number("102020000123.4");
		claim.setDate(CalendarUtil.parseDate("20200115"));
		claim.setSequence(1L);
		document.addPriorityClaim(claim);
		project.setApplicationDocument(document);
		// addProject sets the document's id, which is read right after and used as the owner of
		// every sequence.
		services.getBissapProjectService().addProject(project);
		Long id = document.getId();

		Sequence dna = sequence(id, 1, "DNA", "atgaaatggctgcgttaa", "Homo sapiens");
		Feature cds = new Feature();
		cds.setKey("CDS");
		cds.setLocation(new FeatureLocation("1..18"));
		// The gene value is stored with quotes. describe reads it back through getStrippedValue.
		cds.addQualifier(new Qualifier("gene", "\"MKWL\""));
		cds.addQualifier(new Qualifier("transl_table", "1"));
		dna.addFeature(cds);
		services.getSequenceService().addSequence(dna, true);
		services.getSequenceService().addSequence(sequence(id, 2, "RNA", "acguacguacgu", "Mus musculus"), true);
		services.getSequenceService().addSequence(sequence(id, 3, "PRT", "MKWLR", "Homo sapiens"), true);
		return id;
	}

	private static Applicant applicant(boolean legal, String last, String first, String company, String city) {
		Addressbook addressbook = new Addressbook();
		addressbook.setIsOrganization(legal);
		addressbook.setIsDefault(true);
		addressbook.setLast_name(last);
		addressbook.setFirst_name(first);
		addressbook.setOrgname(company);
		Address address = new Address();
		address.setCity(city);
		addressbook.setAddress(address);
		Applicant applicant = new Applicant();
		applicant.addAddressbook(addressbook);
		return applicant;
	}

	private static Sequence sequence(Long documentId, long number, String type, String residues, String organism) {
		Sequence sequence = new Sequence();
		sequence.setApplicationDocumentId(documentId);
		sequence.setSequenceNumber(number);
		sequence.setMoleculeType(type);
		sequence.setSequence(residues);
		// The length is set from the residue count. Every sequence also gets a source feature
		// built by Feature.createSource.
		sequence.setLength((long) residues.length());
		sequence.setOrganism(organism);
		sequence.setDescription("SEQ " + number);
		sequence.addFeature(Feature.createSource(sequence));
		return sequence;
	}

	private File export(Long document, FileType type, String extension, boolean pdf) throws Exception {
		// The name carries the document id and the type. A null type gives names such as
		// project-7-null.bis.
		File file = new File(dir, "project-" + document + "-" + type + "." + extension);
		ExportProperties properties = new ExportProperties();
		properties.setFileType(type);
		properties.setFilename(file.getAbsolutePath());
		properties.setApplicationDocumentID(document);
		// The export needs both ids, so the project id is looked up from the document id.
		properties.setProjectID(ServiceFactory.getInstance().getBissapProjectService()
				.findByApplicationDocumentId(document).getId());
		properties.setGeneratePDF(pdf);
		ExportEngineFactoryProvider.getExportEngineFactory().getExportEngine(properties)
				.exportProject(new NullProgressMonitor(), 10);
		return file;
	}

	/**
	 * Exports the shared project, checks that the file is accepted, and imports it as a new
	 * project. The id importProject returns is what describe later reads.
	 */
	private Long roundTrip(FileType type, String extension) throws Exception {
		ImportEngine importer = importEngine(type, export(documentId, type, extension, false));
		assertTrue(importer.canImport());
		return importer.importProject(new NullProgressMonitor());
	}

	private ImportEngine importEngine(FileType type, File file) {
		return ImportEngineFactoryProvider.getImportEngineFactory().getImportEngine(type,
				new ImportProperties(file.getAbsolutePath(), "imported " + file.getName()));
	}

	private File write(String name, String content) throws Exception {
		File file = new File(dir, name);
		FileUtils.writeStringToFile(file, content, "UTF-8");
		return file;
	}

	/** Title, applicants, claims, then one line per sequence with its features and qualifiers. */
	private static List<String> describe(Long documentId) throws Exception {
		ServiceFactory services = ServiceFactory.getInstance();
		List<String> lines = new ArrayList<String>();
		ApplicationDocument document = services.getBissapProjectService().findByApplicationDocumentId(documentId)
				.getApplicationDocument();
		lines.add(document.getInventionTitle().getTitle() + " / " + document.getFileReferenceId());
		List<String> applicants = new ArrayList<String>();
		for (Applicant applicant : services.getApplicantService().findByDocumentId(documentId)) {
			Addressbook addressbook = applicant.getAddressbooks().get(0);
			applicants.add(addressbook.getLast_name() + "," + addressbook.getFirst_name() + ","
					+ addressbook.getOrgname() + "," + addressbook.getAddress().getCity());
		}
		// Applicants are sorted so the comparison does not depend on storage order. Empty name
		// parts appear as the text null.
		Collections.sort(applicants);
		lines.add(applicants.toString());
		List<String> claims = new ArrayList<String>();
		for (PriorityClaim claim : services.getPriorityClaimService().findByDocumentID(documentId)) {
			claims.add(claim.getClaimKind() + " " + claim.getCountry().getCode() + " " + claim.getDoc_number() + " "
					+ CalendarUtil.formatDate(claim.getDate()));
		}
		lines.add(claims.toString());
		// Reads up to 100 full sequences from offset 0, which covers the three sequences stored
		// here.
		for (Sequence sequence : services.getSequenceService().findFullSequenceByDocumentId(documentId, 0, 100)) {
			lines.add(describe(sequence));
		}
		return lines;
	}

	private static String describe(Sequence sequence) {
		List<String> features = new ArrayList<String>();
		for (Feature feature : sequence.getFeatureTable()) {
			List<String> qualifiers = new ArrayList<String>();
			for (Qualifier qualifier : feature.getQualifiers()) {
				qualifiers.add(qualifier.getName() + "=" + qualifier.getStrippedValue());
			}
			// Qualifiers and features are sorted so that only their content, not their order,
			// decides equality.
			Collections.sort(qualifiers);
			features.add(feature.getKey() + " " + feature.getLocation().getLocation() + " " + qualifiers);
		}
		Collections.sort(features);
		// A protein with no features reads, for example, "#3 PRT Homo sapiens MKWLR []".
		return "#" + sequence.getSequenceNumber() + " " + sequence.getMoleculeType() + " " + sequence.getOrganism()
				+ " " + sequence.getSequence() + " " + features;
	}
}
