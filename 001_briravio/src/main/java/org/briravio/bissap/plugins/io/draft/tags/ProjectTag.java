/*
 * Writes a BissapProject's name as the only attribute of a project tag; the reader constructor
 * stores no project, so getAttributesForWrite needs the writer-built form.
 */
package org.briravio.bissap.plugins.io.draft.tags;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.HashMap;
import java.util.Map;

import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.plugins.io.draft.utils.TagUtils;

public class ProjectTag extends AbstractTag{
	/**
	 * Null when built from a reader.
	 */
	private BissapProject project;
	
	public ProjectTag(BufferedWriter writer, BissapProject project){
		super(writer, "project");
		this.project = project;
	}
	
	public ProjectTag(BufferedReader reader){
		super(reader, "project");
	}
	
	@Override
	public Map<String, String> getAttributesForWrite() {
		Map<String, String> attributes = new HashMap<>();
		TagUtils.addAttributeIfNotNull(attributes, "name", project.getName());
		return attributes;
	}

}
