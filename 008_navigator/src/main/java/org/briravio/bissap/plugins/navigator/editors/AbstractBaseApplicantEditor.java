/*
 * Base editor for an Applicant record, whose subclasses supply the address table. getInput casts
 * the editor input, caches its UI resource in uiObject and returns the Applicant model. postFocus
 * fills the subclass table with the applicant's address books and selects the resource in the
 * project viewer. save first deletes every address id queued in deletedAddresses, then hands the
 * applicant to ContentManager; postSave then queues a background verification of the project.
 */
package org.briravio.bissap.plugins.navigator.editors;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.application.Addressbook;
import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.plugins.navigator.editors.inputs.ApplicantEditorInput;
import org.briravio.bissap.plugins.navigator.jobs.VerifyProjectJob;
import org.briravio.bissap.plugins.navigator.utils.ContentManager;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.ui.editors.AbstractSavableEditor;
import org.briravio.bissap.ui.editors.inputs.AbstractEditorInput;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.springframework.dao.DataAccessException;

public abstract class AbstractBaseApplicantEditor extends AbstractSavableEditor {

    /**
     * Resource behind the edited applicant, assigned only as a side effect of getInput, so it
     * stays null until getInput has run once.
     */
    protected IBissapResource uiObject;
    
    /**
     * Ids of addresses to remove in the database on the next save, each passed in list order to
     * deleteAddress.
     */
    protected List<Long> deletedAddresses = new ArrayList<Long>();
    
    public Applicant getInput () {
        ApplicantEditorInput editorInput = (ApplicantEditorInput)super.getEditorInput();
        this.uiObject = editorInput.getUIObject();
        return (Applicant) editorInput.getInputObject();
    }
    
    public String getEditorPartName () {
        return getInput().getDecoratedName();
    }
    
    protected int getNumColumns () {
        return 2;
    }
    
    public void setupForm () {
    }
    
    @Override
    protected void postFocus () {
        // Calling getInput here also assigns uiObject before any later save uses it.
        setTableViewer(getInput().getAddressbooks());
        
        AbstractEditorInput input = (AbstractEditorInput)super.getEditorInput();
        EclipseRCPUtils.setProjectViewerSelection(new StructuredSelection (input.getUIObject()), true);
    }
    
    protected abstract void setTableViewer (List <Addressbook> addresses);
    
    @Override
    public void save() throws DataAccessException {
        // Deletions run before the update, so the update call comes after the removed rows are
        // already gone.
        for (Long id : deletedAddresses) {
            ServiceFactory.getInstance().getApplicantService().deleteAddress(id);
        }
        
        // uiObject is evaluated before getInput() in this argument list, so it carries the value
        // set by an earlier getInput call, such as the one in postFocus.
        ContentManager.getInstance().update(uiObject, getInput());
    }
    
    public void validate () {
        // Both checks run on their own, so an empty list reports two errors: no address, and no
        // default, since the loop finds nothing.
        if (getInput().getAddressbooks().isEmpty()) {
            addActionError(I18n.NO_ADDRESS_SPECIFIED_ERROR);
        }
        
        //make sure there is at least a default addressbook specified
        boolean hasDefault = false;
        for (Addressbook addressbook : getInput().getAddressbooks()) {
            if (addressbook.getIsDefault()) {
                hasDefault = true;
                break;
            }
        }
        
        if (!hasDefault) {
            addActionError(I18n.NO_DEFAULT_ADDRESS_SPECIFIED_ERROR);
        }
    }
    
    @Override
    protected void postSave () {
        // Scheduling queues the job with the Eclipse job manager and returns at once, so the save
        // does not wait for verification.
        VerifyProjectJob job = new VerifyProjectJob(I18n.VERIFYING_PROJECT, uiObject, false);
        job.setPriority(30);
        job.schedule ();
    }
    
    protected String getHelpContextID () {
        return "org.briravio.bissap.plugins.Navigator.applicantEditor";
    }
}
