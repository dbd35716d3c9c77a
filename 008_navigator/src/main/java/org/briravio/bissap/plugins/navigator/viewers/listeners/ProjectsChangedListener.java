package org.briravio.bissap.plugins.navigator.viewers.listeners;

/** Listener of projects change events occuring in the system (project creation, project deletion, change in a project ......)  
 *  
 */
public interface ProjectsChangedListener {
	/**
	 * Notifies that the list of projects has been updated
	 */
	void projectsListUpdated();
	
}
