/*
 * XStream converter for java.util.Date and its subclasses. It writes and reads the element text
 * through CalendarUtil's formatDate and parseDate, so output and input share one date format.
 */
package org.briravio.bissap.plugins.io.st26.utils;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.Date;

import org.briravio.bissap.model.util.CalendarUtil;

public final class DateConverter implements Converter {

	@Override
	public void marshal(Object source, HierarchicalStreamWriter writer,
			MarshallingContext context) {
		String dateText;
		Date date = (Date) source;
		// A null date still produces the element, with empty text, rather than omitting it.
		if (date == null) {
			dateText = "";
		} else {
			dateText = CalendarUtil.formatDate(date);
		}
		writer.setValue(dateText);
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader,
			UnmarshallingContext context) {
		// How empty or malformed text is handled is left entirely to CalendarUtil.parseDate.
		return CalendarUtil.parseDate(reader.getValue());
	}

	@Override
	@SuppressWarnings("rawtypes")
	public boolean canConvert(Class clazz) {
		// isAssignableFrom also accepts subclasses, such as java.sql.Date and java.sql.Timestamp.
		return Date.class.isAssignableFrom(clazz);
	}
}
