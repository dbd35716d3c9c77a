/*
 * Converts a sequence Feature to and from draft tag text. Writing uses getAttributesForWrite for
 * the key and translated sequence number, and getChildren for one location tag and then one
 * qualifier tag per qualifier, all on the shared writer. Reading consumes lines from the shared
 * reader up to the feature end tag, hands nested blocks to tags on the same reader, and fills the
 * Feature through BeanUtils.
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
import org.briravio.bissap.model.sequence.FeatureLocation;
import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bissap.plugins.io.Activator;
import org.briravio.bissap.plugins.io.draft.utils.TagUtils;

public class FeatureTag extends AbstractTag{
	private static final BissapLogger LOG = BissapLogger.getLogger(
			Activator.getDefault(), FeatureTag.class);
	
	/**
	 * Only the writer constructor sets this, so the write methods need a tag built that way.
	 */
	private Feature feature;
	
	public FeatureTag(BufferedWriter writer, Feature feature){
		super(writer, "feature");
		this.feature = feature;
	}
	
	public FeatureTag(BufferedReader reader){
		super(reader, "feature");
	}
	@Override
	public Map<String, String> getAttributesForWrite() {
		Map<String, String> attributes = new HashMap<>();
		TagUtils.addAttributeIfNotNull(attributes, "key", feature.getKey());
		TagUtils.addAttributeIfNotNull(attributes, "translatedSequenceNumber", feature.getTranslatedSequenceNumber());
		return attributes;
	}
	
	public List<Tag> getChildren(){
		List<Tag> children = new ArrayList<>();
		
		children.add(new LocationTag(writer, feature.getLocation()));
		for (Qualifier qualifier : feature.getQualifiers())
			children.add(new QualifierTag(writer, qualifier));
		
		return children;
	}
	
	/**
	 * The caller must already have consumed the start line. The converter is registered on the
	 * global BeanUtilsBean instance, so its yyyy-MM-dd parsing also affects later populate calls.
	 * Reflection errors are only logged, which can leave the bean partly filled.
	 */
	public void readTag(Object object) throws IOException{
		try{
			DateConverter dc = new DateConverter( null );
			dc.setPattern("yyyy-MM-dd");

			BeanUtilsBean.getInstance().getConvertUtils().register(dc, Date.class);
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
		
		QualifierTag qualifierTag = new QualifierTag(reader);
		LocationTag locationTag = new LocationTag(reader);
		
		String line = reader.readLine().trim();
		List<Qualifier> qualifiers = new ArrayList<>();
		// Trimmed lines are matched against zero-indent tags, so indentation is ignored. A nested
		// readTag consumes its whole block. If the stream ends before the end tag, readLine
		// returns null and trim throws.
		while (! TagUtils.createTagEnd(tagname, 0).equals(line)){
			if (line.equals(TagUtils.createTagStart(qualifierTag.tagname, 0))){
				Qualifier qualifier = new Qualifier();
				qualifierTag.readTag(qualifier);
				qualifiers.add(qualifier);
			}
			else if (line.equals(TagUtils.createTagStart(locationTag.tagname, 0))){
				FeatureLocation location = new FeatureLocation();
				locationTag.readTag(location);
				attributes.put("location", location);
			}
			else{
				String key = TagUtils.getTagName(line);
				String value = TagUtils.getTagValue(line, key);
				attributes.put(key, value);
			}
			line = reader.readLine().trim();
		}
		attributes.put("qualifiers", qualifiers);
		return attributes;
	}
}
