/*
 * Builds multi-line error text: a localized heading followed by one " - " line per error, each
 * ended by the platform line separator.
 */
package org.briravio.bissap.ui.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.SystemUtils;
import org.briravio.bissap.lang.resources.I18n;

public final class ErrorUtils {
	private ErrorUtils() {
	}

	public static String getErrors(String error) {
		List<String> errors = new ArrayList<String>();
		errors.add(error);

		return getErrors(errors);
	}

	public static String getErrors(List<String> errors) {
		StringBuilder b = new StringBuilder();
		b.append(I18n.VALIDATION_ERRORS_FIRSTLY + SystemUtils.LINE_SEPARATOR);

		for (String error : errors) {
			b.append(" - " + error + SystemUtils.LINE_SEPARATOR);
		}

		return b.toString();
	}

	/**
	 * The heading ends in "!" with no line break when both lists are null, otherwise in ":" plus a
	 * line break. Field errors become FIELD_REQUIRED_ERROR messages naming the field; for one
	 * action error "X" and no field list, the result is the heading line then " - X".
	 */
	public static String getErrors(List<String> actionErrors, List<FieldError> fieldErrors) {
		StringBuilder b = new StringBuilder();
		if (actionErrors == null && fieldErrors == null) {
			b.append(I18n.getMessage(I18n.VALIDATION_ERRORS_BEFORE_SAVE, new Object[] { "!" }));
		} else {
			b.append(I18n.getMessage(I18n.VALIDATION_ERRORS_BEFORE_SAVE, new Object[] { ":" })
					+ SystemUtils.LINE_SEPARATOR);
		}

		if (actionErrors != null) {
			for (String error : actionErrors) {
				b.append(" - " + error + SystemUtils.LINE_SEPARATOR);
			}
		}

		if (fieldErrors != null) {
			for (FieldError error : fieldErrors) {
				b.append(" - " +
					I18n.getMessage(I18n.FIELD_REQUIRED_ERROR, new Object[] { error.getField() })
					+ SystemUtils.LINE_SEPARATOR);
			}
		}

		return b.toString();
	}
}
