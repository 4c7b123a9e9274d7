package com.soldevik.dmrc.pojo;

import java.util.ArrayList;

/**
 * Holds one computed route: distance, fare, station and junction counts, time, and the ordered
 * path_stations list.
 */
public class Line {

	double distance;
	int fare;
	/**
	 * time (an int) and totaltime (a String) are set separately, and nothing here keeps them in
	 * step.
	 */
	int stations, junctions,time;
	ArrayList<MetroStation> path_stations;
	String totaltime;
	/**
	 * @return the totaltime
	 */
	public String getTotaltime() {
		return totaltime;
	}
	/**
	 * @param totaltime the totaltime to set
	 */
	public void setTotaltime(String totaltime) {
		this.totaltime = totaltime;
	}
	/**
	 * @return the time
	 */
	public int getTime() {
		return time;
	}
	/**
	 * @param time the time to set
	 */
	public void setTime(int time) {
		this.time = time;
	}
	/**
	 * @return the path_stations
	 */
	public ArrayList<MetroStation> getPath_stations() {
		return path_stations;
	}
	/**
	 * @param path_stations the path_stations to set
	 */
	public void setPath_stations(ArrayList<MetroStation> path_stations) {
		this.path_stations = path_stations;
	}
	/**
	 * @return the junctions
	 */
	public int getJunctions() {
		return junctions;
	}
	/**
	 * @param junctions the junctions to set
	 */
	public void setJunctions(int junctions) {
		this.junctions = junctions;
	}
	/**
	 * @return the stations
	 */
	public int getStations() {
		return stations;
	}
	/**
	 * @param stations the stations to set
	 */
	public void setStations(int stations) {
		this.stations = stations;
	}
	
	/**
	 * getPath and setPath use the same field as getPath_stations and setPath_stations. The list is
	 * stored by reference, so later changes made by the caller show up here.
	 */
	public ArrayList<MetroStation> getPath() {
		return path_stations;
	}
	public void setPath(ArrayList<MetroStation> path_stations) {
		this.path_stations = path_stations;
	}
	
	public int getFare() {
		return fare;
	}
	public void setFare(int fare) {
		this.fare = fare;
	}

	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
}
