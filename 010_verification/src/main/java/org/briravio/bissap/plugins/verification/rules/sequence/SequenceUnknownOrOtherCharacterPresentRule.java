/*
 * Finds where a placeholder character occurs in a sequence string and appends one warning that
 * lists the 1-based positions. typeCheck admits only sequences whose string contains "n" or "X".
 * fireRule then scans for the single character it picks and stops collecting after the hundredth
 * hit.
 */
package org.briravio.bissap.plugins.verification.rules.sequence;

import java.util.Set;
import java.util.TreeSet;

import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.verification.reportEntries.sequence.SequenceUnknownOrOtherCharacterPresentWarning;
import org.briravio.bissap.utils.StringUtils;

public class SequenceUnknownOrOtherCharacterPresentRule extends AbstractSequenceRule {
	public SequenceUnknownOrOtherCharacterPresentRule() {
		super("SequenceUnknownOrOtherCharacterPresentRule");
	}

	@Override
	protected void fireRule(ModelObject o, Object projectId, Object additionalParameters) {
		Sequence sequence = (Sequence) o;
		Long lineNumber = sequence.getLineNumber();
		Long id = sequence.getId();
		// Falls back to field 400 when the sequence number is null, so the warning still carries a
		// number where one exists.
		Long sequenceNumber = sequence.getSequenceNumber() == null ? sequence.getField400() : sequence.getSequenceNumber();
		String sequenceData = sequence.getSequence();
		// If 'n' occurs anywhere it is the character searched for, and 'X' is searched only when
		// 'n' is absent. For example, "anXn" yields 'n' at positions {2, 4}, and its 'X' is not
		// listed.
		char otherChar = StringUtils.contains(sequenceData, 'n') ? 'n' : 'X';
		// A TreeSet keeps the positions in ascending order for the report.
		Set<Integer> positions = new TreeSet<Integer>();
		boolean moreThan99Positions = false;
		int index = 0;
		for (char c : sequenceData.toCharArray()) {
			if (c == otherChar) {
				// Positions are one-based, so the first character counts as 1.
				positions.add(index + 1);
				// The loop breaks as soon as the hundredth position is added. The set then holds
				// 100 positions and the flag is raised, so the scan cost is bounded on long
				// strings.
				if (positions.size() > 99) {
					moreThan99Positions = true;
					break;
				}
			}
			index++;
		}

		engine.append(projectId, new SequenceUnknownOrOtherCharacterPresentWarning(id, projectId, lineNumber, sequenceNumber,
		        otherChar, positions, moreThan99Positions));
	}

	/**
	 * Checks whether a entry type is applicable
	 * 
	 * @param modelObject
	 *            modelObject to be checked
	 * @return true if the error rules typecheck is successful, else false
	 */
	@Override
	protected boolean typeCheck(ModelObject modelObject) {
		// The cast to Sequence relies on the superclass check having accepted the object first.
		if (super.typeCheck(modelObject)) {
			String sequence = ((Sequence) modelObject).getSequence();
			return StringUtils.containsAny(sequence, new String[] { "n", "X" });
		}
		return false;
	}
}
