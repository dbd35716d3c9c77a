/*
 * XStream converter between XMLApplicantName and an element whose text is the name and whose
 * optional name-type attribute holds the name type. marshal writes that shape, and unmarshal
 * builds a fresh object from it.
 */
package org.briravio.bissap.plugins.io.st26.utils;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.briravio.bissap.plugins.io.st26.model.XMLApplicantName;

/**
 * Converts {@link XMLApplicantName} instance into
 * ApplicantName XML format.
 * 
 */
public final class ApplicantNameConverter implements Converter {

	@Override
	@SuppressWarnings("rawtypes")
	public boolean canConvert(Class clazz) {
		// Exact class match, so subclasses of XMLApplicantName are not picked up by this
		// converter.
		return clazz.equals(XMLApplicantName.class);
	}

	@Override
	public void marshal(Object source, HierarchicalStreamWriter writer,
			MarshallingContext context) {
		XMLApplicantName xmlApplicantName = (XMLApplicantName) source;
		if (null != xmlApplicantName) {
			// name-type is written only when set, and it comes before setValue because XStream
			// writers take an element's attributes before its text.
			if (null != xmlApplicantName.getNameType())
				writer.addAttribute("name-type", xmlApplicantName.getNameType());
			writer.setValue(xmlApplicantName.getName());
		}
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader,
			UnmarshallingContext context) {
		XMLApplicantName xmlApplicantName = new XMLApplicantName();
		// getAttribute gives null when name-type is absent, so an element without it reads back
		// with no name type.
		xmlApplicantName.setNameType(reader.getAttribute("name-type"));
		xmlApplicantName.setName(reader.getValue());
		return xmlApplicantName;
	}

}
