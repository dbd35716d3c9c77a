package org.briravio.bissap.verifier.reportProvider.reportEntries;

import org.briravio.bissap.verifier.reportProvider.reportEntries.model.LineNumberLocation;
import org.briravio.bissap.verifier.reportProvider.reportEntries.model.SequenceLocation;

/**
 * This Class represents ONE object containing error information. It is used to
 * output information.
 */
public interface ReportEntry {

	/**
	 * Project and object ids are writable, so an entry can be re-attached after creation.
	 */
	Object getProjectId();
	void setProjectId(Object projectId);

	/**
	 * In the shown implementations, both locations stay null unless a setter or constructor sets
	 * them.
	 */
	LineNumberLocation getLineNumber();
	SequenceLocation getSequenceLocation();
	String getObjectType();
	int getObjectTypeId();
	Long getObjectId();
	void setObjectId(Long objectId);
	ReportEntrySeverity getSeverity();
	Long getSequenceNumber();
	String getLocation();
	String getMessage();
	String getHint();

}
