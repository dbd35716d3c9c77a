/*
 * Base editor for a priority claim, whose subclasses supply the office component and the claim
 * kind. createDialogAreaComponents builds a bordered one-column container, lets the subclass add
 * its office component first, then adds the date and document number fields. setupForm needs those
 * widgets: it copies the claim's country code, document number and date into them, then attaches
 * listeners that call modifiedContent. save copies the widget values back into the claim and
 * passes it to ContentManager, and postSave queues a project verification.
 */
package org.briravio.bissap.plugins.navigator.editors;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.application.PriorityClaim;
import org.briravio.bissap.model.application.PriorityClaimKind;
import org.briravio.bissap.plugins.navigator.editors.inputs.PriorityClaimEditorInput;
import org.briravio.bissap.plugins.navigator.jobs.VerifyProjectJob;
import org.briravio.bissap.plugins.navigator.utils.ContentManager;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.ui.editors.AbstractSavableEditor;
import org.briravio.bissap.ui.editors.inputs.AbstractEditorInput;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.utils.FieldError;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.ui.widgets.AbstractBaseCountryComponent;
import org.briravio.bissap.ui.widgets.BaseComponent;
import org.briravio.bissap.ui.widgets.CalendarComponent;
import org.briravio.bissap.ui.widgets.TextFieldComponent;
import org.springframework.dao.DataAccessException;

public abstract class AbstractBasePriorityClaimEditor extends AbstractSavableEditor {
    
    /**
     * Both widgets are created in createDialogAreaComponents and stay null until then, so
     * setupForm, save, validate and setTooltips must run after it.
     */
    protected CalendarComponent calendar;
    protected TextFieldComponent docNumber;
    /**
     * Set only by getInput; save and postSave use whatever value the last getInput call left.
     */
    protected IBissapResource uiObject;
    
    protected abstract void createOfficesComponent (Composite container);
    
    protected abstract AbstractBaseCountryComponent getCountryComponent ();
    
    public PriorityClaim getInput(){
        PriorityClaimEditorInput in = (PriorityClaimEditorInput)super.getEditorInput();
        this.uiObject = in.getUIObject();
        return (PriorityClaim) in.getInputObject();
    }
    
    protected void setupForm(){
        PriorityClaim claim = getInput();
        // The claim must already have a country, since its code is read here without a null check.
        getCountryComponent ().setValue(claim.getCountry().getCode(), false, true);
        docNumber.setValue(claim.getDoc_number(), false, true);
        calendar.setValue(claim.getDate(), false, true);
        
        // Listeners are attached only after the widgets are filled, so loading the stored values
        // does not reach modifiedContent.
        SelectionAdapter selectionListener = new SelectionAdapter () {
            public void widgetSelected (SelectionEvent e) {
                modifiedContent ();
            }
        };
        
        ModifyListener listener = new ModifyListener () {
            public void modifyText (ModifyEvent e) {
                modifiedContent ();
            }
        };
        
        // The country component gets both a selection and a modify listener, so picking an entry
        // and typing both mark the editor dirty.
        getCountryComponent ().addSelectionListener (selectionListener);
        
        getCountryComponent ().addModifyListener (listener);
        docNumber.addModifyListener (listener);
        calendar.addModifyListener (listener);
    }
    
    @Override
    protected void postFocus () {
        AbstractEditorInput input = (AbstractEditorInput)super.getEditorInput();
        EclipseRCPUtils.setProjectViewerSelection(new StructuredSelection (input.getUIObject()), true);
    }
    
    public String getEditorPartName () {
        return getInput().getDecoratedName();
    }
    
    protected int getNumColumns () {
        return 1;
    }
    
    protected void createDialogAreaComponents(Composite parent){     
        // The container spans getNumColumns() columns of the parent grid, here one.
        Composite container = new Composite(parent, SWT.BORDER);
        GridLayout layout = new GridLayout(1, false);
        layout.marginBottom = 10;
        layout.marginTop = 10;
        layout.marginLeft = 10;
        layout.verticalSpacing = 10;
        container.setLayout(layout);      
        container.setLayoutData(new GridData(
                SWT.FILL, SWT.FILL, true, false, getNumColumns(), 1));
        
        // The subclass must create the component that getCountryComponent returns here, because
        // the setupLabels call below puts it in its array; creating it first also places it above
        // the date and number fields.
        createOfficesComponent (container);
        
        calendar = new CalendarComponent(container, I18n.FILLING_DATE,true);
        docNumber = new TextFieldComponent(container, I18n.DOCUMENT_NUMBER);
        
        ComponentUtils.setupLabels(new BaseComponent[]{getCountryComponent (), calendar, docNumber});
    }
    
    public void save() throws DataAccessException {
        PriorityClaim claim = getInput();
        // One component feeds two fields: its selected country item and its value as the office of
        // filing.
        claim.setCountry(getCountryComponent ().getCountry());
        claim.setDate(calendar.getDate());
        claim.setDoc_number(docNumber.getValue());
        claim.setOffice_of_filing(getCountryComponent ().getValue());
        claim.setClaimKind(getPriorityClaimKind());
        
        ContentManager.getInstance().update(uiObject, claim);
    }
    
    public void validate() {
        // A nonzero result from the country or date check becomes a field error on that
        // component's name.
        if (getCountryComponent ().validate() != 0) {
            this.addFieldError(new FieldError(getCountryComponent ().getName()));
        }
        if(calendar.validate() != 0) {
            this.addFieldError(new FieldError(calendar.getName()));
        }
        // 2: value longer than the allowed maximum length
        if(docNumber.validate() == 2) {
            // The message gets the field name and its maximum length as its two arguments.
            this.addActionError (I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
                    new Object[]{docNumber.getName(), docNumber.getMaxLength()}));
        }
    }
    
    @Override
    protected void postSave () {
        // The job is scheduled on the Eclipse job manager and runs after save returns.
        VerifyProjectJob job = new VerifyProjectJob(I18n.VERIFYING_PROJECT, uiObject, false);
        job.setPriority(30);
        job.schedule ();
    }
    
    protected String getHelpContextID () {
        return "org.briravio.bissap.plugins.Navigator.priorityClaimEditor";
    }
    
    protected abstract PriorityClaimKind getPriorityClaimKind ();
    
    @Override
    protected void setTooltips() {
        // Needs the widgets from createDialogAreaComponents to exist, since all three are
        // dereferenced.
        getCountryComponent ().setTooltip (I18n.PRIORITY_CLAIM_COUNTRY_TIP);
        calendar.setTooltip(I18n.PRIORITY_CLAIM_CALENDAR_TIP);
        docNumber.setTooltip(I18n.PRIORITY_CLAIM_DOCUMENT_NUMBER_TIP);
    }
}
