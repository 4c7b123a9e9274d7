/*
 * A mutable record with one field per column and a plain getter and setter for each. No field is
 * derived from another and nothing is range-checked. temp_distence sits beside the columns and
 * holds whatever a caller last set. It reads 0 until then.
 */
package com.soldevik.dmrc.pojo;

/**
 * One tbl_stations row. The flags are ints as read from the table; unset ints read 0,
 * unset strings null. latitude and longitude hold whatever the reader stores in them.
 */
public class MetroStation {
	
	int station_id;
	int line;
	/**
	 * The coordinates are whole numbers, so any fraction is dropped before a value reaches this
	 * object.
	 */
	int xCor;
	int yCor;
	double latitude;
	double longitude;
	String station_name;
	/**
	 * The getter is getHindhi_name, while Station uses getHindiname, so code that handles both
	 * types must call each class's own accessor.
	 */
	String hindhi_name;
	int is_undergrond;
	/**
	 * junction and bifurcation stay ints. getisJunction and getisBifurcation return the stored
	 * number, not a boolean, so callers compare it against a value.
	 */
	int junction;
	/**
	 * The connected lines are kept as one unparsed string, and any splitting is left to the
	 * reader.
	 */
	String connected_lines;
	int junctionline;
	int bifurcation;
	/**
	 * This is 0 until set and is not kept in step with latitude or longitude.
	 */
	double temp_distence;
	
	public int getStation_id() {
		return station_id;
	}
	public void setStation_id(int station_id) {
		this.station_id = station_id;
	}
	public int getLine() {
		return line;
	}
	public void setLine(int line) {
		this.line = line;
	}
	public int getxCor() {
		return xCor;
	}
	public void setxCor(int xCor) {
		this.xCor = xCor;
	}
	public int getyCor() {
		return yCor;
	}
	public void setyCor(int yCor) {
		this.yCor = yCor;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public String getStation_name() {
		return station_name;
	}
	public void setStation_name(String station_name) {
		this.station_name = station_name;
	}
	public String getHindhi_name() {
		return hindhi_name;
	}
	public void setHindhi_name(String hindhi_name) {
		this.hindhi_name = hindhi_name;
	}
	public int getIs_undergrond() {
		return is_undergrond;
	}
	public void setIs_undergrond(int is_undergrond) {
		this.is_undergrond = is_undergrond;
	}
	public int getisJunction() {
		return junction;
	}
	public void setJunction(int junction) {
		this.junction = junction;
	}
	public String getConnected_lines() {
		return connected_lines;
	}
	public void setConnected_lines(String connected_lines) {
		this.connected_lines = connected_lines;
	}
	public int getJunctionline() {
		return junctionline;
	}
	public void setJunctionline(int junctionline) {
		this.junctionline = junctionline;
	}
	public int getisBifurcation() {
		return bifurcation;
	}
	public void setBifurcation(int bifurcation) {
		this.bifurcation = bifurcation;
	}
	public double getTemp_distence() {
		return temp_distence;
	}
	public void setTemp_distence(double temp_distence) {
		this.temp_distence = temp_distence;
	}

}
