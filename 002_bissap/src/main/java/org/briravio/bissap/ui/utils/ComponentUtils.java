/*
 * Static factory helpers for SWT form widgets: most create methods build a control on the given
 * parent and apply text, layout data, items or selection only when those arguments are non-null or
 * non-negative, while the shorter overloads forward to the full form with SWT.NONE and nulls.
 * setupLabels gives the labels of several BaseComponents one shared width, and clearControls
 * resets them.
 */
package org.briravio.bissap.ui.utils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.briravio.bissap.ui.widgets.BaseComponent;

public final class ComponentUtils {

	private ComponentUtils() {
	};

	/**
	 * Works in two passes: the first measures each label's text with a temporary GC and keeps the
	 * widest width plus 4 pixels, and the second writes that width as both width hint and minimum
	 * width. The test compares against the padded value, so widths 50 then 52 give 54 (52 is not
	 * above 54), while 50 then 60 give 64. With no components nothing changes.
	 */
	public static void setupLabels(BaseComponent... components) {
		int maxWidth = -1;

		for (BaseComponent component : components) {
			Label label = component.getLabel();

			// Each GC is disposed in the same iteration because GCs hold native resources.
			GC gc = new GC(label);
			int labelWidth = gc.textExtent(label.getText()).x;
			if (maxWidth < labelWidth) {
				maxWidth = labelWidth + 4;
			}

			gc.dispose();
		}

		for (BaseComponent component : components) {
			Label label = component.getLabel();

			// Label layout data must already be a GridData; null or another type fails here.
			GridData gd = (GridData) label.getLayoutData();
			gd.widthHint = maxWidth;
			gd.minimumWidth = maxWidth;
		}
	}

	public static void clearControls(BaseComponent... components) {
		// A null varargs array is skipped, but a null element would throw.
		if (components != null) {
			for (BaseComponent component : components) {
				component.clear();
			}
		}
	}

	/**
	 * The label gets a fixed foreground color from SWTResourceManager; a null value leaves the
	 * text unset.
	 */
	public static Label createRequiredLabel(Composite parent, int style, String value) {
		Label label = new Label(parent, style);
		label.setForeground(SWTResourceManager.getColor(204, 51, 0));
		if (value != null) {
			label.setText(value);
		}

		return label;
	}

	public static Label createRequiredLabel(Composite parent, String value) {
		return createRequiredLabel(parent, SWT.NONE, value);
	}

	/**
	 * Header labels use a bold size-10 font from SWTResourceManager; a null value or null layout
	 * data are skipped, keeping the widget defaults.
	 */
	public static Label createHeaderLabel(Composite parent, int style, String value, GridData gd) {
		Label header = new Label(parent, style);
		header.setFont(SWTResourceManager.getFont("", 10, SWT.BOLD));
		if (value != null) {
			header.setText(value);
		}
		if (gd != null) {
			header.setLayoutData(gd);
		}

		return header;
	}

	public static Label createHeaderLabel(Composite parent, String value, GridData gd) {
		return createHeaderLabel(parent, SWT.NONE, value, gd);
	}

	public static Label createHeaderLabel(Composite parent, int style, String value) {
		return createHeaderLabel(parent, style, value, null);
	}

	public static Label createHeaderLabel(Composite parent, String value) {
		return createHeaderLabel(parent, SWT.NONE, value, null);
	}

	public static Label createLabel(Composite parent, int style, String value, GridData gd) {
		Label label = new Label(parent, style);
		if (value != null) {
			label.setText(value);
		}
		if (gd != null) {
			label.setLayoutData(gd);
		}

		return label;
	}

	public static Label createLabel(Composite parent, int style, String value) {
		return createLabel(parent, style, value, null);
	}

	public static Label createLabel(Composite parent, int style, GridData gd) {
		return createLabel(parent, style, null, gd);
	}

	public static Label createLabel(Composite parent, String value, GridData gd) {
		return createLabel(parent, SWT.NONE, value, gd);
	}

	public static Label createLabel(Composite parent, String value) {
		return createLabel(parent, SWT.NONE, value, null);
	}

	public static Browser createBrowser(Composite parent, int style, String value, GridData gd) {
		Browser browser = new Browser(parent, style);
		if (value != null) {
			browser.setText(value);
		}
		if (gd != null) {
			browser.setLayoutData(gd);
		}

		return browser;
	}

	public static Text createText(Composite parent, int style, String value, GridData gd) {
		Text text = new Text(parent, style);
		if (value != null) {
			text.setText(value);
		}
		if (gd != null) {
			text.setLayoutData(gd);
		}

		return text;
	}

	public static Text createText(Composite parent, int style, GridData gd) {
		return createText(parent, style, null, gd);
	}

	public static Text createText(Composite parent, int style, String value) {
		return createText(parent, style, value, null);
	}

	public static Text createText(Composite parent, int style) {
		return createText(parent, style, null, null);
	}

	public static Button createButton(Composite parent, int style, String value, GridData gd) {
		Button button = new Button(parent, style);
		if (value != null) {
			button.setText(value);
		}
		if (gd != null) {
			button.setLayoutData(gd);
		}

		return button;
	}

	/**
	 * Sizes the button for the longest string in checkTexts by character count (the first one wins
	 * ties), so its width stays fixed when the text later switches among them. For {"Start",
	 * "Stop"} it measures with "Start" and then shows buttonText. gd and checkTexts must be
	 * non-null; an empty array measures an empty button.
	 */
	public static Button createButton(Composite parent, String buttonText, GridData gd, String[] checkTexts) {
		String biggest = "";
		for (String checkText : checkTexts) {
			if (checkText.length() > biggest.length()) {
				biggest = checkText;
			}
		}

		// size the button for the longest candidate text, then show the real one
		Button button = createButton(parent, SWT.NONE, biggest, gd);

		// computeSize(-1, -1) asks for the preferred size; its x becomes both hint and minimum so
		// the layout won't shrink the button.
		gd.widthHint = button.computeSize(-1, -1).x;
		gd.minimumWidth = gd.widthHint;

		button.setText(buttonText);

		return button;
	}

	public static Button createButton(Composite parent, String value, GridData gd) {
		return createButton(parent, SWT.NONE, value, gd);
	}

	public static Button createButton(Composite parent, int style, String value) {
		return createButton(parent, style, value, null);
	}

	public static Button createButton(Composite parent, String value) {
		return createButton(parent, SWT.NONE, value, null);
	}

	public static Combo createCombo(Composite parent, int style, GridData gd) {
		return createCombo(parent, style, gd, null, -1);
	}

	/**
	 * A selectionIndex of -1 or less selects nothing, and it is ignored when items is null.
	 */
	public static Combo createCombo(Composite parent, int style, GridData gd, String[] items, int selectionIndex) {
		Combo combo = new Combo(parent, style);
		if (gd != null) {
			combo.setLayoutData(gd);
		}
		if (items != null) {
			combo.setItems(items);

			if (selectionIndex > -1) {
				combo.select(selectionIndex);
			}
		}

		return combo;
	}

	public static Combo createCombo(Composite parent, GridData gd, String[] items, int selectionIndex) {
		return createCombo(parent, SWT.NONE, gd, items, selectionIndex);
	}

	public static Combo createCombo(Composite parent, GridData gd, String[] items) {
		return createCombo(parent, SWT.NONE, gd, items, -1);
	}

	public static Combo createCombo(Composite parent, String[] items) {
		return createCombo(parent, SWT.NONE, null, items, -1);
	}

	/**
	 * Same rules as createCombo, but builds a CCombo.
	 */
	public static CCombo createCCombo(Composite parent, int style, GridData gd, String[] items, int selectionIndex) {
		CCombo combo = new CCombo(parent, style);
		if (gd != null) {
			combo.setLayoutData(gd);
		}
		if (items != null) {
			combo.setItems(items);

			if (selectionIndex > -1) {
				combo.select(selectionIndex);
			}
		}

		return combo;
	}

	public static CCombo createCCombo(Composite parent, GridData gd, String[] items, int selectionIndex) {
		return createCCombo(parent, SWT.NONE, gd, items, selectionIndex);
	}

	public static CCombo createCCombo(Composite parent, GridData gd, String[] items) {
		return createCCombo(parent, SWT.NONE, gd, items, -1);
	}

	public static CCombo createCCombo(Composite parent, String[] items) {
		return createCCombo(parent, SWT.NONE, null, items, -1);
	}

	/**
	 * Adds a horizontally filling label that spans ncol columns of the parent's grid.
	 */
	public static void createLine(Composite parent, int ncol) {
		Label label = new Label(parent, 259);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = ncol;
		label.setLayoutData(gd);
	}

	/**
	 * Adds an empty label as a spacer spanning ncol columns.
	 */
	public static void createSpace(Composite parent, int ncol) {
		Label label = new Label(parent, SWT.SHADOW_NONE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = ncol;
		label.setLayoutData(gd);
	}

	/**
	 * Builds a horizontal FillLayout row holding a new Text and then, if given, the button moved
	 * in with setParent, so the two share the row width equally. The same style goes to both the
	 * composite and the Text, and only the composite is returned.
	 */
	public static Composite createTextComposite(Composite parent, Button button, int style, String text, GridData gd) {
		Composite composite = new Composite(parent, style);
		composite.setLayout(new FillLayout(SWT.HORIZONTAL));

		Text textTmp = new Text(composite, style);

		if (button != null) {
			button.setParent(composite);
		}
		if (text != null) {
			textTmp.setText(text);
		}
		if (gd != null) {
			composite.setLayoutData(gd);
		}

		return composite;
	}
}
