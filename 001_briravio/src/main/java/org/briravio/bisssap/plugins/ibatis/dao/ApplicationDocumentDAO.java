/*
 * Data-access contract for application documents. Documents are found by id or by owning project
 * and can be inserted or updated. A stored sequence count is raised, lowered or reset by id, and
 * hasFeature checks a feature key against a document.
 */
package org.briravio.bisssap.plugins.ibatis.dao;

import org.briravio.bissap.model.application.ApplicationDocument;
import org.springframework.dao.DataAccessException;

public interface ApplicationDocumentDAO {

	public ApplicationDocument findById(final Long id);

	public ApplicationDocument findByProjectId(Long projectId);

	public void addApplicationDocument(final ApplicationDocument ad)
			throws DataAccessException;

	// Update
	public void updateApplicationDocument(final ApplicationDocument ad)
			throws DataAccessException;

	/**
	 * Only the add and update methods declare DataAccessException; the counter, lookup and feature
	 * methods declare none.
	 */
	public void increaseNumberOfSequences(final Long id);

	public void decreaseNumberOfSequences(final Long id);

	public void resetNumberOfSequences(final Long id);

	public boolean hasFeature(Long documentId, String featureKey);

}
