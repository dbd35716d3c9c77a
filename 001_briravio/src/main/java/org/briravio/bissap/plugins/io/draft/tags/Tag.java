package org.briravio.bissap.plugins.io.draft.tags;

import java.io.IOException;
import java.util.List;

public interface Tag {
	/**
	 * Returns the children of the tag.
	 * @return
	 */
	public List<Tag> getChildren();
	
	/**
	 * Writes this element at the given indentation.
	 */
	public void writeTag(int indent) throws IOException;
	
	/**
	 * Fills the given object from the reader.
	 */
	public void readTag(Object object) throws IOException;
}
