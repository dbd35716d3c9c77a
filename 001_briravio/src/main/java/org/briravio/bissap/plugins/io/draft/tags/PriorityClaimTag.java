/*
 * Supplies a PriorityClaim's country code, date, document number, sequence, claim kind and office
 * of filing as priority-claim attributes, with the date formatted through CalendarUtil.
 */
package org.briravio.bissap.plugins.io.draft.tags;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.HashMap;
import java.util.Map;

import org.briravio.bissap.model.application.PriorityClaim;
import org.briravio.bissap.model.util.CalendarUtil;
import org.briravio.bissap.plugins.io.draft.utils.TagUtils;

public class PriorityClaimTag extends AbstractTag{
	/**
	 * Null on reader-built tags; only the write path uses it.
	 */
	private PriorityClaim claim;
	
	public PriorityClaimTag(BufferedWriter writer, PriorityClaim claim){
		super(writer, "priority-claim");
		this.claim = claim;
	}
	
	public PriorityClaimTag(BufferedReader reader){
		super(reader, "priority-claim");
	}
	
	@Override
	public Map<String, String> getAttributesForWrite() {
		Map<String, String> attributes = new HashMap<>();
		// Country is dereferenced here and claim kind below, so both must be non-null before
		// writing or this throws NullPointerException.
		TagUtils.addAttributeIfNotNull(attributes, "country", claim.getCountry().getCode());
		TagUtils.addAttributeIfNotNull(attributes, "date", CalendarUtil.formatDate(claim.getDate(), false));
		TagUtils.addAttributeIfNotNull(attributes, "doc_number", claim.getDoc_number());
		TagUtils.addAttributeIfNotNull(attributes, "sequence", claim.getSequence());
		TagUtils.addAttributeIfNotNull(attributes, "claimKind", claim.getClaimKind().toString());
		TagUtils.addAttributeIfNotNull(attributes, "office_of_filing", claim.getOffice_of_filing());
		return attributes;
	}

}
