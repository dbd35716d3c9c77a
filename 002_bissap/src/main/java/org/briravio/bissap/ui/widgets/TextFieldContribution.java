/*
 * Builds a bordered text box for a JFace contribution, with numeric-only typing and an optional
 * initial value. createControl makes the widget disabled and grey, attaches a verify filter, and
 * then attaches any listeners passed to the constructor. setEnabled works only after createControl
 * has run. Enabling a blank box fills it with the initial value, and disabling a blank box clears
 * it.
 */
package org.briravio.bissap.ui.widgets;

import java.util.Map;

import org.eclipse.jface.action.ControlContribution;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.briravio.bissap.ui.utils.SWTResourceManager;
import org.briravio.bissap.utils.StringUtils;

public class TextFieldContribution extends ControlContribution {

	private Text text;

	private String initialValue;

	private Map<Integer, Listener> listeners;
	
	/**
	 * Default constructor.
	 * 
	 * @param id
	 */
	public TextFieldContribution(String id) {
		this(id, "", null);
	}

	public TextFieldContribution(String id, String initialValue) {
		this(id, initialValue, null);
	}

	public TextFieldContribution(String id, Map<Integer, Listener> listeners) {
		this(id, "", listeners);
	}

	public TextFieldContribution(String id, String initialValue, Map<Integer, Listener> listeners) {
		super(id);

		this.initialValue = initialValue;
		this.listeners = listeners;
	}

	@Override
	protected Control createControl(Composite parent) {
		text = new Text(parent, SWT.BORDER | SWT.LEFT | SWT.CENTER);

		// Initial state
		setEnabled(false);
		text.setForeground(SWTResourceManager.getColor(125, 125, 125));
		
		// Dispaly pad of initial value
		text.setText(StringUtils.leftPad("", initialValue.length()));

		// Add verify listener to allow only numeric
		text.addListener(SWT.Verify, new Listener() {
			public void handleEvent(Event event) {
				// Get the string of the event
				String txt = event.text;

				// Inserting exactly the initial value is allowed, so setEnabled(true) can restore
				// it even if it is not numeric. Any other inserted text must pass the numeric
				// check.
				if (initialValue.equals(txt)) {
					event.doit = true;
					return;
				}

				if (StringUtils.isNumeric(txt)) {
					event.doit = true;
				} else {
					event.doit = false;
				}
			}
		});

		// Layout data
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.minimumWidth = 25;
		text.setLayoutData(data);

		// Each map key is used as the SWT event type for its listener. These listeners are added
		// after the verify filter, and a null map adds none.
		if (listeners != null) {
			for (int eventType : listeners.keySet()) {
				Listener listener = listeners.get(eventType);

				text.addListener(eventType, listener);
			}
		}

		return text;
	}

	public Text getText() {
		return text;
	}

	public void setEnabled(boolean enabled) {
		// Before createControl runs, text is null. Calls made then do nothing and are not repeated
		// later.
		if (text != null) {
			text.setEnabled(enabled);

			// When updating enabled status, a not empty text means it has been previously modified
			if (StringUtils.isNotBlank(text.getText())) {
				return;
			}

			// Set initial text
			if (enabled) {
				text.setText(initialValue);
			} else {
				text.setText("");
			}
		}
	}

	public void setForegroundColor(Color color) {
		text.setForeground(color);
	}
}
