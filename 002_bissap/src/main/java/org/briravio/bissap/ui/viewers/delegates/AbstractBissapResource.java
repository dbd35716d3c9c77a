package org.briravio.bissap.ui.viewers.delegates;

import java.util.Set;

import org.eclipse.swt.graphics.Image;
import org.briravio.bissap.model.ModelObject;

/**
 * Abstract resource providing a default behaviour.
 * 
 */
public abstract class AbstractBissapResource implements IBissapResource {

	/**
	 * Accepts every attribute, so any action filtered on this resource is shown.
	 */
	public boolean testAttribute (Object target, String name, String value) {
		// this default basic implementation accepts any attribute.
		return true;
	}
	
	public Long getObjectId() {
		// Every resource returns the same id 0.
		return 0L;
	}

	public void setObjectId(Long objectId) {
		// do nothing : id is not stored
	}

	public Integer getObjectType() {
		// the resource has no type.
		return null;
	}

	public void setObjectType(Integer objectType) {
		// do nothing : this resource has no object type.
	}

	public ModelObject getObject() {
		// no object.
		return null ;
	}
	public void setObject(ModelObject modelObject) {
		// do nothing
	}
	public void setChildren(Set<IBissapResource> children) {
		// do nothing : no children.
	}

	public void addChild(IBissapResource child) {
		// no children for this node
	}

	public void setParent (IBissapResource parent) {
		// this implementation does nothing.
	}
	
	public IBissapResource getParent() {
		// returns nothing for this resource.
		return null;
	}
	
	public IBissapResource[] getChildrenArray() {
		// getChildren() is called twice, so it must return the same set both times and must not
		// return null.
		return getChildren().toArray(new IBissapResource[getChildren().size()]);
	}

	
	public Image getImage () {
		return null ;
	}
	
	public boolean isList () {
		return false ;
	}
	
	public IBissapResource createChild (ModelObject modelObject) {
		return null; 
	}
	
}
