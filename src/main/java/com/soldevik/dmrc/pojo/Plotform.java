/*
 * Mutable holder for one platform: a platform number string and up to two directions, each kept
 * both as a text label and as an int, with accessors that store and return fields unchanged.
 */
package com.soldevik.dmrc.pojo;

public class Plotform {

	String pf_num;
	String towards_one;
	String towards_two;
	/**
	 * Both int fields stay 0 when never set, so 0 cannot be told apart from an unset value here.
	 */
	int towards_line_one;
	int towards_line_two;
	public int getTowards_line_one() {
		return towards_line_one;
	}
	public void setTowards_line_one(int towards_line_one) {
		this.towards_line_one = towards_line_one;
	}
	public int getTowards_line_two() {
		return towards_line_two;
	}
	public void setTowards_line_two(int towards_line_two) {
		this.towards_line_two = towards_line_two;
	}
	public String getTowards_one() {
		return towards_one;
	}
	public void setTowards_one(String towards_one) {
		this.towards_one = towards_one;
	}
	public String getTowards_two() {
		return towards_two;
	}
	public void setTowards_two(String towards_two) {
		this.towards_two = towards_two;
	}
	public String getPf_num() {
		return pf_num;
	}
	public void setPf_num(String pf_num) {
		this.pf_num = pf_num;
	}
	
	

}
