package org.briravio.bissap.ui.editors.inputs;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * Abstract implementation of the {@link IEditorInput} used to open and/or
 * refresh any kind of editor window inside the application.
 *
 */
public abstract class AbstractEditorInput 
			implements IEditorInput{

	/**
	 * All four fields are set once in a constructor; only the tooltip can change afterwards,
	 * through setTooltip.
	 */
	private IBissapResource uiObject;
	private ModelObject object;
	private String name;
	private String tooltip;
	
	/**
	 * Returns the inputObject (domain model) object of this input.
	 * 
	 * @return <code>ModelObject</code> - the wrapped domain model object
	 */
	public ModelObject getInputObject(){
		return this.object;
	}
	
	/**
	 * Returns the UI object wrapping the domain model object and managed by the
	 * input.
	 * 
	 * @return <code>IBissapResource</code> - the UI object.
	 */
	public IBissapResource getUIObject(){
		return this.uiObject;
	}
	
	/**
	 * Abstract method used to create the corresponding
	 * {@link IBissapResource} for the {@link ModelObject}
	 * passed as argument. 
	 * 
	 * @param object <code>ModelObject</code> - the domain model object
	 * @return <code>IBissapResource</code> - a bissap resource containing the
	 * domain model object.
	 */
	protected abstract IBissapResource setupUIObject(ModelObject object);
	
	/**
	 * Abstract method to set-up the name used by the created
	 * input.
	 * 
	 * @param object <code>ModelObject</code> - the domain model object wrapped by this input
	 * @param forEditor <code>boolean</code> -wheter the input is created from an editor or not
	 * @return <code>String</code> - a string value representing the title
	 * used by the input.
	 */
	protected abstract String setupName(ModelObject object, boolean forEditor);
	
	/**
	 * Constructor of the {@link AbstractEditorInput}.
	 * Inherited inputs contain a user interface delegate
	 * managing the internal model object and providing
	 * a input value (name)
	 * 
	 * @param object <code>ModelObject</code> - the domain model object
	 * @param tooltip <code>String</code> - a tooltip text describing the edited object
	 * @param forEditor <code>boolean</code> - whether the input is created from an editor or not
	 */
	protected AbstractEditorInput(final ModelObject object, 
								  final String tooltip,
								  final boolean forEditor){
		this.tooltip = tooltip;
		this.object = object;
		// Both abstract hooks run inside this constructor, before any subclass field initialisers
		// or constructor body, so they can rely only on their argument and the fields already set
		// here. The object is assigned first so getInputObject works inside them.
		this.uiObject = setupUIObject(object);
		// Runs after the UI object is set, so setupName may read getUIObject.
		this.name = setupName(object, forEditor);
	}
	
	/**
	 * For callers that already hold the UI delegate: setupUIObject is never called and the given
	 * resource is kept as the UI object.
	 */
	protected AbstractEditorInput(final IBissapResource resource, 
								  final ModelObject object, 
								  final String tooltip, 
								  final boolean forEditor){
		this.tooltip = tooltip;
		this.object = object;
		this.uiObject = resource;
		this.name = setupName(object, forEditor);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#exists()
	 */
	public boolean exists(){
		// Returning false keeps this input out of the workbench list of recently opened editors.
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getImageDescriptor()
	 */
	public ImageDescriptor getImageDescriptor(){
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getName()
	 */
	public String getName(){
		return this.name;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getPersistable()
	 */
	public IPersistableElement getPersistable(){
		// With no persistable element, editors on this input are not restored when the workbench
		// restarts.
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(@SuppressWarnings("rawtypes") final Class adapter){
		return null;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getToolTipText()
	 */
	public String getToolTipText() {
		return this.tooltip;
	}

	/**
	 * Sets the tooltip for this input.
	 * 
	 * @param tooltip the tooltip to set
	 */
	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}
}
