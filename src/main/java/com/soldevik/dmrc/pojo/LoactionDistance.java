package com.soldevik.dmrc.pojo;

import android.location.Location;

/**
 * A station's location and its distance (km) from the last fix or address.
 */
public class LoactionDistance {
	
	int station_id;
	Location location;
	double distance;
	
	public int getStation_id() {
		return station_id;
	}
	public void setStation_id(int station_id) {
		this.station_id = station_id;
	}
	public Location getLocation() {
		return location;
	}
	public void setLocation(Location location) {
		this.location = location;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}

}
