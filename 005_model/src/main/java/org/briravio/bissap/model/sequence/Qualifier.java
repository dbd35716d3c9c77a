package org.briravio.bissap.model.sequence;

import org.apache.commons.lang.StringUtils;
import org.briravio.bissap.model.ImportableEntity;

/**
 * A name/value pair of a Feature. The value is kept as written, so text values keep their double
 * quotes, for example "\"unassigned DNA\"".
 */
public class Qualifier extends ImportableEntity {

    /**
     * parentEntity = {@link Feature}
     */
    private Long featureId;

    private String name;

    private String value;

    public Qualifier() {
    }

    public Qualifier(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Build a qualifier from its flat file form "/name=value" (or "/name" without value). For
     * proteins the name is upper-cased, as protein qualifier names are ("NOTE", "ORGANISM").
     *
     * @param qualifierStr the qualifier text, for example "/note=\"abc\""
     * @param isPRT true if the qualifier belongs to a protein sequence
     * @return the qualifier
     */
    public static Qualifier getInstance(String qualifierStr, boolean isPRT) {
        String str = StringUtils.removeStart(StringUtils.trim(qualifierStr), "/");
        String name = StringUtils.substringBefore(str, "=");
        String value = str.contains("=") ? StringUtils.substringAfter(str, "=") : null;
        return new Qualifier(isPRT ? name.toUpperCase() : name, value);
    }

    public Long getFeatureId() {
        return featureId;
    }

    public void setFeatureId(Long featureId) {
        this.featureId = featureId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The value without its surrounding double quotes, for example "abc" for "\"abc\"". Null
     * when there is no value.
     */
    public String getStrippedValue() {
        return StringUtils.removeStart(StringUtils.removeEnd(value, "\""), "\"");
    }

    /**
     * The flat file form "/name=value", or "/name" when the value is empty.
     */
    @Override
    public String toString() {
        return "/" + name + (StringUtils.isEmpty(value) ? "" : "=" + value);
    }

}
