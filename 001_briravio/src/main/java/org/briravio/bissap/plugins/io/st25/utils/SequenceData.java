/*
 * Collects the parsed parts of one sequence entry: numbered fields, feature blocks and reference
 * blocks. Callers add tagged lines with addField, then pass the raw feature and reference sections
 * to setFeaturesData and setReferenceData. Those methods cut the text on <220> and <300> and build
 * FeatureData and SequenceReferenceData objects.
 */
package org.briravio.bissap.plugins.io.st25.utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.SystemUtils;
import org.briravio.bissap.utils.StringUtils;

public class SequenceData {

    private Map<Integer, String> fields = new HashMap<Integer, String>();
    private List<FeatureData> featuresData = new ArrayList<FeatureData>();
    private List<SequenceReferenceData> referenceData = new ArrayList<SequenceReferenceData>();

    public void addField(final Integer id, final String content) {
        this.fields.put(id, content);
    }

    /**
     * Takes the number between the first < and > and the trimmed text after the first >. A line
     * with no tag name is ignored, and a non-numeric one makes Integer.parseInt throw.
     */
    public void addField(final String line) {

        String fieldName = StringUtils.substringBetween(line.toString(), "<",
                ">");

        if (StringUtils.isBlank(fieldName)) {
            return;
        }

        String content = StringUtils.substringAfter(line.toString(), ">").replace(
                (char) 160, (char) 32).trim();
        addField(Integer.parseInt(fieldName), content);
    }

    /**
     * Missing and blank fields both read as an empty string, never null.
     */
    public String getField(final Integer id) {
        String field = fields.get(id);
        return StringUtils.isNotBlank(field) ? field : "";
    }

    /**
     * Field 212 is read as the molecule type, so it must be set first or every feature gets an
     * empty type. Blank chunks are skipped. Each kept chunk gets the running line number, which
     * then grows by that chunk's line count.
     */
    public void setFeaturesData(final String featuresData,
            final Long lineNumber) throws IOException {
        String[] features = StringUtils.splitByWholeSeparator(featuresData,
                "<220>");
        long featureLineNumber = lineNumber;

        String moleculeType = getField(212);
        for (String oneFeature : features) {
            int l = StringUtils.splitByWholeSeparator(oneFeature,
                    SystemUtils.LINE_SEPARATOR).length;

            if (!StringUtils.isBlank((oneFeature.replace((char) 160, (char) 32).trim()))) {
                this.featuresData.add(new FeatureData(moleculeType, oneFeature.replace((char) 160, (char) 32).trim(),
                        featureLineNumber));
                featureLineNumber += l;
            }
        }
    }

    public void setReferenceData(final String referenceData) throws IOException {
        String[] references = StringUtils.splitByWholeSeparator(referenceData,
                "<300>");

        for (String reference : references) {
            SequenceReferenceData data = new SequenceReferenceData();
            String[] fields = StringUtils.splitByWholeSeparator(reference,
                    SystemUtils.LINE_SEPARATOR);

            // Untagged lines before any tag, or after a line without a tag name, are appended
            // under key -1.
            Integer previousField = -1;
            for (int j = 0; j < fields.length; j++) {
                String field = fields[j];

                // lines without a field tag continue the previous field
                if (field.startsWith("<3")) {
                    previousField = data.addField(field);
                } else {
                    previousField = data.updateField(field, previousField);
                }
            }

            this.referenceData.add(data);
        }
    }

    public List<FeatureData> getFeaturesData() {
        return this.featuresData;
    }

    public List<SequenceReferenceData> getReferenceData() {
        return this.referenceData;
    }
}
