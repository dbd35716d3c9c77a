package org.briravio.bissap.plugins.navigator.editors.inputs;

import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.plugins.navigator.utils.UIDelegateHelper;
import org.briravio.bissap.plugins.navigator.utils.UIDelegateKey;
import org.briravio.bissap.ui.editors.inputs.AbstractEditorInput;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * Serves as Editor Input which wraps up {@link BissapProject} class
 * and do the mapping of the implementation.
 * The mapping mainly happens to provide a unique way of 
 * referencing the {@link BissapProject} and 
 * its UI counterpart.
 */
public final class ProjectMetatadaEditorInput extends AbstractEditorInput {

// constructor(s)
	
	/**
	 * The <code>ProjectMetatadaEditorInput</code> constructor provides a unique
	 * way of referencing an individual {@link BissapProject}. 
	 * @param resource {@link IBissapResource} delegate
	 * @param object object
	 * @param tooltip tooltip text
	 * @param editable <code>true</code> or <code>false</code>
	 */
	public ProjectMetatadaEditorInput(final IBissapResource resource, final ModelObject object, final String tooltip, final boolean editable) {
		// Here the caller supplies the tooltip, instead of a fixed message key as in the other
		// inputs.
		super(resource, object, tooltip, editable);
	}

	/**
	 * The <code>ProjectMetatadaEditorInput</code> constructor provides a unique
	 * way of referencing an individual {@link BissapProject}. 
	 * @param object {@link BissapProject} instance
	 * @param tooltip tooltip text
	 * @param editable <code>true</code> or <code>false</code>
	 */
	public ProjectMetatadaEditorInput(final ModelObject object, final String tooltip, final boolean editable) {
		super(object, tooltip, editable);
	}

	@Override
	/**
	 * Returns the project name, or an empty string for other objects.
	 */
	protected String setupName(ModelObject object, boolean editable) {
		// Any other object gives an empty name rather than a failed cast. The editable flag never
		// changes the name here, unlike the other inputs.
		if (object instanceof BissapProject)
		{
			BissapProject project = (BissapProject)object;
			return project.getName();
		}
		return "";
	}

	/**
	 * Unlike setupName, this does not check the object's type; any model object's id is looked up
	 * under the project key.
	 */
	@Override
	protected IBissapResource setupUIObject(ModelObject object) {
		return UIDelegateHelper.getInstance().getUIObject(
				new UIDelegateKey(IBissapResource.PROJECT, object.getId()));
	}

}
