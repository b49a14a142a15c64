/*
 * Exposes four strings (user name, phone, comment and creation time) through getters only; nothing
 * in the class ever assigns them, so their values are set from outside the class.
 */
package com.dralarex.souchengapp.bean;

public class SingBusinessBean {

	private String username;
	private String userphone;
	private String comment;
	private String create_time;

	public String getUsername() {
		return username;
	}

	public String getUserphone() {
		return userphone;
	}

	public String getComment() {
		return comment;
	}

	public String getCreate_time() {
		return create_time;
	}

}
