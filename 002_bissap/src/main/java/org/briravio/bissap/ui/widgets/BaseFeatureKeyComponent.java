/*
 * Wraps a combo of feature keys. The constructor fills it from getComboItems, adds a hidden
 * warning label in an extra grid column, and selects an entry. getValue and isST25 then map the
 * combo index back onto getFeatureKeys, treating index 0 as no key, so combo item i stands for key
 * i-1.
 */
package org.briravio.bissap.ui.widgets;

import java.util.List;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.lang.resources.UIMessages;
import org.briravio.bissap.model.dictionary.FeatureKeyItem;
import org.briravio.bissap.ui.utils.SimpleArrayContentProvider;

public abstract class BaseFeatureKeyComponent extends ColouredComboComponent {

	 protected abstract List<FeatureKeyItem> getFeatureKeys();
	 protected abstract String[] getComboItems();

	/** Tells that the chosen key is not an ST.25 key; hidden until showAdditionalLabel(true). */
	private Label additionalLabel;
	 
	public BaseFeatureKeyComponent(Composite parent) {
		this(parent, UIMessages.FEATURE_KEY);
	}

	/**
	 * Constructor for BaseFeatureKeyComponent.
	 * @param parent
	 * @param labelValue
	 */
	public BaseFeatureKeyComponent(Composite parent, String labelValue) {
		// The default style is a bordered, read-only combo, and -1 means no entry was chosen by
		// the caller.
		this(parent, labelValue, SWT.BORDER | SWT.READ_ONLY, -1, false);
	}

	/**
	 * Constructor for BaseFeatureKeyComponent.
	 * @param parent
	 * @param style
	 */
	public BaseFeatureKeyComponent(final Composite parent, final String labelValue, final int style, final int selected, final boolean readOnly) {
		super(parent, labelValue, style, false);
	    combo.setLabelProvider(new LabelProvider());
		// Both the content provider and setItems take their items from getComboItems, so the
		// subclass list is read twice during construction.
		SimpleArrayContentProvider provider = new SimpleArrayContentProvider(getComboItems());
		combo.setContentProvider(provider);


		setItems(getComboItems());

		((GridLayout) composite.getLayout()).numColumns++;
		// The column added just above puts this label on the same grid row as the combo.
		additionalLabel = new Label(composite, SWT.NONE);
		additionalLabel.setText(I18n.NON_ST25_FEATURE_KEY_MESSAGE);
		additionalLabel.setLayoutData(new GridData());
		showAdditionalLabel(false);
		
		// With -1, entry 0 is selected, which getValue reads as no key and isST25 counts as ST.25.
		if(selected==-1){
			combo.select(0);
		}else{
			combo.select(selected);
		}
	}

	@Override
	public String getValue() {
		int index = combo.getSelectionIndex();
		List<FeatureKeyItem> featureKeys = getFeatureKeys();
		// Index 0, -1 (nothing selected) and indexes past the list give null; for example, index 3
		// returns the key of featureKeys element 2.
		if (index > 0 && index <= featureKeys.size()) {
			return featureKeys.get(index - 1).getKey();
		} else {
			return null;
		}
	}


	/**
	 * @return false only when the chosen key is not an ST.25 key; true with no key chosen
	 */
	public boolean isST25() {
		int index = combo.getSelectionIndex();
		List<FeatureKeyItem> featureKeys = getFeatureKeys();
		// Short-circuiting keeps get from running on index 0, -1 or past the list end, and all of
		// those count as ST.25.
		return index <= 0 || index > featureKeys.size() || featureKeys.get(index - 1).isSt25();
	}

	public void showAdditionalLabel(boolean show) {
		additionalLabel.setVisible(show);
		((GridData) additionalLabel.getLayoutData()).exclude = !show;
		// Setting exclude drops the hidden label from GridLayout sizing, and laying out the parent
		// for this label reclaims or restores its space at once.
		composite.getParent().layout(new Control[] { additionalLabel });
	}
}
