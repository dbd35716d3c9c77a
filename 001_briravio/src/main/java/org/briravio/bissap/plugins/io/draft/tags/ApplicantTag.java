/*
 * Serializes an Applicant as an "applicant" block that has no attributes of its own and holds one
 * "addressbook" block per addressbook. On read it collects every nested addressbook into a list,
 * keeps any other lines as string attributes, and populates the Applicant with both in one call.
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
import org.briravio.bissap.model.application.Addressbook;
import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.plugins.io.Activator;
import org.briravio.bissap.plugins.io.draft.utils.TagUtils;

public class ApplicantTag extends AbstractTag {
	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), 
			ApplicantTag.class);

	private Applicant applicant;
	
	public ApplicantTag(BufferedWriter writer, Applicant applicant) {
		super(writer, "applicant");
		this.applicant = applicant;
	}

	public ApplicantTag(BufferedReader reader) {
		super(reader, "applicant");
	}

	@Override
	public Map<String, String> getAttributesForWrite() {
		// Null makes writeTag emit only the start line, the children and the end line.
		return null;
	}
	
	@Override
	public List<Tag> getChildren() {
		List<Tag> children = new ArrayList<Tag>();
		// getAddressbooks must not return null; the list order is kept in the output.
		for (Addressbook addressbook : applicant.getAddressbooks()) {
			children.add(new AddressbookTag(writer, addressbook));
		}
		return children;
	}
	
	@Override
	public void readTag(Object object) throws IOException {
		try {
			// register converters
			DateConverter converter = new DateConverter(null);
			converter.setPattern("yyyy-MM-dd");
			BeanUtilsBean.getInstance().getConvertUtils().register(converter, Date.class);
			
			// set bean properties
			BeanUtilsBean.getInstance().populate(object, getAttributes());
		} catch (IllegalAccessException e) {
			// Logged and swallowed; the caller gets no signal that population failed.
			LOG.error(e);
		} catch (InvocationTargetException e) {
			LOG.error(e);
		}
	}
	
	private Map<String, Object> getAttributes() throws IOException {
		Map<String, Object> attributes = new HashMap<String, Object>();
		// One AddressbookTag serves every nested block, as it carries no state apart from the
		// shared reader.
		AddressbookTag addressbookTag = new AddressbookTag(reader);
		String line = reader.readLine().trim();
		List<Addressbook> addressbooks = new ArrayList<Addressbook>();
		
		while (!TagUtils.createTagEnd(tagname, 0).equals(line)) {
			// Each matching start line reads one full addressbook block, so two blocks give a list
			// of two in file order.
			if (line.equals(TagUtils.createTagStart(addressbookTag.tagname, 0))) {
				Addressbook addressbook = new Addressbook();
				addressbookTag.readTag(addressbook);
				addressbooks.add(addressbook);
			} else {
				String key = TagUtils.getTagName(line);
				String value = TagUtils.getTagValue(line, key);
				attributes.put(key, value);
			}
			
			line = reader.readLine().trim();
		}
		// Put after the loop even when no block was found, so populate sets an empty list rather
		// than leaving the property untouched.
		attributes.put("addressbooks", addressbooks);
		return attributes;
	}
}
