package com.soldevik.dmrc.pojo;

/**
 * A station id with its Hindi name, keyed elsewhere by the English name.
 */
public class StationName {
	
	int sid;
	String hindiname;
	
	public int getSid() {
		return sid;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}
	public String getHindiname() {
		return hindiname;
	}
	public void setHindiname(String hindiname) {
		this.hindiname = hindiname;
	}

}
