package com.soldevik.dmrc.pojo;

/**
 * Holds one route_num with its originating_from and destination, all as strings. Nothing is
 * checked, so each stays null until its setter runs.
 */
public class DTC {

	String route_num;
	String originating_from;
	String destination;
	/**
	 * @return the route_num
	 */
	public String getRoute_num() {
		return route_num;
	}
	/**
	 * @param route_num the route_num to set
	 */
	public void setRoute_num(String route_num) {
		this.route_num = route_num;
	}
	/**
	 * @return the originating_from
	 */
	public String getOriginating_from() {
		return originating_from;
	}
	/**
	 * @param originating_from the originating_from to set
	 */
	public void setOriginating_from(String originating_from) {
		this.originating_from = originating_from;
	}
	/**
	 * @return the destination
	 */
	public String getDestination() {
		return destination;
	}
	/**
	 * @param destination the destination to set
	 */
	public void setDestination(String destination) {
		this.destination = destination;
	}

	
}
