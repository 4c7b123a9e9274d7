package com.soldevik.dmrc.pojo;

/**
 * Every field is a String, including lineid, so a numeric id must be parsed by the caller. There
 * are two end-station slots and one via slot, and any slot left unset stays null.
 */
public class LineVO {

	String lineid;
	String title;
	String description;
	String linename;
	String startstation;
	String endstation1;
	String endstation2;
	String viastation;
	/**
	 * @return the lineid
	 */
	public String getLineid() {
		return lineid;
	}
	/**
	 * @param lineid the lineid to set
	 */
	public void setLineid(String lineid) {
		this.lineid = lineid;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the linename
	 */
	public String getLinename() {
		return linename;
	}
	/**
	 * @param linename the linename to set
	 */
	public void setLinename(String linename) {
		this.linename = linename;
	}
	/**
	 * @return the startstation
	 */
	public String getStartstation() {
		return startstation;
	}
	/**
	 * @param startstation the startstation to set
	 */
	public void setStartstation(String startstation) {
		this.startstation = startstation;
	}
	/**
	 * @return the endstation1
	 */
	public String getEndstation1() {
		return endstation1;
	}
	/**
	 * @param endstation1 the endstation1 to set
	 */
	public void setEndstation1(String endstation1) {
		this.endstation1 = endstation1;
	}
	/**
	 * @return the endstation2
	 */
	public String getEndstation2() {
		return endstation2;
	}
	/**
	 * @param endstation2 the endstation2 to set
	 */
	public void setEndstation2(String endstation2) {
		this.endstation2 = endstation2;
	}
	/**
	 * @return the viastation
	 */
	public String getViastation() {
		return viastation;
	}
	/**
	 * @param viastation the viastation to set
	 */
	public void setViastation(String viastation) {
		this.viastation = viastation;
	}
	
	
}
