/*
 * Specialises the inherited priority-claim dialog for national claims. It builds a required
 * two-column office selector and hands that same component back when the base dialog asks for its
 * country component. It also reports the claim kind as national. createOfficesComponent must run
 * before getCountryComponent, which returns null until the selector exists.
 */
package org.briravio.bissap.plugins.navigator.dialogs;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.application.PriorityClaimKind;
import org.briravio.bissap.ui.widgets.AbstractBaseCountryComponent;
import org.briravio.bissap.ui.widgets.NationalOfficesComponent;

/**
 * Dialog used for creating new national priority claim data.
 *
 */
public final class CreateNationalPriorityClaimDialog extends AbstractBaseCreatePriorityClaimDialog {
	
	/** RO selection component. */	
	private NationalOfficesComponent offices;
	
	/**
	 * 
	 * @param parentShell the parent shell
	 */
	public CreateNationalPriorityClaimDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected void createOfficesComponent(Composite container) {
		offices = new NationalOfficesComponent(container,I18n.RO);
		offices.setColspan(2);
		offices.setRequired(true);
	}

	@Override
	protected AbstractBaseCountryComponent getCountryComponent() {
		return offices;
	}

	@Override
	protected PriorityClaimKind getPriorityClaimKind() {
		return PriorityClaimKind.NATIONAL;
	}
	
}
