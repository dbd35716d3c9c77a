package org.briravio.bissap.plugins.navigator.viewers.listeners;

/**
 * Listener of selection changed events in the application document viewer. 
 *  
 */
public interface ApplicationDocumentSelectionChangedListener {
	/** Notify participants that the current selected application changed, and the currently selected document id.
	 * @param applicationId : The selected application id.
	 * @param documentId : The selected document id : <code>null</code> if no specific document is selected.
	 */
	void selectedApplicationDocumentChanged(Long applicationId, Long documentId);
}
