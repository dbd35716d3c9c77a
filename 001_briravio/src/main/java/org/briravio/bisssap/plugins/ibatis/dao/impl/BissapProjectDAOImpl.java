/*
 * Manages projects through iBATIS statements named after the BissapProject class. It covers
 * insert, update, delete and lookups by id, by owning application document and by name, plus name
 * listings. Name checks go through count and id queries, so callers can test a name with
 * existProjectName before saving. getProjectNamesAsArray builds on getProjectNames rather than
 * running its own statement.
 */
package org.briravio.bisssap.plugins.ibatis.dao.impl;

import java.util.List;

import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bisssap.plugins.ibatis.dao.BissapProjectDAO;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class BissapProjectDAOImpl extends SqlMapClientDaoSupport implements BissapProjectDAO {

	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.BissapProjectDAO#addProject(org.briravio.bissap.model.project.BissapProject)
	 */
	public void addProject(BissapProject project) throws DataAccessException{
		// The id is set to null before the insert, so a project object reused from an earlier save
		// does not pass its old id to the save statement.
		project.setId(null);
		getSqlMapClientTemplate().insert(BissapProject.class.getSimpleName() + ".save", project);
	}
		
	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.BissapProjectDAO#delete(java.lang.Long)
	 */
	public void delete(Long projectID) throws DataAccessException {
		getSqlMapClientTemplate().delete(BissapProject.class.getSimpleName() + ".delete", projectID);
	}
	
	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.BissapProjectDAO#findById(java.lang.Long)
	 */
	public BissapProject findById(Long projectID) {
		// Returns null when no project has this id.
		return (BissapProject) getSqlMapClientTemplate().queryForObject(BissapProject.class.getSimpleName() + ".findById", projectID);
	}
	
	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.BissapProjectDAO#getProjects()
	 */
	public List<BissapProject> getProjects() {
		// The list comes back unchecked from iBATIS, so its element type rests on the findAll
		// result mapping.
		return getSqlMapClientTemplate().queryForList(BissapProject.class.getSimpleName() + ".findAll");
	}

	/**
	 * 
	 * @see org.briravio.bisssap.plugins.ibatis.dao.BissapProjectDAO#findByApplicationDocumentId(java.lang.Long)
	 */
	public BissapProject findByApplicationDocumentId(Long applicationDocumentID) throws DataAccessException {
		// Finds the project that owns the given application document. It returns null when none
		// matches.
		return (BissapProject) getSqlMapClientTemplate().queryForObject(BissapProject.class.getSimpleName() + ".findByApplicationDocumentId", applicationDocumentID);
	}
	
	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.BissapProjectDAO#update(org.briravio.bissap.model.project.BissapProject)
	 */
	public void update(BissapProject project) throws DataAccessException {
		getSqlMapClientTemplate().update(BissapProject.class.getSimpleName() + ".update", project);
	}

	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.BissapProjectDAO#existProjectName(java.lang.String)
	 */
	public boolean existProjectName(String projectName) {
		// The statement's count arrives as a Long. Any count of 1 or more returns true, so only 0
		// returns false.
		Long count = (Long) getSqlMapClientTemplate().queryForObject(BissapProject.class.getSimpleName() + ".countByProjectName", projectName);
		if (count >= 1L) {
			return true;
		} 
		return false;
	}

	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.BissapProjectDAO#findIdByName(java.lang.String)
	 */
	public Long findIdByName(String projectName) {
		// Returns null when no project has this name. iBATIS throws if two or more projects share
		// it.
		return (Long) getSqlMapClientTemplate().queryForObject(BissapProject.class.getSimpleName() + ".findIDByProjectName", projectName);
	}
	
	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.BissapProjectDAO#getProjectNames()
	 */
	public List<String> getProjectNames() {
        // The statement must return plain name strings for the List<String> result to hold.
        return getSqlMapClientTemplate().queryForList(BissapProject.class.getSimpleName() + ".getAllProjectNames");
    }
	
	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.BissapProjectDAO#getProjectNamesAsArray()
	 */
	public String[] getProjectNamesAsArray() {
	    // The zero-length array only supplies the element type, and toArray allocates the right
	    // size. An empty name list gives an empty array, never null.
	    return getProjectNames().toArray(new String[0]);
	}

}
