/*
 * A priority claim dialog whose office picker lists international offices. Picking or typing an
 * office overwrites the inherited docNumber field with "PCT/" followed by the office code. The
 * base class uses getCountryComponent and getPriorityClaimKind to build the claim.
 */
package org.briravio.bissap.plugins.navigator.dialogs;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.application.PriorityClaimKind;
import org.briravio.bissap.model.dictionary.DictionaryItem;
import org.briravio.bissap.ui.widgets.AbstractBaseCountryComponent;
import org.briravio.bissap.ui.widgets.InternationalOfficesComponent;

/**
 * Used to create an international priority claim.
 * 
 * 
 */
public final class CreateInternationalPriorityClaimDialog extends
		AbstractBaseCreatePriorityClaimDialog {

	private InternationalOfficesComponent offices;

	/**
	 * Default constructor.
	 * 
	 * @param parentShell
	 *            the parent {@link Shell}.
	 */
	public CreateInternationalPriorityClaimDialog(final Shell parentShell) {

		super(parentShell);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected void createOfficesComponent(Composite container) {

		offices = new InternationalOfficesComponent(container, I18n.RO);
        offices.setColspan(2);
		offices.setRequired(true);
		// Typing in the field and choosing from it both refill the document number.
		offices.addModifyListener(new ModifyListener() {
			
			public void modifyText(ModifyEvent e) {
				
				setupDocumentNumber();
			}
		});
		offices.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
				setupDocumentNumber();
			}
		});
	}
	
	/**
	 * For example, office code XX gives "PCT/XX". With no office the value is just "PCT/".
	 * Anything the user already typed in the document number is replaced.
	 */
	private void setupDocumentNumber(){
		DictionaryItem office = offices.getCountry();
		String docNo = "PCT/";
		if (office != null) {
			docNo+=office.getCode();
		}
		docNumber.setValue(docNo, true, false);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected AbstractBaseCountryComponent getCountryComponent() {

		return offices;
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected PriorityClaimKind getPriorityClaimKind() {

		return PriorityClaimKind.INTERNATIONAL;
	}
}
