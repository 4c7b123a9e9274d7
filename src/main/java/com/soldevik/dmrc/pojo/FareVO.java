package com.soldevik.dmrc.pojo;

/**
 * Used for notifications: station1 holds the message, station10 the read flag ("0"/"1").
 */
public class FareVO {
	
	String station1;
	String station10;
	int notificationid;
	
	public String getStation1() {
		return station1;
	}
	public void setStation1(String station1) {
		this.station1 = station1;
	}
	public String getStation10() {
		return station10;
	}
	public void setStation10(String station10) {
		this.station10 = station10;
	}
	public void setNotificationid(int notificationid) {
		this.notificationid = notificationid;
	}

}
