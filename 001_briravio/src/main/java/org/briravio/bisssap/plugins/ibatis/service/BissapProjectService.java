/*
 * Declares project storage operations. It covers listing projects or only their names, checking or
 * resolving a name, lookups by id or by application document id, and add, update and delete.
 */
package org.briravio.bisssap.plugins.ibatis.service;

import java.util.List;

import org.briravio.bissap.model.project.BissapProject;
import org.springframework.dao.DataAccessException;

public interface BissapProjectService{

	public List<BissapProject> getProjects();
	public boolean existProjectName(String name);
	public List<String> getProjectNames();
	/**
	 * Gives the same names as getProjectNames, but as an array instead of a List.
	 */
	public String[] getProjectNamesAsArray();
	public Long findIdByName(String name);
	public BissapProject findById(Long id);
	public org.briravio.bissap.model.project.BissapProject findByApplicationDocumentId(Long applicationDocumentId);
	public void addProject(org.briravio.bissap.model.project.BissapProject p) throws DataAccessException;
	public void delete(Long projectId) throws DataAccessException;
	public void update(BissapProject project) throws DataAccessException;

}
