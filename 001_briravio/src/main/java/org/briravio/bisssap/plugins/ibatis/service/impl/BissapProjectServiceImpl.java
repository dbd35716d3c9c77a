/*
 * Manages projects and the application document owned by each one, with Spring transactions.
 * Adding a project inserts the project row, then stamps the project id on its application
 * document, if there is one, and hands the document to the document service, which stores the
 * title, applicants, references and claims. Updating requires a document and writes the project
 * row before the document. The remaining methods are lookups and name checks passed to the DAO.
 */
package org.briravio.bisssap.plugins.ibatis.service.impl;

import java.util.List;

import org.briravio.bissap.model.application.ApplicationDocument;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bisssap.plugins.ibatis.dao.BissapProjectDAO;
import org.briravio.bisssap.plugins.ibatis.service.ApplicationDocumentService;
import org.briravio.bisssap.plugins.ibatis.service.BissapProjectService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.DataAccessException;
import org.springframework.transaction.annotation.Transactional;

public class BissapProjectServiceImpl implements BissapProjectService {
	@Autowired
	@Qualifier("bissapProjectDAO")
	private BissapProjectDAO dao;

	@Autowired
	@Qualifier("applicationDocumentService")
	private ApplicationDocumentService applicationDocumentService;

	@Transactional
	public void addProject(BissapProject project) throws DataAccessException {
		// The project id used for the document below is read after this insert, so the DAO must
		// set it on the project.
		dao.addProject(project);
		ApplicationDocument applicationDocument = project.getApplicationDocument();
		// A project with no document is stored on its own; the document service would reject a
		// document without a project id.
		if (applicationDocument != null) {
			applicationDocument.setBissapProjectId(project.getId());
			applicationDocumentService.addApplicationDocument(applicationDocument);
		}
	}

	@Transactional
	public void delete(Long projectId) throws DataAccessException {
		dao.delete(projectId);
	}

	public List<BissapProject> getProjects() {
		return dao.getProjects();
	}

	public BissapProject findById(Long projectId) {
		return dao.findById(projectId);
	}

	public BissapProject findByApplicationDocumentId(Long applicationDocumentId) {
		return dao.findByApplicationDocumentId(applicationDocumentId);
	}

	@Transactional
	public void update(BissapProject project) throws DataAccessException {
		ApplicationDocument applicationDocument = project.getApplicationDocument();
		// The check runs before any write, so a project without a document leaves the database
		// unchanged.
		if (applicationDocument == null) {
			throw new IllegalArgumentException("There is no application document!!!");
		}
		// Project row first, then the document and its title through the document service, all in
		// the same transaction.
		dao.update(project);
		applicationDocumentService.updateApplicationDocument(applicationDocument);
	}

	public boolean existProjectName(String name) {
		return dao.existProjectName(name);
	}

	public Long findIdByName(String name) {
		return dao.findIdByName(name);
	}

	public List<String> getProjectNames() {
		return dao.getProjectNames();
	}

	public String[] getProjectNamesAsArray() {
		return dao.getProjectNamesAsArray();
	}
}
