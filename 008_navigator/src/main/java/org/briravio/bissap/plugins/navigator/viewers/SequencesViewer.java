/*
 * Shows the sequences of the selected application document as a paged tree in a workbench view,
 * with context-menu commands to create, add empty or import sequences. Paging state is held in two
 * places: the static page index offset and the current SequencesRoot. The first, previous, next
 * and last toolbar actions and the Enter key in the go-to field all end in
 * reloadForApplicationDocumentId. That method rebuilds the root on the UI thread and then lets
 * setButtons work out, from the stored sequence count and the page size preference, which controls
 * are enabled. The view registers with the project viewer and with ContentManager, and each change
 * callback re-initializes the current root and resets the tree input. Create and import run as
 * workspace operations whose bodies go back to the UI thread, add sequences through ContentManager
 * and schedule a project verification job.
 */
package org.briravio.bissap.plugins.navigator.viewers;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TypedListener;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.briravio.bissap.exceptions.ImportException;
import org.briravio.bissap.io.FileType;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.SequenceReference;
import org.briravio.bissap.plugins.io.embl.io.EMBLFileSequenceDataProvider;
import org.briravio.bissap.plugins.io.fasta.io.FastaFileSequenceDataProvider;
import org.briravio.bissap.plugins.io.st25.io.ST25FileSequencePartDataProvider;
import org.briravio.bissap.plugins.io.st26.io.ST26FileSequenceDataProvider;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.dialogs.CreateSequenceDialog;
import org.briravio.bissap.plugins.navigator.dialogs.ImportSequenceDialog;
import org.briravio.bissap.plugins.navigator.editors.inputs.SequenceEditorInput;
import org.briravio.bissap.plugins.navigator.jobs.VerifyProjectJob;
import org.briravio.bissap.plugins.navigator.utils.ContentManager;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.plugins.navigator.utils.UIDelegateHelper;
import org.briravio.bissap.plugins.navigator.utils.UIDelegateKey;
import org.briravio.bissap.plugins.navigator.viewers.delegates.FeatureListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ProjectUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.PublicationListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.SequenceListUI;
import org.briravio.bissap.plugins.navigator.viewers.listeners.ApplicationDocumentSelectionChangedListener;
import org.briravio.bissap.plugins.navigator.viewers.listeners.SequenceViewerChangeListener;
import org.briravio.bissap.plugins.navigator.viewers.listeners.SequenceViewerDoubleClickListener;
import org.briravio.bissap.plugins.navigator.viewers.providers.SequencesTreeContentProvider;
import org.briravio.bissap.plugins.navigator.viewers.roots.SequencesRoot;
import org.briravio.bissap.plugins.navigator.viewers.sorters.BissapViewerSorter;
import org.briravio.bissap.plugins.preference.utils.BissapPreferenceAccessor;
import org.briravio.bissap.resources.BiSSAPImageRegistry;
import org.briravio.bissap.resources.ImageSymbolicName;
import org.briravio.bissap.ui.editors.utils.EditorUtils;
import org.briravio.bissap.ui.viewers.AbstractViewer;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.ui.widgets.TextFieldContribution;
import org.briravio.bissap.utils.FileUtils;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bissap.verifier.dataProvider.SequenceDataProvider;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

/**
 * Implements both listener interfaces so the project viewer can report document selection changes
 * and ContentManager can report sequence, feature and publication edits; both registrations are
 * made in createPartControl and removed in dispose.
 */
public class SequencesViewer extends AbstractViewer implements ApplicationDocumentSelectionChangedListener, SequenceViewerChangeListener {

    private final static BissapLogger LOG = BissapLogger.getLogger(Activator
	    .getDefault(), SequencesViewer.class);

    /**
     * View identifier under which the workbench knows this part.
     */
    public static final String ID = "org.briravio.bissap.plugins.navigator.view.SequencesViewer";//$NON-NLS-1$

    /**
     * Set when the part control is created and cleared on dispose, so getInstance returns null
     * while no view is open.
     */
    private static SequencesViewer instance;
    /**
     * Static, so getViewer hands out the tree of the most recently created view; it is not cleared
     * on dispose.
     */
    private static TreeViewer viewer;    
    /**
     * Zero-based page index shared by the paging actions and setButtons; the paging actions
     * multiply it by the page size to get the row offset they pass to
     * reloadForApplicationDocumentId.
     */
    private static int offset = 0;

    private Action expandAction;
    private Action lastAction;
    private Action firstAction;
    private Action nextAction;
    private Action previousAction;
    private Action collapseAction;
    /**
     * Holds the sequences of the page currently shown; it stays null until an application document
     * is known, and setButtons then disables every control.
     */
    private SequencesRoot root;
    private FormToolkit toolkit;
    private Form form;
    /**
     * Created in initializeToolBar; setButtons and the focus and key listeners read and write its
     * text, so it must exist before setButtons first runs.
     */
    private TextFieldContribution gotoActionField;

    private Action createSeqAction;

    private Action createEmptySeqAction;

    private Action importSeqAction;

    @Override
    public void createPartControl(Composite parent) {

	instance = this;
	// Outer composite with zero margins and spacing so the form fills the view edge to edge.
	Composite comp = new Composite(parent, SWT.NONE);
	GridLayout layout = new GridLayout(1, false);
	layout.horizontalSpacing = 0;
	layout.verticalSpacing = 0;
	layout.marginHeight = 0;
	layout.marginWidth = 0;
	comp.setLayout(layout);
	toolkit = new FormToolkit(comp.getDisplay());
	form = toolkit.createForm(comp);
	layout = new GridLayout(1, false);
	form.getBody().setLayout(layout);

	GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
	Composite client = toolkit.createComposite(form.getBody(), SWT.WRAP);

	layout = new GridLayout(1, false);
	layout.horizontalSpacing = 0;
	layout.verticalSpacing = 0;
	layout.marginHeight = 0;
	layout.marginWidth = 0;
	client.setLayout(layout);
	client.setLayoutData(gd);
	// The zero-margin layout object is shared with the client composite.
	form.setLayout(layout);

	// SWT.MULTI lets several tree rows be selected at once.
	Tree browseTree = new Tree(client, SWT.MULTI);

	gd = new GridData(SWT.FILL, SWT.FILL, true, true);
	browseTree.setLayoutData(gd);

	viewer = new TreeViewer(browseTree);
	// Hash lookup lets the viewer find tree items by element quickly when labels or structure are
	// refreshed.
	viewer.setUseHashlookup(true);
	ITreeContentProvider tcp = new SequencesTreeContentProvider();
	viewer.setContentProvider(tcp);
	// The content provider also serves as label provider, so SequencesTreeContentProvider must
	// implement ILabelProvider or this cast fails with a ClassCastException.
	viewer.setLabelProvider((ILabelProvider) tcp);

	// Only a selected document yields a root: first page, starting at row 0, sized by the
	// MAX_SEQUENCES_PER_PAGE preference. With no document the root stays null, and the tree input
	// becomes null as well.
	IBissapResource appDoc = EclipseRCPUtils.findCurrentSelectedApplicationDocument();
	if (appDoc != null) {
	    root = new SequencesRoot(appDoc.getObjectId(), 0, BissapPreferenceAccessor.getInstance().getInt("MAX_SEQUENCES_PER_PAGE"));
	    root.initialize();
	    prepareTitle(appDoc.getParent().getName());
	} else {
	    prepareTitle(null);
	}
	// The project viewer is opened first so that getBissapProjectViewer returns an instance to
	// register with; if opening fails the error is only logged and this view never hears of
	// selection changes.
	try {
	    getSite().getPage().showView(
		    "org.briravio.bissap.plugins.navigator.view.newNavigator.BissapProjectViewer");
	    BissapProjectViewer.getBissapProjectViewer()
		    .addApplicationDocumentChangeListener(this);
	} catch (PartInitException e) {
	    LOG.error(e);
	}

	// Subscribes to content change notifications, which arrive through the observer methods
	// further down.
	ContentManager.getInstance().addSeqquenceViewerChangeListeners(this);

	viewer.setInput(root);
	getViewSite().setSelectionProvider(viewer);
	form.setLayoutData(gd);
	// Order matters: initializeMenu builds the context-menu actions, createActions builds the
	// paging actions that initializeToolBar places on the toolbar, and setButtons needs both those
	// actions and the go-to field. With a null root it simply disables everything.
	initializeMenu();
	createActions();
	initializeToolBar();
	setButtons(false);
	setHelpSystem();

    }

    /**
     * Builds the paging and expand/collapse actions. Each paging action reloads through
     * reloadForApplicationDocumentId, whose own setButtons call runs first; the explicit
     * setEnabled calls after the reload then fix the final button states.
     */
    private void createActions() {


	firstAction = new Action(I18n.FIRST, BiSSAPImageRegistry.getInstance()
		.getImageDescriptor(ImageSymbolicName.IMG_ICON_TOSTART)) {
	    public void run() {
		int maxSequences = BissapPreferenceAccessor.getInstance().getInt("MAX_SEQUENCES_PER_PAGE");
		// Unlike the other paging actions, the page index is passed directly as the row offset,
		// which is correct only because it is zero.
		offset = 0;
		reloadForApplicationDocumentId(root.getId(), offset, maxSequences, false);
		firstAction.setEnabled(false);
		previousAction.setEnabled(false);
		nextAction.setEnabled(true);
		lastAction.setEnabled(true);

	    }

	};
	firstAction.setDisabledImageDescriptor(BiSSAPImageRegistry.getInstance()
		.getImageDescriptor(ImageSymbolicName.IMG_ICON_TOSTART_DISABLED));

	previousAction = new Action(I18n.PREVIOUS, BiSSAPImageRegistry.getInstance()
		.getImageDescriptor(ImageSymbolicName.IMG_ICON_BACKWARD)) {
	    public void run() {

		int maxSequences = BissapPreferenceAccessor.getInstance().getInt("MAX_SEQUENCES_PER_PAGE");
		// Steps back one page; with 20 per page, going from page index 2 to 1 reloads starting at
		// row 20.
		offset = offset - 1;
		reloadForApplicationDocumentId(root.getId(), offset * maxSequences, maxSequences, false);
		// On reaching the first page there is nothing earlier, so first and previous are greyed
		// out.
		if (offset == 0) {
		    firstAction.setEnabled(false);
		    previousAction.setEnabled(false);
		}
		nextAction.setEnabled(true);
		lastAction.setEnabled(true);

	    }
	};
	previousAction.setDisabledImageDescriptor(BiSSAPImageRegistry.getInstance()
		.getImageDescriptor(ImageSymbolicName.IMG_ICON_BACKWARD_DISABED));

	nextAction = new Action(I18n.NEXT, BiSSAPImageRegistry.getInstance().getImageDescriptor(
		ImageSymbolicName.IMG_ICON_FORWARD)) {
	    public void run() {
		int maxSequences = BissapPreferenceAccessor.getInstance().getInt("MAX_SEQUENCES_PER_PAGE");
		// The page count is the ceiling of count over page size. For 95 sequences at 20 per page:
		// 95 / 20 = 4, the remainder 15 adds one, giving 5 pages with indexes 0 to 4.
		Long count = ServiceFactory.getInstance().getSequenceService()
			.coutSequencesForApplicationDocument(root.getId());
		int pages = (count.intValue() / maxSequences) + ((count.intValue() % maxSequences) == 0 ? 0 : 1);
		offset = offset + 1;
		reloadForApplicationDocumentId(root.getId(), offset * maxSequences, maxSequences, false);
		// Moving from index 3 to 4 with 5 pages lands on the last page, which loads rows 80 to 94,
		// so next and last are disabled.
		if (offset == pages - 1) {
		    nextAction.setEnabled(false);
		    lastAction.setEnabled(false);
		}
		firstAction.setEnabled(true);
		previousAction.setEnabled(true);

	    }
	};
	nextAction.setDisabledImageDescriptor(BiSSAPImageRegistry.getInstance().getImageDescriptor(
		ImageSymbolicName.IMG_ICON_FORWARD_DISABED));

	lastAction = new Action(I18n.LAST, BiSSAPImageRegistry.getInstance().getImageDescriptor(
		ImageSymbolicName.IMG_ICON_TOEND)) {
	    public void run() {
		int maxSequences = BissapPreferenceAccessor.getInstance().getInt("MAX_SEQUENCES_PER_PAGE");
		Long appID = root.getId();
		Long count = ServiceFactory.getInstance().getSequenceService()
			.coutSequencesForApplicationDocument(appID);
		int pages = (count.intValue() / maxSequences) + ((count.intValue() % maxSequences) == 0 ? 0 : 1);
		// Jumps straight to the last page index. With 95 sequences at 20 per page that is index 4,
		// starting at row 80.
		offset = pages - 1;
		reloadForApplicationDocumentId(appID, offset * maxSequences, maxSequences, false);
		firstAction.setEnabled(true);
		previousAction.setEnabled(true);
		nextAction.setEnabled(false);
		lastAction.setEnabled(false);


	    }
	};
	lastAction.setDisabledImageDescriptor(BiSSAPImageRegistry.getInstance().getImageDescriptor(
		ImageSymbolicName.IMG_ICON_TOEND_DISABLED));

	expandAction = new Action(I18n.EXPAND_ALL, BiSSAPImageRegistry.getInstance()
		.getImageDescriptor(ImageSymbolicName.IMG_ICON_EXPANDALL)) {
	    public void run() {
		viewer.expandAll();

	    }

	};
	collapseAction = new Action(I18n.COLLAPSE_ALL, BiSSAPImageRegistry.getInstance()
		.getImageDescriptor(ImageSymbolicName.IMG_ICON_COLLAPSEALL)) {
	    public void run() {
		viewer.collapseAll();

	    }
	};
	// The double-click listener and the sorter are attached once here, not on every reload,
	// because reloads only replace the input.
	viewer.addDoubleClickListener(new SequenceViewerDoubleClickListener());
	viewer.setSorter(new BissapViewerSorter());

    }

    private void initializeMenu() {
	MenuManager menuManager = new MenuManager();

	// The standard additions group marker lets other plug-ins contribute into this menu once it is
	// registered with the site below; the three local actions are appended to the same group.
	GroupMarker g = new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS);
	menuManager.add(g);

	createSeqAction = new Action(I18n.CREATE_SEQUENCE, BiSSAPImageRegistry
		.getInstance().getImageDescriptor(ImageSymbolicName.IMG_ICON_ADD)) {

	    public void run() {

		// The document is looked up at click time, not captured when the action was built, so the
		// action always targets the current selection; with none selected it does nothing.
		final IBissapResource selectedApplicationDocument = EclipseRCPUtils.findCurrentSelectedApplicationDocument();
		if (selectedApplicationDocument != null) {

		    CreateSequenceDialog dialog = new CreateSequenceDialog(getSite().getShell());
		    dialog.setProject(selectedApplicationDocument);
		    int result = dialog.open();
		    if (result != Dialog.CANCEL) {

			final Object object = dialog.getObject();

			if (object != null) {
			    // The operation is run with fork set to true, so execute runs off the UI thread;
			    // its body is pushed back with syncExec because it touches widgets and editors.
			    WorkspaceModifyOperation operation = new WorkspaceModifyOperation() {

				protected void execute(IProgressMonitor monitor)
					throws CoreException, InvocationTargetException,
					InterruptedException {
				    // The two worked calls add up to 3, matching the total declared here.
				    monitor.beginTask("", 3);
				    Display.getDefault().syncExec(new Runnable() {

					public void run() { // runs on the UI thread

					    monitor.worked(1);

					    // The dialog result must be a Sequence, since it is cast both to
					    // ModelObject and to Sequence below.
					    SequenceListUI sequenceListUI = EclipseRCPUtils.findSequenceListUI(selectedApplicationDocument.getObjectId());
					    ContentManager.getInstance().addNew(
						    sequenceListUI,
						    (ModelObject) object);

					    monitor.worked(2);

					    EditorUtils
						    .openEditor(
							    "org.briravio.bissap.navigator.editors.SequenceEditor",
							    new SequenceEditorInput(
								    (Sequence) object, true));

					    // The verification job receives the sequence list delegate here, whereas
					    // the other two actions pass the application document.
					    VerifyProjectJob job = new VerifyProjectJob(
						    I18n.VERIFYING_PROJECT,sequenceListUI,
						    false);
					    job.setPriority(Job.LONG);
					    job.schedule();
					    monitor.done();

					}
				    });

				}
			    };
			    try {
				// The second argument false makes the progress dialog non-cancelable; failures
				// inside the operation arrive as InvocationTargetException and are only logged.
				PlatformUI.getWorkbench().getProgressService().run(true, false,
					operation);
			    } catch (InvocationTargetException e) {
				LOG.error(e);

			    } catch (InterruptedException e) {
				LOG.error(e);

			    }
			}
		    }
		}

	    }
	};

	createEmptySeqAction = new Action(I18n.CREATE_EMPTY_SEQUENCE,
		BiSSAPImageRegistry.getInstance().getImageDescriptor(ImageSymbolicName.IMG_ICON_ADD)) {

	    public void run() {

		final IBissapResource selectedApplicationDocument = EclipseRCPUtils.findCurrentSelectedApplicationDocument();

		if (selectedApplicationDocument != null) {


		    WorkspaceModifyOperation operation = new WorkspaceModifyOperation() {

			@Override
			protected void execute(IProgressMonitor monitor)
				throws CoreException, InvocationTargetException,
				InterruptedException {
			    monitor.beginTask("", 3);

			    Display.getDefault().syncExec(new Runnable() {
				public void run() { // runs on the UI thread

				    monitor.worked(1);

				    // The blank sequence is numbered one past the current highest number in the
				    // document; if the highest is 12, it becomes 13.
				    Sequence sequence = Sequence.getEmptySequence();
				    Long documentID = selectedApplicationDocument.getObjectId();
				    sequence.setApplicationDocumentId(documentID);
				    Long maxSequenceNumber = ServiceFactory.getInstance()
					    .getSequenceService().getMaxSequenceNumber(
						    documentID);

				    sequence.setSequenceNumber(maxSequenceNumber + 1);

				    ContentManager.getInstance().addNew(
					    EclipseRCPUtils.findSequenceListUI(documentID), sequence);

				    monitor.worked(2);
				    VerifyProjectJob job = new VerifyProjectJob(
					    I18n.VERIFYING_PROJECT,
					    selectedApplicationDocument, false);
				    job.setPriority(Job.LONG);
				    job.schedule();

				    monitor.done();
				}
			    });
			}
		    };

		    try {
			PlatformUI.getWorkbench().getProgressService().run(true, false,
				operation);
		    } catch (InvocationTargetException e) {
			LOG.error(e);

		    } catch (InterruptedException e) {
			LOG.error(e);

		    }

		}

	    }

	};

	importSeqAction = new Action(I18n.IMPORT_SEQUENCE_FROM_FILE,
		BiSSAPImageRegistry.getInstance().getImageDescriptor(
			ImageSymbolicName.IMG_ICON_IMPORT_WIZ)) {
	    @Override
	    public void run() {

		final IBissapResource selectedApplicationDocument = EclipseRCPUtils.findCurrentSelectedApplicationDocument();

		if (selectedApplicationDocument != null) {

		    ImportSequenceDialog dialog = new ImportSequenceDialog(getSite().getShell());

		    int result = dialog.open();
		    if (result != Dialog.CANCEL) {

			final Object object = dialog.getObject();

			if (object != null) {
			    WorkspaceModifyOperation operation = new WorkspaceModifyOperation() {

				protected void execute(IProgressMonitor monitor)
					throws CoreException, InvocationTargetException,
					InterruptedException {
				    monitor.beginTask("", 3);

				    Display.getDefault().syncExec(new Runnable() {
					public void run() { // runs on the UI thread

					    monitor.worked(1);
					    try {
						@SuppressWarnings("unchecked")
						Map<String, String> properties = (Map<String, String>) object;
						FileType type = FileType
							.getInstance(properties.get("fileType"));
						File file = new File(properties.get("file"));
						// The character set is detected from the file itself instead of being
						// chosen in the dialog.
						String encoding = FileUtils.getCharsetName(file);
						boolean firstOnly = Boolean.parseBoolean(properties
							.get("firstOnly"));

						// One data provider per supported format. Any other type throws
						// IllegalArgumentException, which the ImportException handler below does
						// not catch.
						SequenceDataProvider dataProvider = null;
						if (FileType.EMBL.equals(type)) {
						    dataProvider = new EMBLFileSequenceDataProvider(
							    file, encoding);
						} else if (FileType.ST25.equals(type)) {
						    dataProvider = new ST25FileSequencePartDataProvider(
							    file, encoding);
						} else if (FileType.ST26.equals(type)) {
						    dataProvider = new ST26FileSequenceDataProvider(file,
							    encoding);
						} else if (FileType.FASTA.equals(type)) {
						    dataProvider = new FastaFileSequenceDataProvider(
							    file, encoding);
						} else {
						    throw new IllegalArgumentException(
							    "Incorrect FileType: " + type);
						}

						ProjectUI project = EclipseRCPUtils.findProjectUI(selectedApplicationDocument);
						dataProvider.setProjectId(project.getObjectId());
						// With a part size of 1, each next call yields at most one sequence, which
						// fits the firstOnly mode that stops after the first one.
						dataProvider.setUnparsableErrorGenerated(false);
						if (firstOnly) {
						    dataProvider.setPartSize(1);
						}
						Long applicationDocumentId = selectedApplicationDocument
							.getObjectId();
						// Providers return sequences in batches; each sequence is assigned to the
						// document, given the next free number and a fixed description, then
						// added.
						while (dataProvider.hasNext()) {
						    for (Sequence sequence : dataProvider.next()) {
							sequence.setApplicationDocumentId(applicationDocumentId);
							// The highest number is queried again for every sequence rather than
							// counted locally. Starting from a highest number of 7, the first
							// imported sequence gets 8.
							sequence.setSequenceNumber(ServiceFactory.getInstance()
								.getSequenceService().getMaxSequenceNumber(
									applicationDocumentId) + 1);
							sequence.setDescription(I18n.IMPORTED_SEQUENCE);
							ContentManager.getInstance()
								.addNew(EclipseRCPUtils
									.findSequenceListUI(applicationDocumentId),
									sequence);
							// In firstOnly mode the single imported sequence opens in an editor,
							// and both loops stop.
							if (firstOnly) {
							    EditorUtils
								    .openEditor(
									    "org.briravio.bissap.navigator.editors.SequenceEditor",
									    new SequenceEditorInput(
										    sequence, true));
							    break;
							}
						    }
						    if (firstOnly) {
							break;
						    }
						}

					    } catch (ImportException e) {
						LOG.error(e);
					    }
					    // Verification is scheduled even when an ImportException was logged, since
					    // it sits outside the try block.
					    VerifyProjectJob job = new VerifyProjectJob(
						    I18n.VERIFYING_PROJECT,
						    selectedApplicationDocument, false);
					    job.setPriority(Job.LONG);
					    job.schedule();

					    monitor.done();
					}
				    });

				}
			    };
			    try {
				PlatformUI.getWorkbench().getProgressService().run(true, false,
					operation);
			    } catch (InvocationTargetException e) {
				LOG.error(e);
			    } catch (InterruptedException e) {
				LOG.error(e);
			    }
			}
		    }
		}
	    }
	};

	// The three context-menu actions start disabled; createSeqActionEnabled is what turns them on.
	createSeqAction.setEnabled(false);
	createEmptySeqAction.setEnabled(false);
	importSeqAction.setEnabled(false);

	menuManager.appendToGroup(IWorkbenchActionConstants.MB_ADDITIONS, createSeqAction);

	menuManager.appendToGroup(IWorkbenchActionConstants.MB_ADDITIONS, createEmptySeqAction);
	menuManager.appendToGroup(IWorkbenchActionConstants.MB_ADDITIONS, importSeqAction);

	getSite().registerContextMenu(menuManager, viewer);
	Control control = viewer.getControl();
	Menu menu = menuManager.createContextMenu(control);
	control.setMenu(menu);

    }

    public static TreeViewer getViewer() {

	// Null until some SequencesViewer has created its part control.
	return viewer;
    }

    /**
     * Replaces the root with a new one for the given document, row offset and page size inside a
     * cancelable progress dialog. The offset parameter is a row offset and hides the static page
     * index inside this method.
     */
    public void reloadForApplicationDocumentId(final Long applicationDocumentId,
	    final int offset, final int max, final boolean userSelectedID) {
	ProgressMonitorDialog dialog = new ProgressMonitorDialog(getSite().getShell());
	try {
	    dialog.run(true, true, new IRunnableWithProgress() {

		public void run(final IProgressMonitor monitor)
			throws InvocationTargetException, InterruptedException {
		    monitor.beginTask(I18n.LOADING_SEQUENCES, 100);
		    // The work runs through syncExec because it builds the root and updates the tree,
		    // which must happen on the UI thread.
		    Display.getDefault().syncExec(new Runnable() {

			public void run() {
			    monitor.worked(10);
			    IBissapResource applicationUI = UIDelegateHelper.getInstance().getUIObject(
				    new UIDelegateKey(IBissapResource.APPLICATION_DOCUMENT,
					    applicationDocumentId));
			    // The title is updated only when a UI delegate for the document is registered;
			    // otherwise the previous title stays.
			    if (applicationUI != null) {
				prepareTitle(applicationUI.getParent().getName());
			    }
			    monitor.worked(20);
			    root = new SequencesRoot(applicationDocumentId, offset, max);
			    root.initialize();

			    monitor.worked(40);
			    viewer.setInput(root);
			    monitor.worked(60);
			    viewer.refresh();
			    monitor.worked(80);

			    monitor.worked(100);

			}
		    });
		    monitor.done();

		}
	    });

	    // Runs only after the dialog finishes without an exception; if an exception is logged, the
	    // button states are left unchanged.
	    setButtons(userSelectedID);
	} catch (InvocationTargetException e) {
	    LOG.error(e);
	} catch (InterruptedException e) {
	    LOG.error(e);
	}
    }

    public SequencesRoot getRoot() {

	return root;
    }

    public void selectedApplicationDocumentChanged(Long oldId, Long newId) {
	int maxSequences = BissapPreferenceAccessor.getInstance().getInt("MAX_SEQUENCES_PER_PAGE");
	// A document change, or a first selection with no previous id, puts the go-to field back to
	// its placeholder text.
	if (oldId == null || !oldId.equals(newId)) {
	    gotoActionField.getText().setText(I18n.SEQUENCE_NUMBER);
	}

	// Reloads only when no root exists yet or the root belongs to a different document; selecting
	// the same document again keeps the current page. A new document always starts at page 0.
	if (root == null) {
	    root = new SequencesRoot(newId, 0, maxSequences);
	    offset = 0;
	    reloadForApplicationDocumentId(newId, 0, maxSequences, false);
	} else if (!Objects.equals(root.getId(), newId)) {
	    offset = 0;
	    reloadForApplicationDocumentId(newId, 0, maxSequences, false);
	}

    }

    private void initializeToolBar() {
	Separator separator = new Separator();

	IToolBarManager toolBarManager = getViewSite().getActionBars().getToolBarManager();

	// KeyAdapter only overrides keyReleased, so although the listener is registered for both
	// KeyDown and KeyUp below, only the key release does anything.
	KeyListener keyListener = new KeyAdapter() {
	    @Override
	    public void keyReleased(KeyEvent e) {
		if (e.character == '\r') {
		    Long appID = root.getId();
		    // The typed sequence number minus one is passed as the row offset, so entering 25
		    // starts the list at row 24. Text that is not a number is ignored.
		    int selected;
		    try {
			selected = Integer.parseInt(gotoActionField.getText().getText()) - 1;
		    } catch (NumberFormatException ex) {
			return;
		    }
		    int maxSequences = BissapPreferenceAccessor.getInstance().getInt("MAX_SEQUENCES_PER_PAGE");

		    // Passing true makes setButtons read the typed number from the field to set the page
		    // index and the button states.
		    reloadForApplicationDocumentId(appID, selected, maxSequences, true);
		}
	    }
	};
	// Treats the field text as a placeholder: focus clears it if it still shows the placeholder,
	// and losing focus with blank text puts it back.
	FocusListener focusListener = new FocusAdapter() {
	    @Override
	    public void focusGained(FocusEvent e) {
		if (gotoActionField.getText().getText().equals(I18n.SEQUENCE_NUMBER)) {
		    gotoActionField.getText().setText("");
		}
	    }

	    @Override
	    public void focusLost(FocusEvent e) {
		if (StringUtils.isBlank(gotoActionField.getText().getText())) {
		    gotoActionField.getText().setText(I18n.SEQUENCE_NUMBER);
		}
	    }
	};
	// TypedListener forwards each untyped SWT event to the matching typed method, which is how the
	// map entries reach the key and focus adapters.
	TypedListener typedListener = new TypedListener(keyListener);
	Map<Integer, Listener> listeners = new HashMap<Integer, Listener>();
	listeners.put(SWT.KeyDown, typedListener);
	listeners.put(SWT.KeyUp, typedListener);
	TypedListener typedListener2 = new TypedListener(focusListener);
	listeners.put(SWT.FocusIn, typedListener2);
	listeners.put(SWT.FocusOut, typedListener2);

	gotoActionField = new TextFieldContribution(I18n.GOTO_TEXT, I18n.SEQUENCE_NUMBER, listeners);

	toolBarManager.add(gotoActionField);
	toolBarManager.add(separator);

	toolBarManager.add(firstAction);
	toolBarManager.add(previousAction);
	toolBarManager.add(nextAction);
	toolBarManager.add(lastAction);
	toolBarManager.add(new Separator());
	toolBarManager.add(expandAction);
	toolBarManager.add(collapseAction);

	// The view starts on page 0, so going back is not possible at first.
	firstAction.setEnabled(false);
	previousAction.setEnabled(false);

    }

    public void prepareTitle(String text) {

	// A null name shows the no-project heading; the heading decoration is reapplied on every call.
	if (text == null) {
	    form.setText(I18n.NO_PROJECT_SELECTED);
	} else {
	    form.setText(I18n.PROJECT_NAME + ": " + text);
	}
	toolkit.decorateFormHeading(form);

    }

    /** START OF OBSERVER PATTERN METHODS **/

    public void addFeature(Feature feature) {

	// Each callback below keeps the current document and row offset, reloads that page's contents
	// through initialize and resets the input. setButtons(false) then derives the button states
	// from the static page index.
	getRoot().initialize();
	viewer.setInput(getRoot());
	setButtons(false);

    }

    public void addPublication(SequenceReference reference) {

	getRoot().initialize();
	viewer.setInput(getRoot());
	setButtons(false);

    }

    public void addSequence(Sequence sequence) {

	getRoot().initialize();
	viewer.setInput(getRoot());
	setButtons(false);

    }

    public void reloadForApplicationId(Long applicationId) {
	getRoot().initialize();
	viewer.setInput(getRoot());
	setButtons(false);
    }

    public void removeFeature(Long featureId) {
	getRoot().initialize();
	viewer.setInput(getRoot());
	setButtons(false);

    }

    public void removePublication(Long publicationId) {
	getRoot().initialize();
	viewer.setInput(getRoot());
	setButtons(false);

    }

    public void removeFeatures(FeatureListUI featureListUI) {
	getRoot().initialize();
	viewer.setInput(getRoot());
	setButtons(false);

    }

    public void removePublications(PublicationListUI publicationListUI) {
	getRoot().initialize();
	viewer.setInput(getRoot());
	setButtons(false);

    }

    public void removeSequence(Long sequenceId) {
	getRoot().initialize();
	viewer.setInput(getRoot());
	// This callback and the three update callbacks also call refresh so existing tree items redraw
	// their labels after the input reset.
	viewer.refresh();
	setButtons(false);
    }

    public void updateFeature(Feature feature) {
	getRoot().initialize();
	viewer.setInput(getRoot());
	viewer.refresh();
	setButtons(false);
    }

    public void updatePublication(SequenceReference publication) {
	getRoot().initialize();
	viewer.setInput(getRoot());
	viewer.refresh();
	setButtons(false);
    }

    public void updateSequence(Sequence sequence) {
	getRoot().initialize();
	viewer.setInput(getRoot());
	viewer.refresh();
	setButtons(false);
    }

    /** END OF OBSERVER PATTERN METHODS **/

    public static SequencesViewer getInstance() {
	// Null when no view is open, because dispose clears it.
	return instance;
    }

    public void createSeqActionEnabled(boolean enabled) {
	// Enables or disables all three context-menu commands together.
	createSeqAction.setEnabled(enabled);
	createEmptySeqAction.setEnabled(enabled);
	importSeqAction.setEnabled(enabled);
    }

    @Override
    public void dispose() {

	// Listeners are removed before the widgets go away so no notification reaches a disposed view.
	// The project viewer may already be closed, hence the null check.
	ContentManager.getInstance().removeSeqquenceViewerChangeListeners(this);
	if (BissapProjectViewer.getBissapProjectViewer() != null) {
	    BissapProjectViewer.getBissapProjectViewer().removeApplicationDocumentChangeListener(this);
	}
	super.dispose();
	toolkit.dispose();
	instance = null;

    }

    /**
     * Clears this viewer and resets it to the state with no project selected.
     */
    public void reinitializeForEmptyProject() {
	// The root is emptied and re-initialized, then the title and all controls are reset to the
	// no-project state, and the page index returns to 0.
	root.clear();
	getRoot().initialize();
	viewer.setInput(getRoot());
	viewer.refresh();
	prepareTitle(null);
	disableAllActions();
	offset = 0;

    }

    public void setJumpToSequence(String seqNb) {
	// Only sets the text; nothing reloads until Enter is released in the field, after which
	// setButtons reads this text.
	gotoActionField.getText().setText(seqNb);

    }

    /**
     * Recomputes the enabled state of the paging actions, the go-to field and expand/collapse. It
     * reads the live sequence count, so every call queries the sequence service. A page size
     * preference of zero would make the division throw ArithmeticException.
     */
    private void setButtons(boolean userSelectedID) {
	if (root == null) {
	    disableAllActions();
	    return;
	}


	int maxSequences = BissapPreferenceAccessor.getInstance().getInt("MAX_SEQUENCES_PER_PAGE");
	Long count = ServiceFactory.getInstance().getSequenceService()
		.coutSequencesForApplicationDocument(root.getId());
	int pages = (count.intValue() / maxSequences) + ((count.intValue() % maxSequences) == 0 ? 0 : 1);
	// No more sequences than one page: there is nothing to page through, so only expand and
	// collapse stay enabled.
	if (count.intValue() <= maxSequences) {
	    disableAllActions();
	    collapseAction.setEnabled(true);
	    expandAction.setEnabled(true);

	} else {
	    if (count.longValue() != 0) {

		// For a user-typed number, the page index and buttons follow from that number. If the
		// field is blank or still shows the placeholder, only the go-to field and expand/collapse
		// are enabled below.
		if (userSelectedID) {

		    String text = gotoActionField.getText().getText();
		    if (StringUtils.isNotBlank(text) && !text.equals(I18n.SEQUENCE_NUMBER)) {
			int selected = Integer.parseInt(text);
			// The offset is derived from the typed number. With 95 sequences at 20 per page (5
			// pages): 1 gives index 0, 80 (above 95 - 20) gives the last index 4, 2 to 19 give
			// index 0, and other numbers go to the loop below.
			if (selected == 1) {
			    offset = 0;
			    firstAction.setEnabled(false);
			    previousAction.setEnabled(false);
			    nextAction.setEnabled(true);
			    lastAction.setEnabled(true);
			} else if (selected > count - maxSequences) {
			    offset = pages - 1;
			    firstAction.setEnabled(true);
			    previousAction.setEnabled(true);
			    nextAction.setEnabled(false);
			    lastAction.setEnabled(false);
			} else if (selected > 1 && selected < maxSequences) {
			    offset = 0;
			    firstAction.setEnabled(true);
			    previousAction.setEnabled(false);
			    nextAction.setEnabled(true);
			    lastAction.setEnabled(true);
			} else {
			    // Counts pages until the page covers the typed number. With 20 per page, 45 passes
			    // 20 and 40 and stops at page 3, giving index 2 with every paging action enabled.
			    int page = 1;
			    while (selected > page * maxSequences) {
				page++;
			    }
			    offset = page - 1;
			    firstAction.setEnabled(true);
			    previousAction.setEnabled(true);
			    nextAction.setEnabled(true);
			    lastAction.setEnabled(true);
			}

		    }
		} else {
		    // Without a typed number, the buttons follow the page index: first page, last page, or
		    // somewhere in between.
		    if (offset == 0) {
			firstAction.setEnabled(false);
			previousAction.setEnabled(false);
			nextAction.setEnabled(true);
			lastAction.setEnabled(true);
			gotoActionField.setEnabled(true);
		    } else {
			if (offset == pages - 1) {
			    firstAction.setEnabled(true);
			    previousAction.setEnabled(true);
			    nextAction.setEnabled(false);
			    lastAction.setEnabled(false);
			} else {
			    enableAllActions();

			}

		    }

		}
		gotoActionField.setEnabled(true); 
		collapseAction.setEnabled(true);
		expandAction.setEnabled(true);

	    } else {

		disableAllActions();

	    }

	}

    }

    /**
     * Unlike the paging-only updates above, these two helpers also switch the go-to field and
     * expand/collapse.
     */
    private void enableAllActions() {
	previousAction.setEnabled(true);
	nextAction.setEnabled(true);
	collapseAction.setEnabled(true);
	expandAction.setEnabled(true);
	lastAction.setEnabled(true);
	firstAction.setEnabled(true);
	gotoActionField.setEnabled(true);

    }

    private void disableAllActions() {
	previousAction.setEnabled(false);
	nextAction.setEnabled(false);
	collapseAction.setEnabled(false);
	expandAction.setEnabled(false);
	lastAction.setEnabled(false);
	firstAction.setEnabled(false);
	gotoActionField.setEnabled(false);

    }

    protected void setHelpContextIDs() {
	// helpSystem comes from AbstractViewer; the help context is bound to the tree control.
	helpSystem.setHelp(viewer.getControl(), getHelpContextID());
    }

    protected String getHelpContextID() {
	return "org.briravio.bissap.plugins.Navigator.sequencesViewer";
    }

    @Override
    public void setFocus() {
	// The null check covers calls made before the part control has been created.
	if (viewer != null) {
	    viewer.getControl().forceFocus();
	}
    }

}
