/*
 * Data-access contract that only inserts and updates DocumentId records.
 */
package org.briravio.bisssap.plugins.ibatis.dao;

import org.briravio.bissap.model.application.DocumentId;

public interface DocumentIDDAO {

	public void addDocumentID(final DocumentId docID);

	// Update
	public void updateDocumentID(final DocumentId docID);

}
