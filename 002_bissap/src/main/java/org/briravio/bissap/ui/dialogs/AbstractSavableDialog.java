package org.briravio.bissap.ui.dialogs;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * Abstract class for dialog boxes.
 */
public abstract class AbstractSavableDialog extends AbstractDialog {
	public AbstractSavableDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected Point getMinimalSize() {
		// A -1x-1 rectangle adds nothing to the union in getInitialSize, so the packed size is
		// always used.
		return new Point(-1, -1);
	}
	
	/**
	 * @return the title area title
	 */
	protected abstract String getTitleAreaTitle();

	/**
	 * @return the title area message
	 */
	protected abstract String getTitleAreaMessage();
	
	/**
	 * @return the dialog header
	 */
	protected abstract String getDialogHeader();
	
	/**
	 * get the num columns for this dialog
	 */
	protected abstract int getNumColumns();

	@Override
	protected Control createDialogArea(Composite parent) {
		// Layout order: an optional header with a line, then the specific components, then a space
		// and a line, then additional components. The header and its line appear only when
		// getDialogHeader is not null.
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		GridLayout gridLayoutl1 = new GridLayout();
		gridLayoutl1.numColumns = getNumColumns();
		container.setLayout(gridLayoutl1);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		if(getDialogHeader() != null){
			new Label(container, SWT.WRAP).setText(getDialogHeader());
			ComponentUtils.createLine(container, getNumColumns());
		}

		createDialogAreaComponents(container);

		// The title area is set after the components are built, so they cannot overwrite it.
		setTitle(getTitleAreaTitle());
		setMessage(getTitleAreaMessage(), IMessageProvider.INFORMATION);

		ComponentUtils.createSpace(container, getNumColumns());
		ComponentUtils.createLine(container, getNumColumns());
		createAdditionalComponents(container);
		// This must come before helpSystem.setHelp, because it assigns helpSystem.
		setHelpSystem();
		helpSystem.setHelp(container, getHelpContextID());
		// Tooltips are set last, so every control already exists.
		setTooltips();
		return area;
	}
	
	protected void setTooltips(){
		
	}

	/**
	 * Create the dialog specific components
	 * 
	 * @param container
	 *            the container
	 */
	protected abstract void createDialogAreaComponents(Composite container);

	/**
	 * Create the components below the line (without line separator)
	 * 
	 * @param container
	 *            the container
	 */
	protected void createAdditionalComponents(Composite container) {

	}

	/**
	 * set the context
	 * 
	 * @param bissapResource
	 *            the context
	 */
	public void setProject(IBissapResource bissapResource) {

	}
}
