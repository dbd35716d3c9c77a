/*
 * A wizard page that collects a directory to verify, whether to read its subdirectories, and two
 * ST25/ST26 checkboxes. A modify listener on the directory field turns the page complete once the
 * field is non-empty, which lets the user press Next. Pressing Next makes the page copy the four
 * values into a fresh Properties object, which later pages read through getProperties. Each time
 * the page is shown, it tells the wizard that it cannot finish yet.
 */
package org.briravio.bissap.plugins.adminverification.wizards.pages;

import java.util.Properties;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.adminverification.Activator;
import org.briravio.bissap.plugins.adminverification.wizards.BatchVerificationWizard;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.widgets.CheckboxComponent;
import org.briravio.bissap.ui.widgets.DirectoryComponent;

public class VerificationSettingsPage extends WizardPage {
    private DirectoryComponent dir;
    private CheckboxComponent readSubDirs;
    private CheckboxComponent st25;
    private CheckboxComponent st26;

    /**
     * Snapshot of the settings, built only in getNextPage, so it stays null until Next has been
     * requested at least once.
     */
    private Properties properties;

    /**
     * Create the wizard page.
     */
    public VerificationSettingsPage() {
        super("VerificationSettingsPage1");
        // Starting incomplete keeps Next disabled until the directory listener sees some text.
        setPageComplete(false);
    }

    /**
     * Create contents of the wizard page.
     */
    @Override
    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.BORDER);
        GridLayout layout = new GridLayout(1, false);
        layout.marginBottom = 10;
        layout.marginTop = 10;
        layout.marginLeft = 10;
        layout.verticalSpacing = 10;
        container.setLayout(layout);
        container.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1));

        dir = new DirectoryComponent(container, true, true);
        dir.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                // Any change to the text marks the page complete only if the directory is not empty.
                setPageComplete(dir.getValue() != null && !dir.getValue().toString().isEmpty());
            }
        });
        dir.setTextMinChars(60);
        ComponentUtils.setupLabels(dir);
        dir.setTooltip(I18n.BATCH_VERIFY_DIR_TOOLTIP);
        dir.setPathPreferenceName("BATCH_VERIFY_LAST_PATH");


        readSubDirs = new CheckboxComponent(container, I18n.READ_SUBDIRECTORIES_LABEL);
        ComponentUtils.setupLabels(readSubDirs);
        readSubDirs.setTooltip(I18n.BATCH_VERIFY_SUBDIR_TOOLTIP);

        st25 = new CheckboxComponent(container, "ST25");
        st25.setValue(true, false, true);
        st25.setTooltip(I18n.BATCH_VERIFY_ST25_TOOLTIP);

        st26 = new CheckboxComponent(container, "ST26");
        st26.setValue(true, false, true);
        st26.setTooltip(I18n.BATCH_VERIFY_ST26_TOOLTIP);

        Activator.getDefault().getWorkbench().getHelpSystem()
                .setHelp(container, "org.briravio.bissap.plugins.adminVerification.batchVerifyDialog");
        setControl(container);
    }


    @Override
    public IWizardPage getNextPage() {
        // A new object on every call means that going back, changing a box and pressing Next again
        // replaces the earlier snapshot.
        properties = new Properties();
        properties.put("dir", dir.getValue());
        // The boolean values are stored as Boolean objects, not strings, so readers must use get,
        // because Properties.getProperty returns null for non-String values.
        properties.put("st25", st25.getBooleanValue());
        properties.put("st26", st26.getBooleanValue());
        properties.put("readSubDirs", readSubDirs.getBooleanValue());

        return super.getNextPage();
    }

    @Override
    public void setVisible(boolean visible) {
        // Whenever the page is shown, including on a return via Back, Finish is turned off, so the
        // user has to move past this page.
        if(visible)
            ((BatchVerificationWizard) this.getWizard()).setCanFinish(false);

        super.setVisible(visible);
    }

    /**
     * Returns null if Next has not been pressed yet.
     */
    public Properties getProperties() {
        return properties;
    }
}
