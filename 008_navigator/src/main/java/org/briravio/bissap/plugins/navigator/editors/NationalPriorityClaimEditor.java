/*
 * Handles national priority claims for the base priority-claim editor. It builds a required
 * country selector of national offices spanning two columns, hands it back as the country
 * component and reports the claim kind as NATIONAL.
 */
package org.briravio.bissap.plugins.navigator.editors;

import org.eclipse.swt.widgets.Composite;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.application.PriorityClaimKind;
import org.briravio.bissap.ui.widgets.AbstractBaseCountryComponent;
import org.briravio.bissap.ui.widgets.NationalOfficesComponent;

/**
 * Editor dei dati di priorità nazionale
 */
public final class NationalPriorityClaimEditor extends AbstractBasePriorityClaimEditor {

    private NationalOfficesComponent offices;

    @Override
    protected void createOfficesComponent(Composite container) {
        offices = new NationalOfficesComponent(
                container, 
                I18n.RO );
        offices.setColspan(2);
        offices.setRequired(true);
    }

    @Override
    protected AbstractBaseCountryComponent getCountryComponent() {
        // Returns null until createOfficesComponent has run, so the base editor must build the
        // components before reading the country.
        return offices;
    }

    @Override
    protected PriorityClaimKind getPriorityClaimKind() {
        return PriorityClaimKind.NATIONAL;
    }

}
