package org.briravio.bissap.model.dictionary;

import java.util.ArrayList;
import java.util.List;

import org.briravio.bissap.model.BaseObject;

/**
 * Entry of the qualifier key dictionary: the key, a description of its value type, and either a
 * regular expression or a list of allowed values (an empty list means free text). Two items are
 * equal when their keys are equal, with case counted.
 */
public class QualifierKeyItem extends BaseObject {

    private String key;
    private String valueType;
    private String valueRegexp;
    private List<String> values = new ArrayList<String>();

    public QualifierKeyItem() {
    }

    public QualifierKeyItem(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public String getValueRegexp() {
        return valueRegexp;
    }

    public void setValueRegexp(String valueRegexp) {
        this.valueRegexp = valueRegexp;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof QualifierKeyItem)) {
            return false;
        }
        String other = ((QualifierKeyItem) obj).key;
        return key == null ? other == null : key.equals(other);
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }

}
