package org.briravio.bissap.ui.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.briravio.bissap.resources.BiSSAPImageRegistry;
import org.briravio.bissap.resources.ImageSymbolicName;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.utils.SWTResourceManager;
import org.briravio.bissap.utils.StringUtils;

/**
 * Text component.
 * 
 */
public abstract class TextComponent extends BaseComponent {

	protected Text text;

	protected Label tooltip;

	private PaintListener listener;

	/**
	 * Default constructor.
	 * 
	 * @param parent parent composite
	 * @param labelValue label text
	 */
	public TextComponent(Composite parent, String labelValue) {
		this(parent, labelValue, null, false);
	}

	/**
	 * Constructor.
	 * 
	 * @param parent parent composite
	 * @param labelValue label text
	 * @param required required
	 */
	public TextComponent(Composite parent, String labelValue, boolean required) {
		this(parent, labelValue, null, required);
	}

	/**
	 * Constructor with initial value.
	 * 
	 * @param parent parent composite
	 * @param labelValue label text
	 * @param textValue initial value
	 */
	public TextComponent(Composite parent, String labelValue, String textValue) {
		this(parent, labelValue, textValue, false);
	}

	/**
	 * Constructor with initial value & required.
	 * 
	 * @param parent parent composite
	 * @param labelValue label text
	 * @param textValue initial value
	 * @param required required
	 */
	public TextComponent(Composite parent, String labelValue, String textValue, boolean required) {
		super(parent, labelValue, required);

		// All of this runs only when the base class created a label. Otherwise text and tooltip
		// stay null until a subclass creates them, and every method using them fails before that.
		if (label != null) {
			// Text
			text = ComponentUtils.createText(composite, getStyle(), textValue, new GridData(SWT.FILL, SWT.CENTER, true, true));
			text.setBackground(SWTResourceManager.getColor(255, 255, 255));
			text.setForeground(SWTResourceManager.getColor(0, 0, 0));
			// These redraws keep the required marker painted in setRequired visible after focus,
			// edits and mouse actions repaint the control.
			text.addFocusListener(new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {
					text.redraw();
				}

				@Override
				public void focusLost(FocusEvent e) {
					text.redraw();
				}
			});

			text.addModifyListener(new ModifyListener() {
				@Override
				public void modifyText(ModifyEvent e) {
					text.redraw();
				}
			});

			text.addMouseListener(new MouseListener() {

				@Override
				public void mouseUp(MouseEvent e) {
					text.redraw();
				}

				@Override
				public void mouseDown(MouseEvent e) {
					text.redraw();
				}

				@Override
				public void mouseDoubleClick(MouseEvent e) {
					text.redraw();
				}
			});

			text.addMouseMoveListener(new MouseMoveListener() {

				@Override
				public void mouseMove(MouseEvent e) {
					text.redraw();
				}
			});

			// Set Min size characters (50 by default)
			setTextMinChars(50);

			// Increment parent layout columns
			((GridLayout) composite.getLayout()).numColumns++;

			// Tooltip
			final Cursor cursor = new Cursor(composite.getDisplay(), SWT.CURSOR_HAND);
			// The tooltip takes the extra column added just above, to the right of the text.
			tooltip = new Label(composite, SWT.FLAT | SWT.NO_FOCUS);
			tooltip.setCursor(cursor);
			tooltip.setImage(BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_TOOLTIP));
			tooltip.addDisposeListener(new DisposeListener() {
				@Override
				public void widgetDisposed(DisposeEvent e) {
					cursor.dispose();
				}
			});

			// Last, because it needs the text widget to exist.
			setRequired(required);
		}
	}

	/**
	 * @return SWT style used to create sub component
	 */
	protected abstract int getStyle();

	/**
	 * Set text witdh to display.
	 * 
	 * @param width width (in pixels)
	 */
	public void setTextWidth(int width) {
		// The minimum is half the preferred width, e.g. 400 px gives a 200 px minimum.
		GridData layoutData = (GridData) text.getLayoutData();
		layoutData.widthHint = width;
		layoutData.minimumWidth = width / 2;
	}

	/**
	 * Return the text width witdh to display.
	 */
	protected int getTextWidth() {
		GridData layoutData = (GridData) text.getLayoutData();

		// Returns only the width hint, not the width actually laid out.
		return layoutData.widthHint;
	}

	/**
	 * Set text witdh to display according to a minimum number of characters.
	 * 
	 * @param chars
	 */
	public void setTextMinChars(int chars) {
		// Retrieving text width
		GC gc = new GC(text);
		// Metrics are taken from the text's own font, e.g. an average width of 7 px times 50 chars
		// gives a 350 px hint and a 175 px minimum.
		gc.setFont(text.getFont());
		FontMetrics fontMetrics = gc.getFontMetrics();
		int w = fontMetrics.getAverageCharWidth() * chars;
		// A GC holds an OS resource and must be disposed after measuring.
		gc.dispose();

		setTextWidth(w);
	}

	@Override
	public String getValue() {
		// Whitespace-only content counts as empty, so callers get null rather than a blank string.
		return StringUtils.isBlank(text.getText()) ? null : text.getText();
	}

	@Override
	public void setValue(Object value, boolean fireListener, boolean resize) {
		if (value == null) {
			text.setText("");
		} else {
			String val = value.toString();

			// Resizing only ever widens the text to fit the value; it never narrows it.
			if (resize) {
				GC gc = new GC(text);
				int widthRequired = gc.textExtent(val).x;
				gc.dispose();

				if (widthRequired > getTextWidth()) {
					setTextWidth(widthRequired);
				}
			}
			text.setText(val);
		}
	}

	@Override
	public void setFocus() {
		text.setFocus();
	}

	public void setEnabled(boolean enabled) {
		text.setEnabled(enabled);
		// Runs setRequired again so the marker is redrawn after the state change.
		setRequired(required);
	}

	public void setEditable(boolean editable) {
		text.setEditable(editable);
		setRequired(required);
	}

	@Override
	public void setRequired(boolean required) {
		this.required = required;

		if (required) {
			// Created once, so repeated setRequired(true) calls never stack triangles.
			if (listener == null) {
				listener = new PaintListener() {

					@Override
					public void paintControl(PaintEvent e) {
						// e is a paint event which gives you the painted text widget
						final Text textEl = (Text) e.widget;

						// these get a few metrics for the scrollbars and such 
						// so we can position it correctly
						final int bar = textEl.getVerticalBar() != null ? textEl.getVerticalBar().getSize().x : 0;
						// Inner width left of the scrollbar, e.g. a size of 300, a border of 2 and
						// a bar of 17 give 279. The triangle then spans x 269 to 279 and y 0 to
						// 10.
						final int width = textEl.getSize().x - 2 * textEl.getBorderWidth() - bar;

						// draw a red triangle in the upper right corner
						e.gc.setBackground(SWTResourceManager.getColor(255, 0, 0));
						e.gc.fillPolygon(new int[] { width, 0, // upper right corner 
								width - 10, 0, // 10 pixels left
								width, 10 // right corner, 10 pixels down
						});

					}
				};
				text.addPaintListener(listener);
			}
			text.redraw();
		} else if (listener != null) {
			text.removePaintListener(listener);
			listener = null;
			// Removing the marker also resets the background to white.
			text.setBackground(SWTResourceManager.getColor(255, 255, 255));
			text.redraw();
		}
	}

	public void addListener(int eventType, Listener listener) {
		text.addListener(eventType, listener);
	}

	/**
	 * Clean listeners for specific event type.
	 * 
	 * @param eventType
	 */
	public void cleanListeners(int eventType) {
		// Removes every listener of this type, including those this class registered itself, such
		// as the redraw or required-marker listeners.
		Listener[] listeners = text.getListeners(eventType);

		for (Listener listener : listeners) {
			text.removeListener(eventType, listener);
		}
	}

	public void addKeyListener(KeyListener keyListener) {
		text.addKeyListener(keyListener);
	}

	public void addModifyListener(ModifyListener listener) {
		text.addModifyListener(listener);
	}

	public void addVerifyListener(VerifyListener verifyListener) {
		text.addVerifyListener(verifyListener);
	}

	public void addFocusListener(FocusListener focusListener) {
		text.addFocusListener(focusListener);
	}

	public void addMouseListener(MouseListener mouseListener) {
		text.addMouseListener(mouseListener);
	}

	public Text getText() {
		return text;
	}

	public void setFont(Font font) {
		text.setFont(font);
	}

	@Override
	public void setTooltip(String text) {
		// Fails if no tooltip label was created, which happens when the label was null and no
		// subclass built one.
		tooltip.setToolTipText(text);
	}
}
