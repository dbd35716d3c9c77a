/*
 * Plugs a regional-office selector into the shared priority-claim dialog and marks the claim it
 * builds as regional; the base dialog calls the two getters after createOfficesComponent has built
 * the selector.
 */
package org.briravio.bissap.plugins.navigator.dialogs;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.application.PriorityClaimKind;
import org.briravio.bissap.ui.widgets.AbstractBaseCountryComponent;
import org.briravio.bissap.ui.widgets.RegionalOfficesComponent;

/**
 * Dialog to create a regional priority claim
 * 
 */
public final class CreateRegionalPriorityClaimDialog extends AbstractBaseCreatePriorityClaimDialog {

    /**
     * Set only by createOfficesComponent, so it stays null until the base dialog builds its
     * content.
     */
    private RegionalOfficesComponent offices;

    /**
     * Instantiates a new create regional priority claim dialog.
     * 
     * @param parentShell the parent shell
     */
    public CreateRegionalPriorityClaimDialog(Shell parentShell) {
        super(parentShell);
    }

    @Override
    protected void createOfficesComponent(Composite container) {
        offices = new RegionalOfficesComponent(container, I18n.RO);
        // Spans both grid columns and is marked required, so the claim cannot be created without
        // an office.
        offices.setColspan(2);
        offices.setRequired(true);
    }

    @Override
    protected AbstractBaseCountryComponent getCountryComponent() {
        // Returns null if it is asked before createOfficesComponent has run.
        return offices;
    }

    @Override
    protected PriorityClaimKind getPriorityClaimKind() {
        return PriorityClaimKind.REGIONAL;
    }

}
