/*
 * Plain data holder for a picture reference and a type string; only the picture can be set.
 */
package com.dralarex.souchengapp.bean;

public class AdvBean {

	private String picture;
	private String type;

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getType() {
		return type;
	}

}
