package org.briravio.bissap.plugins.navigator.actions;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.jobs.VerifyProjectJob;
import org.briravio.bissap.plugins.navigator.utils.ContentManager;
import org.briravio.bissap.ui.actions.AbstractAction;
import org.briravio.bissap.ui.dialogs.AbstractDialog;
import org.briravio.bissap.ui.editors.utils.EditorUtils;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.springframework.dao.DataAccessException;

/**
 * The Class AbstractSavableAction.
 */
public abstract class AbstractSavableAction extends AbstractAction {

    /** The Constant LOG. */
    private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), AbstractSavableAction.class);

    protected boolean sequenceViewer = false;

    /**
     * True only when the parent node is an IBissapResource, so a null parent also leaves the
     * action unable to run.
     */
    public boolean canRun() {
        return (getParent() instanceof IBissapResource);
    }

    /**
     * Final, so subclasses customise through getDialog, preAction, performAction(Object),
     * postAction and showProgress. A null dialog, or a dialog that yields no object, ends in
     * handleActionError.
     */
    @Override
    public final void performAction() {
        AbstractDialog dialog = getDialog();
        if (dialog == null) {
            handleActionError();
        } else {
            int result = dialog.open();
            // Only return code 1 skips the action; any other code goes on to save the dialog's
            // object.
            if (result != 1) {
                final Object object = dialog.getObject();
                if (object != null) {
                    if (showProgress()) {
                        WorkspaceModifyOperation operation = new WorkspaceModifyOperation() {
                            @Override
                            protected void execute(final IProgressMonitor monitor) throws CoreException,
                                    InvocationTargetException, InterruptedException {
                                // Three units in all: one after preAction and two after saving, so
                                // the bar is full before postAction runs.
                                monitor.beginTask("", 3);
                                // The operation runs forked off the UI thread, so the steps are
                                // pushed back onto it because they open dialogs and editors.
                                Display.getDefault().syncExec(new Runnable() {
                                    @Override
                                    public void run() {
                                        boolean proceed = preAction();
                                        if (!proceed) {
                                            // A false preAction stops here with nothing saved, no
                                            // editor opened and no verify job scheduled.
                                            return;
                                        }
                                        monitor.worked(1);
                                        performAction(object);
                                        monitor.worked(2);
                                        postAction(object);

                                        monitor.done();
                                    }
                                });
                            }
                        };

                        try {
                            // Forked and not cancelable; failures arrive here wrapped and are only
                            // logged.
                            PlatformUI.getWorkbench().getProgressService().run(true, false, operation);
                        } catch (InvocationTargetException e) {
                            LOG.error(e);
                        } catch (InterruptedException e) {
                            LOG.error(e);
                        }
                    } else {
                        // Same steps as the progress path, run directly on the calling thread.
                        boolean proceed = preAction();
                        if (!proceed) {
                            return;
                        }
                        performAction(object);
                        postAction(object);
                    }
                } else {
                    handleActionError();
                }
            }
        }
    }

    /**
     * @return a flag managing execution of a cursor while executing the action.
     */
    protected boolean showProgress() {
        return true;
    }

    /**
     * A predicate called before perfoming the action and after creating the
     * object.
     * 
     * @return a false flag leading to a non execution of the action.
     */
    protected boolean preAction() {
        return true;
    }

    /**
     * Open an editor and launch the verification job.
     * 
     * @param object
     *            the object of the action (can be a list)
     */
    protected void postAction(Object object) {
        // should we open an editor to allow user to complete creation?
        if (getEditor() != null && object != null) {
            // Reached only when a subclass supplies an editor id; the object is then cast to a
            // single ModelObject.
            EditorUtils.openEditor(getEditor(), getEditorInput((ModelObject) object));
        }

        // launch verify job
        VerifyProjectJob verifyProjectJob = new VerifyProjectJob(I18n.VERIFYING_PROJECT, getParent(), false);
        // Scheduled as a long-running background job after every completed action, whether or not
        // an editor opened.
        verifyProjectJob.setPriority(Job.LONG);
        verifyProjectJob.schedule();
    }

    /**
     * @return the parent IBissapResource node under which the action will
     *         operate.
     */
    protected abstract IBissapResource getParent();

    /**
     * @param object
     *            the object to deal with on the action.
     */
    protected void performAction(Object object) {
        try {
            IBissapResource resource = getParent();
            // A single model object, or each element of a collection, is added under the parent;
            // objects of any other type are ignored.
            if (object instanceof ModelObject) {
                ContentManager.getInstance().addNew(resource, (ModelObject) object);
            } else if (object instanceof Collection<?>) {
                @SuppressWarnings("unchecked")
                Collection<? extends ModelObject> objects = (Collection<ModelObject>) object;
                for (ModelObject model : objects) {
                    ContentManager.getInstance().addNew(resource, model);
                }
                return;
            }
        } catch (DataAccessException e) {
            // The failure is shown and logged, not rethrown; in a collection, elements after the
            // failing one are not added.
            MessageDialog.openError(shell, I18n.ERROR_HEADER, e.getMessage());
            LOG.error(e);
        }
    }

    /**
     * Gets the dialog.
     * 
     * @return the dialog associated to the action to open in order to customize
     *         its pre-creation state.
     */
    protected abstract AbstractDialog getDialog();

    /**
     * Gets the editor.
     * 
     * @return the id of the editor associated to the created object. Default is
     *         null, indicating it's not mandatory to open an editor after its
     *         creation.
     */
    public String getEditor() {
        return null;
    }

    public IEditorInput getEditorInput(ModelObject modelObject) {
        // Subclasses that return an editor id must override this to build the matching input.
        return null;
    }
}
