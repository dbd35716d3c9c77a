/*
 * Builds a verification report error for a priority claim that lacks a required field. The ids and
 * the missing field name go up to the base required-field entry, and the claim kind is kept here
 * only to choose a resource type id. The entry has no sequence number and no location (both null),
 * is always of ERROR severity, and uses the priority-claim label as both object type and message
 * prefix.
 */
package org.briravio.bissap.plugins.verification.reportEntries.priorityClaim;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.application.PriorityClaimKind;
import org.briravio.bissap.plugins.verification.reportEntries.AbstractRequiredFieldMissingEntry;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

/**
 * Error class for mandatory fields missing for the priority claim
 *
 */
public class MissingClaimInformationError extends AbstractRequiredFieldMissingEntry{

	/**
	 * Kind of the claim; may be null, which makes getObjectTypeId fall back to the unknown type.
	 */
	private PriorityClaimKind claimKind;

	public MissingClaimInformationError(Long objectID, Object projectId, String missingFieldName, PriorityClaimKind kind) {
		super(objectID, projectId, missingFieldName);
		this.claimKind = kind;	
	}
	
	public Long getSequenceNumber() {
		return null;
	}
	
	public String getObjectType() {
		return I18n.PRIORITY_CLAIM;
	}

	/**
	 * Null, or a kind equal to none of INTERNATIONAL, REGIONAL or NATIONAL, keeps
	 * UNKNOWN_PRIORITY_CLAIM; for example REGIONAL yields REGIONAL_PRIORITY_CLAIM.
	 */
	public int getObjectTypeId(){
		int objectType = IBissapResource.UNKNOWN_PRIORITY_CLAIM;
		if(claimKind == null)
			objectType = IBissapResource.UNKNOWN_PRIORITY_CLAIM;
		else if(PriorityClaimKind.INTERNATIONAL.equal(claimKind))
			objectType = IBissapResource.INTERNATIONAL_PRIORITY_CLAIM;
		else if(PriorityClaimKind.REGIONAL.equal(claimKind))
			objectType = IBissapResource.REGIONAL_PRIORITY_CLAIM;
		else if(PriorityClaimKind.NATIONAL.equal(claimKind))
			objectType = IBissapResource.NATIONAL_PRIORITY_CLAIM;
		return objectType;
	}
	
	@Override
	protected String getMessagePrefix() {
		return I18n.PRIORITY_CLAIM;
	}

	public String getLocation() {
		return null;
	}	

	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.ERROR;
	}

}
