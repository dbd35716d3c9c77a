/*
 * Priority-claim editor for regional offices: gives the base editor a required
 * RegionalOfficesComponent as its country component and reports the claim kind as REGIONAL.
 */
package org.briravio.bissap.plugins.navigator.editors;

import org.eclipse.swt.widgets.Composite;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.application.PriorityClaimKind;
import org.briravio.bissap.ui.widgets.AbstractBaseCountryComponent;
import org.briravio.bissap.ui.widgets.RegionalOfficesComponent;

public final class RegionalPriorityClaimEditor extends AbstractBasePriorityClaimEditor {

	private RegionalOfficesComponent offices;

	@Override
	protected void createOfficesComponent(Composite container) {
		offices = new RegionalOfficesComponent(container, I18n.RO);
		// Spans two columns of the container laid out by the base editor.
		offices.setColspan(2);
		offices.setRequired(true);
	}

	@Override
	protected AbstractBaseCountryComponent getCountryComponent() {
		// This is null until createOfficesComponent has run.
		return offices;
	}
	
	@Override
	protected PriorityClaimKind getPriorityClaimKind() {
	    return PriorityClaimKind.REGIONAL;
	}
}
