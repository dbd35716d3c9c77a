/*
 * Supplies the bibliographic and database fields of a SequenceReference as publication tag
 * attributes. SequenceTag builds one per reference when writing, and reuses one reader-built
 * instance to read every publication block.
 */
package org.briravio.bissap.plugins.io.draft.tags;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.HashMap;
import java.util.Map;

import org.briravio.bissap.model.sequence.SequenceReference;
import org.briravio.bissap.plugins.io.draft.utils.TagUtils;

public class PublicationTag extends AbstractTag{
	/**
	 * Null on reader-built tags.
	 */
	private SequenceReference publication;
	
	/**
	 * Protected, so only subclasses and same-package code such as SequenceTag can build a writing
	 * instance.
	 */
	protected PublicationTag(BufferedWriter writer, SequenceReference publication){
		super(writer, "publication");
		this.publication = publication;
	}

	public PublicationTag(BufferedReader reader){
		super(reader, "publication");
	}

	@Override
	public Map<String, String> getAttributesForWrite() {
		// Keys are spelled like the SequenceReference getter names, thirteen in all; a HashMap
		// keeps no insertion order, so nothing here fixes the attribute order.
		Map<String, String> attributes = new HashMap<>();
		TagUtils.addAttributeIfNotNull(attributes, "authors", publication.getAuthors());
		TagUtils.addAttributeIfNotNull(attributes, "title", publication.getTitle());
		TagUtils.addAttributeIfNotNull(attributes, "journal", publication.getJournal());
		TagUtils.addAttributeIfNotNull(attributes, "volume", publication.getVolume());
		TagUtils.addAttributeIfNotNull(attributes, "issue", publication.getIssue());
		TagUtils.addAttributeIfNotNull(attributes, "pages", publication.getPages());
		TagUtils.addAttributeIfNotNull(attributes, "date", publication.getDate());
		TagUtils.addAttributeIfNotNull(attributes, "dbAccessionNb", publication.getDbAccessionNb());
		TagUtils.addAttributeIfNotNull(attributes, "dbEntryDate", publication.getDbEntryDate());
		TagUtils.addAttributeIfNotNull(attributes, "docNumber", publication.getDocNumber());
		TagUtils.addAttributeIfNotNull(attributes, "filingDate", publication.getFilingDate());
		TagUtils.addAttributeIfNotNull(attributes, "publicationDate", publication.getPublicationDate());
		TagUtils.addAttributeIfNotNull(attributes, "relevantResidues", publication.getRelevantResidues());
		return attributes;
	}

}
