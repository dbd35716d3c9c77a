/*
 * Supplies the project-creation dialog and the project root as parent for the shared
 * savable-action flow of AbstractSavableAction; the dialog is built on the action's shell, and the
 * parent is the single shared BissapProjectRoot instance.
 */
package org.briravio.bissap.plugins.navigator.actions;

import org.briravio.bissap.plugins.navigator.dialogs.CreateProjectDialog;
import org.briravio.bissap.plugins.navigator.viewers.roots.BissapProjectRoot;
import org.briravio.bissap.ui.dialogs.AbstractDialog;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * Action class to open new dialog
 * 
 */
public final class CreateProjectAction extends AbstractSavableAction {
	@Override
	public AbstractDialog getDialog() {
		return new CreateProjectDialog(shell);
	}

	@Override
	protected IBissapResource getParent() {
		return BissapProjectRoot.getInstance();
	}
}
