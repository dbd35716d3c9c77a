/*
 * An Eclipse view that lists verifier report entries in a four-column table, filters them by
 * project and by severity through two toolbar combos, and exports every entry to a text file.
 * createPartControl builds the description label, the table with its sorters and hover popups, and
 * then the toolbar. setErrors reads both combos, resolves the project name to an id, asks
 * ReportProviderImpl for the matching entries and hands them to the viewer. setFocus rebuilds the
 * project combo before rerunning setErrors. A static field exposes the open view from the end of
 * createPartControl until dispose.
 */
package org.briravio.bissap.plugins.navigator.viewers;

import java.io.File;
import java.io.IOException;
import java.text.Collator;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.SystemUtils;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.util.Util;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.utils.ContentManager;
import org.briravio.bissap.plugins.navigator.utils.UIDelegateHelper;
import org.briravio.bissap.plugins.navigator.utils.UIDelegateKey;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ProjectUI;
import org.briravio.bissap.plugins.navigator.viewers.listeners.ProjectsChangedListener;
import org.briravio.bissap.plugins.navigator.viewers.listeners.ReportViewerDoubleClickListener;
import org.briravio.bissap.plugins.navigator.viewers.providers.ReportTreeContentProvider;
import org.briravio.bissap.plugins.navigator.viewers.providers.ReportTreeLabelProvider;
import org.briravio.bissap.plugins.navigator.viewers.roots.BissapProjectRoot;
import org.briravio.bissap.plugins.navigator.viewers.utils.TableViewerToolbox;
import org.briravio.bissap.resources.BiSSAPImageRegistry;
import org.briravio.bissap.resources.ImageSymbolicName;
import org.briravio.bissap.ui.tables.sorters.AbstractInvertableTableSorter;
import org.briravio.bissap.ui.tables.utils.TableUtils;
import org.briravio.bissap.ui.viewers.AbstractViewer;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.ui.widgets.ComboContribution;
import org.briravio.bissap.verifier.reportProvider.impl.ReportProviderImpl;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntry;

public class ReportViewer extends AbstractViewer
{
  /**
   * Used only by the export action, to record a failed file write.
   */
  private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), ReportViewer.class);

  public static final String ID = "org.briravio.bissap.plugins.verifier.report.ReportView"; //$NON-NLS-1$
  private static ReportViewer instance;
  private TableViewerToolbox tableToolbox = null;

  private Table table;
  private TableViewer tableViewer;

  private ComboContribution exceptionsFilter;
  private Label viewerDescription;

  private ComboContribution projectFilter;
  private ProjectsChangedListener projectListChangeListener;

  /**
   * Returns null before createPartControl has finished and again after dispose, so callers must
   * check the result.
   */
  public static ReportViewer getInstance()
  {
    return instance;
  }

  /**
   * Create contents of the view part.
   * @param parent
   */
  @Override
  public void createPartControl(Composite parent)
  {
    Composite container = new Composite(parent, SWT.NONE);
    container.setLayout(new FillLayout());

    Composite composite = new Composite(container, SWT.NONE);
    composite.setLayout(new GridLayout(1, true));
    // This GridData is reused: first for the description label, which fills horizontally without
    // taking extra height, then it is replaced for the table, which grabs both directions.
    GridData data = new GridData(SWT.FILL, SWT.FILL, true, false);

    viewerDescription = new Label(composite, SWT.NONE);
    viewerDescription.setLayoutData(data);

    tableViewer = new TableViewer(composite, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION
        | SWT.HIDE_SELECTION);
    this.tableToolbox = new TableViewerToolbox(tableViewer);
    table = tableViewer.getTable();
    // The weights 20, 10, 15 and 55 add up to 100, so the message column gets just over half the
    // width; each column is registered as not resizable.
    TableLayout layout = new TableLayout();
    layout.addColumnData(new ColumnWeightData(20, false));
    layout.addColumnData(new ColumnWeightData(10, false));
    layout.addColumnData(new ColumnWeightData(15, false));
    layout.addColumnData(new ColumnWeightData(55, false));
    table.setLayout(layout);
    table.setLinesVisible(true);
    table.setHeaderVisible(true);

    data = new GridData(SWT.FILL, SWT.FILL, true, true);
    table.setLayoutData(data);

    // The project column is chosen as the initial sort column.
    TableUtils.createTableColumn(tableViewer, I18n.PROJECT_NAME, I18n.PROJECT_NAME, new ProjectNameSorter(),
        1024, true, false).chooseColumnForSorting();
    TableUtils.createTableColumn(tableViewer, I18n.ERROR_TYPE, I18n.ERROR_TYPE, new ErrorTypeSorter(), 1024, true, false);
    TableUtils.createTableColumn(tableViewer, I18n.OBJECT_TYPE, I18n.OBJECT_TYPE, new ObjectTypeSorter(), 1024, true, false);
    // The message column is created without a sorter, so clicking its header does not reorder
    // rows.
    TableUtils.createTableColumn(tableViewer, I18n.MESSAGE, I18n.MESSAGE, false);

    TableUtils.setupTableColumnLabelWrapper(table);

    // RECREATE builds the tooltip anew for each cell, so moving between cells shows the new cell's
    // text.
    ColumnViewerToolTipSupport.enableFor(tableViewer, ToolTip.RECREATE);
    tableViewer.setContentProvider(new ReportTreeContentProvider());
    tableViewer.setLabelProvider(new ReportTreeLabelProvider());
    tableViewer.addDoubleClickListener(new ReportViewerDoubleClickListener());

    // Handles the hint popup's label: a click selects the table row stored under "_TABLEITEM",
    // closes the popup and returns focus to the table; leaving the label only closes the popup.
    final Listener labelListener = new Listener()
    {
      public void handleEvent(Event event)
      {
        Label label = (Label) event.widget;
        Shell shell = label.getShell();
        switch (event.type)
        {
        case SWT.MouseDown:
        {
          Event e = new Event();
          e.item = (TableItem) label.getData("_TABLEITEM"); //$NON-NLS-1$
          // A programmatic setSelection sends no event in SWT, so the Selection event is fired by
          // hand to let the table's listeners react as if the user clicked.
          table.setSelection(new TableItem[] { (TableItem) e.item });
          table.notifyListeners(SWT.Selection, e);
          shell.dispose();
          table.setFocus();
          break;
        }
        case SWT.MouseExit:
          shell.dispose();
          break;
        default:
          break;
        }
      }
    };

    // shows the hint of the hovered entry in a small popup next to the row
    Listener tableListener = new Listener()
    {
      // The popup shell and its label are kept across events so a later move, key press or dispose
      // can close them.
      private Shell tip = null;
      private Label label = null;

      public void handleEvent(Event event)
      {
        switch (event.type)
        {
        // Any of these three events closes the current popup; when none is open nothing happens.
        case SWT.Dispose:
        case SWT.KeyDown:
        case SWT.MouseMove:
        {
          if (tip == null)
          {
            break;
          }
          tip.dispose();
          tip = null;
          label = null;
          break;
        }
        case SWT.MouseHover:
        {
          // getItem returns null when the pointer is not over a row, and then no popup is shown.
          TableItem item = table.getItem(new Point(event.x, event.y));
          if (item != null)
          {
            // The previous popup is closed first so that only one is ever open.
            if ((tip != null) && (!tip.isDisposed()))
            {
              tip.dispose();
            }
            // A tool shell that stays on top without taking focus, so the table keeps keyboard
            // focus while the hint is visible.
            tip = new Shell(getViewSite().getShell(), SWT.ON_TOP | SWT.NO_FOCUS | SWT.TOOL);
            Display display = Display.getDefault();
            tip.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
            FillLayout layout = new FillLayout();
            layout.marginWidth = 2;
            tip.setLayout(layout);
            label = new Label(tip, SWT.NONE);
            label.setForeground(display.getSystemColor(SWT.COLOR_INFO_FOREGROUND));
            label.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
            label.setData("_TABLEITEM", item); //$NON-NLS-1$
            // The cast relies on the viewer input being the list of ReportEntry objects set by
            // setErrors.
            ReportEntry itemData = (ReportEntry) item.getData();
            label.setText(itemData.getHint());
            label.addListener(SWT.MouseExit, labelListener);
            label.addListener(SWT.MouseDown, labelListener);
            // Passing -1 (SWT.DEFAULT) yields the preferred size, so the popup fits the hint text;
            // it is placed 50 pixels right of the row's first cell, converted to display
            // coordinates.
            Point size = tip.computeSize(-1, -1);
            Rectangle rect = item.getBounds(0);
            Point pt = table.toDisplay(rect.x, rect.y);
            tip.setBounds(pt.x + 50, pt.y, size.x, size.y);
            tip.setVisible(true);
          }
          break;
        }
        }
      }
    };

    // One listener serves four event types; registering Dispose closes any open popup together
    // with the table.
    table.addListener(SWT.Dispose, tableListener);
    table.addListener(SWT.KeyDown, tableListener);
    table.addListener(SWT.MouseMove, tableListener);
    table.addListener(SWT.MouseHover, tableListener);

    initializeToolBar();
    initializeMenu();

    ReportViewer.instance = this;
    setHelpSystem();
  }

  /**
   * Identity of a viewer rests on its table, toolbox and viewer fields; two instances whose part
   * controls were never created have all three null and compare equal.
   */
  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((table == null) ? 0 : table.hashCode());
    result = prime * result + ((tableToolbox == null) ? 0 : tableToolbox.hashCode());
    result = prime * result + ((tableViewer == null) ? 0 : tableViewer.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (obj == null)
    {
      return false;
    }
    if (getClass() != obj.getClass())
    {
      return false;
    }
    ReportViewer other = (ReportViewer) obj;
    if (table == null)
    {
      if (other.table != null)
      {
        return false;
      }
    }
    else if (!table.equals(other.table))
    {
      return false;
    }
    if (tableToolbox == null)
    {
      if (other.tableToolbox != null)
      {
        return false;
      }
    }
    else if (!tableToolbox.equals(other.tableToolbox))
    {
      return false;
    }
    if (tableViewer == null)
    {
      if (other.tableViewer != null)
      {
        return false;
      }
    }
    else if (!tableViewer.equals(other.tableViewer))
    {
      return false;
    }
    return true;
  }

  private void initializeToolBar()
  {
    ToolBarManager toolBarManager = (ToolBarManager) getViewSite().getActionBars().getToolBarManager();
    // Shared by both combos, so changing either the project or the severity filter reruns
    // setErrors.
    SelectionAdapter selection = new SelectionAdapter()
    {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
        setErrors();
      }
    };

    // The project combo starts with the "all projects" entry followed by the known project names.
    projectFilter = new ComboContribution(I18n.PROJECTS, selection, 150, getProjectNames());
    toolBarManager.add(projectFilter);

    // Rebuilds the combo items and keeps the previous choice by its text; if that project is gone,
    // index 0 is chosen. Example: "A" was selected and the list becomes [all projects, B], so
    // indexOf gives -1 and the first entry is selected.
    projectListChangeListener = new ProjectsChangedListener()
    {
      @Override
      public void projectsListUpdated()
      {
        Combo projectCombo = projectFilter.getCombo();

        String currentProjectName = projectCombo.getText();
        projectCombo.setItems(getProjectNames());

        projectCombo.select(projectCombo.indexOf(currentProjectName) > -1 ? projectCombo.indexOf(currentProjectName) : 0);
      }
    };
    // Registered here and removed again in dispose.
    ContentManager.getInstance().addProjectsChangedListener(projectListChangeListener);

    // setErrors compares the selected text against exactly these three strings.
    exceptionsFilter = new ComboContribution(I18n.EXCEPTIONS_FILTER, selection, new String[] { I18n.ALL, I18n.ERRORS, I18n.WARNINGS });
    toolBarManager.add(exceptionsFilter);

    Action exportAction = new Action(I18n.EXPORT_EXCEPTIONS, BiSSAPImageRegistry.getInstance().getImageDescriptor(
        ImageSymbolicName.IMG_ICON_EXPORT))
    {
      @Override
      public void run()
      {
        Display display = Display.getDefault();
        FileDialog dialog = new FileDialog(display.getActiveShell(), SWT.SAVE);
        dialog.setFilterExtensions(new String[] { "*.txt" }); //$NON-NLS-1$
        dialog.setFileName("errors"); //$NON-NLS-1$
        dialog.setOverwrite(true);
        // open returns null when the dialog is cancelled, in which case nothing is written.
        String filePath = dialog.open();

        if (filePath != null)
        {
          List<ReportEntry> exceptionList = ReportProviderImpl.getInstance().getEntriesList();

          // With no entries the method returns before writing, so no file is created even though a
          // path was chosen.
          if (exceptionList.isEmpty())
          {
            return;
          }

          // Collects each distinct project id once; a HashSet gives no defined order, so projects
          // can appear in any order in the file.
          Set<Long> projects = new HashSet<Long>();
          for (ReportEntry exception : exceptionList)
          {
            projects.add((Long) exception.getProjectId());
          }

          StringBuilder report = new StringBuilder();

          for (Long id : projects)
          {
            // When no UI delegate is found for the id, the number itself is printed instead of a
            // name.
            IBissapResource projectUI = UIDelegateHelper.getInstance().getUIObject(new UIDelegateKey(IBissapResource.PROJECT, id));

            report.append(I18n.getMessage(I18n.PROJECT, projectUI != null ? projectUI.getName() : String.valueOf(id)) +
                SystemUtils.LINE_SEPARATOR);

            // Counts the lines written for this project so the summary line matches the listed
            // entries.
            int errorsCounter = 0;
            List<ReportEntry> errors = ReportProviderImpl.getInstance().getErrors(id);
            if (errors != null)
            {
              for (ReportEntry error : errors)
              {
                // Entries with a start line use the line-number message formats; the others use
                // the plain ones.
                Long lineNumber = error.getLineNumber().getStart();

                if (lineNumber != null)
                {
                  report.append(I18n.getMessage(I18n.ERROR_ENTRY_WITH_LINENUMBER, lineNumber, error.getMessage(), error.getHint()) +
                      SystemUtils.LINE_SEPARATOR);
                }
                else
                {
                  report.append(I18n.getMessage(I18n.ERROR_ENTRY, error.getMessage(), error.getHint()) + SystemUtils.LINE_SEPARATOR);
                }
                errorsCounter++;
              }
            }
            int warningsCounter = 0;
            List<ReportEntry> warnings = ReportProviderImpl.getInstance().getWarnings(id);
            if (warnings != null)
            {
              for (ReportEntry warning : warnings)
              {
                Long lineNumber = warning.getLineNumber().getStart();

                if (lineNumber != null)
                {
                  report.append(I18n.getMessage(I18n.WARNING_ENTRY_WITH_LINENUMBER, lineNumber, warning.getMessage(),
                      warning.getHint()) + SystemUtils.LINE_SEPARATOR);
                }
                else
                {
                  report.append(I18n.getMessage(I18n.WARNING_ENTRY, warning.getMessage(), warning.getHint()) + SystemUtils.LINE_SEPARATOR);
                }
                warningsCounter++;
              }
            }

            // Each project block ends with a blank line, the error and warning totals, and two
            // line separators; the trim at write time removes the trailing separators after the
            // last block.
            report.append(SystemUtils.LINE_SEPARATOR + I18n.getMessage(I18n.OVERALL_ERRORS, errorsCounter, warningsCounter) +
                SystemUtils.LINE_SEPARATOR + SystemUtils.LINE_SEPARATOR);
          }

          try
          {
            // A write failure is only logged; the user gets no message.
            FileUtils.writeStringToFile(new File(filePath), report.toString().trim(), "UTF-8"); //$NON-NLS-1$
          }
          catch (IOException e)
          {
            LOG.error(e);
          }
        }
      }
    };
    toolBarManager.add(new Separator());
    toolBarManager.add(exportAction);
  }

  private void initializeMenu()
  {
    getViewSite().getActionBars().getMenuManager();
  }

  /**
   * Refreshes the project list and the entries, then passes the focus request to the viewer's control.
   */
  @Override
  public void setFocus()
  {
    // The listener is null until initializeToolBar has run, so the project combo is only refreshed
    // once the toolbar exists.
    if (projectListChangeListener != null)
    {
      projectListChangeListener.projectsListUpdated();
    }
    setErrors();
    if (tableViewer != null)
    {
      tableViewer.getControl().forceFocus();
    }
  }

  @Override
  public void dispose()
  {
    // Unregisters the projects listener so ContentManager no longer calls into this disposed view.
    ReportViewer.instance = null;
    ContentManager.getInstance().removeProjectsChangedListener(projectListChangeListener);
  }

  /**
   * Builds an array one longer than the project list with the "all projects" label first; for
   * names A and B the result is [all projects, A, B].
   */
  private String[] getProjectNames()
  {
    Collection<String> names = BissapProjectRoot.getInstance().getProjectNames();
    String[] nameArray = new String[names.size() + 1];
    nameArray[0] = I18n.ALL_PROJECTS;
    int i = 1;
    for (String name : names)
    {
      nameArray[i] = name;
      i++;
    }

    return nameArray;
  }

  private void setErrors()
  {
    // Reads both combos, so initializeToolBar must have run before this is called.
    String text = exceptionsFilter.getCombo().getText();
    String projectName = projectFilter.getCombo().getText();
    Long projectId = null;
    // projectId stays null when all projects is selected or when no resource has that name; the
    // first resource whose name matches wins, and the null is passed on to the provider as is.
    if (!projectName.equals(I18n.ALL_PROJECTS))
    {
      for (IBissapResource resource : BissapProjectRoot.getInstance().getParentBeans())
      {
        if (resource.getName().equals(projectName))
        {
          projectId = resource.getObjectId();
          break;
        }
      }
    }

    List<ReportEntry> errors = null;

    // If the severity text matches none of the three labels, errors stays null, and the table and
    // description keep their previous content.
    if (I18n.ALL.equals(text))
    {
      errors = ReportProviderImpl.getInstance().getEntriesList(projectId);
    }
    else if (I18n.ERRORS.equals(text))
    {
      errors = ReportProviderImpl.getInstance().getErrors(projectId);
    }
    else if (I18n.WARNINGS.equals(text))
    {
      errors = ReportProviderImpl.getInstance().getWarnings(projectId);
    }
    // These three totals are taken over all projects regardless of the project filter, while
    // errors.size() is the filtered count, so the description shows both the shown and the overall
    // numbers.
    int exceptionCount = ReportProviderImpl.getInstance().getEntriesList().size();
    int errorsCount = ReportProviderImpl.getInstance().getErrors().size();
    int warningCount = ReportProviderImpl.getInstance().getWarnings().size();
    if (errors != null)
    {
      viewerDescription.setText(I18n.getMessage(I18n.REPORT_VIEWER_DESCRIPTION, errorsCount, warningCount, errors.size(), exceptionCount));

      tableViewer.setInput(errors);
      tableViewer.refresh();
    }
  }

  @Override
  protected void setHelpContextIDs()
  {
    // Ties the view's help context to the table control.
    helpSystem.setHelp(tableViewer.getControl(), getHelpContextID());

  }

  @Override
  protected String getHelpContextID()
  {
    return "org.briravio.bissap.plugins.Navigator.reportViewer";
  }

  /**
   * This is the project column data sorter 
   */
  private class ProjectNameSorter extends AbstractInvertableTableSorter
  {
    /**
     * Null entries sort after non-null ones; project names are compared with the default locale's
     * Collator, and an entry whose project has no UI delegate gets an empty name and so sorts
     * first.
     */
    @Override
    public int compare(Viewer viewer, Object e1, Object e2)
    {
      if (e1 == null)
      {
        return 1;
      }
      else if (e2 == null)
      {
        return -1;
      }
      String proj1 = findProjectName((Long) ((ReportEntry) e1).getProjectId());
      String proj2 = findProjectName((Long) ((ReportEntry) e2).getProjectId());

      return Collator.getInstance().compare(proj1, proj2);
    }

    private String findProjectName(Long projectId)
    {
      UIDelegateKey key = new UIDelegateKey(IBissapResource.PROJECT, projectId);
      ProjectUI projectUI = (ProjectUI) UIDelegateHelper.getInstance().getUIObject(key);

      if (projectUI == null)
      {
        return ""; //$NON-NLS-1$
      }

      return projectUI.getName();
    }
  }

  private class ErrorTypeSorter extends AbstractInvertableTableSorter
  {
    /**
     * Orders entries by their numeric severity value, lowest first unless the sorter is inverted.
     */
    @Override
    public int compare(Viewer viewer, Object e1, Object e2)
    {
      if (e1 == null)
      {
        return 1;
      }
      else if (e2 == null)
      {
        return -1;
      }

      int sev1 = ((ReportEntry) e1).getSeverity().getSeverity();
      int sev2 = ((ReportEntry) e2).getSeverity().getSeverity();

      return Util.compare(sev1, sev2);
    }
  }

  private class ObjectTypeSorter extends AbstractInvertableTableSorter
  {
    /**
     * Orders entries by their numeric object type id; nulls go last, as in the other sorters.
     */
    @Override
    public int compare(Viewer viewer, Object e1, Object e2)
    {
      if (e1 == null)
      {
        return 1;
      }
      else if (e2 == null)
      {
        return -1;
      }

      int type1 = ((ReportEntry) e1).getObjectTypeId();
      int type2 = ((ReportEntry) e2).getObjectTypeId();

      return Util.compare(type1, type2);
    }
  }
}
