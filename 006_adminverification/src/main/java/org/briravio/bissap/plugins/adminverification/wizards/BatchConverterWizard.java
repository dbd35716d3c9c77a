/*
 * Runs a two-page batch conversion wizard. The settings page collects a directory, an input kind
 * and a subdirectory flag, and the confirmation page lists the matching files as checkboxes. The
 * confirmation page calls getMatchingFiles here when it is shown, and that method reads the
 * Properties the settings page builds in getNextPage. The settings page must therefore have been
 * left forward before any listing works. Both pages drive canFinish through setCanFinish, and
 * performFinish copies the checked paths into the field that getSelectedFiles returns.
 */
package org.briravio.bissap.plugins.adminverification.wizards;

import java.io.File;
import java.util.Collection;
import java.util.Properties;

import org.apache.commons.io.filefilter.FalseFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;
import org.briravio.bissap.io.ST25FileFilter;
import org.briravio.bissap.io.ST26FileFilter;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.adminverification.wizards.pages.ConverterConfirmationPage;
import org.briravio.bissap.plugins.adminverification.wizards.pages.ConverterSettingsPage;
import org.briravio.bissap.utils.FileUtils;

public class BatchConverterWizard extends Wizard {

	private ConverterSettingsPage page1;
	private ConverterConfirmationPage page2;

	/**
	 * Returned by canFinish in place of the Wizard default. The confirmation page sets it while
	 * rows are checked; the settings page clears it when shown, and the confirmation page clears
	 * it when the user goes back.
	 */
	private boolean canFinish = false;

	/**
	 * Paths captured at finish, each either absolute or prefixed with the listing directory; null
	 * until performFinish runs.
	 */
	private String[] files;

	public void init(final IWorkbench workbench, final IStructuredSelection selection) {
		setNeedsProgressMonitor(true);
		setWindowTitle(I18n.STANDARD_CONVERTION_DIALOG_TITLE);
	}

	@Override
	public boolean performFinish() {
		// With an empty selection, false keeps the dialog open, though files is still overwritten
		// with the empty array.
		files = page2.getSelectedFiles();
		if (files.length == 0) {
			return false;
		}
		return true;
	}

	@Override
	public void addPages() {
		page1 = new ConverterSettingsPage();
		page2 = new ConverterConfirmationPage();
		page1.setTitle(I18n.STANDARD_CONVERTION_TITLE);
		page1.setDescription(I18n.STANDARD_CONVERTION_PAGE1_DESCRIPTION);
		page2.setTitle(I18n.STANDARD_CONVERTION_TITLE);
		page2.setDescription(I18n.STANDARD_CONVERTION_PAGE2_DESCRIPTION);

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

	public Collection<File> getMatchingFiles() {
		// The properties stay null until the settings page's getNextPage has run, so this must
		// only be called after moving past that page.
		final Properties properties = page1.getProperties();
		final String dir = properties.getProperty("dir");
		// The flags come back as Boolean objects and are unboxed in the tests below. An inputST25
		// of true picks ST25FileFilter and false picks ST26FileFilter, so exactly one kind is
		// listed.
		final Boolean st25 = (Boolean) properties.get("inputST25");
		final Boolean readSubDirs = (Boolean) properties.get("readSubDirs");

		final IOFileFilter ioFilter;
		if (st25) {
			ioFilter = new ST25FileFilter();
		} else {
			ioFilter = new ST26FileFilter();
		}

		// The readSubDirs flag chooses between TrueFileFilter and FalseFileFilter as the third
		// argument to listFiles.
		return FileUtils.listFiles(new File(dir), ioFilter, readSubDirs ? TrueFileFilter.INSTANCE : FalseFileFilter.INSTANCE);
	}

}
