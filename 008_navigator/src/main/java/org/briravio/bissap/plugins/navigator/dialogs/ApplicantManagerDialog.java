/*
 * Lists every applicant the service holds and lets the user create new ones or delete selected
 * ones. Each change goes straight to the applicant service, and setApplicants then reloads the
 * whole list from findAll, so the display reflects stored data rather than local edits. The SWT
 * List widget and applicantsList are filled together in the same order, and the delete handler
 * relies on that to map selected rows to applicants. Nothing is returned to the caller, and the
 * only footer button is Close.
 */
package org.briravio.bissap.plugins.navigator.dialogs;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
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
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.ui.dialogs.AbstractSavableDialog;
import org.briravio.bissap.ui.utils.BiSSAPMessageDialog;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.springframework.dao.DataAccessException;

/**
 * This is a dialog to create and delete applicants
 */
public final class ApplicantManagerDialog extends AbstractSavableDialog {

  /**
   * Logger
   */
  private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(),ApplicantManagerDialog.class);

  /**
   * widgets
   */
  private List applicants;

  /**
   * data
   */
  private java.util.List<Applicant> applicantsList;


  /**
   * Constructor.
   *
   * @param parentShell The parent shell
   */
  public ApplicantManagerDialog(final Shell parentShell) {
    super(parentShell);
  }

  /*
   * (non-Javadoc)
   *
   * @see org.briravio.bissap.ui.dialogs.AbstractPropertyDialog#getObject()
   */
  @Override
  public ModelObject getObject() {
    // Always null, because changes are saved immediately and there is no result to return.
    return null;
  }

  /*
   * (non-Javadoc)
   *
   * @org.briravio.bissap.ui.dialogs.AbstractDialog#getDialogTitle()
   */
  @Override
  protected String getDialogTitle() {
    return I18n.MANAGE_APPLICANTS_DIALOG_TITLE;
  }

  /*
   * (non-Javadoc)
   *
   * @org.briravio.bissap.ui.dialogs.AbstractDialog#getDialogHeader()
   */
  @Override
  protected String getDialogHeader() {
    // No subheader is shown.
    return null;
  }

  /*
   * (non-Javadoc)
   *
   * @org.briravio.bissap.ui.dialogs.AbstractDialog#getTitleAreaMessage()
   */
  @Override
  protected String getTitleAreaMessage() {
    return I18n.MANAGE_APPLICANTS_DIALOG_DESCRIPTION;
  }

  /*
   * (non-Javadoc)
   *
   * @org.briravio.bissap.ui.dialogs.AbstractDialog#getTitleAreaTitle()
   */
  @Override
  protected String getTitleAreaTitle() {
    return I18n.MANAGE_APPLICANTS_DIALOG_HEADER;
  }

  /*
   * (non-Javadoc)
   *
   * @org.briravio.bissap.ui.dialogs.AbstractDialog#getNumColumns()
   */
  @Override
  protected int getNumColumns() {
    return 1;
  }

  @Override
  protected Point getInitialSize() {
    // Opens at 470×570 but may shrink to the 470×400 minimum below.
    return new Point(470, 570);
  }

  /* (non-Javadoc)
   * @see org.briravio.bissap.ui.dialogs.AbstractSavableDialog#getMinimalSize()
   */
  @Override
  protected Point getMinimalSize() {
    return new Point(470, 400);
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * org.briravio.bissap.ui.dialogs.AbstractPropertyDialog#createDialogAreaComponents(Composite
   * parent) (Composite parent)
   */
  @Override
  protected void createDialogAreaComponents(Composite parent) {

    // the composite
    Composite container = new Composite(parent, SWT.BORDER);

    // a Grid of 2 columns
    GridLayout layout = new GridLayout(2, false);
    container.setLayout(layout);
    container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, getNumColumns(), 1));

    // the label for the applicants
    ComponentUtils.createLabel(container, I18n.APPLICANTS, new GridData(SWT.CENTER, SWT.CENTER, false, false));

    // An empty label fills column two of row one, so the list begins row two.
    new Label(container, SWT.NONE);

    applicants = new List(container, SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);

    // a multiple select Grid Layout
    GridData gd_selectedApplicants = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 4);
    // The list spans 4 rows, so the New and Delete buttons stack in column two next to it.
    gd_selectedApplicants.heightHint = 300;
    gd_selectedApplicants.widthHint = 350;
    applicants.setLayoutData(gd_selectedApplicants);

    // Filled before the buttons exist, so the list shows current data as soon as the dialog opens.
    setApplicants();

    Button newButton = ComponentUtils.createButton(container, I18n.NEW, new GridData(SWT.FILL, SWT.CENTER, false, false));

    newButton.addSelectionListener(new SelectionAdapter() {

      /*
       * (non-Javadoc)
       *
       * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
       */
      @Override
      public void widgetSelected(SelectionEvent e) {
        // Choice 0 opens the legal-person dialog and 1 the natural-person dialog; any other result
        // returns without creating anything.
        int decision = BiSSAPMessageDialog.openDecisionWithCancel(Display
            .getDefault().getActiveShell(), I18n.DECISION_REQUIRED,
            I18n.CHOOSE_APPLICANT_TYPE, new String[] {
                I18n.PERSON_TYPE_LEGAL, I18n.PERSON_TYPE_NATURAL });
        AbstractSavableDialog dialog;
        switch (decision) {
          case 0:
            dialog = new CreateLegalApplicantDialog(
                Display.getDefault().getActiveShell());
            break;
          case 1:
            dialog = new CreateNaturalApplicantDialog(Display.getDefault()
                .getActiveShell());
            break;
          default:
            // CANCEL
            return;
        }
        // Unlike the add-to-project dialog, no document is passed to the creation dialog.
        int result = dialog.open();
        if (result != IDialogConstants.CANCEL_ID) {

          try {

            Applicant applicant = (Applicant) dialog.getObject();
            ServiceFactory.getInstance().getApplicantService().addApplicant(applicant);
            // Reloaded from the service instead of adding the row locally, so the list keeps the
            // order findAll returns.
            setApplicants();
          } catch (final DataAccessException e1) {
            MessageDialog.openError(shell, I18n.ERROR_HEADER, e1.getMessage());
            LOG.error(e1);
          }
        }
      }
    });

    Button deleteButton = ComponentUtils.createButton(container, 
                                                     I18n.DELETE, 
                                                     new GridData(SWT.FILL, SWT.CENTER, false, false));
    deleteButton.addSelectionListener(new SelectionAdapter() {

      /*
       * (non-Javadoc)
       *
       * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
       */
      @Override
      public void widgetSelected(SelectionEvent e) {
        try {
          // Indices need no adjustment because applicantsList is not changed while looping; each
          // row maps directly to the applicant at that position and is deleted by its id.
          int[] index = applicants.getSelectionIndices();
          boolean reload = false;
          for (int i = 0; i < index.length; i++) {
            int pos = index[i];
            Applicant applicant = applicantsList.get(pos);
            ServiceFactory.getInstance().getApplicantService().delete(applicant.getId());
            reload = true;
          }
          // Reloads only if at least one applicant was deleted; with nothing selected the handler
          // does nothing.
          if (reload) {
            setApplicants();
          }
        } catch (final DataAccessException e1) {
          MessageDialog.openError(shell, I18n.ERROR_HEADER, e1.getMessage());
          LOG.error(e1);
          // If a delete fails midway, the earlier deletes have already happened, so reloading
          // shows what actually remains.
          setApplicants();
        }
      }
    });

  }

  /*
   * (non-Javadoc)
   *
   * @see
   * org.briravio.bissap.ui.dialogs.AbstractDialog#createCancelButton(org.eclipse
   * .swt.widgets.Composite)
   */
  @Override
  protected void createCancelButton(final Composite parent) {
    //not needed
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * org.briravio.bissap.ui.dialogs.AbstractDialog#createOKButton(org.eclipse.swt
   * .widgets.Composite)
   */
  @Override
  protected void createOKButton(final Composite parent) {
    // Close is the default button and just closes the dialog.
    final Button close = createButton(parent, IDialogConstants.CLOSE_ID, I18n.CLOSE, true);
    close.addSelectionListener(new SelectionAdapter() {

      /*
       * (non-Javadoc)
       *
       * @see
       * org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.
       * swt .events.SelectionEvent)
       */
      @Override
      public void widgetSelected(final SelectionEvent e) {
        close();
      }
    });
  }

  /**
   * Clears the widget, then replaces applicantsList with a fresh findAll result and adds one row
   * per applicant in the same order.
   */
  private void setApplicants() {
    try {
      applicants.removeAll();
      applicantsList = ServiceFactory.getInstance().getApplicantService().findAll();
      for (Applicant applicant : applicantsList) {
        applicants.add(applicant.getDecoratedName());
      }
    } catch (final DataAccessException e1) {
      MessageDialog.openError(shell, I18n.ERROR_HEADER, e1.getMessage());
      LOG.error(e1);
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * org.briravio.bissap.ui.dialogs.AbstractDialog#getHelpContextID()
   */
  @Override
  protected String getHelpContextID() {
    // Help context id for this dialog.
    return "org.briravio.bissap.plugins.Navigator.applicantManagerDialog"; //$NON-NLS-1$
  }
}
