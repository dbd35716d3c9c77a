/*
 * Validates one qualifier value: it returns null when the value is accepted, or a text describing
 * what was expected. mod_base is checked against allowed values that the qualifier key service
 * derives from the sequence under the feature's location. Every other qualifier uses its
 * dictionary entry from QualifierKeyServiceWrapper. A defined regular expression is tried first;
 * otherwise the value must be in the entry's value list.
 */
package org.briravio.bissap.plugins.verification.utils;

import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.regexp.RE;
import org.briravio.bissap.model.dictionary.QualifierKeyItem;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.location.Location;
import org.briravio.bissap.model.sequence.location.LocationFactory;
import org.briravio.bissap.model.util.location.LocationTool;
import org.briravio.bissap.plugins.verification.service.QualifierKeyServiceWrapper;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

public class CheckQualifierValueTool {

	public static String checkValue(Sequence sequence, Feature feature, Qualifier q) {
		String key = q.getName();
		String value = q.getStrippedValue();
		// A missing value is tested as the empty string, so it passes a value list only if that
		// list contains "".
		if (value == null) {
			value = "";
		}
		if("mod_base".equals(key)){
			try {
				String locationString = feature.getLocation().getLocation();
				Location location = LocationFactory.parseLocation(locationString);
				// Locations that are not translatable are left unchecked and yield null.
				if(!location.isTranslatable()){
					return null;
				}
				String seqAtCDS = LocationTool.getSequenceFromLocation(sequence, location);
				// A blank sequence slice gives nothing to derive allowed values from, so the value
				// is accepted.
				if(StringUtils.isBlank(seqAtCDS)){
					return null;
				}
				String[] allowedValues = ServiceFactory.getInstance().getQualifierKeyService().getModBaseAllowedValuesAsArray(seqAtCDS);
				boolean contains = ArrayUtils.contains(allowedValues, value);
				if(contains){
					return null;
				}else{
					// Returns the allowed values in bracket form, for example "[a, b]".
					return Arrays.deepToString(allowedValues);
				}
			} catch (ParseException e) {
				// Unparsable location: the value is not checked here.
				return null;
			}
		}
		QualifierKeyItem qualifierKeyItem = QualifierKeyServiceWrapper.getInstance().findByKey(q.getName());
		String valueRegexp = qualifierKeyItem.getValueRegexp();
		List<String> values = qualifierKeyItem.getValues();
		String[] policyValues = values.toArray(new String[0]);
		// With no regular expression, an empty value list accepts anything. For example, values
		// [A, B] with value "C" return "[A, B]", while "A" returns null.
		if (valueRegexp == null) {
			if (!values.isEmpty() && !values.contains(value)) {
				return Arrays.deepToString(policyValues);
			}
			return null;
		}
		RE matcher = new RE(valueRegexp);
		boolean matches = matcher.match(value);
		if (matches) {
			return null;
		}
		// On a regular expression mismatch, the value type is returned instead of a value list.
		return qualifierKeyItem.getValueType();
	}
}
