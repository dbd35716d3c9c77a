/*
 * Serializable holder for a field name, which ErrorUtils reports as a required-field message.
 */
package org.briravio.bissap.ui.utils;

import java.io.Serializable;

public class FieldError implements Serializable {
	private static final long serialVersionUID = 8195224805768835168L;

	private String field;

	public FieldError() {
	}

	public FieldError(String title) {
		this.field = title;
	}

	public String getField() {
		return field;
	}

	public void setField(String title) {
		this.field = title;
	}
}
