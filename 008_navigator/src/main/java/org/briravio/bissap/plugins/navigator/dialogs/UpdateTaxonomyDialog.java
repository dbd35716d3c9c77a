/*
 * Asks for a new name and translation table for one existing organism, which the caller passes in
 * through setOldName before open. Building the dialog area shows that old name read-only and looks
 * up its stored record to preselect the current translation table. okPressed copies the name field
 * and the table number parsed from the combo text into fields. getObject then wraps those fields
 * in a TaxonomyName.
 */
package org.briravio.bissap.plugins.navigator.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.sequence.TaxonomyName;
import org.briravio.bissap.translation.TranslateTool;
import org.briravio.bissap.ui.dialogs.AbstractSavableDialog;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.widgets.BaseComponent;
import org.briravio.bissap.ui.widgets.ComboComponent;
import org.briravio.bissap.ui.widgets.TextFieldComponent;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

public final class UpdateTaxonomyDialog extends AbstractSavableDialog {

  private String oldName;
  private TextFieldComponent name;
  /**
   * Set only in okPressed; before OK it stays null.
   */
  private String newName;
  private ComboComponent translTableCombo;
  /**
   * Holds the number taken from the combo entry, and is 0 until OK is pressed.
   */
  private int translTable;
  
  public UpdateTaxonomyDialog(Shell parentShell){
    super(parentShell);
  }

  @Override
  protected Point getInitialSize(){
    return new Point(500,330);
  }
  
  public void setOldName(String old) {
    oldName = old;
  }
  
  @Override
  public TaxonomyName getObject() {
    // A new object is built on every call from the fields captured at OK.
    return new TaxonomyName(newName, translTable);
  }

  @Override
  protected String getDialogTitle() {
    return I18n.MANAGE_TAXONOMY_UPDATE_DIALOG_TITLE;
  }

  @Override
  protected String getDialogHeader() {
    return null;
  }

  @Override
  protected String getTitleAreaMessage() {
    return I18n.MANAGE_TAXONOMY_UPDATE_DIALOG_DESCRIPTION;
  }

  @Override
  protected String getTitleAreaTitle() {
    return I18n.MANAGE_TAXONOMY_UPDATE_DIALOG_HEADER;
  }
  
  protected int getNumColumns() { return 1; }
  
  @Override  
  protected void createDialogAreaComponents(Composite parent){
    Composite container = new Composite(parent, SWT.BORDER);
    GridLayout layout = new GridLayout(1, false);
    container.setLayout(layout);
    container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, getNumColumns(), 1));
    
    TextFieldComponent oldValue = new TextFieldComponent(container, I18n.OLD, oldName, true);
    oldValue.setEditable(false);
    name = new TextFieldComponent(container, I18n.NEW, true);
    translTableCombo = new ComboComponent(container, I18n.TRANSLATION_TABLE, TranslateTool.getGeneticCodes().toArray(new String[0]), 1, true);
    TaxonomyName taxonomyName = ServiceFactory.getInstance().getTaxonomyService().getTaxonomyName(oldName);
    // With no stored record for the old name, the combo keeps its default selection.
    if(taxonomyName != null) {
      translTableCombo.selectItem(TranslateTool.getTranslationTable(taxonomyName.getTranslTable()));
    }
    ComponentUtils.setupLabels(new BaseComponent[]{name, translTableCombo, oldValue});
    
    name.setFocus();
  }
  
  @Override
  protected void okPressed(){
    newName = name.getValue();
    // The number is read from the text between "(transl_table=" and ")" in the chosen entry. For
    // example, an entry ending in "(transl_table=11)" gives 11.
    translTable = Integer.parseInt(StringUtils.substringBetween(translTableCombo.getValue(), "(transl_table=", ")"));
    super.okPressed();
  }

	@Override
	protected String getHelpContextID() {
		return "org.briravio.bissap.plugins.Navigator.addTtaxonomyManagerDialog";
	}
}
