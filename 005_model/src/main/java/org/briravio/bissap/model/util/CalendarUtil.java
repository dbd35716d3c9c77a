package org.briravio.bissap.model.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Values below 10 get a leading zero, e.g. 7 gives "07" and 12 stays "12"; the upper bound is not
 * checked.
 */
public class CalendarUtil {

	private CalendarUtil() {

	}

	public static final String FORMAT = "yyyy-MM-dd";

	public static final DateFormat DATE_FORMAT = new SimpleDateFormat(FORMAT);

	public static final String FORMAT2 = "yyyyMMdd";

	public static final DateFormat DATE_FORMAT2 = new SimpleDateFormat(FORMAT2);

	/**
	 * @param day
	 *            (0<day<32)
	 * @return the string associate to the day
	 */
	public static String computeDay(int day) {
		String string_day = null;
		if (day < 10) {
			string_day = new StringBuilder().append("0").append(day).toString();
		}
		else {
			string_day = new StringBuilder().append(day).toString();
		}
		return string_day;
	}

	/**
	 * @param month
	 *            (0<month<13)
	 * @return the string associate to the month
	 */
	public static String computeMonth(int month) {
		// Same padding as computeDay: 3 gives "03" and 11 gives "11".
		String string_month = null;
		if (month < 10) {
			string_month = new StringBuilder().append("0").append(month).toString();
		}
		else {
			string_month = new StringBuilder().append(month).toString();
		}
		return string_month;
	}

	/**
	 * @param date
	 *            the date as String
	 * @return the date as Date or null if couldn't be parsed
	 */
	public static Date parseDate(String date) {

		try {
			if (date == null) {
				return null;

			}
			// A hyphen selects the yyyy-MM-dd pattern and any other text goes to yyyyMMdd, so both
			// forms read back as the same Date.
			if (date.contains("-")) {
				return DATE_FORMAT.parse(date);
			}
			return DATE_FORMAT2.parse(date);

		} catch (ParseException e) {
			return null;
		}

	}

	/**
	 *
	 * @param date
	 *            date
	 * @return the date as string or an empty string if date is null
	 */
	public static String formatDate(Date date) {
		if (date == null) {
			return "";
		}
		// Output is always the compact yyyyMMdd form, even for a Date that was read from
		// hyphenated text.
		return DATE_FORMAT2.format(date);
	}

	/**
	 *
	 * @param date
	 *            date
	 * @param returnEmptyString
	 *            true if a empty string must be returned if date is null
	 *            otherwise null is returned
	 * @return the date as string, or an empty string or null if date is null
	 */
	public static String formatDate(Date date, boolean returnEmptyString) {
		if (date == null) {
			if (returnEmptyString) {
				return "";
			}
			return null;
		}
		return DATE_FORMAT2.format(date);

	}

}
