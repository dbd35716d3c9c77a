package org.briravio.bissap.ui.dialogs;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.briravio.bissap.Activator;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.ui.utils.ErrorUtils;
import org.briravio.bissap.ui.utils.FieldError;

/**
 * Base dialog whose size never drops below getMinimalSize. Help is available, and the help system
 * must be set up before any per-control help ids are assigned.
 */
public abstract class AbstractDialog extends TitleAreaDialog{
	/**
	 * shell
	 */
	protected Shell shell;
	/**
	 * The help system.
	 */
	protected IWorkbenchHelpSystem helpSystem;
	
	public AbstractDialog(Shell parentShell) {
		super(parentShell);
		// Application-modal, resizable and maximizable, with the default orientation.
		setShellStyle(SWT.TITLE | SWT.RESIZE | SWT.CLOSE | SWT.MAX | SWT.BORDER
				| SWT.APPLICATION_MODAL | getDefaultOrientation());
		setHelpAvailable(true);
	}
	/**
	 * @return the dialog's title
	 */
	protected abstract String getDialogTitle();
	
	/**
	 * @return the object associated to this dialog
	 */
	public abstract Object getObject();
	 

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(getDialogTitle());
		shell = newShell;
		// The minimum is also set on the shell, so the user cannot resize the dialog below it.
		shell.setMinimumSize(getMinimalSize());
	}
	
	/**
	 * Override in order to have a minimal size <br>
	 * and not depend on the packing {@link #getInitialSize()}
	 */
	protected Point getInitialSize() {
		Point initialSize = super.getInitialSize();
		Point minimalSize = getMinimalSize();

		Rectangle initialRectangle = new Rectangle(0, 0, initialSize.x,
				initialSize.y);
		Rectangle minimalRectangle = new Rectangle(0, 0, minimalSize.x,
				minimalSize.y);
		// Both rectangles start at the origin, so their union takes the larger value in each
		// dimension. For example, a packed size of 300x200 with a minimum of 400x150 gives
		// 400x200.
		minimalRectangle.add(initialRectangle);
		return new Point(minimalRectangle.width, minimalRectangle.height);
	}
	
	/**
	 * @return the minimal size of this dialog
	 */
	protected abstract Point getMinimalSize();
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createOKButton(parent);
		createCancelButton(parent);
		createAdditionalButtons(parent);
	}
	
	/**
	 * create the OK button
	 * @param parent the parent composite
	 */
	protected void createOKButton(Composite parent){
		createButton(parent, IDialogConstants.OK_ID, I18n.OK, true);
	}
	
	/**
	 * create the Cancel button
	 * @param parent the parent composite
	 */
	protected void createCancelButton(Composite parent){
		createButton(parent, IDialogConstants.CANCEL_ID, I18n.CANCEL, false);
	}
	
	/**
	 * @param message the error message which will be displayed in the dialog header
	 */
	@Override
	public void setErrorMessage(String message) {
		super.setErrorMessage(message);
	}
	
	/**
	 * @param actionErrors the action errors which will be displayed in the dialog header
	 * @param fieldErrors the field errors which will be displayed in the dialog header
	 */
	public void setErrorMessage(List<String> actionErrors, List<FieldError> fieldErrors) {
		super.setErrorMessage(ErrorUtils.getErrors(actionErrors, fieldErrors));
	}
	
	/**
	 * @param fieldError the field error which will be displayed in the dialog header
	 */
	public void setErrorMesssage(FieldError fieldError){
		// Wraps a single field error in a list and passes no action errors.
		List<FieldError> fieldErrors = new ArrayList<FieldError>();
		fieldErrors.add(fieldError);
		setErrorMessage(null, fieldErrors);
	}
	
	/**
	 * create additional buttons
	 * @param parent the parent composite
	 */
	protected void createAdditionalButtons(Composite parent){
		
	}
	
	/**
	 * @return the help context ID
	 */
	protected abstract String getHelpContextID();
	
	/**
	 * Set the help system
	 */
	protected void setHelpSystem(){
		// helpSystem stays null until this runs. setHelpContextIDs(Control) depends on it, so it
		// is called only after helpSystem has been assigned.
		helpSystem = Activator.getDefault().getWorkbench().getHelpSystem();
		setHelpContextIDs();
	}
	
	/**
	 * set the help context ids for the components
	 */
	protected void setHelpContextIDs(){
		
	}
	
	/**
	 * set the dialog help context ID for the given control
	 */
	protected void setHelpContextIDs(Control control){
		// Requires setHelpSystem to have run first.
		helpSystem.setHelp(control, getHelpContextID());
	}

}
