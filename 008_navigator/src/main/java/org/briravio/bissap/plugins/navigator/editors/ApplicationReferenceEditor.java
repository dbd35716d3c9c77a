/*
 * Editor for an application reference, whose six fields all live in the reference's document id.
 * createDialogAreaComponents builds the widgets in one bordered column: office, document number,
 * language, kind, name and date. setupForm copies each document id attribute into its widget, then
 * attaches one shared listener that marks the editor dirty. save writes every widget back into the
 * same document id and passes the reference to ContentManager, and postSave queues a project
 * verification. validate checks only the office and the document number.
 */
package org.briravio.bissap.plugins.navigator.editors;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.application.ApplicationReference;
import org.briravio.bissap.plugins.navigator.editors.inputs.ApplicationReferenceEditorInput;
import org.briravio.bissap.plugins.navigator.jobs.VerifyProjectJob;
import org.briravio.bissap.plugins.navigator.utils.ContentManager;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.ui.editors.AbstractSavableEditor;
import org.briravio.bissap.ui.editors.inputs.AbstractEditorInput;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.utils.FieldError;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.ui.widgets.AllOfficesComponent;
import org.briravio.bissap.ui.widgets.BaseComponent;
import org.briravio.bissap.ui.widgets.CalendarComponent;
import org.briravio.bissap.ui.widgets.LanguageComponent;
import org.briravio.bissap.ui.widgets.TextFieldComponent;
import org.springframework.dao.DataAccessException;

public final class ApplicationReferenceEditor extends AbstractSavableEditor {
    /**
     * Assigned only inside getInput, so the update in save and the job in postSave see the
     * resource from the latest getInput call.
     */
    private IBissapResource uiObject;
    
    /**
     * All widgets are created in createDialogAreaComponents and are null before it runs.
     */
    private AllOfficesComponent country;
    private TextFieldComponent documentNumber;
    private LanguageComponent lang;
    private TextFieldComponent kind;
    private TextFieldComponent name;
    private CalendarComponent calendar;
    
    public ApplicationReference getInput(){
        ApplicationReferenceEditorInput in = (ApplicationReferenceEditorInput)super.getEditorInput();
        this.uiObject = in.getUIObject();
        return (ApplicationReference) in.getInputObject();
    }
    
    protected void setupForm() {
        ApplicationReference reference = getInput();
        
        // getDocumentId() must return an object here; each getter below reads through it without a
        // null check.
        country.setValue(reference.getDocumentId().getCountry(), false, true);
        documentNumber.setValue(reference.getDocumentId().getDocNumber(), false, true);
        lang.setValue(reference.getDocumentId().getLang(), false, true);
        kind.setValue(reference.getDocumentId().getKind(), false, true);
        name.setValue(reference.getDocumentId().getName(), false, true);
        calendar.setValue(reference.getDocumentId().getDate(), false, true);
        
        // The single listener is shared by all six widgets and added after they are filled, so
        // only later user edits reach modifiedContent.
        ModifyListener listener = new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                modifiedContent();
            }
        };
        country.addModifyListener(listener);
        documentNumber.addModifyListener(listener);
        lang.addModifyListener(listener);
        kind.addModifyListener(listener);
        name.addModifyListener(listener);
        calendar.addModifyListener(listener);
    }
    
    @Override
    protected void postFocus () {
        // Selecting the input's resource in the project viewer keeps the navigator in step with
        // the focused editor.
        AbstractEditorInput input = (AbstractEditorInput)super.getEditorInput();
        EclipseRCPUtils.setProjectViewerSelection(new StructuredSelection (input.getUIObject()), true);
    }
    
    public String getEditorPartName () {
        return getInput().getDecoratedName();
    }
    
    protected int getNumColumns () {
        // Used as the horizontal span of the container created below.
        return 1;
    }
    
    protected void createDialogAreaComponents(Composite parent){     
        Composite container = new Composite(parent, SWT.BORDER);
        // A single grid column stacks the widgets vertically in creation order, ten pixels apart.
        GridLayout layout = new GridLayout(1, false);
        layout.marginBottom = 10;
        layout.marginTop = 10;
        layout.marginLeft = 10;
        layout.verticalSpacing = 10;
        container.setLayout(layout);      
        container.setLayoutData(new GridData(
                SWT.FILL, SWT.FILL, true, false, getNumColumns(), 1));
        
        country = new AllOfficesComponent(container, I18n.RO);
        // The office widget is marked required here, which its validate result in validate
        // reflects.
        country.setRequired(true);
        documentNumber = new TextFieldComponent(container, I18n.DOCUMENT_NUMBER, true);
        lang = new LanguageComponent(container);
        kind = new TextFieldComponent(container, I18n.KIND);
        name = new TextFieldComponent(container, I18n.NAME);
        calendar = new CalendarComponent(container, I18n.FILLING_DATE);
        
        // Labels are set up together for all six widgets in their display order.
        ComponentUtils.setupLabels(new BaseComponent[]{country, documentNumber, lang, kind, name, calendar});
    }
    
    public void save() throws DataAccessException {
        ApplicationReference reference = getInput();
        
        // All six fields are copied into the document id before the update, so ContentManager
        // receives the reference with every edit applied.
        reference.getDocumentId().setCountry(country.getValue());
        reference.getDocumentId().setDate(calendar.getDate());
        reference.getDocumentId().setDocNumber(documentNumber.getValue());
        reference.getDocumentId().setKind(kind.getValue());
        reference.getDocumentId().setLang(lang.getValue());
        reference.getDocumentId().setName(name.getValue());
      
        ContentManager.getInstance().update(uiObject, reference);
    }
    
    public void validate() {
        // Any nonzero check on the office becomes a field error on its name.
        if (country.validate() != 0) {
            this.addFieldError(new FieldError (country.getName()));
        }  
        int documentNumberValidation = documentNumber.validate();
        // Example: an empty document number returns 1 and gives a field error, while any other
        // nonzero code, such as 2, reports the name and maximum length as an action error.
        // Language, kind, name and date are not checked at all.
        if(documentNumberValidation != 0) {
            // 1: empty field, otherwise the value is too long
            if(documentNumberValidation == 1) {
                this.addFieldError(new FieldError(documentNumber.getName()));
            } else {
                this.addActionError (I18n.getMessage(I18n.VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH,
                        new Object[]{documentNumber.getName(), documentNumber.getMaxLength()}));
            }
        }
    }
    
    @Override
    protected void postSave () {
        // The job runs on the Eclipse job manager after save returns, not inside it.
        VerifyProjectJob job = new VerifyProjectJob(I18n.VERIFYING_PROJECT, uiObject, false);
        job.setPriority(30);
        job.schedule ();
    }
    
    protected String getHelpContextID () {
        return "org.briravio.bissap.plugins.Navigator.applicationReferenceEditor";
    }
    
    @Override
    protected void setTooltips() {
        // Every widget is dereferenced, so this must run after createDialogAreaComponents.
        country.setTooltip (I18n.APPLICATION_REFERENCE_COUNTRY_TIP);
        documentNumber.setTooltip (I18n.APPLICATION_REFERENCE_DOCUMENT_NUMBER_TIP);
        lang.setTooltip (I18n.APPLICATION_REFERENCE_LANGUAGE_TIP);
        kind.setTooltip (I18n.APPLICATION_REFERENCE_KIND_TIP);
        name.setTooltip (I18n.APPLICATION_REFERENCE_NAME_TIP);
        calendar.setTooltip (I18n.APPLICATION_REFERENCE_CALENDAR);
    }
}
