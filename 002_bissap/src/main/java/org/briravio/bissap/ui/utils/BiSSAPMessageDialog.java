package org.briravio.bissap.ui.utils;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.briravio.bissap.lang.resources.I18n;

/**
 * Message dialogs with buttons of our own.
 */
public class BiSSAPMessageDialog extends MessageDialog {

	public BiSSAPMessageDialog(Shell parentShell, String title, String message, int kind,
			String[] buttonLabels, int defaultIndex) {
		super(parentShell, title, null, message, kind, buttonLabels, defaultIndex);
	}

	/**
	 * Asks the user to choose one of the given labels, with a Cancel button after them.
	 * 
	 * @return the index of the chosen label, labels.length for Cancel, -1 when the dialog is closed
	 */
	public static int openDecisionWithCancel(Shell parent, String title, String message, String[] labels) {
		String[] buttons = new String[labels.length + 1];
		System.arraycopy(labels, 0, buttons, 0, labels.length);
		buttons[labels.length] = I18n.CANCEL;
		return new BiSSAPMessageDialog(parent, title, message, QUESTION, buttons, 0).open();
	}
}
