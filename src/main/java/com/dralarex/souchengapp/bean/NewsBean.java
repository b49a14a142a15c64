/*
 * Read-only record with int id, name, content and creation time; equals and hashCode use only the
 * id, so a record with an unset id of 0 matches every other unset one.
 */
package com.dralarex.souchengapp.bean;

public class NewsBean {

	private int id;
	private String name;
	private String content;
	private String create_time;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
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
		if (!(obj instanceof NewsBean)) {
			return false;
		}
		NewsBean other = (NewsBean) obj;
		return id == other.id;
	}

}
