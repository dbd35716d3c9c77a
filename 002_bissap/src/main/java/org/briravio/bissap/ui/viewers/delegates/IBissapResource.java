package org.briravio.bissap.ui.viewers.delegates;

import java.util.Set;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IActionFilter;
import org.briravio.bissap.model.ModelObject;

/**
 * Interface of object associated with a tree item. This interface wraps functionalities associated with an
 * hierarchical object. One resource via its ResourceDelegate is to be matched with a ModelObject of the model.
 * 
 */
public interface IBissapResource extends IActionFilter {

	/**
	 * Members of an interface are implicitly public static final. The derived values are
	 * INTERNATIONAL 9, REGIONAL 16, NATIONAL 17, UNKNOWN 18, APPLICANT 22, FEATURE 296 and
	 * LOCATION 598.
	 */
	static final int ROOT = 0;
	static final int PROJECT = 1;
	static final int APPLICATION_DOCUMENT = 2;
	static final int APPLICATION_REFERENCE = 4;
	static final int PRIORITY_CLAIM = 8;
	/**
	 * Changing a base constant shifts every constant derived from it. Values must stay distinct so
	 * object types can be told apart.
	 */
	static final int INTERNATIONAL_PRIORITY_CLAIM = PRIORITY_CLAIM + 1;
	static final int REGIONAL_PRIORITY_CLAIM = INTERNATIONAL_PRIORITY_CLAIM + 7;
	static final int NATIONAL_PRIORITY_CLAIM = INTERNATIONAL_PRIORITY_CLAIM + 8;
	static final int UNKNOWN_PRIORITY_CLAIM = INTERNATIONAL_PRIORITY_CLAIM + 9;
	/**
	 * 2 + 20 = 22.
	 */
	static final int APPLICANT = APPLICATION_DOCUMENT + 20;
	static final int SEQUENCE = 100;
	static final int PUBLICATION = 150;
	/**
	 * 100 + 196 = 296. LOCATION is then 296 + 302 = 598.
	 */
	static final int FEATURE = SEQUENCE + 196;
	static final int LOCATION = FEATURE + 302;
	static final int LIST = 415030; 

	/**
	 * Id of the model object representing this resource.
	 * 
	 * @return id
	 */
	public Long getObjectId();
	/**
	 * Sets the id of the model object representing this resource.
	 * 
	 * @param id
	 */
	public void setObjectId(Long id) ;

	/**
	 * Gets the type of object represented by this resource. Can be one of the following type, defined as static final attributes of this
	 * class: APPLICANT, SEQUENCE, ...
	 * 
	 * @return type
	 */
	Integer getObjectType();
	/**
	 * Sets the type of object for this resource. 
	 * 
	 * @param objectType
	 */
	void setObjectType(Integer objectType);

	/**
	 * Gets the object associated with this resource. This method may return null (this is the
	 * default behaviour). It is up to client code to decide when the object mapped to a resource
	 * should be instantiated (eagerly/lazily).
	 * 
	 * @return
	 */
	ModelObject getObject();
	/**
	 * Sets the attached object for this resource.
	 * 
	 * @param modelObject
	 */
	void setObject (ModelObject modelObject) ;
	
	
	/**
	 * gets the parent delegate of this resource. This can be null. 
	 */
	IBissapResource getParent ();
	/**
	 * Sets the parent of this resource. 
	 */
	void setParent (IBissapResource parent) ;

	/**
	 * Returns the children of this resource. 
	 */
	Set<IBissapResource> getChildren ();
	
	
	/**
	 * get the list of children's resource.  
	 * @return
	 */
	public IBissapResource[] getChildrenArray() ;
	
	/**
	 * Sets the children of this resource. 
	 */
	void setChildren (Set<IBissapResource> children);
	/**
	 * Adds a child to this resource. 
	 */
	void addChild(IBissapResource child) ;

	/**
	 * Creates a resource wrapping a model object to be added as a child of this resource.
	 * 
	 * @param modelObject
	 *            to delegate to the created delegate.
	 * @return created child. Null if no child can be added.
	 */
	IBissapResource createChild(ModelObject modelObject);

	/**
	 * Obtain a name for a resource.
	 * 
	 * @return
	 */
	String getName();

	/**
	 * Obtain an icon for this resource.
	 * 
	 * @return
	 */
	public Image getImage();
	
	
	public boolean isList () ;
	/**
	 * Determine if two resources are the same.
	 * 
	 * @param resource
	 * @return
	 */
	public boolean equals(Object resource);

	/**
	 * Returns the hash code of this resource.
	 * 
	 * @return
	 */
	public int hashCode();
	
	

}
