/*
 * XStream converter between XMLPriorityClaim and a priority-claim element. The sequence and kind
 * go in attributes; country, doc-number, date, office-of-filing and an empty
 * priority-doc-requested marker are written as child elements. marshal leaves out blank optional
 * parts. unmarshal walks the children in any order and drops names it does not know. The date is
 * written through DateConverter and read back with CalendarUtil.parseDate.
 */
package org.briravio.bissap.plugins.io.st26.utils;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.briravio.bissap.model.util.CalendarUtil;
import org.briravio.bissap.plugins.io.st26.model.XMLPriorityClaim;
import org.briravio.bissap.utils.StringUtils;

/**
 * Converts {@link XMLPriorityClaim} instance into
 * PriorityClaim XML format.
 * 
 */
public final class PriorityClaimConverter implements Converter {

	@Override
	@SuppressWarnings("rawtypes")
	public boolean canConvert(Class clazz) {
		return (clazz.equals(XMLPriorityClaim.class));
	}

	@Override
	public void marshal(Object source, HierarchicalStreamWriter writer,
			MarshallingContext context) {
		XMLPriorityClaim xmlPriorityClaim = (XMLPriorityClaim) source;
		if (null != xmlPriorityClaim) {
			// The sequence attribute is written unconditionally, so the claim must carry a
			// sequence before it is marshalled.
			writer.addAttribute("sequence", xmlPriorityClaim.getSequence()
					.toString());
			// kind, doc-number and office-of-filing are emitted only when not blank, so an empty
			// string produces no attribute or node; country and date are always written.
			if (StringUtils.isNotBlank(xmlPriorityClaim.getKind()))
				writer.addAttribute("kind", xmlPriorityClaim.getKind());
			writer.startNode("country");
			writer.setValue(xmlPriorityClaim.getCountry());
			writer.endNode();
			if (StringUtils.isNotBlank(xmlPriorityClaim.getDoc_number())) {
				writer.startNode("doc-number");
				writer.setValue(xmlPriorityClaim.getDoc_number());
				writer.endNode();
			}
			writer.startNode("date");
			// convertAnother with an explicit DateConverter puts the formatted date inside the
			// date element, or empty text if the date is null.
			context.convertAnother(xmlPriorityClaim.getDate(), new DateConverter());			
			writer.endNode();
			if (StringUtils.isNotBlank(xmlPriorityClaim.getOffice_of_filing())) {
				writer.startNode("office-of-filing");
				writer.setValue(xmlPriorityClaim.getOffice_of_filing());
				writer.endNode();
			}
			// The flag is written as an empty marker element only when it is true.
			if (xmlPriorityClaim.getPriority_doc_requested()) {
				writer.startNode("priority-doc-requested");
				writer.endNode();
			}
		}
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader,
			UnmarshallingContext context) {
		XMLPriorityClaim xmlPriorityClaim = new XMLPriorityClaim();
		try {
			// A missing sequence attribute makes parseLong throw NumberFormatException, as does a
			// non-numeric one such as "abc". Both are swallowed, and the sequence keeps the new
			// object's default.
			long sequence = Long.parseLong(reader.getAttribute("sequence"));
			xmlPriorityClaim.setSequence(sequence);
		} catch (NumberFormatException e) {			
		}
		xmlPriorityClaim.setKind(reader.getAttribute("kind"));
		// Each child is entered with moveDown and left with moveUp, so unrecognised elements such
		// as priority-doc-requested are skipped while keeping the reader positioned correctly.
		while (reader.hasMoreChildren()) {
			reader.moveDown();
			String nodeName = reader.getNodeName();
			String text = reader.getValue();
			if ("country".equals(nodeName)) {
				xmlPriorityClaim.setCountry(text);
			} else if ("doc-number".equals(nodeName)) {
				xmlPriorityClaim.setDoc_number(text);
			} else if ("date".equals(nodeName)) {
				// Here the date text is parsed directly with CalendarUtil instead of going through
				// DateConverter.
				xmlPriorityClaim.setDate(CalendarUtil.parseDate(text));
			} else if ("office-of-filing".equals(nodeName)) {
				xmlPriorityClaim.setOffice_of_filing(text);
			}
			reader.moveUp();
		}
		return xmlPriorityClaim;
	}

}
