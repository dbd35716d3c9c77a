/*
 * Mirrors the model Address as an XStream address element, with each of its fourteen string fields
 * bound to a child element name by its alias. The Address constructor copies the model in, passing
 * each value through PropertyUtils.getNullIfEmpty, and getAddress copies the fields back out into
 * a new Address. isEmpty reports whether every field ended up null, so an owner can drop an
 * address that carries no data.
 */
package org.briravio.bissap.plugins.io.st26.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.lang.reflect.Field;

import org.briravio.bissap.model.application.Address;
import org.briravio.bissap.plugins.io.st26.utils.PropertyUtils;

@XStreamAlias("address")
public class XMLAddress {
	@XStreamAlias("address-1")
	private String address_1;

	@XStreamAlias("address-2")
	private String address_2;

	@XStreamAlias("address-3")
	private String address_3;
	@XStreamAlias("mailcode")
	private String mailcode;
	@XStreamAlias("pobox")
	private String pobox;

	@XStreamAlias("room")
	private String room;

	@XStreamAlias("address-floor")
	private String address_floor;

	@XStreamAlias("building")
	private String building;

	@XStreamAlias("street")
	private String street;

	@XStreamAlias("city")
	private String city;
	@XStreamAlias("county")
	private String county;
	@XStreamAlias("state")
	private String state;
	@XStreamAlias("postcode")
	private String postcode;
	@XStreamAlias("country")
	private String country;

	public XMLAddress() {
	}

	/**
	 * Requires a non-null address, since each getter is called on it directly. The assignments run
	 * in a different order from the field declarations, which has no effect because each line sets
	 * a distinct field.
	 */
	public XMLAddress(Address address) {
		this.address_1 = PropertyUtils.getNullIfEmpty(address.getAddress_1());
		this.address_2 = PropertyUtils.getNullIfEmpty(address.getAddress_2());
		this.address_3 = PropertyUtils.getNullIfEmpty(address.getAddress_3());
		this.address_floor = PropertyUtils.getNullIfEmpty(address
				.getAddress_floor());
		this.building = PropertyUtils.getNullIfEmpty(address.getBuilding());
		this.city = PropertyUtils.getNullIfEmpty(address.getCity());
		this.country = PropertyUtils.getNullIfEmpty(address.getCountry());
		this.county = PropertyUtils.getNullIfEmpty(address.getCounty());
		this.mailcode = PropertyUtils.getNullIfEmpty(address.getMailcode());
		this.pobox = PropertyUtils.getNullIfEmpty(address.getPobox());
		this.postcode = PropertyUtils.getNullIfEmpty(address.getPostcode());
		this.room = PropertyUtils.getNullIfEmpty(address.getRoom());
		this.state = PropertyUtils.getNullIfEmpty(address.getState());
		this.street = PropertyUtils.getNullIfEmpty(address.getStreet());
	}

	/**
	 * Reads every field declared on the runtime class by reflection and returns false at the first
	 * one holding a non-null value, and true only if all are null. An exception while reading one
	 * field is swallowed, and that field counts as not set. For example, an address with only city
	 * "Oslo" returns false on reaching city.
	 */
	public boolean isEmpty() {
		for (Field f : this.getClass().getDeclaredFields()) {
			try {
				if (f.get(this) != null) {
					return (false);
				}
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
		}
		return (true);
	}

	/**
	 * Builds a fresh Address on each call and copies all fourteen fields as they stand, nulls
	 * included, so every field of the result is set by this method.
	 */
	public Address getAddress() {
		Address address = new Address();
		address.setAddress_1(this.address_1);
		address.setAddress_2(this.address_2);
		address.setAddress_3(this.address_3);
		address.setAddress_floor(this.address_floor);
		address.setBuilding(this.building);
		address.setCity(this.city);
		address.setCountry(this.country);
		address.setCounty(this.county);
		address.setMailcode(this.mailcode);
		address.setPobox(this.pobox);
		address.setPostcode(this.postcode);
		address.setRoom(this.room);
		address.setState(this.state);
		address.setStreet(this.street);
		return (address);
	}

	public String getAddress_1() {
		return this.address_1;
	}

	public String getAddress_2() {
		return this.address_2;
	}

	public String getAddress_3() {
		return this.address_3;
	}

	public String getMailcode() {
		return this.mailcode;
	}

	public String getPobox() {
		return this.pobox;
	}

	public String getRoom() {
		return this.room;
	}

	public String getAddress_floor() {
		return this.address_floor;
	}

	public String getBuilding() {
		return this.building;
	}

	public String getStreet() {
		return this.street;
	}

	public String getCity() {
		return this.city;
	}

	public String getCounty() {
		return this.county;
	}

	public String getState() {
		return this.state;
	}

	public String getPostcode() {
		return this.postcode;
	}

	public String getCountry() {
		return this.country;
	}
}
