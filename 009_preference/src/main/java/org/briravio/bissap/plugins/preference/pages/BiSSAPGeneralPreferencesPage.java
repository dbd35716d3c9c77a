/*
 * Builds the general preferences page from directory, integer, boolean and combo field editors,
 * each bound to a PreferenceConstants key in the store that init sets; FieldEditorPreferencePage
 * loads and saves them. The proxy editors and the taxonomy frequency combo start enabled from the
 * saved checkbox values, and propertyChange then toggles them live as the checkboxes change. Apply
 * and OK both save through performOk. The apply flag tells the two apart, so only OK offers a
 * restart once the maximum sequences value has been edited.
 */
package org.briravio.bissap.plugins.preference.pages;

import org.apache.commons.lang.SystemUtils;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.preference.Activator;
import org.briravio.bissap.plugins.preference.utils.BissapPreferenceAccessor;
import org.briravio.bissap.plugins.preference.utils.PreferenceConstants;

/**
 * Main preference page for BiSSAP Project, allowing general preferences
 * modification
 * 
 */
public class BiSSAPGeneralPreferencesPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	/* Apply button pressed, don't offer restart for specific fields */
	private boolean apply;

	/* Some preferences have been modified */
	private boolean changed;

	/* Specify the taxonomy update frequency */
	private ComboFieldEditor updateFrequency;

	private StringFieldEditor proxyHost;
	private ComboFieldEditor proxyType;
	private IntegerFieldEditor proxyPort;

	public BiSSAPGeneralPreferencesPage() {
		super(GRID);
		this.apply = false;
		this.changed = false;
	}

	@Override
	protected void createFieldEditors() {
		Composite cmp = getFieldEditorParent();

		DirectoryFieldEditor importPath = new DirectoryFieldEditor(PreferenceConstants.IMPORT_DEFAULT_PATH, I18n.PREFERENCES_DEFAULT_IMPORT_DIRECTORY, cmp);
		Label lbl = importPath.getLabelControl(cmp);
		lbl.setToolTipText(I18n.PREFERENCES_DEFAULT_IMPORT_DIRECTORY_TOOLTIP);
		addField(importPath);

		DirectoryFieldEditor exportPath = new DirectoryFieldEditor(PreferenceConstants.EXPORT_DEFAULT_PATH, I18n.PREFERENCES_DEFAULT_EXPORT_DRECTORY, cmp);
		lbl = exportPath.getLabelControl(cmp);
		lbl.setToolTipText(I18n.PREFERENCES_DEFAULT_EXPORT_DRECTORY_TOOLTIP);
		addField(exportPath);

		DirectoryFieldEditor verifyPath = new DirectoryFieldEditor(PreferenceConstants.AUTO_BATCH_VERIFY_PATH, I18n.PREFERENCES_DEFAULT_VERIFICATION_DIRECTORY, cmp);
		lbl = verifyPath.getLabelControl(cmp);
		lbl.setToolTipText(I18n.PREFERENCES_DEFAULT_VERIFICATION_DIRECTORY_TOOLTIP);
		addField(verifyPath);

		// The platform line separator is passed as the argument of the label message.
		IntegerFieldEditor sequenceNumber = new IntegerFieldEditor(PreferenceConstants.MAX_SEQUENCES_PER_PAGE, I18n.getMessage(I18n.PREFERENCES_MAXIMUM_SEQUENCES_PER_PAGE, new java.lang.Object[] {
			SystemUtils.LINE_SEPARATOR }), cmp);
		addField(sequenceNumber);

		BooleanFieldEditor taxAutoUpdate = new BooleanFieldEditor(PreferenceConstants.AUTO_UPDATE_TAXONOMY, I18n.PREFERENCES_TAXONOMY_CHECK_FOR_UPDATE, cmp);
		addField(taxAutoUpdate);

		// Reads the saved value rather than the checkbox, because the editors are only loaded from
		// the store after this method returns; propertyChange keeps the combo in step afterwards.
		boolean autoUpdateEnabled = BissapPreferenceAccessor.getInstance().getBoolean(PreferenceConstants.AUTO_UPDATE_TAXONOMY);
		// Each row pairs a label with the string stored under UPDATE_TAXONOMY_FREQUENCY; "-1"
		// equals the default from PreferenceInitializer, so an unset store shows the daily entry.
		updateFrequency = new ComboFieldEditor(PreferenceConstants.UPDATE_TAXONOMY_FREQUENCY, I18n.PREFERENCES_TAXONOMY_UPDATE_FREQUENCY, new String[][] {
			{I18n.PREFERENCES_TAXONOMY_UPDATE_FREQUENCY_DAILY, "-1"}, //$NON-NLS-1$
			{I18n.PREFERENCES_TAXONOMY_UPDATE_FREQUENCY_WEEKLY, "-7"}, //$NON-NLS-1$
			{I18n.PREFERENCES_TAXONOMY_UPDATE_FREQUENCY_MONTHLY, "-30"}, //$NON-NLS-1$
		}, cmp);
		updateFrequency.setEnabled(autoUpdateEnabled, cmp);
		addField(updateFrequency);
		
		BooleanFieldEditor proxyEnabled = new BooleanFieldEditor(PreferenceConstants.PROXY_ENABLED, I18n.PREFERENCES_USE_PROXY, cmp);
		addField(proxyEnabled);
		
		// The same saved-value rule sets the starting state of the three proxy editors below.
		boolean enabled = BissapPreferenceAccessor.getInstance().getBoolean(PreferenceConstants.PROXY_ENABLED);
		proxyHost = new StringFieldEditor(PreferenceConstants.PROXY_HOST, I18n.PREFERENCES_PROXY_HOST, cmp);
		proxyHost.setEnabled(enabled, cmp);
		addField(proxyHost);
		
		proxyPort = new IntegerFieldEditor(PreferenceConstants.PROXY_PORT, I18n.PREFERENCES_PROXY_PORT, cmp);
		proxyPort.setEnabled(enabled, cmp);
		addField(proxyPort);
		
		proxyType = new ComboFieldEditor(PreferenceConstants.PROXY_TYPE, I18n.PREFERENCES_PROXY_TYPE, new String[][] {
			{"HTTP", "HTTP"}, //$NON-NLS-1$ //$NON-NLS-2$
			{"SOCKS", "SOCKS"} //$NON-NLS-1$ //$NON-NLS-2$
		}, cmp);
		proxyType.setEnabled(enabled, cmp);
		addField(proxyType);
	}

	@Override
	public boolean performOk() {
		// Stores every field editor's value into the preference store; this runs for both OK and
		// Apply.
		boolean ok = super.performOk();		
		// On Apply the flag is consumed and no restart is offered; changed stays set, so a later
		// OK still asks.
		if (apply) {
			apply = false;
			return ok;
		}
		if(changed) {
			// Declining keeps the saved values and leaves the workbench running.
			boolean confirm = MessageDialog.openQuestion(getShell(), I18n.RESTART_HEADER, I18n.RESTART_REQUIRED);
			if (confirm) {
				PlatformUI.getWorkbench().restart();
			}
		}
		return ok;
	}

	@Override
	protected void performApply() {
		// Must be set before super.performApply, which calls performOk, so that performOk can tell
		// Apply from OK.
		apply = true;
		super.performApply();
	}

	@Override
	public void init(IWorkbench workbench) {
		setTitle(I18n.PREFERENCES_BISSAP_PREFERENCES);
		// Must be set before the page contents are created, since every field editor loads from
		// and saves to this store; BissapPreferenceAccessor returns the same store.
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
		setDescription(I18n.PREFERENCES_BISSAP_PREFERENCES_DESCRIPTION);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// The superclass keeps the page's valid state in step with each editor's validity, which
		// decides whether OK can be pressed.
		super.propertyChange(event);
		// Sources are the page's field editors, and boolean values and validity changes both
		// arrive as Boolean, hence the casts. Any event from the maximum sequences editor,
		// including a validity change, marks the page changed.
		final FieldEditor editor = (FieldEditor) event.getSource();
		if (PreferenceConstants.PROXY_ENABLED.equals(editor.getPreferenceName())) {
			proxyHost.setEnabled((Boolean) event.getNewValue(), getFieldEditorParent());
			proxyPort.setEnabled((Boolean) event.getNewValue(), getFieldEditorParent());
			proxyType.setEnabled((Boolean) event.getNewValue(), getFieldEditorParent());
		} else if(PreferenceConstants.MAX_SEQUENCES_PER_PAGE.equals(editor.getPreferenceName())) {
			changed = true;
		} else if(PreferenceConstants.AUTO_UPDATE_TAXONOMY.equals(editor.getPreferenceName())) {
			updateFrequency.setEnabled((Boolean) event.getNewValue(), getFieldEditorParent());
		}
		
	}
}
