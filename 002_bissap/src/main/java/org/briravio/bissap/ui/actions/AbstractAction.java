package org.briravio.bissap.ui.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.actions.ActionDelegate;
import org.briravio.bissap.lang.resources.I18n;

/**
 * Base for actions contributed to views or object menus. The window and shell fields are filled by
 * init or setActivePart, so subclasses can rely on them only after one of these has run.
 */
public abstract class AbstractAction extends ActionDelegate implements IViewActionDelegate, IObjectActionDelegate{	
	/** 
	 * action subject.
	 */
	protected IWorkbenchPartSite window;
	/** 
	 * shell
	 */
	protected Shell shell;
		
	/**
	 * Init the action with its subject
	 * @param view view 
	 */
	public final void init(IViewPart view) {
		window = view.getSite();
		shell = window.getShell();
		postInit(view);
	}
	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		window = targetPart.getSite();
		shell = window.getShell();
	}
	/**
	 * Hook that runs after window and shell are set for the view. It does nothing by default.
	 */
	public void postInit(IViewPart view){}
	
	/**
	 * Execution. This method is called by GUI callback
	 * @param action the action
	 */
	public void run(IAction action) {
		// When canRun returns false, the action does nothing and shows no message. Any Exception
		// from performAction ends in the same generic error dialog, and the exception itself is
		// not shown.
		if (canRun())
		    try {
			    performAction();
		    } catch (Exception e) {
		    	handleActionError();
		    }
	}
	
	/**
	 * Perform the action
	 */
	public abstract void performAction();
	
	/**
	 * @return true if the action can be performed
	 */
	public boolean canRun(){
		return true;
	}
	public void handleActionError() {
		MessageDialog.openError(shell, I18n.ERROR_HEADER, I18n.ACTION_ERROR);
	}

}
