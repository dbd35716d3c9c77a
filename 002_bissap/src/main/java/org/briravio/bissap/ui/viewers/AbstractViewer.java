package org.briravio.bissap.ui.viewers;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.ui.part.ViewPart;

/**
 * @brief Base class for all viewers.
 */
public abstract class AbstractViewer extends ViewPart {

	/** The help system. */
	protected IWorkbenchHelpSystem helpSystem;

	@Override
	public void setFocus() {
		// do nothing
	}

	protected abstract String getHelpContextID();

	/**
	 * Set the help system
	 */
	protected void setHelpSystem() {
		// Needs the part site, so call this only once the site is set. The help system is stored
		// before the subclass hook runs, because that hook is expected to call
		// setHelpContextIDs(Control).
		helpSystem = getSite().getWorkbenchWindow().getWorkbench().getHelpSystem();
		setHelpContextIDs();
	}

	protected abstract void setHelpContextIDs();

	/**
	 * Set the help IDs
	 * 
	 * @param control
	 *            : control for which the help will be set
	 */
	protected void setHelpContextIDs(Control control) {
		// helpSystem is assigned only in setHelpSystem(), so calling this first throws a
		// NullPointerException.
		helpSystem.setHelp(control, getHelpContextID());
	}

}
