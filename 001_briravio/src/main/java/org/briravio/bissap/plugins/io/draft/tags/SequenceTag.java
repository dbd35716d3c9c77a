/*
 * Converts a Sequence, with its feature table and references, to and from draft tag text. Writing
 * takes the description, length, molecule type, organism, sequence text and sequence number from
 * getAttributesForWrite. The children follow: every feature tag, then every publication tag.
 * Reading walks the shared reader to the sequence end tag, hands feature and publication blocks to
 * nested tags, and fills the Sequence through BeanUtils.
 */
package org.briravio.bissap.plugins.io.draft.tags;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.converters.DateConverter;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.MoleculeType;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.SequenceReference;
import org.briravio.bissap.plugins.io.Activator;
import org.briravio.bissap.plugins.io.draft.utils.MoleculeTypeConverter;
import org.briravio.bissap.plugins.io.draft.utils.TagUtils;

public class SequenceTag extends AbstractTag{
	private static final BissapLogger LOG = BissapLogger.getLogger(
			Activator.getDefault(), SequenceTag.class);
	
	private Sequence sequence;
	
	public SequenceTag(BufferedWriter writer, Sequence sequence){
		super(writer, "sequence");
		this.sequence = sequence;
	}

	public SequenceTag(BufferedReader reader){
		super(reader, "sequence");
	}
	@Override
	public Map<String, String> getAttributesForWrite() {
		Map<String, String> attributes = new HashMap<>();
		TagUtils.addAttributeIfNotNull(attributes, "description", sequence.getDescription());
		TagUtils.addAttributeIfNotNull(attributes, "length", sequence.getLength());
		TagUtils.addAttributeIfNotNull(attributes, "moleculeType", sequence.getMoleculeType());
		TagUtils.addAttributeIfNotNull(attributes, "organism", sequence.getOrganism());
		TagUtils.addAttributeIfNotNull(attributes, "sequence", sequence.getSequence());
		TagUtils.addAttributeIfNotNull(attributes, "sequenceNumber", sequence.getSequenceNumber());
		return attributes;
	}
	
	public List<Tag> getChildren(){
		List<Tag> children = new ArrayList<>();
		
		// All feature children precede all publication children, each group in list order.
		for (Feature feature : sequence.getFeatureTable())
			children.add(new FeatureTag(writer, feature));
		for (SequenceReference publication : sequence.getReferences())
			children.add(new PublicationTag(writer, publication));
		
		return children;
	}
	
	/**
	 * Must start just after the sequence start line. Both converters go onto the global
	 * BeanUtilsBean instance and stay registered, so the one for MoleculeType handles properties
	 * of that type such as moleculeType. Reflection errors are logged and swallowed.
	 */
	public void readTag(Object object) throws IOException{
		try{
			DateConverter dc = new DateConverter( null );
			dc.setPattern("yyyy-MM-dd");
			
			BeanUtilsBean.getInstance().getConvertUtils().register(dc, Date.class);
			BeanUtilsBean.getInstance().getConvertUtils().register(new MoleculeTypeConverter(), MoleculeType.class);
			BeanUtilsBean.getInstance().populate(object, getAttributes());
		}
		catch(IllegalAccessException e){
			LOG.error(e);
		}
		catch(InvocationTargetException e){
			LOG.error(e);
		}
	}
	
	private Map<String, Object> getAttributes() throws IOException{
		Map<String, Object> attributes = new HashMap<>();
		
		// One instance of each nested tag serves every block of its kind, and each readTag call
		// consumes one block through its end line.
		FeatureTag featureTag = new FeatureTag(reader);
		PublicationTag publicationTag = new PublicationTag(reader);
		
		String line = reader.readLine().trim();
		List<Feature> features = new ArrayList<>();
		List<SequenceReference> publications = new ArrayList<>();
		// A trimmed feature or publication start line opens a block, and any other line is parsed
		// as one name/value element; a repeated name keeps its last value. For example, two
		// feature blocks and a description line yield a two-entry featureTable, an empty
		// references list and a description.
		while (! TagUtils.createTagEnd(tagname, 0).equals(line)){
			if (line.equals(TagUtils.createTagStart(featureTag.tagname, 0))){
				Feature feature = new Feature();
				featureTag.readTag(feature);
				features.add(feature);
			}
			else if (line.equals(TagUtils.createTagStart(publicationTag.tagname, 0))){
				SequenceReference publication = new SequenceReference();
				publicationTag.readTag(publication);
				publications.add(publication);
			}
			else{
				String key = TagUtils.getTagName(line);
				String value = TagUtils.getTagValue(line, key);
				attributes.put(key, value);
			}
			line = reader.readLine().trim();
		}
		// Added after the loop, so they replace any single-line element with these names, and they
		// are present even when empty.
		attributes.put("featureTable", features);
		attributes.put("references", publications);
		return attributes;
	}
}
