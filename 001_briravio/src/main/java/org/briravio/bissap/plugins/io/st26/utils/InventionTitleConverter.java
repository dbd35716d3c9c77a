/*
 * XStream converter between XMLInventionTitle and an element whose text is the title and whose
 * optional lang attribute holds the language. marshal writes that shape, and unmarshal builds a
 * fresh object from the attribute and text.
 */
package org.briravio.bissap.plugins.io.st26.utils;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.briravio.bissap.plugins.io.st26.model.XMLInventionTitle;

/**
 * Converts {@link XMLInventionTitle} instance into
 * InventionTitle XML format.
 * 
 */
public final class InventionTitleConverter implements Converter {

	@Override
	@SuppressWarnings("rawtypes")
	public boolean canConvert(Class clazz) {
		// Only the exact class matches; subclasses are not handled here.
		return clazz.equals(XMLInventionTitle.class);
	}

	@Override
	public void marshal(Object source, HierarchicalStreamWriter writer,
			MarshallingContext context) {
		XMLInventionTitle xmlInventionTitle = (XMLInventionTitle) source;
		if (null != xmlInventionTitle) {
			// lang is added only when non-null, and before setValue, because XStream writers take
			// an element's attributes before its text.
			if (null != xmlInventionTitle.getLang())
				writer.addAttribute("lang", xmlInventionTitle.getLang());
			writer.setValue(xmlInventionTitle.getTitle());
		}
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader,
			UnmarshallingContext context) {
		XMLInventionTitle xmlInventionTitle = new XMLInventionTitle();
		// A missing lang attribute comes back as null from getAttribute and leaves the language
		// unset.
		xmlInventionTitle.setLang(reader.getAttribute("lang"));
		xmlInventionTitle.setTitle(reader.getValue());
		return xmlInventionTitle;
	}

}
