package com.soldevik.dmrc.pojo;

/**
 * Holds one station point: StationName, station_id, integer xCor and yCor, an isJunction flag and
 * hindiname. Unset ints read 0 and unset strings read null.
 */
public class CoordPoint {

	/**
	 * The field starts with a capital letter. Bean-style access goes through getStationName and
	 * setStationName, not the field name.
	 */
	String StationName;
	int station_id;
	int xCor;
	int yCor;
	/**
	 * This flag is an int, not a boolean, and no range is enforced here.
	 */
	int isJunction;
	String hindiname;
	/**
	 * @return the isJunction
	 */
	public int getIsJunction() {
		return isJunction;
	}
	/**
	 * @param isJunction the isJunction to set
	 */
	public void setIsJunction(int isJunction) {
		this.isJunction = isJunction;
	}
	/**
	 * @return the hindiname
	 */
	public String getHindiname() {
		return hindiname;
	}
	/**
	 * @param hindiname the hindiname to set
	 */
	public void setHindiname(String hindiname) {
		this.hindiname = hindiname;
	}

	
	/**
	 * @return the stationName
	 */

	public String getStationName() {
		return StationName;
	}

	/**
	 * @param stationName the stationName to set
	 */
	public void setStationName(String stationName) {
		StationName = stationName;
	}

	/**
	 * @return the station_id
	 */
	
	public int getStation_id() {
		return station_id;
	}
	/**
	 * @param station_id the station_id to set
	 */
	public void setStation_id(int station_id) {
		this.station_id = station_id;
	}
	/**
	 * @return the x
	 */
	
	public int getxCor() {
		return xCor;
	}
	/**
	 * @param xCor the x to set
	 */
	public void setxCor(int xCor) {
		this.xCor = xCor;
	}
	/**
	 * @return the y
	 */
	
	public int getyCor() {
		return yCor;
	}
	/**
	 * @param yCor the y to set
	 */
	public void setyCor(int yCor) {
		this.yCor = yCor;
	}

}
