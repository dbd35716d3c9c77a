package org.briravio.bisssap.plugins.ibatis.dao;

import java.util.List;

import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.model.application.ApplicationDocument;
import org.briravio.bissap.model.application.ApplicationReference;
import org.briravio.bissap.model.application.InventionTitle;
import org.briravio.bissap.model.application.PriorityClaim;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.Sequence;

/**
 * Each export read builds one model object. The indexed methods return a single row at the given
 * SQL offset, which counts from 0, so callers step the index to walk all rows of a document.
 * findCDSsByDocumentId is the exception: it returns a list. Methods here declare no
 * DataAccessException, unlike most write methods in this package.
 */
public interface ExportDAO {

	/**
	 * Retrieve all data from Database belonging to the given projectId
	 * 
	 * @param projectId
	 *            The project Id for data to export
	 * @return A BissapProject object with all its attributes to export
	 */
	public BissapProject getProjectToExport(final Long projectId);

	/**
	 * Retrieve all data from Database belonging to the given documentId
	 * 
	 * @param documentId
	 *            The document Id for data to export
	 * @return A ApplicationDocument object with all its attributes to export
	 */
	public ApplicationDocument getApplicationDocumentToExport(
			final Long documentId);

	/**
	 * Retrieve all data from Database belonging to the given documentId
	 * 
	 * @param documentId
	 *            The document Id for data to export
	 * @return A InventionTitle object with all its attributes to export
	 */
	public InventionTitle getInventionTitleToExport(final Long documentId);

	/**
	 * Retrieve all data from Database belonging to the given documentId and
	 * index (OFFSET)
	 * 
	 * @param documentId
	 *            The document Id for data to export
	 * @param index
	 *            The index for SQL Offset value
	 * @return A PriorityClaim object with all its attributes to export
	 */
	public PriorityClaim getPriorityClaimToExport(final Long documentId,
			final int index);

	/**
	 * Retrieve all data from Database belonging to the given documentId and
	 * index (OFFSET)
	 * 
	 * @param documentId
	 *            The document Id for data to export
	 * @param index
	 *            The index for SQL Offset value
	 * @return An ApplicationReference object with all its attributes to export
	 */
	public ApplicationReference getApplicationReferenceToExport(
			final Long documentId, final int index);

	/**
	 * Retrieve all data from Database belonging to the given documentId and
	 * index (OFFSET)
	 * 
	 * @param documentId
	 *            The document Id for data to export
	 * @param index
	 *            The index for SQL Offset value
	 * @return An Applicant object with all its attributes to export
	 */
	public Applicant getApplicantToExport(final Long documentId,
			final int index);

	/**
	 * Retrieve all data from Database belonging to the given documentId and
	 * index (OFFSET)
	 * 
	 * @param documentId
	 *            The document Id for data to export
	 * @param index
	 *            The index for SQL Offset value
	 * @return A Sequence object with all its attributes to export
	 */
	public Sequence getSequenceToExport(final Long documentId, final int index);

	/**
	 * Retrieve all data from Database belonging to the given documentId and
	 * index (OFFSET)
	 * 
	 * @param documentId
	 *            The document Id for data to export
	 * @param index
	 *            The index for SQL Offset value
	 * @return A List of Feature object with all its attributes to export
	 */
	public List<Feature> findCDSsByDocumentId(final Long documentId,
			final int index);

}
