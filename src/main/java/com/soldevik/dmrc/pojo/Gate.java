/*
 * Plain holder pairing a gate number string with a direction string, read and written through
 * getters and setters.
 */
package com.soldevik.dmrc.pojo;

public class Gate {
	
	String gate_num;
	String towards;
	
	public String getGate_num() {
		return gate_num;
	}
	public void setGate_num(String gate_num) {
		this.gate_num = gate_num;
	}
	public String getTowards() {
		return towards;
	}
	public void setTowards(String towards) {
		this.towards = towards;
	}

}
