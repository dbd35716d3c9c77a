/*
 * Runs a project import chosen through ImportProjectDialog, always enabled, with the project root
 * as parent. The object handed to performAction is used as the ImportEngine for a background
 * ImportProjectJob, and no follow-up step runs afterwards.
 */
package org.briravio.bissap.plugins.navigator.actions;

import org.eclipse.core.runtime.jobs.Job;
import org.briravio.bissap.io.imports.ImportEngine;
import org.briravio.bissap.lang.resources.UIMessages;
import org.briravio.bissap.plugins.navigator.dialogs.ImportProjectDialog;
import org.briravio.bissap.plugins.navigator.jobs.ImportProjectJob;
import org.briravio.bissap.plugins.navigator.viewers.roots.BissapProjectRoot;
import org.briravio.bissap.ui.dialogs.AbstractDialog;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * Action class to open new dialog
 * 
 */
public final class ImportProjectAction extends AbstractSavableAction {
	@Override
	public boolean canRun() {
		return true;
	}

	@Override
	public AbstractDialog getDialog() {
		return new ImportProjectDialog(this.shell);
	}

	@Override
	protected void performAction(final Object obj) {
		// The object is cast to ImportEngine, so any other type throws ClassCastException here.
		final ImportProjectJob job = new ImportProjectJob(UIMessages.IMPORT_PROJECT, (ImportEngine) obj);
		job.setUser(true);
		job.setPriority(Job.LONG);
		job.schedule();
	}

	/**
	 * Left empty, so nothing runs once the job has been scheduled.
	 */
	@Override
	protected void postAction(final Object obj) {
	}

	@Override
	protected IBissapResource getParent() {
		return BissapProjectRoot.getInstance();
	}
}
