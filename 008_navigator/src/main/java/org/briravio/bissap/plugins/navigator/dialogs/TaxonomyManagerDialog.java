/*
 * Shows the stored organism names in a multi-select list and lets the user add, edit or delete
 * them through the taxonomy service. Each button first changes the on-screen list, then runs the
 * matching service call inside a WorkspaceModifyOperation through the workbench progress service.
 * If that run throws, reportFailure logs the error, shows it, and reloads the list from the
 * service through setTaxonomy, so the list again matches stored data. Edit and Delete start
 * disabled and are enabled by the first list selection. The dialog has a single Close button in
 * place of OK and Cancel, and getObject always returns null.
 */
package org.briravio.bissap.plugins.navigator.dialogs;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.lang.ArrayUtils;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.sequence.TaxonomyName;
import org.briravio.bissap.plugins.io.st25.ui.AddTaxonomyDialog;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.ui.dialogs.AbstractSavableDialog;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.springframework.dao.DataAccessException;

public final class TaxonomyManagerDialog extends AbstractSavableDialog {
  
  private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), TaxonomyManagerDialog.class);
  /**
   * Filled only by setTaxonomy. The three button handlers then change it locally, ahead of their
   * service calls.
   */
  private List userNames;
  private Button updateButton;
  private Button deleteButton;
  
  public TaxonomyManagerDialog(Shell parentShell){
    super(parentShell);
  }
  
  @Override
  protected Point getInitialSize(){
    return new Point(350,600);
  }

  @Override
  public ModelObject getObject() {
    return null;
  }

  @Override
  protected String getDialogTitle() {
    return I18n.MANAGE_TAXONOMY_DIALOG_TITLE;
  }

  @Override
  protected String getDialogHeader() {
    return null;
  }

  @Override
  protected String getTitleAreaMessage() {
    return I18n.MANAGE_TAXONOMY_DIALOG_DESCRIPTION;
  }

  @Override
  protected String getTitleAreaTitle() {
    return I18n.MANAGE_TAXONOMY_DIALOG_HEADER;
  }
  
  /**
   * The container spans this one column of the parent layout.
   */
  protected int getNumColumns() { return 1; }
  
  @Override  
  protected void createDialogAreaComponents(Composite parent){
    Composite container = new Composite(parent, SWT.BORDER);
    // Two columns: the organism label and list go on the left, and the buttons stack on the right.
    GridLayout layout = new GridLayout(2, false);
    container.setLayout(layout);
    container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, getNumColumns(), 1));
    
    ComponentUtils.createLabel(container, I18n.ORGANISM, new GridData (SWT.CENTER,  SWT.CENTER, false, false));
    // The empty label fills the second cell of the first row, so the list and the buttons begin on
    // the next row.
    new Label(container,SWT.NONE);
    userNames = new List (container, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI);
    // A vertical span of 4 lets the New, Edit and Delete buttons sit one above another beside the
    // list.
    GridData gd_selectedApplicants = new GridData(SWT.FILL, SWT.CENTER, false, false,1,4);
    gd_selectedApplicants.heightHint = 320;
    gd_selectedApplicants.widthHint = 230;
    userNames.setLayoutData(gd_selectedApplicants);
    setTaxonomy();
    // The buttons referenced here are assigned further down in this method, so they already exist
    // when the user can first make a selection.
    userNames.addSelectionListener(new SelectionAdapter(){
      @Override
      public void widgetSelected(SelectionEvent e) {
        updateButton.setEnabled(true);
        deleteButton.setEnabled(true);
      }
    });
    
    Button newButton = ComponentUtils.createButton(container, I18n.NEW, new GridData (SWT.FILL,  SWT.CENTER, false, false));
    newButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        AddTaxonomyDialog dialog = new AddTaxonomyDialog(Display.getDefault().getActiveShell());
        // The add dialog may still yield null, which the next check handles by doing nothing.
        if(dialog.open() != Window.CANCEL) {
          final TaxonomyName newItem = dialog.getObject();
          if(newItem != null) {
            // The check is an exact match against the names currently in the list, not against the
            // service. A duplicate shows a warning, and nothing is added or saved.
            if(ArrayUtils.contains(userNames.getItems(), newItem.getName())) {
              MessageDialog.openWarning(shell, I18n.WARNING_HEADER, I18n.TRYING_TO_ADD_IDENTICAL_ORGANISM);
              return;
            }
            // The name is added before the save runs. If the save fails, reportFailure reloads the
            // list and drops this entry.
            userNames.add(newItem.getName());
            WorkspaceModifyOperation addNameJob = new WorkspaceModifyOperation(){
              @Override
              protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException {
                monitor.worked(50);
                // The name and translation table come from the captured final newItem. The
                // worked(50) call is only a fixed progress tick.
                ServiceFactory.getInstance().getTaxonomyService().save(newItem.getName(), newItem.getTranslTable());
                monitor.done();
              }
            };
            try {
              // Passing true for fork runs the save off the UI thread, and false makes it
              // non-cancelable. On failure the list is reloaded from the service and the error is shown.
              PlatformUI.getWorkbench().getProgressService().run(true, false, addNameJob);
            } catch (InvocationTargetException e1) {
              reportFailure(e1);
            } catch (InterruptedException e1) {
              reportFailure(e1);
            }
          }
        }
      }
    });
    
    updateButton = ComponentUtils.createButton(container, I18n.EDIT, new GridData (SWT.FILL,  SWT.CENTER, false, false));
    updateButton.setEnabled(false);
    updateButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        // Edit needs exactly one selected name: with none it returns quietly, and with several it
        // shows a warning.
        int [] indices = userNames.getSelectionIndices ();
        if (indices.length == 0) {
          return;
        } else if(indices.length > 1) {
          MessageDialog.openWarning(shell, I18n.WARNING_HEADER, I18n.SELECT_ONE_ORGANISM_ONLY_WARNING);
          return;
        }
        
        final int index = indices[0];
        final String old = userNames.getItem(index);
        UpdateTaxonomyDialog dialog = new UpdateTaxonomyDialog(Display.getDefault().getActiveShell());
        dialog.setOldName(old);
        if(dialog.open() != Window.CANCEL) {
          final TaxonomyName newItem = dialog.getObject();
          if(newItem != null) {
            // The old entry is removed and the new name is appended at the end of the list rather
            // than at the old index.
            userNames.remove(index);
            // A blank new name keeps the old one, so only the translation table changes. For
            // example, editing "A" with an empty name field shows "A" again, and the service still
            // receives old "A" and the blank-named object.
            userNames.add(StringUtils.isNotBlank(newItem.getName()) ? newItem.getName() : old);
            userNames.redraw();
            userNames.update();
            WorkspaceModifyOperation addNameJob = new WorkspaceModifyOperation(){
              @Override
              protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException {
                monitor.worked(50);
                // The service gets the old name as the key and the whole new TaxonomyName,
                // including any blank name.
                ServiceFactory.getInstance().getTaxonomyService().update(old, newItem);
                monitor.done();
              }
            };
            try {
              PlatformUI.getWorkbench().getProgressService().run(true, false, addNameJob);
            } catch (InvocationTargetException e1) {
              reportFailure(e1);
            } catch (InterruptedException e1) {
              reportFailure(e1);
            }
          }
        }
      }
    });
    
    deleteButton = ComponentUtils.createButton(container, I18n.DELETE, new GridData (SWT.FILL,  SWT.CENTER, false, false));
    deleteButton.setEnabled(false);
    deleteButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        int [] indices = userNames.getSelectionIndices ();
        // The names are copied before the removal, because after remove(indices) the same indices
        // would point at shifted entries.
        final String [] namesToDelete = new String [indices.length];
        int counter = 0;
        for (int index : indices) {
          namesToDelete[counter] = userNames.getItem(index);
          counter++;
        }
        
        // All selected rows are removed in one call, and every copied name is sent to the service
        // in one delete.
        userNames.remove(indices);
        userNames.redraw();
        userNames.update();
        WorkspaceModifyOperation addNameJob = new WorkspaceModifyOperation(){
          @Override
          protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException {
            monitor.worked(50);
            ServiceFactory.getInstance().getTaxonomyService().delete(namesToDelete);
            monitor.done();
          }
        };
        try {
          PlatformUI.getWorkbench().getProgressService().run(true, false, addNameJob);
        } catch (InvocationTargetException e1) {
          reportFailure(e1);
        } catch (InterruptedException e1) {
          reportFailure(e1);
        }
      }
    });
    
  }
  
  @Override
  protected void createCancelButton(Composite parent) { }
  
  @Override
  protected void createOKButton(Composite parent){
    // Close is the default button and calls close() directly, so no save step runs on closing;
    // each action has already saved itself.
    Button close = createButton(parent, IDialogConstants.CLOSE_ID, I18n.CLOSE, true);
    close.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        close();
      }
    });
  }
  
  private void setTaxonomy() {
    try {
      // The list is cleared first. If loading then throws DataAccessException, the list stays
      // empty after the error is shown.
      userNames.removeAll();
      userNames.setItems(ServiceFactory.getInstance().getTaxonomyService().getUserNames());
    } catch(DataAccessException e){
      MessageDialog.openError(shell, I18n.ERROR_HEADER, e.getMessage());
      LOG.error(e);
    }
  }

  private void reportFailure(Exception e) {
    LOG.error(e);
    // The progress service wraps any exception thrown inside execute in an
    // InvocationTargetException, so it is unwrapped to show the underlying message. String.valueOf
    // turns a null message into the text "null".
    Throwable cause = e instanceof InvocationTargetException ? ((InvocationTargetException) e).getTargetException() : e;
    MessageDialog.openError(shell, I18n.ERROR_HEADER, String.valueOf(cause.getMessage()));
    // The reload discards the local list change made before the failed operation.
    setTaxonomy();
  }

	@Override
	protected String getHelpContextID() {
		return "org.briravio.bissap.plugins.Navigator.taxonomyManagerDialog";
	}
	
}
