/*
 * A mutable record with a getter and setter per field. No field is derived from another, and none
 * is checked.
 */
package com.soldevik.dmrc.pojo;

/**
 * One tourist place row; catogory is the is_distance flag. Unset strings stay null.
 */
public class Place {
	
	String icon_name;
	String place_title;
	String place_description;
	String near_station;
	/**
	 * The distance is text, so sorting or arithmetic on it must parse it first, and text such as
	 * "2 km" would not parse as a number.
	 */
	String distence;
	String address;
	/**
	 * This is an int that reads 0 until set.
	 */
	int catogory;
	
	public String getIcon_name() {
		return icon_name;
	}
	public void setIcon_name(String icon_name) {
		this.icon_name = icon_name;
	}
	public String getPlace_title() {
		return place_title;
	}
	public void setPlace_title(String place_title) {
		this.place_title = place_title;
	}
	public String getPlace_description() {
		return place_description;
	}
	public void setPlace_description(String place_description) {
		this.place_description = place_description;
	}
	public String getNear_station() {
		return near_station;
	}
	public void setNear_station(String near_station) {
		this.near_station = near_station;
	}
	public String getDistence() {
		return distence;
	}
	public void setDistence(String distence) {
		this.distence = distence;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public int getCatogory() {
		return catogory;
	}
	public void setCatogory(int catogory) {
		this.catogory = catogory;
	}

}
