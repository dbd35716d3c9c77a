/*
 * Runs a two-page batch verification wizard shaped like the conversion one. The settings are
 * captured as Properties when the first page advances, and the confirmation page pulls
 * getRootDirectory and getMatchingFiles from here each time it is shown. Unlike conversion, both
 * input kinds can be chosen at once, and the listing is the union of the two filters. Page
 * listeners toggle canFinish, and performFinish stores the checked paths for getSelectedFiles.
 */
package org.briravio.bissap.plugins.adminverification.wizards;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.io.filefilter.FalseFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.OrFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;
import org.briravio.bissap.io.ST25FileFilter;
import org.briravio.bissap.io.ST26FileFilter;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.adminverification.wizards.pages.VerificationConfirmationPage;
import org.briravio.bissap.plugins.adminverification.wizards.pages.VerificationSettingsPage;
import org.briravio.bissap.utils.FileUtils;

public class BatchVerificationWizard extends Wizard {

	private VerificationSettingsPage page1;
	private VerificationConfirmationPage page2;

	/**
	 * Returned by canFinish in place of the Wizard default. The confirmation page sets it true
	 * when shown and when rows are checked, and false when all rows are cleared or the user goes
	 * back.
	 */
	private boolean canFinish = false;

	private String[] files;

	public void init(final IWorkbench workbench, final IStructuredSelection selection) {
		setNeedsProgressMonitor(true);
		setWindowTitle(I18n.BATCH_VERIFICATION_DIALOG_TITLE);
	}

	@Override
	public boolean performFinish() {
		// An empty selection returns false, which keeps the wizard open while files is left as the
		// empty array.
		files = page2.getSelectedFiles();
		if (files.length == 0) {
			return false;
		}
		return true;
	}

	@Override
	public void addPages() {
		page1 = new VerificationSettingsPage();
		page2 = new VerificationConfirmationPage();
		page1.setTitle(I18n.BATCH_VERIFICATION_TITLE);
		page1.setDescription(I18n.BATCH_VERIFICATION_PAGE1_DESCRIPTION);
		page2.setTitle(I18n.BATCH_VERIFICATION_TITLE);
		page2.setDescription(I18n.BATCH_VERIFICATION_PAGE2_DESCRIPTION);

		addPage(page1);
		addPage(page2);
	}

	/**
	 * @return the canFinish
	 */
	public boolean canFinish() {
		return canFinish;
	}

	/**
	 * @param canFinish
	 *            the canFinish to set
	 */
	public void setCanFinish(final boolean canFinish) {
		this.canFinish = canFinish;
	}

	public String[] getSelectedFiles() {
		return files;
	}

	/**
	 * Returns the raw directory text from the settings page. The confirmation page appends a
	 * separator when the text lacks one before using it as a prefix.
	 */
	public String getRootDirectory() {
		return page1.getProperties().getProperty("dir");
	}

	public Collection<File> getMatchingFiles() {
		final Properties properties = page1.getProperties();
		final String dir = properties.getProperty("dir");
		final Boolean st25 = (Boolean) properties.get("st25");
		final Boolean st26 = (Boolean) properties.get("st26");
		final Boolean readSubDirs = (Boolean) properties.get("readSubDirs");

		// An unchosen kind maps to FalseFileFilter, which matches nothing, so the OrFileFilter
		// below accepts only the selected kinds. With both kinds off, no file passes the filter.
		final IOFileFilter st25Filter;
		if (st25) {
			st25Filter = new ST25FileFilter();
		} else {
			st25Filter = FalseFileFilter.INSTANCE;
		}

		final IOFileFilter st26Filter;
		if (st26) {
			st26Filter = new ST26FileFilter();
		} else {
			st26Filter = FalseFileFilter.INSTANCE;
		}

		// Copying into a HashSet drops any file that appears twice but keeps no order, so the
		// confirmation page sorts the names itself. This local files shadows the field of the same
		// name, which this method leaves untouched.
		final Set<File> files = new HashSet<File>(FileUtils.listFiles(new File(dir), new OrFileFilter(st25Filter, st26Filter),
				readSubDirs ? TrueFileFilter.INSTANCE : FalseFileFilter.INSTANCE));

		return files;
	}
}
