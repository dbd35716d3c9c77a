/*
 * Lets the user pick applicants for the application document currently selected in the navigator,
 * using two side-by-side lists: known applicants on the left, chosen ones on the right. Each list
 * is an SWT List widget paired with a java.util.List in the same row order, and the arrow buttons
 * move entries between the pairs by index. The known side holds every applicant the service
 * returns minus those already found for the document, and typing in the search field rebuilds it.
 * OK gives unassigned chosen applicants this document's id, and Cancel empties the result. The New
 * button saves a freshly created applicant and adds it straight to the chosen side.
 */
package org.briravio.bissap.plugins.navigator.dialogs;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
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
import org.eclipse.swt.widgets.Text;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.application.Addressbook;
import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.resources.BiSSAPImageRegistry;
import org.briravio.bissap.resources.ImageSymbolicName;
import org.briravio.bissap.ui.dialogs.AbstractSavableDialog;
import org.briravio.bissap.ui.utils.BiSSAPMessageDialog;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bisssap.plugins.ibatis.service.ApplicantService;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.springframework.dao.DataAccessException;

/**
 * This is a dialog to add an applicant to a IProject
 */
public final class AddApplicantsToProjectDialog extends AbstractSavableDialog {

  /**
   * Logger
   */
  private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(),AddApplicantsToProjectDialog.class);

  /**
   * widgets
   */
  private List selectedApplicants;
  /**
   * Rows of this widget match knownApplicantsList index for index; the arrow handlers remove from
   * both by the same position.
   */
  private List knownApplicants;

  /**
   * data
   */
  private java.util.List<Applicant> knownApplicantsList;
  /**
   * Scratch list holding all applicants minus excluded ones, refilled from the service each time
   * the known side is rebuilt.
   */
  private java.util.List<Applicant> applicants;
  private IBissapResource applicationDocument;
  /**
   * Starts empty and is only changed in place, never reassigned, so getObject always hands back
   * this same instance.
   */
  private java.util.List<Applicant> selectedApplicantsList = new ArrayList<Applicant>();


  /**
   * Constructor.
   *
   * @param parentShell The parent shell
   */
  public AddApplicantsToProjectDialog(final Shell parentShell) {
    super(parentShell);
    // The document is required: its name fills the header and its object id drives the applicant
    // queries, so construction fails without one.
    this.applicationDocument = EclipseRCPUtils.findCurrentSelectedApplicationDocument();
    if(this.applicationDocument == null){
      throw new UnsupportedOperationException("No Application Document selected!!!");
    }
  }

  /* (non-Javadoc)
   * @see org.briravio.bissap.ui.dialogs.AbstractSavableDialog#getMinimalSize()
   */
  @Override
  protected Point getMinimalSize() {
    return new Point(525, 520);
  }

  /*
   * (non-Javadoc)
   *
   * @see org.briravio.bissap.ui.dialogs.AbstractPropertyDialog#getObject()
   */
  @Override
  public java.util.List<Applicant> getObject() {
    // After the Cancel button this list is empty; after OK it holds the chosen applicants, with
    // the document id set on those that had none.
    return this.selectedApplicantsList;
  }

  /*
   * (non-Javadoc)
   *
   * @org.briravio.bissap.ui.dialogs.AbstractDialog#getDialogTitle()
   */
  @Override
  protected String getDialogTitle() {
    return I18n.ADD_APPLICANTS_DIALOG_TITLE;
  }

  /*
   * (non-Javadoc)
   *
   * @org.briravio.bissap.ui.dialogs.AbstractDialog#getDialogHeader()
   */
  @Override
  protected String getDialogHeader() {
    // The subheader is a formatted message with the document's name inserted.
    return I18n.getMessage(I18n.ADD_APPLICANTS_DIALOG_SUBHEADER, new Object[]{applicationDocument.getName()});
  }

  /*
   * (non-Javadoc)
   *
   * @org.briravio.bissap.ui.dialogs.AbstractDialog#getTitleAreaMessage()
   */
  @Override
  protected String getTitleAreaMessage() {
    return I18n.ADD_APPLICANTS_DIALOG_DESCRIPTION;
  }

  /*
   * (non-Javadoc)
   *
   * @org.briravio.bissap.ui.dialogs.AbstractDialog#getTitleAreaTitle()
   */
  @Override
  protected String getTitleAreaTitle() {
    return I18n.ADD_APPLICANTS_DIALOG_HEADER;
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

  /*
   * (non-Javadoc)
   *
   * @see
   * org.briravio.bissap.ui.dialogs.AbstractPropertyDialog#createDialogAreaComponents(Composite
   * parent) (Composite parent)
   */
  @SuppressWarnings({ "unchecked"})
  @Override
  protected void createDialogAreaComponents(Composite parent) {

    // the composite
    Composite container = new Composite(parent, SWT.BORDER);

    // a Grid of 3 columns
    GridLayout layout = new GridLayout(3, false);
    container.setLayout(layout);
    // The container spans getNumColumns() columns, here 1, of the parent's grid and grows in both
    // directions.
    container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, getNumColumns(), 1));

    // the label for the known applicants
    GridData gd = new GridData(SWT.CENTER, SWT.CENTER, false, false);
    // Row one of the 3-column grid starts with this label; the two empty labels below fill the
    // rest, so the search field begins row two.
    ComponentUtils.createLabel(container, I18n.KNOWN_APPLICANTS, gd);

    // 2 empty labels
    new Label(container, SWT.NONE);
    new Label(container, SWT.NONE);

    final GridData gd_search = new GridData(SWT.CENTER, SWT.CENTER, true, false);
    gd_search.widthHint = 200;
    // search field filtering the known applicants
    final Text searchApplicants;
    // Followed by an empty label and the selected-applicants label, which completes row two.
    searchApplicants = ComponentUtils.createText(container, SWT.BORDER, gd_search);
    searchApplicants.addKeyListener(new KeyAdapter() {

      /*
       * (non-Javadoc)
       *
       * @see
       * org.eclipse.swt.events.KeyAdapter#keyReleased(org.eclipse.swt.events
       * .KeyEvent)
       */
      @Override
      public void keyReleased(final KeyEvent e) {
        // The known side is rebuilt from the database on every key release instead of filtering
        // the current list, so entries moved back with the backward button are dropped unless the
        // service returns them again.
        try {
          String search = searchApplicants.getText();
          knownApplicantsList.clear();
          applicants = new ArrayList<Applicant>(ServiceFactory.getInstance().getApplicantService().findAll());
          // Applicants already chosen or already linked to this document are excluded before
          // filtering; removeAll matches them through Applicant.equals.
          applicants.removeAll(selectedApplicantsList);
          applicants.removeAll(ServiceFactory.getInstance().getApplicantService().findByDocumentId(applicationDocument.getObjectId()));
          if (!"".equals(search)) {
            // The labelled continue adds an applicant at most once: with search "Sm" and address
            // books named "Smith" and "Smythe", the first match adds it and skips the second. The
            // match is a case-sensitive prefix test.
            OUTER: for (Applicant applicant : applicants) {
              for(Addressbook addressbook : applicant.getAddressbooks()){

                if(addressbook.getDecoratedName().startsWith(search)){
                  knownApplicantsList.add(applicant);
                  continue OUTER;
                }
              }
            }
          } else {
            // An empty search shows every remaining applicant.
            knownApplicantsList.addAll(applicants);
          }
          setKnownApplicants();

        } catch (final DataAccessException e1) {
          // knownApplicantsList was cleared before the failing query, so the left list is shown
          // empty alongside the error.
          setKnownApplicants();
          MessageDialog.openError(shell, I18n.ERROR_HEADER, e1.getMessage());
          LOG.error(e1);
        }
      }
    });

    // an empty label
    new Label(container, SWT.NONE);


    // the label for the selected applicants
    ComponentUtils.createLabel(container, I18n.SELECTED_APPLICANTS, gd);

    // Created here so it sits in column one of row three; creation order alone decides grid
    // placement.
    knownApplicants = new List(container, SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);


    try {
      // The first fill matches the key handler except that nothing is chosen yet, so only the
      // document's own applicants are excluded.
      applicants = new ArrayList<Applicant>(
          ServiceFactory.getInstance().getApplicantService().findAll());
      java.util.List<Applicant> documentsApplicants = ServiceFactory.getInstance().getApplicantService().findByDocumentId(applicationDocument.getObjectId());
      applicants.removeAll(documentsApplicants);
      this.knownApplicantsList = new ArrayList<Applicant>(applicants);
    } catch (final DataAccessException e1) {
      // An empty list keeps the handlers working on a non-null list after a failed load.
      this.knownApplicantsList = new ArrayList<Applicant>();
      MessageDialog.openError(shell, I18n.ERROR_HEADER, e1.getMessage());
      LOG.error(e1);
    }

    setKnownApplicants();

    // a multiple select Grid Layout
    GridData gd_knownApplicants = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 7);
    // The list spans 7 rows, so the four arrow buttons created below stack down the middle column
    // beside it.
    gd_knownApplicants.heightHint = 200;
    gd_knownApplicants.widthHint = 200;
    knownApplicants.setLayoutData(gd_knownApplicants);

    Button fw = ComponentUtils.createButton(container, "", new GridData(SWT.FILL, SWT.CENTER, false, false));
    fw.setImage(BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_FORWARD));

    fw.addSelectionListener(new SelectionAdapter() {

      /*
       * (non-Javadoc)
       *
       * @see
       * org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.
       * swt .events.SelectionEvent)
       */
      @Override
      public void widgetSelected(final SelectionEvent e) {
        // Indices are sorted so each earlier removal shifts later ones down by exactly i:
        // selecting rows 1 and 3 takes row 1 first, then the former row 3 at position 2.
        int[] index = knownApplicants.getSelectionIndices();
        Arrays.sort(index);
        for(int i = 0; i < index.length; i++){
          // earlier removals shift the remaining indices down
          int pos = index[i] - i;
          selectedApplicantsList.add(knownApplicantsList.get(pos));
          knownApplicantsList.remove(pos);
          // Removing from the widget directly keeps the left rows aligned without a rebuild; only
          // the right side is redrawn.
          knownApplicants.remove(pos);
        }
        setSelectedApplicants();
      }
    });


    selectedApplicants = new List(container, SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);

    // a multiple select Grid Layout
    GridData gd_selectedApplicants = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 7);
    gd_selectedApplicants.heightHint = 200;
    gd_selectedApplicants.widthHint = 200;
    selectedApplicants.setLayoutData(gd_selectedApplicants);



    Button ff = ComponentUtils.createButton(container, "", new GridData(SWT.FILL, SWT.CENTER, false, false));
    ff.setImage(BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_TOEND));

    ff.addSelectionListener(new SelectionAdapter() {

      /*
       * (non-Javadoc)
       *
       * @see
       * org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.
       * swt .events.SelectionEvent)
       */
      @Override
      public void widgetSelected(final SelectionEvent e) {
        // Moves every known entry to the chosen side, appended after any already chosen.
        selectedApplicantsList.addAll(knownApplicantsList);
        knownApplicantsList.clear();
        knownApplicants.removeAll();
        setSelectedApplicants();
      }
    });

    Button rf = ComponentUtils.createButton(container, "", new GridData(SWT.FILL, SWT.CENTER, false, false));
    rf.setImage(BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_BACKWARD));

    rf.addSelectionListener(new SelectionAdapter() {

      /*
       * (non-Javadoc)
       *
       * @see
       * org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.
       * swt .events.SelectionEvent)
       */
      @Override
      public void widgetSelected(final SelectionEvent e) {
        // Same index adjustment as the forward button, but returned applicants are appended to the
        // end of the known list whatever the current search text.
        int[] index = selectedApplicants.getSelectionIndices();
        Arrays.sort(index);
        for(int i = 0; i < index.length; i++){
          // earlier removals shift the remaining indices down
          int pos = index[i] - i;
          knownApplicantsList.add(selectedApplicantsList.get(pos));
          selectedApplicantsList.remove(pos);
          selectedApplicants.remove(pos);
        }
        setKnownApplicants();
      }

    });


    Button frf = ComponentUtils.createButton(container, "", new GridData(SWT.FILL, SWT.CENTER, false, false));
    frf.setImage(BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_TOSTART));

    frf.addSelectionListener(new SelectionAdapter() {

      /*
       * (non-Javadoc)
       *
       * @see
       * org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.
       * swt .events.SelectionEvent)
       */
      @Override
      public void widgetSelected(final SelectionEvent e) {
        // Moves all chosen entries back, appending them after the known ones.
        knownApplicantsList.addAll(selectedApplicantsList);
        selectedApplicantsList.clear();
        selectedApplicants.removeAll();
        setKnownApplicants();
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
    final Button cancel = createButton(parent, IDialogConstants.CANCEL_ID, I18n.CANCEL, false);
    cancel.addSelectionListener(new SelectionAdapter() {

      @Override
      public void widgetSelected(final SelectionEvent e) {
        // Cleared before closing so getObject reports nothing chosen after Cancel.
        selectedApplicantsList.clear();
        close();
      }
    });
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
    final Button button = createButton(parent, 14, I18n.OK, true);
    button.addSelectionListener(new SelectionAdapter() {

      /*
       * (non-Javadoc)
       *
       * @see
       * org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.
       * swt .events.SelectionEvent)
       */
      @Override
      public void widgetSelected(final SelectionEvent e) {

      // assign the current application document to unassigned applicants
      for(Applicant applicant : selectedApplicantsList){
        // Only applicants with no document id get this one; those with an id keep it. No service
        // call is made here, only the returned objects change.
        if(applicant.getApplicationDocumentId()==null){
          applicant.setApplicationDocumentId(applicationDocument.getObjectId());
        }
      }
        close();
      }
    });
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * org.briravio.bissap.ui.dialogs.AbstractDialog#createAdditionalButtons(org
   * .eclipse.swt.widgets.Composite)
   */
  @Override
  protected void createAdditionalButtons(final Composite parent) {

    final Button newApplicant = createButton(parent, 13, I18n.NEW, false);
    newApplicant.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(final SelectionEvent e) {
        // Choice 0 opens the legal-person dialog and 1 the natural-person dialog; any other
        // result, such as cancel, ends the handler.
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
        // The creation dialog receives the current document.
        dialog.setProject(applicationDocument);
        int result = dialog.open();
        // Any result other than cancel counts as confirmed.
        if (result != IDialogConstants.CANCEL_ID) {

          try {
            ApplicantService applicantService = ServiceFactory.getInstance()
                .getApplicantService();
            Applicant applicant = (Applicant) dialog.getObject();
            // The applicant is saved first, so if addApplicant throws it never reaches the chosen
            // list.
            applicantService.addApplicant(applicant);
            selectedApplicantsList.add(applicant);
            setSelectedApplicants();
          } catch (final DataAccessException e1) {
            MessageDialog.openError(shell, I18n.ERROR_HEADER, e1.getMessage());
            LOG.error(e1);
          }
        }
      }
    });
  }

  /**
   * Redraws the whole widget from knownApplicantsList so row positions match list indices again.
   */
  private void setKnownApplicants(){
    knownApplicants.removeAll();
    for(Applicant applicant : knownApplicantsList){
      knownApplicants.add(applicant.getDecoratedName());
    }
  }

  /**
   * Same full redraw for the chosen side, keeping its rows aligned with selectedApplicantsList for
   * the backward button.
   */
  private void setSelectedApplicants(){
    selectedApplicants.removeAll();
    for(Applicant applicant : selectedApplicantsList){
      selectedApplicants.add(applicant.getDecoratedName());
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
    return "org.briravio.bissap.plugins.Navigator.addApplicantsDialog"; //$NON-NLS-1$
  }
}
