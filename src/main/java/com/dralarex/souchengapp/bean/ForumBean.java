/*
 * Serializable read-only record with string id, name, content and picture; equals keeps object
 * identity.
 */
package com.dralarex.souchengapp.bean;

import java.io.Serializable;

public class ForumBean implements Serializable {

	private static final long serialVersionUID = 3102228744887297882L;
	private String id;
	private String name;
	private String content;
	private String picture;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getPicture() {
		return picture;
	}

}
