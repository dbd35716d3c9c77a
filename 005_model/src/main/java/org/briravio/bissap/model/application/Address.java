/*
 * Plain holder for the parts of a postal address. Each part except countryItem is a nullable
 * String, read and written through its own getter and setter with no checks, and no field is
 * derived from another.
 */
package org.briravio.bissap.model.application;

import org.briravio.bissap.model.dictionary.DictionaryItem;

/**
 * Postal address of an Addressbook entry. The country is kept both as text and as the chosen
 * country dictionary item; the two are set independently.
 */
public class Address {

    /**
     * Every field starts as null and each getter returns exactly what was last set, so readers
     * must handle missing parts.
     */
    private String street;
    /**
     * address_1 to address_3 are three separate free-text lines; nothing requires them to be
     * filled in order.
     */
    private String address_1;
    private String address_2;
    private String address_3;
    private String address_floor;
    private String building;
    private String room;
    private String pobox;
    private String mailcode;
    private String postcode;
    /**
     * city, county and state are free text; no list of allowed values is checked here.
     */
    private String city;
    private String county;
    private String state;
    /**
     * Code that shows the country must pick the text or the item, as this class never falls back
     * from one to the other.
     */
    private String country;
    /**
     * The item is kept as given, not copied, so later changes to it by the caller show through
     * getCountryItem.
     */
    private DictionaryItem countryItem;

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddress_1() {
        return address_1;
    }

    public void setAddress_1(String address_1) {
        this.address_1 = address_1;
    }

    public String getAddress_2() {
        return address_2;
    }

    public void setAddress_2(String address_2) {
        this.address_2 = address_2;
    }

    public String getAddress_3() {
        return address_3;
    }

    public void setAddress_3(String address_3) {
        this.address_3 = address_3;
    }

    public String getAddress_floor() {
        return address_floor;
    }

    public void setAddress_floor(String address_floor) {
        this.address_floor = address_floor;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getPobox() {
        return pobox;
    }

    public void setPobox(String pobox) {
        this.pobox = pobox;
    }

    public String getMailcode() {
        return mailcode;
    }

    public void setMailcode(String mailcode) {
        this.mailcode = mailcode;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public DictionaryItem getCountryItem() {
        return countryItem;
    }

    public void setCountryItem(DictionaryItem countryItem) {
        this.countryItem = countryItem;
    }

}
