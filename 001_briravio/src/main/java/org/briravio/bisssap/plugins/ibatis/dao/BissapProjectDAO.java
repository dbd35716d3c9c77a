/*
 * Data-access contract for projects, addressed by id, by name or by application document id. It
 * lists projects and their names, the names both as a List and as an array, checks whether a name
 * exists, and inserts, updates and deletes projects.
 */
package org.briravio.bisssap.plugins.ibatis.dao;

import java.util.List;

import org.briravio.bissap.model.project.BissapProject;
import org.springframework.dao.DataAccessException;

public interface BissapProjectDAO {

	public List<BissapProject> getProjects();

	public boolean existProjectName(final String projectName);

	public List<String> getProjectNames();

	public String[] getProjectNamesAsArray();

	/**
	 * Resolves a project name to the Long id taken by findById and delete.
	 */
	public Long findIdByName(final String projectName);

	public BissapProject findById(final Long id);

	public BissapProject findByApplicationDocumentId(final Long id);

	public void addProject(final BissapProject bp) throws DataAccessException;

	public void delete(final Long id) throws DataAccessException;

	// Update
	public void update(final BissapProject bp) throws DataAccessException;

}
