/*
 * Starts a verification run without a wizard. It takes the directory stored in the
 * AUTO_BATCH_VERIFY_PATH preference, collects the ST25 and ST26 listing files lying directly in
 * it, and schedules a VerifyProjectJob over their sorted absolute paths. A missing or
 * non-directory path shows an error dialog, an empty directory shows an information dialog, and in
 * both cases no job is scheduled.
 */
package org.briravio.bissap.plugins.adminverification.handlers;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.filefilter.FalseFileFilter;
import org.apache.commons.io.filefilter.OrFileFilter;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.briravio.bissap.handler.AbstractHandler;
import org.briravio.bissap.io.ST25FileFilter;
import org.briravio.bissap.io.ST26FileFilter;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.adminverification.jobs.VerifyProjectJob;
import org.briravio.bissap.plugins.preference.utils.BissapPreferenceAccessor;
import org.briravio.bissap.utils.FileUtils;
import org.briravio.bissap.utils.StringComparator;

public final class AutoBatchVerificationHandler extends AbstractHandler {

	@Override
	protected boolean runWithoutDialog() {
		return true;
	}

	@Override
	protected void doAction(Object object, ISelection selection) {
		String path = BissapPreferenceAccessor.getInstance().getString("AUTO_BATCH_VERIFY_PATH");
		File dir = new File(path);
		if (dir.exists() && dir.isDirectory()) {
			// FalseFileFilter as the directory filter keeps the search from descending into
			// subfolders.
			Collection<File> listingFiles = FileUtils.listFiles(dir, new OrFileFilter(new ST25FileFilter(), new ST26FileFilter()), FalseFileFilter.INSTANCE);
			Set<File> listings = new HashSet<>(listingFiles);
			if (listings.isEmpty()) {
				MessageDialog.openInformation(shell, I18n.INFORMATION_HEADER, I18n.NO_SEQUENCE_LISTINGS_TO_VERIFY);
				return;
			}
			String[] items = new String[listings.size()];
			int i = 0;
			for (File file : listings) {
				items[i] = file.getAbsolutePath();
				i++;
			}
			// The HashSet has no order, so the paths are sorted before they are handed to the job.
			Arrays.sort(items, new StringComparator(true));
			VerifyProjectJob job = new VerifyProjectJob(I18n.VERIFYING_PROJECT, path, items, false);
			job.setUser(true);
			job.setPriority(Job.LONG);
			job.schedule();
		} else {
			MessageDialog.openError(shell, I18n.ERROR_HEADER, I18n.CANNOT_RUN_AUTOMATIC_VERIFICATION);
		}
	}
}
