/*
 * Collects the batch conversion settings: a source directory, whether to read subdirectories, and
 * one of two mutually exclusive direction radios. The page is complete only with non-blank
 * directory text and a chosen direction. The directory listener checks both conditions, while each
 * radio listener clears the other radio and then checks only the directory. When the wizard asks
 * for the next page, the current values are frozen into a Properties object that
 * BatchConverterWizard reads to list files.
 */
package org.briravio.bissap.plugins.adminverification.wizards.pages;

import java.util.Properties;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.adminverification.Activator;
import org.briravio.bissap.plugins.adminverification.wizards.BatchConverterWizard;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.widgets.BaseComponent;
import org.briravio.bissap.ui.widgets.CheckboxComponent;
import org.briravio.bissap.ui.widgets.DirectoryComponent;
import org.briravio.bissap.ui.widgets.RadioComponent;
import org.briravio.bissap.utils.StringUtils;

public class ConverterSettingsPage extends WizardPage {

	private DirectoryComponent dir;
	private CheckboxComponent readSubDirs;
	private RadioComponent st25;
	private RadioComponent st26;
	/**
	 * Null until getNextPage runs, then replaced with a fresh object on each call.
	 */
	private Properties properties;

	public ConverterSettingsPage() {
		super("ConveterSettingsPage1");
		// Starts incomplete, so Next stays disabled until a directory and a direction are given.
		setPageComplete(false);
	}

	@Override
	public void createControl(final Composite parent) {

		final Composite container = new Composite(parent, SWT.BORDER);

		final GridLayout layout = new GridLayout(1, false);
		layout.marginBottom = 10;
		layout.marginTop = 10;
		layout.marginLeft = 10;
		layout.verticalSpacing = 10;
		container.setLayout(layout);
		final GridData data = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		container.setLayoutData(data);

		dir = new DirectoryComponent(container, true, true);
		dir.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(final ModifyEvent e) {
				// A directory edit re-evaluates completeness from the directory text and the radio state.
				final Boolean st25Value = st25.getBooleanValue();
				final Boolean st26Value = st26.getBooleanValue();
				// Example: with the text filled in and no radio chosen, this gives false, and
				// choosing a radio later completes the page through that radio's listener.
				setPageComplete(StringUtils.isNotBlank(dir.getValue()) && (st25Value || st26Value));
			}
		});
		dir.setTextMinChars(60);
		ComponentUtils.setupLabels(new BaseComponent[] { dir });
		dir.setTooltip(I18n.BATCH_CONVERT_DIR_TOOLTIP);
		dir.setPathPreferenceName("BATCH_VERIFY_LAST_PATH");

		readSubDirs = new CheckboxComponent(container, I18n.READ_SUBDIRECTORIES_LABEL);
		ComponentUtils.setupLabels(new BaseComponent[] { readSubDirs });
		readSubDirs.setTooltip(I18n.BATCH_VERIFY_SUBDIR_TOOLTIP);

		st25 = new RadioComponent(container, I18n.ST25_TO_XML);
		st25.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// Clears st26 so only one direction stays set. Because a radio was just chosen,
				// completion then depends on the directory text alone.
				st26.setValue(Boolean.FALSE, false, true);
				setPageComplete(StringUtils.isNotBlank(dir.getValue()));
			}
		});
		st25.setTooltip(I18n.BATCH_CONVERT_ST25_ST26_TOOLTIP);

		st26 = new RadioComponent(container, I18n.XML_TO_ST25);
		st26.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// Mirror of the st25 listener: clears st25, then completes the page on non-blank
				// directory text.
				st25.setValue(Boolean.FALSE, false, true);
				setPageComplete(StringUtils.isNotBlank(dir.getValue()));
			}
		});
		st26.setTooltip(I18n.BATCH_CONVERT_ST26_ST25_TOOLTIP);

		Activator.getDefault().getWorkbench().getHelpSystem().setHelp(container, "org.briravio.bissap.plugins.adminVerification.batchConversionDialog");

		setControl(container);
	}

	@Override
	public IWizardPage getNextPage() {
		// JFace also calls getNextPage when it refreshes the wizard buttons, so this snapshot is
		// rebuilt often. The last call before the confirmation page is shown holds the values that
		// page reads.
		properties = new Properties();
		properties.put("dir", dir.getValue());
		// Only the st25 radio is stored, under inputST25, and the wizard treats false as the other
		// direction.
		properties.put("inputST25", st25.getBooleanValue());
		properties.put("readSubDirs", readSubDirs.getBooleanValue());

		return super.getNextPage();
	}

	@Override
	public void setVisible(final boolean visible) {
		// Showing this page, including on a return from the confirmation page, turns Finish off so
		// that only the confirmation page can turn it on.
		if (visible) {
			((BatchConverterWizard) getWizard()).setCanFinish(false);
		}

		super.setVisible(visible);
	}

	/**
	 * @return the properties
	 */
	public Properties getProperties() {
		// Returns the snapshot from the last getNextPage call, or null if there has been none.
		return properties;
	}

}
