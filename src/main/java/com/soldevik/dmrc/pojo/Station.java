/*
 * Used as the value in a map keyed by id text, as in TrainTimings. station_id has only a setter,
 * so readers take the id from the key.
 */
package com.soldevik.dmrc.pojo;

/**
 * A station id with its English and Hindi names.
 */
public class Station {
	
	int station_id;
	String station_name;
	String hindiname;
	
	public void setStation_id(int station_id) {
		this.station_id = station_id;
	}
	public String getStation_name() {
		return station_name;
	}
	public void setStation_name(String station_name) {
		this.station_name = station_name;
	}
	public String getHindiname() {
		return hindiname;
	}
	public void setHindiname(String hindiname) {
		this.hindiname = hindiname;
	}

}
