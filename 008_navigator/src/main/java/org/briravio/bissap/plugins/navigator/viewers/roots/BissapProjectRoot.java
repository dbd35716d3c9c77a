/*
 * Keeps one shared root node for the project tree and builds it lazily. The first call to
 * getInstance creates the node and runs initialize. initialize loads the projects through the
 * project service and has the UI delegate helper create one node per project, with this root as
 * the parent. The node keeps no project list of its own: getParentBeans, getChildren and
 * getProjectNames all read the helper's projects. Data access failures are logged and not
 * rethrown.
 */
package org.briravio.bissap.plugins.navigator.viewers.roots;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.utils.UIDelegateHelper;
import org.briravio.bissap.ui.viewers.delegates.AbstractBissapResource;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bisssap.plugins.ibatis.service.BissapProjectService;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.springframework.dao.DataAccessException;

/**
 * DataCache for the navigator projects.
 * 
 */
public final class BissapProjectRoot extends AbstractBissapResource {

	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(),
			BissapProjectRoot.class);
	
	/**
	 * Set on the first getInstance call and never cleared afterwards.
	 */
	private static BissapProjectRoot instance;

	private UIDelegateHelper uiDelegateHelper;

	/**
	 * Private constructor to prevent from instanciation.
	 */
	private BissapProjectRoot() {
		// Every project list this root returns comes from this one helper.
		this.uiDelegateHelper = UIDelegateHelper.getInstance();
	}

	/**
	 * @return a singleton instance.
	 */
	public static BissapProjectRoot getInstance() {
		if (instance == null) {
			instance = new BissapProjectRoot();
			// Runs after the field is assigned, so a getInstance call reached from inside
			// initialize gets this same instance instead of building a second one.
			instance.initialize();
		}
		return instance;
	}

	
	/**
	 * {@inheritDoc}
	 */
	public Collection<IBissapResource> getParentBeans() {
		return uiDelegateHelper.getProjects();
	}

	/**
	 * @return the sorted names of the projects.
	 */
	public Collection<String> getProjectNames() {
		final List<String> names = new ArrayList<String>();
		for (IBissapResource project : uiDelegateHelper.getProjects()) {
			names.add(project.getName());
		}
		// Natural String order is case-sensitive, so "Beta" sorts before "alpha".
		Collections.sort(names);
		return names;
	}

	

	/**
	 * Initializes the navigator tree containing projects.
	 */
	public void initialize() {
		try {
			final BissapProjectService projectService = ServiceFactory.getInstance().getBissapProjectService();
			final List<BissapProject> projects = projectService
					.getProjects();
			for (BissapProject project : projects) {
				// This root is passed as the parent of each created project node.
				uiDelegateHelper.createUIObject(project, this);
			}
		} catch (DataAccessException e) {
			// The exception is logged and swallowed, so callers still get a root even when loading
			// fails.
			LOG.error(e);
		}
	}

	@Override
	public String getName() {
		return "ROOT";
	}

	@Override
	public Set<IBissapResource> getChildren() {
		// A new HashSet on each call, so callers can change it without touching the helper's list;
		// order is not kept and equal entries collapse.
		return new HashSet<IBissapResource>(uiDelegateHelper.getProjects());
	}

}
