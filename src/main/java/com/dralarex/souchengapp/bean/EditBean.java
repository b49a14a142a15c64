/*
 * Read-only entry with id, name, image, content and creation time; equality and hash use only the
 * id, so a copy with changed fields still counts as the same entry in sets and lists.
 */
package com.dralarex.souchengapp.bean;

public class EditBean {

	private int id;
	private String name;
	private String image;
	private String content;
	private String create_time;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof EditBean)) {
			return false;
		}
		EditBean other = (EditBean) obj;
		return id == other.id;
	}

}
