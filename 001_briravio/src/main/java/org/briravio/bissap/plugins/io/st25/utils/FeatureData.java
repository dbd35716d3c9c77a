/*
 * Parses one feature block of an ST.25 sequence listing into numbered fields and qualifier
 * strings. The constructor walks the lines once. <222> location lines are joined until the <223>
 * line. The <223> line and every line after it are grouped into /name=value qualifiers keyed by a
 * running line number. Other <22x> lines are stored as fields, each possibly joined with one
 * following untagged line. Qualifier values pass through QualifierValueFormatter, and a default
 * 221 key of source is added when qualifiers exist without key or location.
 */
package org.briravio.bissap.plugins.io.st25.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.SystemUtils;
import org.briravio.bissap.model.sequence.MoleculeType;
import org.briravio.bissap.utils.StringUtils;

public class FeatureData {

    /**
     * Matches a whole trimmed line that starts a new qualifier, so /pseudo and /gene=abc start
     * one, while /gene = abc or a bare /note= with nothing after it is taken as continuation text.
     */
    private static final Pattern QUALIFIER_PATTERN = Pattern
            .compile("/\\w+(=.+)?");

    /**
     * Values keyed by tag number, such as 221 and 222; a repeated tag overwrites the earlier
     * value.
     */
    private Map<Integer, String> fields = new HashMap<Integer, String>();
    /**
     * Formatted qualifiers keyed by the counter value when they were stored; as a HashMap it does
     * not iterate in line order.
     */
    private Map<Long, String> qualifiers = new HashMap<Long, String>();
    /**
     * Starting line number as passed in; the constructor advances its own copy instead.
     */
    private Long lineNumber = null;

    public FeatureData(final String moleculeType,
            final String featureData, final Long lineNumber) {

        long currentLineNumber = lineNumber;

        this.lineNumber = lineNumber;

        String[] split = StringUtils.splitByWholeSeparator(featureData,
                SystemUtils.LINE_SEPARATOR);
        currentLineNumber++;
        // loop over the lines
        for (int i = 0; i < split.length; i++) {

            String line = split[i];

            // Non-breaking spaces (char 160) become ordinary spaces first, because String.trim
            // only strips characters up to the space character and would leave them in place.
            line = line.replace((char) 160, (char) 32);
            line = line.trim();

            if (line.startsWith("<222")) {

                final StringBuffer buffer = new StringBuffer(line);
                i++;
                currentLineNumber++;
                // the location may continue until the <223> field
                while (i < split.length) {

                    String nextline = split[i];

                    nextline = nextline.replace((char) 160, (char) 32);
                    nextline = nextline.trim();

                    if (nextline.startsWith("<223")) {
                        // Step back so the outer loop's increment lands on the <223 line and the
                        // next branch handles it.
                        i--;
                        break;
                    }
                    buffer.append(new StringBuilder(" ").append(nextline)
                            .toString());
                    i++;
                    currentLineNumber++;
                }
                // Example: lines <222> (1).. and (10) join to <222> (1).. (10), which is stored
                // under 222 as (1).. (10).
                addField(buffer.toString());
            } else if (line.startsWith("<223")) {
                String content = org.briravio.bissap.utils.StringUtils.substring(
                        line.toString(), 5);
                content = content.replace((char) 160, (char) 32);
                content = content.trim();
                // free text without a qualifier name becomes a note
                if (org.briravio.bissap.utils.StringUtils.isNotBlank(content)
                        && !content.startsWith("/")) {

                    // When MoleculeType.isPRT holds, the qualifier name is written in upper case;
                    // the trailing note and the default key make the same choice.
                    if (MoleculeType.isPRT(moleculeType)) {
                        content = new StringBuilder("/NOTE=").append(content)
                                .toString();
                    } else {
                        content = new StringBuilder("/note=").append(content)
                                .toString();
                    }
                }
                final StringBuffer buffer = new StringBuffer(content);
                // This loop runs to the end of the block, so everything after <223 belongs to
                // qualifiers and the outer loop ends once it is done.
                i++;
                // the remaining lines are qualifiers; a new one starts at each /name=value line
                while (i < split.length) {
                    String nextline = split[i];

                    nextline = nextline.replace((char) 160, (char) 32);
                    nextline = nextline.trim();

                    final Matcher matcher = QUALIFIER_PATTERN
                            .matcher(nextline);
                    // A new qualifier line flushes the buffered text, if non-blank, under the
                    // current counter and then advances it. For example, <223> synthetic followed
                    // by /gene=abc stores /note=synthetic and starts a buffer holding /gene=abc.
                    // Unmatched lines are appended with a space.
                    if (matcher.matches()) {
                        if (org.briravio.bissap.utils.StringUtils.isNotBlank(buffer.toString())) {
                            qualifiers.put(currentLineNumber, formatQualifier(buffer.toString()));
                        }
                        currentLineNumber++;
                        buffer.setLength(0);
                        buffer.append(nextline);
                    } else {
                        buffer.append(new StringBuilder(" ").append(nextline)
                                .toString());
                    }
                    i++;
                }
                // The last buffered qualifier is stored after the loop, under the counter value
                // reached by then.
                String qual = null;
                if (buffer.toString().startsWith("/")) {
                    qual = new StringBuilder(org.briravio.bissap.utils.StringUtils
                            .substringBefore(buffer.toString(), "=")).append(
                            "=").append(
                            QualifierValueFormatter
                                    .formatQualifierValue(org.briravio.bissap.utils.StringUtils
                                            .substringBefore(buffer.toString(),
                                                    "="), org.briravio.bissap.utils.StringUtils
                                            .substringAfter(buffer.toString(),
                                                    "="))).toString();
                    qualifiers.put(currentLineNumber, qual);
                } else {
                    // Buffered text without a leading slash becomes a note, trimmed and wrapped in
                    // double quotes. A blank buffer still yields an entry with nothing after the
                    // name.
                    if (MoleculeType.isPRT(moleculeType)) {
                        qual = new StringBuilder("/NOTE=")
                                .append(org.briravio.bissap.utils.StringUtils
                                        .isNotBlank(buffer.toString()) ? org.briravio.bissap.utils.StringUtils
                                        .wrapStringAround(
                                                buffer.toString().replace(
                                                        (char) 160, (char) 32)
                                                        .trim(), "\"") : "")
                                .toString();
                    } else {
                        qual = new StringBuilder("/note=")
                                .append(org.briravio.bissap.utils.StringUtils
                                        .isNotBlank(buffer.toString()) ? org.briravio.bissap.utils.StringUtils
                                        .wrapStringAround(
                                                buffer.toString().replace(
                                                        (char) 160, (char) 32)
                                                        .trim(), "\"") : "")
                                .toString();
                    }

                    qualifiers.put(currentLineNumber, qual);

                }
            } else {
                // Other lines may wrap. The next line is peeked and, unless it starts with <,
                // glued on without a separator and skipped, so at most one line is joined.
                i++;
                if (i < split.length) {
                    String next = split[i];

                    next = next.replace((char) 160, (char) 32);
                    next = next.trim();

                    if (next.startsWith("<")) {
                        i--;
                    } else {
                        line = new StringBuilder(line).append(next).toString();
                    }
                }
                // Only <22x tags are kept; blank or other text is dropped.
                if (line.startsWith("<22")) {
                    addField(line);
                    currentLineNumber++;
                }
            }
        }
        // qualifiers without a key or location get a default feature key
        if (!qualifiers.isEmpty() && getField(221) == null
                && getField(222) == null) {
            if (MoleculeType.isPRT(moleculeType)) {
                addField(221, "SOURCE");
            } else {
                addField(221, "source");
            }
        }
    }

    private void addField(final Integer id, final String content) {
        fields.put(id, content);
    }

    /**
     * Splits at the first = and passes the name and value to QualifierValueFormatter; text without
     * a leading slash is returned unchanged.
     */
    private static String formatQualifier(final String qualifier) {
        if (!qualifier.startsWith("/")) {
            return qualifier;
        }
        final String name = org.briravio.bissap.utils.StringUtils.substringBefore(qualifier, "=");
        final String value = org.briravio.bissap.utils.StringUtils.substringAfter(qualifier, "=");
        return new StringBuilder(name).append("=")
                .append(QualifierValueFormatter.formatQualifierValue(name, value)).toString();
    }

    /**
     * Reads the tag from characters 1 to 3 and the content from index 5, so <221> misc gives 221
     * and misc. A non-digit tag makes Integer.parseInt throw NumberFormatException.
     */
    private void addField(final String line) {

        String fieldName = org.briravio.bissap.utils.StringUtils.substring(
                line.toString(), 1, 4);
        String content = org.briravio.bissap.utils.StringUtils.substring(
                line.toString(), 5);

        content = content.replace((char) 160, (char) 32);
        content = content.trim();

        addField(Integer.parseInt(fieldName), content);
    }

    public String getField(final Integer id) {
        return fields.get(id);
    }

    public Map<Long, String> getQualifiers() {
        return qualifiers;
    }

    public Long getLineNumber() {
        return lineNumber;
    }
}
