/*
 * Flat, mutable carrier of string fields spanning train timings, platforms, gates, bus routes,
 * tourist entries and table or function names, letting one type carry values from any of these
 * groups. Every field, including ids, numbers, distances, flags and dates, is a String, and each
 * getter and setter only returns or stores it with no parsing or checks. Fields never set stay
 * null, so readers must expect null for any group an instance does not fill.
 */
package com.soldevik.dmrc.pojo;

public class TrainTimieVO {

/**
 * Timing id and time are kept as text, so whatever time format the caller supplies passes through
 * untouched.
 */
String timingid;
String time;
/**
 * Platform id and number go with toward1 and toward2 further down, matching the two directions
 * that Plotform holds.
 */
String platformid;
String platformno;
String toward1;
/**
 * Gate values are both strings here, unlike Gate, which holds only a number and a direction.
 */
String gateno;
String gateid;
/**
 * dtcid plus destination, originfrom and busroute parallel the three strings kept by DTC, with an
 * added id.
 */
String dtcid;
String destination;
String originfrom;
String busroute;
String toward2;
String tablename;
String stationid;
String terminalstation;
/**
 * touristid and the ts-prefixed fields form one group; nothing here links tsdistance to
 * isdistance, so each is set on its own.
 */
String touristid;
String tsname;
String tsimagename;
String tsaddress;
String nearestmetro;
String tsdistance;
String isdistance;
String tsdescription;
/**
 * towards is a separate direction field from toward1 and toward2; setting one never changes the
 * others.
 */
String towards;
String fromstation;
/**
 * isfirst is a String here while Timings keeps isFirst as an int, so moving a value between the
 * two needs an explicit conversion.
 */
String isfirst;
/**
 * status and createdon are free text; no date or status format is enforced.
 */
String status;
String createdon;
/**
 * Table and function name strings are independent of one another, so a caller must fill each one
 * it needs.
 */
String droptable;
String statictable;
String dropstru;
String dropfunction;
String staticfunction;
String via;


/**
 * Accessors are listed in a different order from the declarations; each pair reads or writes only
 * its own field.
 */
public String getDropstru() {
	return dropstru;
}
public void setDropstru(String dropstru) {
	this.dropstru = dropstru;
}
public String getDroptable() {
	return droptable;
}

public void setDroptable(String droptable) {
	this.droptable = droptable;
}

public String getDropfunction() {
	return dropfunction;
}
public void setDropfunction(String dropfunction) {
	this.dropfunction = dropfunction;
}
public String getStatictable() {
	return statictable;
}
public void setStatictable(String statictable) {
	this.statictable = statictable;
}
public String getStaticfunction() {
	return staticfunction;
}
public void setStaticfunction(String staticfunction) {
	this.staticfunction = staticfunction;
}
public String getVia() {
	return via;
}
public void setVia(String via) {
	this.via = via;
}
public String getDtcid() {
	return dtcid;
}
public void setDtcid(String dtcid) {
	this.dtcid = dtcid;
}
public String getDestination() {
	return destination;
}
public void setDestination(String destination) {
	this.destination = destination;
}
public String getOriginfrom() {
	return originfrom;
}
public void setOriginfrom(String originfrom) {
	this.originfrom = originfrom;
}
public String getBusroute() {
	return busroute;
}
public void setBusroute(String busroute) {
	this.busroute = busroute;
}

public String getTouristid() {
	return touristid;
}
public void setTouristid(String touristid) {
	this.touristid = touristid;
}
public String getTsname() {
	return tsname;
}
public void setTsname(String tsname) {
	this.tsname = tsname;
}
public String getTsimagename() {
	return tsimagename;
}
public void setTsimagename(String tsimagename) {
	this.tsimagename = tsimagename;
}
public String getTsaddress() {
	return tsaddress;
}
public void setTsaddress(String tsaddress) {
	this.tsaddress = tsaddress;
}
public String getNearestmetro() {
	return nearestmetro;
}
public void setNearestmetro(String nearestmetro) {
	this.nearestmetro = nearestmetro;
}
public String getTsdistance() {
	return tsdistance;
}
public void setTsdistance(String tsdistance) {
	this.tsdistance = tsdistance;
}
public String getIsdistance() {
	return isdistance;
}
public void setIsdistance(String isdistance) {
	this.isdistance = isdistance;
}
public String getTsdescription() {
	return tsdescription;
}
public void setTsdescription(String tsdescription) {
	this.tsdescription = tsdescription;
}
public String getPlatformid() {
	return platformid;
}
public void setPlatformid(String platformid) {
	this.platformid = platformid;
}
public String getPlatformno() {
	return platformno;
}
public void setPlatformno(String platformno) {
	this.platformno = platformno;
}
public String getToward1() {
	return toward1;
}
public void setToward1(String toward1) {
	this.toward1 = toward1;
}
public String getToward2() {
	return toward2;
}
public void setToward2(String toward2) {
	this.toward2 = toward2;
}
public String getFromstation() {
	return fromstation;
}
public void setFromstation(String fromstation) {
	this.fromstation = fromstation;
}
public String getGateid() {
	return gateid;
}
public void setGateid(String gateid) {
	this.gateid = gateid;
}
public String getGateno() {
	return gateno;
}
public void setGateno(String gateno) {
	this.gateno = gateno;
}
public String getTowards() {
	return towards;
}
public void setTowards(String towards) {
	this.towards = towards;
}
public String getTablename() {
	return tablename;
}
public void setTablename(String tablename) {
	this.tablename = tablename;
}
public String getTime() {
	return time;
}
public void setTime(String time) {
	this.time = time;
}
public String getTimingid() {
	return timingid;
}
public void setTimingid(String timingid) {
	this.timingid = timingid;
}
public String getStationid() {
	return stationid;
}
public void setStationid(String stationid) {
	this.stationid = stationid;
}
public String getTerminalstation() {
	return terminalstation;
}
public void setTerminalstation(String terminalstation) {
	this.terminalstation = terminalstation;
}
/**
 * Returns the raw text, so a flag check must compare strings rather than numbers.
 */
public String getIsfirst() {
	return isfirst;
}
public void setIsfirst(String isfirst) {
	this.isfirst = isfirst;
}
public String getStatus() {
	return status;
}
public void setStatus(String status) {
	this.status = status;
}
public String getCreatedon() {
	return createdon;
}
public void setCreatedon(String createdon) {
	// Stored exactly as given; no date parsing happens here.
	this.createdon = createdon;
}
}
