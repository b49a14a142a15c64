/*
 * Read-only record with string id, title, content and creation time, equal by id alone.
 */
package com.dralarex.souchengapp.bean;

import java.io.Serializable;
import java.util.Objects;

public class ForumReleaseBean implements Serializable {

	private static final long serialVersionUID = -172237242060633201L;
	private String id;
	private String title;
	private String content;
	private String create_time;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	@Override
	public int hashCode() {
		// Objects.hashCode gives 0 for a null id and Objects.equals treats two null ids as equal,
		// so all records without an id collapse into one in a set.
		return Objects.hashCode(id);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ForumReleaseBean)) {
			return false;
		}
		ForumReleaseBean other = (ForumReleaseBean) obj;
		return Objects.equals(id, other.id);
	}

}
