/*
 * Builds the navigator view that shows the project as a multi-select tree under a scrolled form,
 * with a thin progress strip beneath it, a context menu, and expand-all and collapse-all toolbar
 * buttons. createPartControl builds the tree viewer first, and every later setup step adds to it,
 * so their order matters. Tree expand and collapse events and post-selection events both look up
 * an application document and pass an (old, current) id pair to the registered
 * ApplicationDocumentSelectionChangedListeners. The viewer and the last constructed instance are
 * kept in static fields, so other code can reach them without a reference to the view.
 */
package org.briravio.bissap.plugins.navigator.viewers;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.eclipse.ui.internal.progress.ProgressRegion;
import org.briravio.bissap.lang.resources.UIMessages;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ApplicationDocumentUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ProjectUI;
import org.briravio.bissap.plugins.navigator.viewers.listeners.ApplicationDocumentSelectionChangedListener;
import org.briravio.bissap.plugins.navigator.viewers.listeners.BissapProjectViewerDoubleClickListener;
import org.briravio.bissap.plugins.navigator.viewers.providers.BissapTreeContentProvider;
import org.briravio.bissap.plugins.navigator.viewers.roots.BissapProjectRoot;
import org.briravio.bissap.plugins.navigator.viewers.sorters.BissapViewerSorter;
import org.briravio.bissap.resources.BiSSAPImageRegistry;
import org.briravio.bissap.resources.ImageSymbolicName;
import org.briravio.bissap.ui.viewers.AbstractViewer;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * The view in the navigator that represent the Bissap project.
 * 
 * @see org.briravio.bissap.ui.viewers.AbstractViewer
 * 
 */

public class BissapProjectViewer extends AbstractViewer {

  /**
   * The id of the view.
   */
  public static final String ID =
      "org.briravio.bissap.plugins.navigator.view.newNavigator.BissapProjectViewer"; //$NON-NLS-1$

  /**
   * The tree representation of the project, that contains all the nodes with
   * children.
   */
  private static TreeViewer viewer;

  /**
   * The instance of the project viewer.
   */
  private static BissapProjectViewer instance;

  /**
   * Toolkit for rendering purpose.
   */
  private FormToolkit toolkit;

  /**
   * Form for rendering purpose.
   */
  private ScrolledForm form;

  /**
   * Progress region.
   */
  private ProgressRegion progressRegion;

  /**
   * Hold the listeners for the application document changes.
   */
  private Collection<ApplicationDocumentSelectionChangedListener> appDocChangeListeners =
      new ArrayList<ApplicationDocumentSelectionChangedListener>();

  /**
   * The expand action.
   */
  private Action expandAction;

  /**
   * The collapse action.
   */
  private Action collapseAction;

  /**
   * Constructs a new project viewer.
   */
  public BissapProjectViewer() {
    // Each construction overwrites the static reference, so getBissapProjectViewer returns
    // whichever view was built most recently.
    instance = this;
  }

  @Override
  public void createPartControl(final Composite parent) {
    // The outer composite has one column with zero margins and spacing, so the form and the
    // progress strip stack flush with no gaps.
    Composite comp = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout(1, false);
    layout.horizontalSpacing = 0;
    layout.verticalSpacing = 0;
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    comp.setLayout(layout);
    toolkit = new FormToolkit(comp.getDisplay());
    form = toolkit.createScrolledForm(comp);
    layout = new GridLayout(1, false);
    form.getBody().setLayout(layout);
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
    Composite client = toolkit.createComposite(form.getBody(), 64);
    layout = new GridLayout(1, false);
    layout.horizontalSpacing = 0;
    layout.verticalSpacing = 0;
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    client.setLayout(layout);
    client.setLayoutData(gd);
    form.setLayout(layout);
    // SWT.MULTI lets several nodes be selected at once; the selection-driven code below only
    // checks whether the selection is empty.
    Tree browseTree = new Tree(client, SWT.MULTI);
    gd = new GridData(SWT.FILL, SWT.FILL, true, true);
    browseTree.setLayoutData(gd);
    // The viewer is stored in a static field, so it is shared by every instance, and getViewer
    // returns the tree built by the latest createPartControl call.
    viewer = new TreeViewer(browseTree);
    // Hash lookup lets the viewer map model elements to tree items directly, which depends on the
    // elements having consistent equals and hashCode.
    viewer.setUseHashlookup(true);
    ITreeContentProvider tcp = new BissapTreeContentProvider();
    viewer.setContentProvider(new BissapTreeContentProvider());
    viewer.setLabelProvider((ILabelProvider) tcp);
    viewer.setInput(BissapProjectRoot.getInstance());
    // Registering the viewer as the site's selection provider publishes tree selections to the
    // rest of the workbench.
    this.getViewSite().setSelectionProvider(viewer);
    form.setLayoutData(gd);
    // The progress region is added to the outer composite after the form, so it sits below the
    // tree.
    createProgressIndicator(comp);
    // These steps must run after the viewer exists: the menu is attached to the viewer's control,
    // and the toolbar can only add the actions after createActions has built them.
    initializeMenu();
    createActions();
    initializeToolBar();
    setHelpSystem();
  }

  /**
   * Creates all the actions for this view.
   */
  private void createActions() {
    // Expand
    expandAction =
        new Action(UIMessages.EXPAND_ALL, BiSSAPImageRegistry.getInstance().getImageDescriptor(
            ImageSymbolicName.IMG_ICON_EXPANDALL)) {
          @Override
          public void run() {
            viewer.expandAll();
          }
        };
    // Collapse
    collapseAction =
        new Action(UIMessages.COLLAPSE_ALL, BiSSAPImageRegistry.getInstance().getImageDescriptor(
            ImageSymbolicName.IMG_ICON_COLLAPSEALL)) {
          @Override
          public void run() {
            viewer.collapseAll();
          }
        };

    // Add Double click
    viewer.addDoubleClickListener(new BissapProjectViewerDoubleClickListener());
    // Add SelectionListener
    viewer.addPostSelectionChangedListener(new BissapPostSelectionListener());
    // Add sorter
    viewer.setSorter(new BissapViewerSorter());

    // Each expand or collapse of a node that belongs to a project reports that project's
    // application document to the registered listeners. This listener keeps its own id history,
    // separate from the selection listener's.
    viewer.addTreeListener(new ITreeViewerListener() {
      private Long currentSelectedApplicationDocumentId;
      private Long oldSelectedApplicationDocumentId;

      public void treeExpanded(TreeExpansionEvent event) {
        Object element = event.getElement();
        if (element instanceof IBissapResource) {
          final ProjectUI projectUI = EclipseRCPUtils.findProjectUI((IBissapResource) element);
          if (projectUI != null) {
            ApplicationDocumentUI applicationDocument = projectUI.getApplicationDocumentUI();
            if (applicationDocument != null) {
              // The ids shift only when a document is found. For example, expanding a node of
              // project A (id 5) and then one of project B (id 7) reports (5, 7). Expanding A
              // again reports (7, 5).
              oldSelectedApplicationDocumentId = currentSelectedApplicationDocumentId;
              currentSelectedApplicationDocumentId = applicationDocument.getObjectId();
            }

            // Listeners are notified even when the ids did not change, such as two expansions in
            // the same project reporting (5, 5), or when the project has no document, in which
            // case the previous pair is sent again.
            for (ApplicationDocumentSelectionChangedListener listener : appDocChangeListeners) {
              listener.selectedApplicationDocumentChanged(oldSelectedApplicationDocumentId,
                  currentSelectedApplicationDocumentId);
            }
          }
        }
      }

      // The collapse handler repeats the expansion logic, so collapsing a node also counts as
      // choosing that node's application document.
      public void treeCollapsed(TreeExpansionEvent event) {
        Object element = event.getElement();
        if (element instanceof IBissapResource) {
          final ProjectUI projectUI = EclipseRCPUtils.findProjectUI((IBissapResource) element);
          if (projectUI != null) {
            ApplicationDocumentUI applicationDocument = projectUI.getApplicationDocumentUI();
            if (applicationDocument != null) {
              oldSelectedApplicationDocumentId = currentSelectedApplicationDocumentId;
              currentSelectedApplicationDocumentId = applicationDocument.getObjectId();
            }
            for (ApplicationDocumentSelectionChangedListener listener : appDocChangeListeners) {
              listener.selectedApplicationDocumentChanged(oldSelectedApplicationDocumentId,
                  currentSelectedApplicationDocumentId);
            }
          }
        }
      }
    });
  }

  /**
   * Initializes the menu manager.
   */
  private void initializeMenu() {
    MenuManager menuManager = new MenuManager();
    // The "additions" group marker is where contributions registered for this menu are inserted.
    menuManager.add(new GroupMarker("additions")); //$NON-NLS-1$
    // Registering the menu with the viewer as its selection provider lets contributions react to
    // the selected tree elements.
    getSite().registerContextMenu(menuManager, viewer);
    Control control = viewer.getControl();
    Menu menu = menuManager.createContextMenu(control);
    control.setMenu(menu);
  }

  /**
   * Creates the progress indicator.
   * 
   * @param parent
   */
  private void createProgressIndicator(Composite parent) {
    // A composite one pixel high, filled across the width, draws a separator line between the form
    // and the progress region.
    Composite comp = new Composite(parent, SWT.NONE);
    comp.setBackground(Display.getDefault().getSystemColor(18));
    GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
    gd.heightHint = 1;
    comp.setLayoutData(gd);
    WorkbenchWindow window =
        (WorkbenchWindow) PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    // The progress region creates its own control inside the given parent, and that control is
    // then laid out as the last grid row.
    progressRegion = new ProgressRegion();
    progressRegion.createContents(parent);
    progressRegion.getControl().setVisible(true);
    progressRegion.getControl().setLayoutData(new GridData(SWT.BEGINNING, SWT.FILL, true, false));
  }

  /**
   * Initializes the tool bar manager.
   */
  private void initializeToolBar() {
    // The actions must already exist when this runs; otherwise null actions would be added to the
    // toolbar.
    IToolBarManager toolBarManager = getViewSite().getActionBars().getToolBarManager();
    toolBarManager.add(expandAction);
    toolBarManager.add(collapseAction);
  }

  /**
   * @return the viewer
   */
  public static TreeViewer getViewer() {
    // Returns null until createPartControl has run.
    return viewer;
  }

  /**
   * Selection Post Listeners.
   */
  private class BissapPostSelectionListener implements ISelectionChangedListener {
    /**
     * The selection listener keeps its own old and current ids, independent of the tree
     * listener's, so each source reports changes from its own history.
     */
    private Long currentSelectedApplicationDocumentId;
    private Long oldSelectedApplicationDocumentId;

    @Override
    public void selectionChanged(SelectionChangedEvent event) {

      // sequence creation is only enabled while something is selected
      if (event.getSelection().isEmpty()) {
        // The sequences view is reached through its static instance, so that view must already
        // exist when the selection changes.
        SequencesViewer.getInstance().createSeqActionEnabled(false);
      } else {
        SequencesViewer.getInstance().createSeqActionEnabled(true);
      }
      // The document is looked up through EclipseRCPUtils rather than taken from the event. A null
      // result leaves both ids unchanged, and the previous pair is reported again.
      IBissapResource applicationDocument =
          EclipseRCPUtils.findCurrentSelectedApplicationDocument();
      if (applicationDocument != null) {
        oldSelectedApplicationDocumentId = currentSelectedApplicationDocumentId;
        currentSelectedApplicationDocumentId = applicationDocument.getObjectId();
      }
      // Every post-selection change notifies all listeners, whether or not the document id
      // actually changed.
      for (ApplicationDocumentSelectionChangedListener listener : appDocChangeListeners) {
        listener.selectedApplicationDocumentChanged(oldSelectedApplicationDocumentId,
            currentSelectedApplicationDocumentId);
      }

    }
  }

  /**
   * Gets the instance of the project viewer.
   * 
   * @return the last constructed project viewer
   */
  public static BissapProjectViewer getBissapProjectViewer() {

    // Returns null if no viewer has been constructed yet.
    return instance;
  }

  /**
   * Adds the application document change listener.
   * 
   * @param listener
   */
  public void
      addApplicationDocumentChangeListener(ApplicationDocumentSelectionChangedListener listener) {
    // The collection is a list, so adding the same listener twice makes it receive each
    // notification twice.
    appDocChangeListeners.add(listener);
  }

  /**
   * Removes the application document change listener.
   * 
   * @param listener
   */
  public void removeApplicationDocumentChangeListener(ApplicationDocumentSelectionChangedListener listener) {
    // Only one occurrence of the listener is removed if it was added more than once.
    appDocChangeListeners.remove(listener);
  }

  /**
   * Removes all the application document change listeners.
   */
  public void removeAllApplicationDocumentChangeListeners() {
    // Replacing the collection instead of clearing it means a loop already running over the old
    // list finishes on that list.
    appDocChangeListeners = new ArrayList<ApplicationDocumentSelectionChangedListener>();
  }

  /**
   * Sets the help context of the tree control.
   */
  protected void setHelpContextIDs() {
    // Needs the viewer to have been created, because help is attached to its tree control.
    helpSystem.setHelp(viewer.getControl(), this.getHelpContextID());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void dispose() {
    // The toolkit is null if createPartControl never ran, so the check avoids disposing one that
    // was never created.
    if (toolkit != null) {
      toolkit.dispose();
    }
    super.dispose();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected String getHelpContextID() {
    // This context id links the tree control to its help topic through setHelpContextIDs.
    return "org.briravio.bissap.plugins.Navigator.projectViewer"; //$NON-NLS-1$
  }
}
