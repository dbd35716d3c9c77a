/*
 * Data-access contract for application references. It finds one by id and inserts references. It
 * deletes either a single reference by its id or every reference of a document by the document id.
 */
package org.briravio.bisssap.plugins.ibatis.dao;

import org.briravio.bissap.model.application.ApplicationReference;
import org.springframework.dao.DataAccessException;

public interface ApplicationReferenceDAO {

	// find
	public ApplicationReference findById(Long id);

	// insert
	public void addApplicationReference(final ApplicationReference applRef)
			throws DataAccessException;

	// delete one
	public void deleteApplicationReference(final Long id)
			throws DataAccessException;

	// delete all
	public void deleteApplicationReferences(final Long documentId)
			throws DataAccessException;

}
