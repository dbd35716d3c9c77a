/*
 * Maps an Address to an "address" block of string attributes and back. It has no children, so
 * writing emits only the start line, one line per non-null field and the end line. Reading uses
 * the inherited readTag, which fills an Address bean from those lines by property name.
 */
package org.briravio.bissap.plugins.io.draft.tags;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.HashMap;
import java.util.Map;

import org.briravio.bissap.model.application.Address;
import org.briravio.bissap.plugins.io.draft.utils.TagUtils;

public class AddressTag extends AbstractTag {
	/**
	 * Set only by the writer constructor; getAttributesForWrite dereferences it, so a tag built
	 * from a reader must not be written.
	 */
	private Address address;
	
	public AddressTag(BufferedWriter writer, Address address) {
		super(writer, "address");
		this.address = address;
	}
	
	public AddressTag(BufferedReader reader) {
		super(reader, "address");
	}
	
	@Override
	public Map<String, String> getAttributesForWrite() {
		Map<String, String> attributes = new HashMap<String, String>();
		// Keys match the Address property names taken from the getters, so the inherited readTag
		// can populate them back by name.
		TagUtils.addAttributeIfNotNull(attributes, "address_1", address.getAddress_1());
		TagUtils.addAttributeIfNotNull(attributes, "address_2", address.getAddress_2());
		TagUtils.addAttributeIfNotNull(attributes, "address_3", address.getAddress_3());
		TagUtils.addAttributeIfNotNull(attributes, "address_floor", address.getAddress_floor());
		TagUtils.addAttributeIfNotNull(attributes, "building", address.getBuilding());
		TagUtils.addAttributeIfNotNull(attributes, "city", address.getCity());
		TagUtils.addAttributeIfNotNull(attributes, "country", address.getCountry());
		TagUtils.addAttributeIfNotNull(attributes, "county", address.getCounty());
		TagUtils.addAttributeIfNotNull(attributes, "mailcode", address.getMailcode());
		TagUtils.addAttributeIfNotNull(attributes, "pobox", address.getPobox());
		TagUtils.addAttributeIfNotNull(attributes, "postcode", address.getPostcode());
		TagUtils.addAttributeIfNotNull(attributes, "room", address.getRoom());
		TagUtils.addAttributeIfNotNull(attributes, "state", address.getState());
		TagUtils.addAttributeIfNotNull(attributes, "street", address.getStreet());
		return attributes;
	}
}
