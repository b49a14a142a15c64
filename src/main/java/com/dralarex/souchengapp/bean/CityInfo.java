/*
 * Mutable city record with a numeric id and name, code, ckey and pingying strings; equality is not
 * overridden, so two instances with the same id are still different objects to collections.
 */
package com.dralarex.souchengapp.bean;

public class CityInfo {

	private int id;
	private String name;
	private String code;
	private String ckey;
	private String pingying;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCkey() {
		return ckey;
	}

	public void setCkey(String ckey) {
		this.ckey = ckey;
	}

	public String getPingying() {
		return pingying;
	}

	public void setPingying(String pingying) {
		this.pingying = pingying;
	}

}
