/*
 * Warning-severity report entry for a sequence that contains a given character at listed
 * positions. getMessage formats the character and the position list into a localized message, and
 * marks the list as cut short when hasMore is set.
 */
package org.briravio.bissap.plugins.verification.reportEntries.sequence;

import java.util.Set;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

public class SequenceUnknownOrOtherCharacterPresentWarning extends AbstractSequenceVerificationEntry {

	private Set<Integer> positions;
	private boolean hasMore;
	private char c;

	public SequenceUnknownOrOtherCharacterPresentWarning(Long objectId, Object projectId, Long lineNumber,
			Long sequenceNumber, char c, Set<Integer> positions, boolean hasMore) {
		super(objectId, projectId, lineNumber, sequenceNumber);
		this.c = c;
		this.positions = positions;
		this.hasMore = hasMore;
	}

	public String getHint() {
		return I18n.SEQUENCE_CONTAINS_UNKNOWN_OTHER_CHARACTER_EXPLANATION;
	}

	public String getMessage() {
		String pos = positions.toString();
		// The closing bracket is replaced by an ellipsis marker, so a set printing as [3, 7] is
		// shown as [3, 7, ...].
		if (hasMore)
			return I18n.getMessage(I18n.SEQUENCE_CONTAINS_UNKNOWN_OTHER_CHARACTER_MESSAGE, new Object[]{c, StringUtils.substringBeforeLast(pos, "]") + ", ...]"});
		else
			return I18n.getMessage(I18n.SEQUENCE_CONTAINS_UNKNOWN_OTHER_CHARACTER_MESSAGE, new Object[]{c, pos});
	}

	public String getLocation() {
		return I18n.MANDATORY_IDENTIFIERS_210_TO_400_DESCRIPTION;
	}

	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.WARNING;
	}

}
