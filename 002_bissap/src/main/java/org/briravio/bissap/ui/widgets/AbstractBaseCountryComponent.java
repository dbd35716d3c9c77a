package org.briravio.bissap.ui.widgets;

import java.util.List;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.briravio.bissap.Activator;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.dictionary.DictionaryItem;
import org.briravio.bissap.resources.BiSSAPImageRegistry;
import org.briravio.bissap.resources.ImageSymbolicName;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.utils.SWTResourceManager;
import org.briravio.bissap.ui.utils.SimpleArrayContentProvider;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.springframework.dao.DataAccessException;

/**
 * Component for displaying a list of countries
 * 
 */
public abstract class AbstractBaseCountryComponent extends BaseComponent {
	private static final BissapLogger LOG = BissapLogger.getLogger(
			Activator.getDefault(), AbstractBaseCountryComponent.class);
	/** Text field allowing to enter a country code */
	protected Text text;
	/** Combo of countries */
	protected ColouredCombo combo;
	/** The tooltip label */

	protected Label tooltip;
	private PaintListener listener;

	/**
	 * The default constructor
	 * 
	 * @param parent
	 * @param labelValue
	 */
	public AbstractBaseCountryComponent(Composite parent, String labelValue) {
		this(parent, labelValue, false);
	}

	/**
	 * Constructor allowing to specify if the items of the component are required
	 * 
	 * @param parent
	 * @param labelValue
	 * @param required
	 */
	public AbstractBaseCountryComponent(Composite parent, String labelValue,
			boolean required) {
		// The style value is passed through unchanged to the combo.
		this(parent, labelValue, 67592, required);
	}

	/**
	 * Constructor with an SWT style allowing to customize the widget or with read-only mode
	 * 
	 * @param parent
	 * @param labelValue
	 * @param style
	 * @param required
	 */
	public AbstractBaseCountryComponent(Composite parent, String labelValue,
			int style, boolean required) {
		super(parent, labelValue, required);

		// Add the country code text field
		((GridLayout) composite.getLayout()).numColumns++;
		text = ComponentUtils.createText(composite, SWT.BORDER,
				"", new GridData(SWT.FILL,
						SWT.CENTER, true, false));
		text.addVerifyListener(new VerifyListener() {
			@Override
			public void verifyText(VerifyEvent e) {
				// An empty insert is a deletion and is always allowed.
				if (e.text.length() == 0) {
					e.doit = true;
					return;
				}
				// Whitespace-only input is rejected. Anything else is upper-cased before
				// insertion.
				if (StringUtils.isWhitespace(e.text)) {
					e.doit = false;
					return;
				}
				e.text = e.text.toUpperCase();
				e.doit = true;
			}
		});
		text.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				String code = ((Text) e.widget).getText();
				// Every keystroke re-syncs the combo with the typed code.
				selectCountry(code);
			}
		});
		GridData layoutData = (GridData) text.getLayoutData();
		layoutData.minimumWidth = 35;
		layoutData.widthHint = 35;

		combo = new ColouredCombo(composite, style);
		combo.setBackground(SWTResourceManager.getColor(255, 255, 255));
		combo.setForeground(SWTResourceManager.getColor(0, 0, 0));
		combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false));
		combo.addSelectionListener(new SelectionAdapter() {
			/** {@inheritDoc} */
			public void widgetSelected(SelectionEvent e) {
				// Writing the code back fires the text modify listener. That re-selects the same
				// entry, or the placeholder when code is empty.
				String code = getValue();
				if (code == null) {
					code = "";
				}
				text.setText(code);
			}
		});

		// Manage tooltip
		((GridLayout) composite.getLayout()).numColumns++;
		// This cursor is created here, so it is disposed together with the tooltip label.
		final Cursor cursor = new Cursor(composite.getDisplay(), 21);
		tooltip = new Label(composite, 8912896);
		tooltip.setCursor(cursor);
		tooltip.setImage(BiSSAPImageRegistry.getInstance().getImage(
				ImageSymbolicName.IMG_ICON_TOOLTIP));
		tooltip.addDisposeListener(new DisposeListener() {
			/** {@inheritDoc} */
			public void widgetDisposed(DisposeEvent e) {
				cursor.dispose();
			}
		});

		setRequired(required);
		combo.setLabelProvider(new LabelProvider());
		SimpleArrayContentProvider contentProvider = new SimpleArrayContentProvider(
				getComboItems());
		combo.setContentProvider(contentProvider);
		// setItems replaces the content provider set just above, selects the placeholder and
		// clears the text.
		setItems(getComboItems());
		combo.select(0);
	}

	/** Gets the combo items */
	protected abstract String[] getComboItems();

	/**
	 * Gets the list of countries for this combo
	 * 
	 * @return list of countries
	 */
	protected abstract List<DictionaryItem> getCountries();

	/**
	 * Adds a country to the combo
	 * 
	 * @param country
	 */
	protected abstract void addCountry(DictionaryItem country);

	/**
	 * Sets the width of the combo
	 * 
	 * @param width
	 */
	public void setComboWidth(int width) {
		GridData layoutData = (GridData) combo.getLayoutData();
		// Example: width 200 gives a preferred width of 200 and a minimum of 100.
		layoutData.minimumWidth = width / 2;
		layoutData.widthHint = width;
	}

	/**
	 * Sets the label provider
	 * 
	 * @param labelProvider
	 */
	public void setLabelProvider(IBaseLabelProvider labelProvider) {
		combo.setLabelProvider(labelProvider);
	}

	/**
	 * Sets the content provider
	 * 
	 * @param provider
	 */
	public void setContentProvider(IContentProvider provider) {
		combo.setContentProvider(provider);
	}

	/**
	 * Sets the comparator
	 * 
	 * @param comparator
	 */
	public void setComparator(ViewerComparator comparator) {
		combo.setComparator(comparator);
	}

	private void selectCountry(String code) {
		// Only two-character codes are looked up, ignoring case. Any other length selects the
		// placeholder. A two-letter code with no match leaves the selection unchanged.
		if (StringUtils.isNotBlank(code) && (code.length() == 2)) {
			// find corresponding country
			for (DictionaryItem country : getCountries()) {
				if (code.equalsIgnoreCase(country.getCode())) {
					int indexOf = combo.indexOf(country.getName());
					combo.select(indexOf);
					return;
				}
			}
			// no item found
		} else {
			combo.select(0);
		}
	}

	/**
	 * Gets the country code of the value of the combo
	 * 
	 * @return the country code
	 */
	@Override
	public String getValue() {
		int index = combo.getSelectionIndex();
		// Index 0 is the "---" placeholder, so combo index i maps to country i - 1. For example,
		// index 3 gives getCountries().get(2). The mapping holds only while the combo keeps the
		// list order. Both the placeholder and no selection (-1) give null.
		if (index > 0 && index <= getCountries().size()) {
			return getCountries().get(index - 1).getCode();
		} else {
			return null;
		}
	}

	/**
	 * Used to retrieve the selected country.
	 * 
	 * @return {@link DictionaryItem} Country
	 */
	public DictionaryItem getCountry() {
		int index = combo.getSelectionIndex();
		if (index >= 0 && index <= getCountries().size()) {
			// The placeholder row has no country.
			if (index == 0) {
				return null;
			}
			return getCountries().get(index - 1);
		} else {
			return null;
		}
	}

	/**
	 * Sets the value of the combo
	 * 
	 * @param label
	 *            the label of the value
	 * @param value
	 *            the value to set
	 */
	private void setValue(String label, Object value) {
		if (value != null) {
			boolean found = false;
			// try to find the country in the list of countries
			for (DictionaryItem item : getCountries()) {
				// Unlike selectCountry, this comparison is case-sensitive.
				if (item.getCode().equals(value.toString())) {
					combo.select(combo.indexOf(item.getName()));
					text.setText(item.getCode());
					found = true;
					break;
				}
			}
			if (!found) {
				try {
					DictionaryItem country = ServiceFactory.getInstance()
							.getCountryService().findByCode(value.toString());
					if (country != null) {
						// addItem rebuilds the items and resets the selection and the text. That
						// is why the country is selected again afterwards.
						addItem(country);
						combo.select(combo.indexOf(country.getName()));
						text.setText(country.getCode());
					} else {
						// No country exists for this code, so the selection is cleared rather than
						// set to the placeholder.
						combo.deselectAll();
					}
				} catch (DataAccessException e) {
					// On a data access failure the error is logged and the selection is cleared.
					LOG.error(e);
					combo.deselectAll();
				}
			}
		} else {
			combo.select(0);
		}
	}

	/** {@inheritDoc} */
	public void setEnabled(boolean enabled) {
		combo.setEnabled(enabled);
		text.setEnabled(enabled);
		// Re-applies the required marker after the enable state changes.
		setRequired(required);
	}

	/** {@inheritDoc} */
	@Override
	public void setFocus() {
		combo.setFocus();
	}

	/**
	 * Note that this does not mean it's mandatory to fill the field. Depending on other components,
	 * fields can be not required. But as soon as one of the fields is filled, all fields must be
	 * filled.
	 */
	@Override
	public void setRequired(boolean required) {
		this.required = required;
		if (required) {
			// The null check keeps repeated calls from stacking paint listeners.
			if (listener == null) {
				listener = new PaintListener() {

					/** {@inheritDoc} */
					public void paintControl(PaintEvent e) {
						Text textEl = (Text) e.widget;
						final int vBarSize = textEl.getVerticalBar() != null ? textEl
								.getVerticalBar().getSize().x
								: 0;
						// Inner width excludes both borders and any vertical bar. Example: size
						// 120 with border 2 and no bar gives 116, so the red triangle spans x 106
						// to 116 and y 0 to 10.
						int width = textEl.getSize().x - 2 * textEl.getBorderWidth() - vBarSize;
						e.gc.setBackground(SWTResourceManager.getColor(255, 0, 0));
						e.gc.fillPolygon(new int[] { width, 0, width - 10, 0, width, 10 });
					}
				};
				combo.addPaintListener(listener);
			}
			combo.redraw();
		} else {
			if (listener != null) {
				combo.removePaintListener(listener);
				listener = null;
				// Restores the white background used when the component is not required.
				combo.setBackground(SWTResourceManager.getColor(255, 255, 255));
				combo.redraw();
			}
		}
	}

	/**
	 * Adds a selection listener to the combo
	 * 
	 * @param listener
	 */
	public void addSelectionListener(SelectionListener listener) {
		combo.addSelectionListener(listener);
	}

	/**
	 * Adds a modify listener to the combo and the text field
	 * 
	 * @param listener
	 */
	public void addModifyListener(ModifyListener listener) {
		combo.addModifyListener(listener);
		text.addModifyListener(listener);
	}

	/**
	 * Sets the items to the combo
	 * 
	 * @param items
	 */
	public void setItems(Object[] items) {
		combo.setContentProvider(new SimpleArrayContentProvider(items));
		combo.setItems(items);
		combo.select(0);
		text.setText("");
	}

	public void addItem(Object item) {
		// Anything that is not a DictionaryItem is ignored. Adding an item resets the selection
		// and clears the text.
		if (item instanceof DictionaryItem) {
			addCountry((DictionaryItem) item);
			setItems(getComboItems());
		}
	}

	public boolean hasItem(String item) {
		// Matches on the displayed country name, not on the code.
		int indexOf = combo.indexOf(item);
		if (indexOf != -1) {
			return true;
		} else {
			return false;
		}
	}

	public void removeItem(String item) {
		combo.remove(item);
		// The index -1 leaves no entry selected.
		combo.select(-1);
	}

	/** {@inheritDoc} */
	@Override
	public void setTooltip(String text) {
		tooltip.setToolTipText(text);
	}

	/** {@inheritDoc} */
	@Override
	public void setValue(Object value, boolean fireListener, boolean resize) {
		if (value == null) {
			// Null clears the selection entirely. The private setValue instead selects the
			// placeholder for null.
			combo.select(-1);
			text.setText("");
		} else {
			setValue(value.toString(), value);
		}
	}

}
