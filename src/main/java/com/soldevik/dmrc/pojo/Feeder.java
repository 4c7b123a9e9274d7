/*
 * A mutable holder in which each field is written and read on its own through its setter and
 * getter, with no conversion or validation.
 */
package com.soldevik.dmrc.pojo;

/**
 * One feeder bus service row, all strings; unset ones stay null.
 */
public class Feeder {
	
	/**
	 * The id is kept as text, so it compares as a string and not as a number.
	 */
	String serviceid;
	String from_address;
	String to_address;
	String route_number;
	String route_via;
	
	public String getServiceid() {
		return serviceid;
	}
	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}
	public String getFrom_address() {
		return from_address;
	}
	public void setFrom_address(String from_address) {
		this.from_address = from_address;
	}
	public String getTo_address() {
		return to_address;
	}
	public void setTo_address(String to_address) {
		this.to_address = to_address;
	}
	public String getRoute_number() {
		return route_number;
	}
	public void setRoute_number(String route_number) {
		this.route_number = route_number;
	}
	public void setRoute_via(String route_via) {
		this.route_via = route_via;
	}

}
