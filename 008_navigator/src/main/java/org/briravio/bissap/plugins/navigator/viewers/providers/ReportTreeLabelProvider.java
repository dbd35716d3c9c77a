/*
 * Supplies the four text columns of the report table from report entries and never supplies column
 * images. Column 0 resolves the project name through the shared UI delegate registry, column 1
 * shows the severity, column 2 shows the object type, prefixed by its sequence location when there
 * is one, and column 3 shows the message.
 */
package org.briravio.bissap.plugins.navigator.viewers.providers;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.navigator.utils.UIDelegateHelper;
import org.briravio.bissap.plugins.navigator.utils.UIDelegateKey;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ProjectUI;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntry;

/**
 * Label provider for the Report table. 
 *  
 */
public final class ReportTreeLabelProvider extends LabelProvider implements ITableLabelProvider {

	/**
	 * {@inheritDoc}
	 */
	public Image getColumnImage(final Object element, final int columnIndex) {	
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getColumnText(Object element, int columnIndex) {
		
		// Every element is assumed to be a report entry; anything else fails this cast.
		ReportEntry report = (ReportEntry) element;
		
		switch (columnIndex) {
		
			case 0 : 
				// A null project id fails the assertion before the name lookup.
				Assert.isNotNull(report.getProjectId());
				return findProjectName(((Long)report.getProjectId()));
			
			case 1 : 
				return report.getSeverity().toString();
				
	        case 2 : 
	        	if (report.getSequenceLocation() != null) {
	        		// For example, location 5 and object type "Feature" give "SEQ.ID.NO. 5 -
	        		// Feature".
	        		return "SEQ.ID.NO. " +report.getSequenceLocation().toString() + " - "+report.getObjectType();
	        	}
	        	else {
	        		return report.getObjectType();
	        	}
	        	
	        case 3 : 
	            return report.getMessage();
	       
	        default : 
	        	// Any other index yields the unknown label followed by a space and the index, such
	        	// as the label then " 4" for index 4.
	        	return I18n.UNKNOWN + " " + columnIndex;
			
		}
	}
	
	/**
	 * Find the name of the related project
	 * @param projectId the project id
	 * @return the project name
	 */
	private String findProjectName(Long projectId) {
		// The project node is looked up by the PROJECT key and the id; when no node is registered,
		// the name column is empty.
		UIDelegateKey keyProject = new UIDelegateKey(IBissapResource.PROJECT, projectId);
		ProjectUI projectUI = (ProjectUI)UIDelegateHelper.getInstance().getUIObject(keyProject);
		if(projectUI != null){
			return projectUI.getName();
		}else{
			return "";
		}
	}
	
}
