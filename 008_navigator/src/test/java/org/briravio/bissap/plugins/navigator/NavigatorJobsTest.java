/*
 * Exercises the navigator's create, edit, order, copy, paste and delete work against a database
 * server that the class starts once before all tests and stops after them. Each test builds its
 * data through the static helpers, calls the services directly, then reads rows back by id to
 * check what was stored. Several tests also build the UI delegate tree with UIDelegateHelper and
 * inspect it with child and testAttribute. All tests share one database and nothing is removed
 * between them, so each test works on its own project and counts per document are not disturbed by
 * the others.
 */
package org.briravio.bissap.plugins.navigator;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.briravio.bissap.application.Clipboard;
import org.briravio.bissap.model.application.Address;
import org.briravio.bissap.model.application.Addressbook;
import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.model.application.ApplicationDocument;
import org.briravio.bissap.model.application.ApplicationReference;
import org.briravio.bissap.model.application.DocumentId;
import org.briravio.bissap.model.application.InventionTitle;
import org.briravio.bissap.model.application.PriorityClaim;
import org.briravio.bissap.model.application.PriorityClaimKind;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.SequenceReference;
import org.briravio.bissap.plugins.navigator.utils.UIDelegateHelper;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ApplicantListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ApplicantUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.PriorityClaimListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ProjectUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.UnknownPriorityClaimListUI;
import org.briravio.bissap.plugins.navigator.viewers.roots.BissapProjectRoot;
import org.briravio.bissap.testing.PlatformRunner;
import org.briravio.bissap.ui.editors.utils.EditorUtils;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bisssap.plugins.ibatis.db.DBServer;
import org.briravio.bisssap.plugins.ibatis.service.ApplicantService;
import org.briravio.bisssap.plugins.ibatis.service.BissapProjectService;
import org.briravio.bisssap.plugins.ibatis.service.PriorityClaimService;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The navigator's project, applicant, claim, reference and copy/paste/delete jobs, through the
 * services that its dialogs, editors and handlers hand their objects to, on the program's own
 * H2 server; the tree built from the stored project by the navigator's delegate helper.
 */
@RunWith(PlatformRunner.class)
public class NavigatorJobsTest {

	/**
	 * Shared by every test; started in startServer and stopped in stopServer.
	 */
	private static DBServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// The database lives in a bissapDB folder under the plugin's state location, so Activator
		// must be running before this runs; PlatformRunner is the runner used.
		File dir = new File(Activator.getDefault().getStateLocation().toFile(), "bissapDB");
		server = new DBServer(dir.getAbsolutePath());
		server.start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	private static ServiceFactory services() {
		// Every helper and test goes through this one factory instance, so all services reach the
		// same started server.
		return ServiceFactory.getInstance();
	}

	/** A project as CreateProjectDialog builds it, stored as NewProjectHandler has it stored. */
	private static BissapProject newProject(String name) {
		// The tests later read project.getId() and getApplicationDocument().getId(), so addProject
		// is relied on to fill both ids on these same objects.
		BissapProject project = new BissapProject();
		ApplicationDocument document = new ApplicationDocument();
		// The file reference is derived from the name, e.g. "Metadata" gives "REF-Metadata", which
		// the first test checks after an update.
		document.setFileReferenceId("REF-" + name);
		document.setProducedBy("applicant");
		InventionTitle title = new InventionTitle();
		title.setLang("en");
		document.setLang("en");
		title.setTitle("Title of " + name);
		document.setInventionTitle(title);
		project.setApplicationDocument(document);
		project.setName(name);
		services().getBissapProjectService().addProject(project);
		return project;
	}

	/** An applicant with one default contact, as the create-applicant dialogs build it. */
	private static Applicant newApplicant(String lastName, String country, Long documentId) {
		// Builds the applicant in memory only; callers decide whether to store it, and with what
		// document id.
		Addressbook addressbook = new Addressbook();
		addressbook.setLast_name(lastName);
		addressbook.setFirst_name("Jo");
		// The single contact is marked default, so it is the one at index 0 that later tests read.
		addressbook.setIsDefault(true);
		Address address = new Address();
		address.setCity("Berlin");
		address.setCountry(country);
		// The country item is looked up by code, e.g. "DE", and the applicant test expects its
		// name to read back as "Germany".
		address.setCountryItem(services().getCountryService().findByCode(country));
		addressbook.setAddress(address);
		Applicant applicant = new Applicant();
		applicant.addAddressbook(addressbook);
		// A null document id stands for an applicant kept only in the address book.
		applicant.setApplicationDocumentId(documentId);
		return applicant;
	}

	private static PriorityClaim newClaim(Long documentId, PriorityClaimKind kind, String office) {
		PriorityClaimService claims = services().getPriorityClaimService();
		PriorityClaim claim = new PriorityClaim();
		claim.setClaimKind(kind);
		claim.setCountry(services().getCountryService().findByCode(office));
		claim.setOffice_of_filing(office);
		claim.setDate(new Date());
		claim.setDoc_number(office + " 1");
		// The claim takes the next number after the document's highest, so four claims on a new
		// document get 1, 2, 3 and 4; the claims test asserts 4 for the fourth, which holds only
		// if an empty document reports 0.
		claim.setSequence(claims.getMaxSequenceNumber(documentId) + 1L);
		claim.setApplicationDocumentId(documentId);
		claims.addPriorityClaim(claim);
		return claim;
	}

	@Test
	public void projectIsCreatedAndItsMetadataSaved() {
		BissapProjectService projects = services().getBissapProjectService();
		BissapProject project = newProject("Metadata");
		// Builds the delegate tree for the stored project under the shared root; it must be read
		// back by id so the delegates see stored ids.
		ProjectUI projectUI = (ProjectUI) UIDelegateHelper.getInstance().createUIObject(projects.findById(project.getId()),
				BissapProjectRoot.getInstance());
		// The application document node is expected to hold four child lists.
		assertEquals(4, projectUI.getApplicationDocumentUI().getChildren().size());

		// ProjectMetadataEditor.save
		BissapProject read = projects.findById(project.getId());
		read.setName("Metadata 2");
		read.getApplicationDocument().setNumberOfSequences(3L);
		read.getApplicationDocument().getInventionTitle().setTitle("New title");
		// Each change is saved with update and then read back fresh, so the asserts check the
		// database and not the objects in memory.
		projects.update(read);
		read = projects.findById(project.getId());
		assertEquals("Metadata 2", read.getName());
		assertEquals(Long.valueOf(3), read.getApplicationDocument().getNumberOfSequences());
		assertEquals("New title", read.getApplicationDocument().getInventionTitle().getTitle());
		// The file reference was never touched, so this checks that update keeps fields it was not
		// asked to change.
		assertEquals("REF-Metadata", read.getApplicationDocument().getFileReferenceId());
	}

	@Test
	public void applicantsAreCreatedEditedAndAddedFromTheAddressBook() {
		ApplicantService applicants = services().getApplicantService();
		Long documentId = newProject("Applicants").getApplicationDocument().getId();
		Applicant created = newApplicant("Smith", "DE", documentId);
		// Stores the applicant and links it to the document in one call.
		applicants.addApplicantToDocument(created);
		// the applicant manager stores one in the address book only
		Applicant inBook = newApplicant("Doe", "FR", null);
		// This applicant has no document id, so addApplicant stores it only in the address book.
		applicants.addApplicant(inBook);

		// AddApplicantsToProjectDialog offers the address book less the document's own applicants
		List<Applicant> offered = new ArrayList<Applicant>(applicants.findAll());
		// removeAll and the contains checks below rely on Applicant.equals matching the instances
		// read back against the ones built here.
		offered.removeAll(applicants.findByDocumentId(documentId));
		assertTrue(offered.contains(inBook));
		assertFalse(offered.contains(created));
		inBook.setApplicationDocumentId(documentId);
		// The address book applicant is linked by setting its document id and adding it to the
		// document; the document then has two applicants.
		applicants.addApplicantToDocument(inBook);
		assertEquals(2, applicants.findByDocumentId(documentId).size());

		// the applicant editor changes a contact and adds another
		Applicant read = applicants.findById(created.getId());
		// Index 0 is the default contact made by newApplicant.
		Addressbook contact = read.getAddressbooks().get(0);
		assertEquals("DE", contact.getAddress().getCountry());
		assertEquals("Germany", contact.getAddress().getCountryItem().getName());
		contact.getAddress().setCity("Munich");
		// Borrows the contact of a throwaway applicant that is never stored; only its Addressbook
		// is added to the read applicant.
		read.addAddressbook(newApplicant("Smith", "AT", null).getAddressbooks().get(0));
		applicants.updateApplicant(read);
		read = applicants.findById(created.getId());
		assertEquals("Munich", read.getAddressbooks().get(0).getAddress().getCity());
		// The edited city and the added contact both survive updateApplicant, giving two contacts.
		assertEquals(2, read.getAddressbooks().size());
	}

	@Test
	public void priorityClaimsOfEachKindAreNumberedOrderedAndGivenAKind() {
		PriorityClaimService claims = services().getPriorityClaimService();
		BissapProject project = newProject("Claims");
		Long documentId = project.getApplicationDocument().getId();
		// Claims are numbered in creation order: national 1, regional 2, international 3, and the
		// one with no kind 4.
		PriorityClaim national = newClaim(documentId, PriorityClaimKind.NATIONAL, "US");
		PriorityClaim regional = newClaim(documentId, PriorityClaimKind.REGIONAL, "EP");
		PriorityClaim international = newClaim(documentId, PriorityClaimKind.INTERNATIONAL, "WO");
		PriorityClaim unknown = newClaim(documentId, null, "DE");
		assertEquals(Long.valueOf(4), unknown.getSequence());

		// the tree puts a claim without kind under the unknown list, and offers ordering from 2 claims
		ProjectUI projectUI = (ProjectUI) UIDelegateHelper.getInstance().createUIObject(
				services().getBissapProjectService().findById(project.getId()), BissapProjectRoot.getInstance());
		// child returns the first child of the given type, or null, in which case the next line
		// throws NullPointerException.
		PriorityClaimListUI claimList = (PriorityClaimListUI) child(projectUI.getApplicationDocumentUI(), PriorityClaimListUI.class);
		// A claim with a null kind appears under the unknown list; its single entry's object id is
		// the unknown claim's id.
		assertEquals(unknown.getId(), child(claimList, UnknownPriorityClaimListUI.class).getChildrenArray()[0].getObjectId());
		// The claim list reports the minSize attribute as met for 2, since the document holds four
		// claims.
		assertTrue(claimList.testAttribute(claimList, "minSize", "2"));

		// OrderPriorityClaimsAction numbers the claims in the order the dialog returns
		PriorityClaim[] order = { international, unknown, regional, national };
		// Renumbers from 1 in the new order: international 1, unknown 2, regional 3, national 4,
		// each saved with the sequence-number update only.
		for (int i = 0; i < order.length; i++) {
			order[i].setSequence(Long.valueOf(i + 1));
			claims.updatePriorityClaimSequenceNumber(order[i]);
		}
		List<PriorityClaim> read = claims.findByDocumentID(documentId);
		// findByDocumentID returns claims by sequence number, so international comes first and
		// national at index 3.
		assertEquals(international.getId(), read.get(0).getId());
		assertEquals(national.getId(), read.get(3).getId());

		// UnknownPriorityClaimEditor.save gives the claim a kind
		PriorityClaim readUnknown = claims.findById(unknown.getId());
		assertNull(readUnknown.getClaimKind());
		readUnknown.setClaimKind(PriorityClaimKind.NATIONAL);
		claims.updatePriorityClaim(readUnknown);
		assertEquals(PriorityClaimKind.NATIONAL, claims.findById(unknown.getId()).getClaimKind());
		// Setting the kind keeps the number 2 given by the reordering above.
		assertEquals(Long.valueOf(2), claims.findById(unknown.getId()).getSequence());
	}

	@Test
	public void applicationReferenceAndPublicationAreCreatedAndEdited() {
		// The references test works on a fresh project so its rows stay apart from the other
		// tests.
		Long documentId = newProject("References").getApplicationDocument().getId();
		DocumentId documentNumber = new DocumentId();
		documentNumber.setCountry("EP");
		documentNumber.setDocNumber("EP3000001");
		documentNumber.setDate(new Date());
		ApplicationReference reference = new ApplicationReference();
		reference.setDocumentId(documentNumber);
		reference.setApplicationDocumentId(documentId);
		services().getApplicationReferenceService().addApplicationReference(reference);
		ApplicationReference readReference = services().getApplicationReferenceService().findById(reference.getId());
		// The kind lives on the nested DocumentId; updateApplicationReference is expected to save
		// it along with the reference.
		readReference.getDocumentId().setKind("A1");
		services().getApplicationReferenceService().updateApplicationReference(readReference);
		assertEquals("A1", services().getApplicationReferenceService().findById(reference.getId()).getDocumentId().getKind());
		// The document number set at creation survives the update.
		assertEquals("EP3000001", services().getApplicationReferenceService().findById(reference.getId()).getDocumentId().getDocNumber());

		// CreatePublicationDialog and PublicationEditor, on a sequence of the document
		Sequence sequence = newSequence(documentId, 1L);
		SequenceReference publication = new SequenceReference();
		publication.setSequenceId(sequence.getId());
		publication.setAuthors("Smith J.; Doe J.");
		publication.setTitle("A gene study");
		services().getSequenceReferenceService().save(publication);
		SequenceReference readPublication = services().getSequenceReferenceService().findById(publication.getId());
		// These fields are changed only after the first save, so the asserts show that update
		// writes them and keeps the authors.
		readPublication.setDbAccessionNb("P12345");
		readPublication.setIssue("3");
		services().getSequenceReferenceService().update(readPublication);
		readPublication = services().getSequenceReferenceService().findById(publication.getId());
		assertEquals("Smith J.; Doe J.", readPublication.getAuthors());
		assertEquals("P12345", readPublication.getDbAccessionNb());
		assertEquals("3", readPublication.getIssue());
	}

	private static Sequence newSequence(Long documentId, Long number) {
		// Stores a sequence with the given number directly, without looking up the next free
		// number.
		Sequence sequence = new Sequence();
		sequence.setApplicationDocumentId(documentId);
		sequence.setSequenceNumber(number);
		sequence.setMoleculeType("DNA");
		sequence.setOrganism("Homo sapiens");
		sequence.setSequence("acgtacgtacgt");
		services().getSequenceService().addSequence(sequence, false);
		return sequence;
	}

	/**
	 * Linear search over the parent's children; the first match wins and null means none.
	 */
	private static IBissapResource child(IBissapResource parent, Class<?> type) {
		for (IBissapResource child : parent.getChildren()) {
			if (type.isInstance(child)) {
				return child;
			}
		}
		return null;
	}

	@Test
	public void copiedApplicantAndSequenceArePastedIntoAnotherProject() {
		ApplicantService applicants = services().getApplicantService();
		BissapProject from = newProject("Copy from");
		Long fromId = from.getApplicationDocument().getId();
		Applicant applicant = newApplicant("Copied", "DE", fromId);
		applicants.addApplicantToDocument(applicant);
		Sequence sequence = newSequence(fromId, 1L);
		BissapProject to = newProject("Paste to");
		Long toId = to.getApplicationDocument().getId();
		// The target already holds sequence 1, so the pasted sequence is expected under number 2.
		newSequence(toId, 1L);

		// CopyAction / CopyHandler put the stored objects in the clipboard
		Clipboard clipboard = Clipboard.getInstance();
		// Both an applicant and a sequence sit in the clipboard at once, each read back from the
		// database by id.
		clipboard.copy(applicants.findById(applicant.getId()));
		clipboard.copy(services().getSequenceService().findById(sequence.getId()));
		ProjectUI toUI = (ProjectUI) UIDelegateHelper.getInstance().createUIObject(
				services().getBissapProjectService().findById(to.getId()), BissapProjectRoot.getInstance());
		ApplicantListUI applicantList = (ApplicantListUI) child(toUI.getApplicationDocumentUI(), ApplicantListUI.class);
		// The project node reports clipboard content for applicants and for sequences, and the
		// applicant list reports its own clipboard flag.
		assertTrue(toUI.testAttribute(toUI, "clipboardForApp", "true"));
		assertTrue(toUI.testAttribute(toUI, "clipboardForSeq", "true"));
		assertTrue(applicantList.testAttribute(applicantList, "clipboard", "true"));

		// PasteAction / PasteHandler: the applicant is shared, the sequence is stored anew
		clipboard.paste(Applicant.class, toId);
		clipboard.clean(Applicant.class);
		clipboard.paste(Sequence.class, toId);
		clipboard.clean(Sequence.class);
		assertFalse(toUI.testAttribute(toUI, "clipboardForApp", "true"));
		// The pasted applicant keeps its id, so it is shared: the target lists it and the source
		// document still has its one applicant.
		assertEquals(applicant.getId(), applicants.findByDocumentId(toId).get(0).getId());
		assertEquals(1, applicants.findByDocumentId(fromId).size());
		Sequence pasted = services().getSequenceService().findByNumberAndDocumentId(2L, toId);
		// The pasted sequence has a new id with the same residues, and the source document still
		// counts one sequence.
		assertFalse(sequence.getId().equals(pasted.getId()));
		assertEquals("acgtacgtacgt", pasted.getSequence());
		assertEquals(Long.valueOf(1), services().getSequenceService().coutSequencesForApplicationDocument(fromId));

		// ContentManager.addToUI shows the shared applicant in both trees, and deleteObject takes
		// it out of each, the first project first
		UIDelegateHelper helper = UIDelegateHelper.getInstance();
		// The source tree is built from the stored project, so it already shows the applicant.
		ProjectUI fromUI = (ProjectUI) helper.createUIObject(services().getBissapProjectService().findById(from.getId()),
				BissapProjectRoot.getInstance());
		// toUI was built before the paste, so its applicant list was empty; this adds the shared
		// applicant's delegate to it.
		helper.createUIObject(applicants.findById(applicant.getId()), applicantList);
		// Deletes the applicant node from the source tree first and then from the target list;
		// afterwards the target list has no children.
		helper.delete(child(child(fromUI.getApplicationDocumentUI(), ApplicantListUI.class), ApplicantUI.class), true);
		helper.delete(child(applicantList, ApplicantUI.class), true);
		assertTrue(applicantList.getChildren().isEmpty());
	}

	@Test
	public void deletingAnApplicantKeepsItInTheAddressBookAndAProjectTakesItsContent() {
		ApplicantService applicants = services().getApplicantService();
		BissapProject project = newProject("Deleted");
		Long documentId = project.getApplicationDocument().getId();
		Applicant applicant = newApplicant("Kept", "DE", documentId);
		// The project gets an applicant, a claim and a reference, so the project delete below has
		// content to take with it.
		applicants.addApplicantToDocument(applicant);
		PriorityClaim claim = newClaim(documentId, PriorityClaimKind.NATIONAL, "US");
		DocumentId documentNumber = new DocumentId();
		documentNumber.setCountry("EP");
		// Only the country is set on the document number.
		ApplicationReference reference = new ApplicationReference(documentNumber);
		reference.setApplicationDocumentId(documentId);
		services().getApplicationReferenceService().addApplicationReference(reference);

		// ContentManager.deleteObject for an applicant node
		applicants.removeApplicantFromDocument(applicants.findByDocumentId(documentId).get(0));
		assertTrue(applicants.findByDocumentId(documentId).isEmpty());
		assertTrue(applicants.findAll().contains(applicant));

		// ... and for a project node
		services().getBissapProjectService().delete(project.getId());
		assertFalse(services().getBissapProjectService().existProjectName("Deleted"));
		assertNull(services().getPriorityClaimService().findById(claim.getId()));
		assertNull(services().getApplicationReferenceService().findById(reference.getId()));
	}

	@Test
	public void everyEditorAndPasteActionTheCodeOpensIsRegistered() {
		List<String> editors = new ArrayList<String>();
		// Gathers the id of every editor contributed to the editors extension point in the running
		// platform.
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.editors")) {
			editors.add(element.getAttribute("id"));
		}
		for (String id : new String[] { EditorUtils.PROJECT_EDITOR_ID, EditorUtils.LEGAL_APPLICANT_EDITOR_ID,
				EditorUtils.NATURAL_APPLICANT_EDITOR_ID, EditorUtils.REFERENCE_EDITOR_ID,
				EditorUtils.INTERNATIONAL_PRIORITY_CLAIM_EDITOR_ID, EditorUtils.REGIONAL_PRIORITY_CLAIM_EDITOR_ID,
				EditorUtils.NATIONAL_PRIORITY_CLAIM_EDITOR_ID, EditorUtils.UNKNOWN_PRIORITY_CLAIM_EDITOR_ID,
				EditorUtils.PUBLICATION_EDITOR_ID }) {
			// The id is the failure message, so a failing run names the editor that is not
			// registered.
			assertTrue(id, editors.contains(id));
		}
		// PasteAction picks its target by these id endings when no list is selected
		List<String> actions = new ArrayList<String>();
		// Popup menu contributions hold their actions as child elements named action, so the ids
		// are read one level down.
		for (IConfigurationElement contribution : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.popupMenus")) {
			for (IConfigurationElement action : contribution.getChildren("action")) {
				actions.add(action.getAttribute("id"));
			}
		}
		for (String ending : new String[] { "projectUI.action.pasteSequence", "sequenceListUI.action.pasteSequence",
				"projectUI.action.pasteApplicant" }) {
			boolean found = false;
			for (String id : actions) {
				// Accepts an id that merely ends with the given text, so any prefix before it
				// matches.
				found |= id.endsWith(ending);
			}
			assertTrue(ending, found);
		}
	}
}
