package com.soldevik.dmrc.pojo;

public class Timings {
	/**
	 * toward, toward_name and toward_hinname are three independent fields. time is a String, so no
	 * parsing or ordering happens here.
	 */
	String toward,time,toward_hinname,toward_name;
	/**
	 * This flag is kept as an int and reads 0 when never set.
	 */
	int isFirst;
	/**
	 * @return the toward_name
	 */
	public String getToward_name() {
		return toward_name;
	}
	/**
	 * @param toward_name the toward_name to set
	 */
	public void setToward_name(String toward_name) {
		this.toward_name = toward_name;
	}
	/**
	 * @return the toward_hinname
	 */
	public String getToward_hinname() {
		return toward_hinname;
	}
	/**
	 * @param toward_hinname the toward_hinname to set
	 */
	public void setToward_hinname(String toward_hinname) {
		this.toward_hinname = toward_hinname;
	}
	/**
	 * @return the time
	 */
	public String getTime() {
		return time;
	}
	/**
	 * @param time the time to set
	 */
	public void setTime(String time) {
		this.time = time;
	}
	/**
	 * @return the toward
	 */
	public String getToward() {
		return toward;
	}
	/**
	 * @param toward the toward to set
	 */
	public void setToward(String toward) {
		this.toward = toward;
	}
	/**
	 * @return the isFirst
	 */
	public int getIsFirst() {
		return isFirst;
	}
	/**
	 * @param isFirst the isFirst to set
	 */
	public void setIsFirst(int isFirst) {
		this.isFirst = isFirst;
	}

}
