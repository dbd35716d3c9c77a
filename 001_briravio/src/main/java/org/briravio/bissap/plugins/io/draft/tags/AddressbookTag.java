/*
 * Serializes an Addressbook as an "addressbook" block holding flat attributes plus nested
 * "applicant-name" and "address" blocks, and rebuilds it on read. Writing lists the scalar fields
 * through getAttributesForWrite and adds one child tag for each of name and address that is set.
 * Reading overrides readTag so the nested blocks are parsed by their own tag classes into
 * ApplicantName and Address objects, which are then set on the bean along with the plain string
 * values. Nested tags share this tag's writer or reader, so they advance the same stream position.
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
import org.briravio.bissap.model.application.Address;
import org.briravio.bissap.model.application.Addressbook;
import org.briravio.bissap.model.application.ApplicantName;
import org.briravio.bissap.model.application.NameType;
import org.briravio.bissap.plugins.io.Activator;
import org.briravio.bissap.plugins.io.draft.utils.NameTypeConverter;
import org.briravio.bissap.plugins.io.draft.utils.TagUtils;

public class AddressbookTag extends AbstractTag {
	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(),
			AddressbookTag.class);
	
	/**
	 * Set only by the writer constructor; both write methods dereference it.
	 */
	private Addressbook addressbook;
	
	public AddressbookTag(BufferedWriter writer, Addressbook addressbook) {
		super(writer, "addressbook");
		this.addressbook = addressbook;
	}
	
	public AddressbookTag(BufferedReader reader) {
		super(reader, "addressbook");
	}
	
	@Override
	public Map<String, String> getAttributesForWrite() {
		Map<String, String> attributes = new HashMap<String, String>();
		// getName returns the ApplicantName, which getChildren also writes as its own child block.
		TagUtils.addAttributeIfNotNull(attributes, "name", addressbook.getName());
		TagUtils.addAttributeIfNotNull(attributes, "isOrganization", addressbook.getIsOrganization());
		TagUtils.addAttributeIfNotNull(attributes, "department", addressbook.getDepartment());
		TagUtils.addAttributeIfNotNull(attributes, "dtext", addressbook.getDtext());
		TagUtils.addAttributeIfNotNull(attributes, "ead", addressbook.getEad());
		TagUtils.addAttributeIfNotNull(attributes, "email", addressbook.getEmail());
		TagUtils.addAttributeIfNotNull(attributes, "fax", addressbook.getFax());
		TagUtils.addAttributeIfNotNull(attributes, "first_name", addressbook.getFirst_name());
		TagUtils.addAttributeIfNotNull(attributes, "iid", addressbook.getIid());
		TagUtils.addAttributeIfNotNull(attributes, "isDefault", addressbook.getIsDefault());
		TagUtils.addAttributeIfNotNull(attributes, "lang", addressbook.getLang());
		TagUtils.addAttributeIfNotNull(attributes, "last_name", addressbook.getLast_name());
		TagUtils.addAttributeIfNotNull(attributes, "middle_name", addressbook.getMiddle_name());
		TagUtils.addAttributeIfNotNull(attributes, "orgname", addressbook.getOrgname());
		TagUtils.addAttributeIfNotNull(attributes, "phone", addressbook.getPhone());
		TagUtils.addAttributeIfNotNull(attributes, "prefix", addressbook.getPrefix());
		TagUtils.addAttributeIfNotNull(attributes, "registered_number", addressbook.getRegistered_number());
		TagUtils.addAttributeIfNotNull(attributes, "role", addressbook.getRole());
		TagUtils.addAttributeIfNotNull(attributes, "suffix", addressbook.getSuffix());
		TagUtils.addAttributeIfNotNull(attributes, "synonym", addressbook.getSynonym());
		TagUtils.addAttributeIfNotNull(attributes, "text", addressbook.getText());
		TagUtils.addAttributeIfNotNull(attributes, "url", addressbook.getUrl());
		return attributes;
	}
	
	@Override
	public List<Tag> getChildren() {
		// Children come out after the attribute lines, name before address; a field that is null
		// gets no block.
		List<Tag> children = new ArrayList<Tag>();
		
		ApplicantName applicantName = addressbook.getName();
		if (applicantName != null) {
			children.add(new ApplicantNameTag(writer, applicantName));
		}
		
		Address address = addressbook.getAddress();
		if (address != null) {
			children.add(new AddressTag(writer, address));
		}
		return children;
	}
	
	@Override
	public void readTag(Object object) throws IOException {
		try {
			// register converters
			DateConverter converter = new DateConverter(null);
			// Dates here parse as yyyy-MM-dd, unlike the base readTag's yyyyMMdd; only Date and
			// NameType converters are registered in this override.
			converter.setPattern("yyyy-MM-dd");
			BeanUtilsBean.getInstance().getConvertUtils().register(converter, Date.class);
			BeanUtilsBean.getInstance().getConvertUtils().register(new NameTypeConverter(), NameType.class);

			// set bean properties
			BeanUtilsBean.getInstance().populate(object, getAttributes());
		} catch (IllegalAccessException e) {
			// Logged and swallowed; the bean may be partly filled.
			LOG.error(e);
		} catch (InvocationTargetException e) {
			LOG.error(e);
		}
	}
	
	/**
	 * Returns Object values so nested beans reach populate as objects, not as strings.
	 */
	private Map<String, Object> getAttributes() throws IOException {
		Map<String, Object> attributes = new HashMap<String, Object>();
		// Created once and reused for every nested block; they hold only the shared reader and
		// their tag name, so reuse carries no state between blocks.
		ApplicantNameTag applicantNameTag = new ApplicantNameTag(reader);
		AddressTag addressTag = new AddressTag(reader);
		String line = reader.readLine().trim();
		
		// Stops at this tag's trimmed end line; the stream must contain it, since a null line from
		// readLine would make trim throw.
		while (!TagUtils.createTagEnd(tagname, 0).equals(line)) {
			// A line equal to a start tag hands control to that tag's readTag, which consumes
			// lines through its own end tag, and the readLine below continues after it; if a block
			// appears twice, the later one replaces the earlier under the same key.
			if (line.equals(TagUtils.createTagStart(applicantNameTag.tagname, 0))) {
				ApplicantName applicantName = new ApplicantName();
				applicantNameTag.readTag(applicantName);
				attributes.put("name", applicantName);
			} else if (line.equals(TagUtils.createTagStart(addressTag.tagname, 0))) {
				Address address = new Address();
				addressTag.readTag(address);
				attributes.put("address", address);
			} else {
				String key = TagUtils.getTagName(line);
				// The two-argument form gets no reader, so it cannot read further lines for this
				// value.
				String value = TagUtils.getTagValue(line, key);
				attributes.put(key, value);
			}
			line = reader.readLine().trim();
		}
		return attributes;
	}	
}
