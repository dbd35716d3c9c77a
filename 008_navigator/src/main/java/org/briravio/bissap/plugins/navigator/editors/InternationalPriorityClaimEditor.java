/*
 * Priority claim editor for international claims. It gives the base class an
 * InternationalOfficesComponent as its country component and reports the claim kind as
 * INTERNATIONAL. Each time the office changes, by typing or by selection, the document number is
 * rewritten to "PCT/" followed by the chosen office's code.
 */
package org.briravio.bissap.plugins.navigator.editors;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.application.PriorityClaimKind;
import org.briravio.bissap.model.dictionary.DictionaryItem;
import org.briravio.bissap.ui.widgets.AbstractBaseCountryComponent;
import org.briravio.bissap.ui.widgets.InternationalOfficesComponent;

public final class InternationalPriorityClaimEditor extends AbstractBasePriorityClaimEditor {
    
    /**
     * Created in createOfficesComponent and returned by getCountryComponent, so the base class
     * reads and saves the office through it.
     */
    private InternationalOfficesComponent offices;
    
    protected void createOfficesComponent (Composite container) {
        offices = new InternationalOfficesComponent(container, I18n.RO);
        offices.setColspan (2);
        offices.setRequired (true);
        // Both the modify and the selection event rebuild the number, so either way of changing
        // the office updates it.
        offices.addModifyListener (new ModifyListener () {
            public void modifyText (ModifyEvent e) {
                setupDocumentNumber ();
            }
        });
        offices.addSelectionListener (new SelectionAdapter () {
            public void widgetSelected (SelectionEvent e) {
                setupDocumentNumber ();
            }
        });
    }
    
    /**
     * Example: with an office whose code is XX the field becomes "PCT/XX"; with no office it
     * becomes just "PCT/". Either way the new value replaces whatever the user had typed in
     * docNumber.
     */
    private void setupDocumentNumber () {
        DictionaryItem office = offices.getCountry ();
        String docNo = "PCT/";
        if (office != null) {
            String id = office.getCode();
            docNo += id;
        }
        docNumber.setValue(docNo,true,false);
    }
    
    @Override
    protected AbstractBaseCountryComponent getCountryComponent () {
        return offices;
    }
    
    protected PriorityClaimKind getPriorityClaimKind() {
        return PriorityClaimKind.INTERNATIONAL;
    }
}
