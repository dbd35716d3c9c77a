/*
 * Adjusts a qualifier value to the value pattern stored for its key, which is looked up through
 * the qualifier key service on every call.
 */
package org.briravio.bissap.plugins.io.st25.utils;

import org.apache.regexp.RE;
import org.briravio.bissap.model.dictionary.QualifierKeyItem;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

public class QualifierValueFormatter {

	private QualifierValueFormatter(){};
	
	public static String formatQualifierValue(String qualName, String qualValue) {
		String value = qualValue;

		QualifierKeyItem item = ServiceFactory.getInstance()
				.getQualifierKeyService().findByKey(
						StringUtils.replaceFirst(qualName, "/", ""));
		if (item == null) {
			return value;
		}
		// Unknown keys and keys without a pattern leave the value unchanged; translation values
		// are always quoted.
		String regexp = item.getValueRegexp();
		if (StringUtils.isBlank(regexp)) {
			return value;
		} else if ("translation".equals(item.getKey())) {
			return StringUtils.wrapStringAround(value, "\"");
		} else {
			RE re = new RE(regexp);
			if (re.match(value)) {
				return value;
			} else if (regexp.startsWith("^") && regexp.endsWith("$")) {
				if (item.getValues().isEmpty()) {
					// wrap the value with the delimiters expected by the regexp
					String begin = StringUtils.substring(regexp, 2, 3);
					String end = StringUtils.substring(regexp, regexp.length() - 2,
							regexp.length() - 1);
					return StringUtils.wrapStringAround(value, begin, end);
				}
			}
		}
		return value;
	}
}
