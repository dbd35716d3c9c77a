package org.briravio.bissap.ui.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.sequence.TaxonomyName;
import org.briravio.bissap.translation.TranslateTool;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.utils.SWTResourceManager;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

/**
 * Component allowing to select translation table. A message inform the user about the table depending on selected
 * organism.
 * 
 */
public class TranslationTableComponent extends BaseComponent {

	/** Translation table choosen by user. */
	private ComboComponent translTableCombo;

	/**
	 * {@link TranslationTableComponent} constructor.
	 * 
	 * @param parent parent composite
	 * @param maxWidth max width in pixels
	 * @param organism organism
	 */
	public TranslationTableComponent(Composite parent, int maxWidth, String organism) {
		// Builds its own composite. Value, focus, tooltip, name and required state all go to the
		// combo.
		composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		composite.setLayout(layout);
		GridData layoutData = new GridData(SWT.LEFT, SWT.CENTER, true, true);
		// The width hint also sets where the wrapping message labels break.
		layoutData.widthHint = maxWidth;
		composite.setLayoutData(layoutData);

		// First message
		Label lab1 = ComponentUtils.createLabel(composite, SWT.WRAP,
				I18n.getMessage(I18n.TRANSL_TABLE_PRE_SELECTED_MESSAGE, new Object[] {organism}),
				new GridData(SWT.FILL, SWT.CENTER, true, false));
		lab1.setForeground(SWTResourceManager.getColor(204, 51, 0));

		// Combo box to select translation table
		translTableCombo = new ComboComponent(composite, I18n.TRANSLATION_TABLE, TranslateTool.getGeneticCodes()
				.toArray(new String[0]), 1, false);
		// The combo is marked required from the start, whatever is later selected.
		translTableCombo.setRequired(true);

		// Automatically select the pre-defined table if it exist in the genetic code list
		TaxonomyName taxonomyName = ServiceFactory.getInstance().getTaxonomyService()
				.getTaxonomyName(organism);

		// With no taxonomy found for the organism, nothing is preselected.
		if (taxonomyName != null) {
			for (String table : TranslateTool.getGeneticCodes()) {
				// Matches by suffix, e.g. table 11 selects the entry ending "(transl_table=11)".
				// If several entries match, the last one stays selected.
				if (table.endsWith("(transl_table=" + taxonomyName.getTranslTable() + ")")) {
					translTableCombo.selectItem(table);
				}
			}
		}

		// Second message
		Label lab2 = ComponentUtils.createLabel(composite, SWT.WRAP,
				I18n.TRANSL_TABLE_SELECT_OTHER_MESSAGE, new GridData(SWT.FILL, SWT.CENTER, true, false));
		lab2.setForeground(SWTResourceManager.getColor(204, 51, 0));
	}

	@Override
	public void setRequired(boolean required) {
		translTableCombo.setRequired(required);
	}

	@Override
	public void setTooltip(String text) {
		translTableCombo.setTooltip(text);
	}

	@Override
	public void setValue(Object value, boolean fireListener, boolean resize) {
		translTableCombo.setValue(value, fireListener, resize);
	}

	@Override
	public String getValue() {
		return translTableCombo.getValue();
	}

	@Override
	public void setFocus() {
		translTableCombo.setFocus();
	}

	@Override
	public String getName() {
		return translTableCombo.getName();
	}
}
