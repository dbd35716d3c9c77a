package org.briravio.bissap.ui.widgets;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Composite;
import org.briravio.bissap.utils.StringUtils;

/**
 * The Class NumberTextFieldComponent.
 */
public class NumberTextFieldComponent extends TextFieldComponent {

    /**
     * Instantiates a new number text field component.
     * 
     * @param parent
     *            the parent
     * @param labelString
     *            the label string
     */
    public NumberTextFieldComponent(Composite parent, String labelString) {
        this(parent, labelString, false);
    }

    /**
     * Instantiates a new number text field component.
     * 
     * @param parent
     *            the parent
     * @param labelString
     *            the label string
     * @param required
     *            the required
     */
    public NumberTextFieldComponent(Composite parent, String labelString, boolean required) {
        this(parent, labelString, null, required);
    }

    /**
     * Instantiates a new number text field component.
     * 
     * @param parent
     *            the parent
     * @param label
     *            the label
     * @param value
     *            the value
     */
    public NumberTextFieldComponent(Composite parent, String label, String value) {
        this(parent, label, value, false);
    }

    /**
     * Instantiates a new number text field component.
     * 
     * @param parent
     *            the parent
     * @param label
     *            the label
     * @param value
     *            the value
     * @param required
     *            the required
     */
    public NumberTextFieldComponent(Composite parent, String label, String value, boolean required) {
        super(parent, label, value, required);

        // The listener sees the text about to be typed or pasted. Any such text that
        // StringUtils.isNumeric rejects is vetoed, so the field only ever holds input that check
        // accepts.
        text.addVerifyListener(new VerifyListener() {

            @Override
            public void verifyText(VerifyEvent e) {
                if (!StringUtils.isNumeric(e.text)) {
                    e.doit = false; // veto it; it's a pure number control.
                }
            }
        });
    }

    /**
     * Gets the integer value.
     * 
     * @return the integer value
     */
    public Integer getIntegerValue() {
        String value = getValue();
        // Blank text gives null rather than zero. Digits beyond the int range, such as 3000000000,
        // make Integer.parseInt throw NumberFormatException; getLongValue accepts those.
        return StringUtils.isNotBlank(value) ? Integer.parseInt(value) : null;
    }

    /**
     * Gets the long value.
     * 
     * @return the long value
     */
    public Long getLongValue() {
        String value = getValue();
        // Blank text gives null; values past the long range also throw NumberFormatException.
        return StringUtils.isNotBlank(value) ? Long.parseLong(value) : null;
    }
}
