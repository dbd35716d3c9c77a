/*
 * Base report entry that holds the project id, object id and optional line and sequence locations,
 * and leaves message, hint, severity, object type and location text to subclasses. Equality and
 * hashing are built from the subclass answers. Two entries match when they have the same class,
 * project id, severity and message, and also the same hint unless the severity is INFO. Object id
 * and both locations are ignored.
 */
package org.briravio.bissap.verifier.reportProvider.reportEntries;

import org.briravio.bissap.verifier.reportProvider.reportEntries.model.LineNumberLocation;
import org.briravio.bissap.verifier.reportProvider.reportEntries.model.SequenceLocation;

public abstract class AbstractBaseReportEntry  implements ReportEntry {

	 private LineNumberLocation lineNumberLocation;
	 private SequenceLocation sequenceLocation;
	 private Long objectId;
	 private Object projectId;
	 
	 

	/**
	 * Both locations start as null and are attached afterwards through the setters, as the
	 * sequence-based subclasses do in their constructors.
	 */
	public AbstractBaseReportEntry(Object projectId, Long objectId) {
		this.projectId = projectId;
		this.objectId = objectId;
	}

	@Override
	public LineNumberLocation getLineNumber() {
		return lineNumberLocation;
	}

	public void setLineNumberLocation(LineNumberLocation lineNumberLocation) {
		this.lineNumberLocation = lineNumberLocation;
	}

	public Long getObjectId() {
		return objectId;
	}
	
	public void setObjectId(Long objectId){
		this.objectId = objectId;
	}

	public Object getProjectId() {
		return projectId;
	}
	
	public void setProjectId(Object projectId){
		this.projectId = projectId;
	}

	@Override
	public SequenceLocation getSequenceLocation() {
		return sequenceLocation;
	}

	public void setSequenceLocation(SequenceLocation sequenceLocation) {
		this.sequenceLocation = sequenceLocation;
	}
	
	/**
	 * Returns the first number of the attached sequence location, or null when none is attached;
	 * every subclass here overrides this to return null.
	 */
	public Long getSequenceNumber(){
		if (sequenceLocation != null){
			return sequenceLocation.getStart();
		}
		return null;
	}

	/**
	 * Mixes the same values that equals compares, so equal entries hash alike; the hint is left
	 * out for INFO entries, just as equals skips it.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((projectId == null) ? 0 : projectId.hashCode()) + getSeverity().getSeverity() + getMessage().hashCode();
		if (!ReportEntrySeverity.INFO.isEqual(getSeverity())){
			result+= (getHint() == null) ? 0 : getHint().hashCode();
		}
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AbstractBaseReportEntry other = (AbstractBaseReportEntry) obj;
		if (projectId == null) {
			if (other.projectId != null)
				return false;
		} else if (!projectId.equals(other.projectId))
			return false;
		
		if (!this.getSeverity().isEqual(other.getSeverity())){
			return false;
		}
		
		if (!this.getMessage().equals(other.getMessage())){
			return false;
		}
		
		if (!ReportEntrySeverity.INFO.isEqual(getSeverity())){
			if (getHint() == null) {
				if (other.getHint() != null)
					return false;
			} else if (!getHint().equals(other.getHint()))
				return false;
		}
		return true;
	}
	
	
	
	 

}
