/*
 * Read-only comment text with its creation time, kept as a string.
 */
package com.dralarex.souchengapp.bean;

public class BusinessCommentBean {

	private String comment;
	private String create_time;

	public String getComment() {
		return comment;
	}

	public String getCreate_time() {
		return create_time;
	}

}
