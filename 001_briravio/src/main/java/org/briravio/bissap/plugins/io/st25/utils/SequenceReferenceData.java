/*
 * Holds the numbered fields of one reference block, where a tagged line sets a field and untagged
 * lines extend the last one set.
 */
package org.briravio.bissap.plugins.io.st25.utils;

import java.util.HashMap;
import java.util.Map;

import org.briravio.bissap.utils.StringUtils;

public class SequenceReferenceData {

    private Map<Integer, String> fields = new HashMap<Integer, String>();

    public void addField(final Integer id, final String content) {
        this.fields.put(id, content);
    }

    /**
     * Returns the parsed tag number so the caller can route continuation lines to it, or -1 when
     * there is no tag name.
     */
    public Integer addField(final String line) {

        String fieldName = StringUtils.substringBetween(line.toString(), "<",
                ">");

        if (StringUtils.isBlank(fieldName)) {
            return -1;
        }

        String content = StringUtils.substringAfter(line.toString(), ">").trim();

        int fieldID = Integer.parseInt(fieldName);

        addField(fieldID, content);

        return fieldID;
    }

    /**
     * Appends a space and the untrimmed line, so first part then second part gives first part
     * second part. A missing field starts from the empty string and gains a leading space.
     */
    public Integer updateField(final String line, final Integer field) {
        String currentValue = getField(field);

        addField(field,
                new StringBuilder(currentValue).append(" ").append(line).toString());

        return field;
    }

    public String getField(final Integer id) {
        String field = fields.get(id);
        return StringUtils.isNotBlank(field) ? field : "";
    }
}
