/*
 * Read-only comment text and creation time, equal when both fields match (nulls included), with a
 * hash from the same pair.
 */
package com.dralarex.souchengapp.bean;

import java.io.Serializable;
import java.util.Objects;

public class NewsCommentBean implements Serializable {

	private static final long serialVersionUID = -3026239342489546536L;
	private String content;
	private String create_time;

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	@Override
	public int hashCode() {
		// Objects.hash over both fields keeps hashCode consistent with equals; two comments with
		// the same text but different times usually hash apart.
		return Objects.hash(content, create_time);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof NewsCommentBean)) {
			return false;
		}
		NewsCommentBean other = (NewsCommentBean) obj;
		return Objects.equals(content, other.content) && Objects.equals(create_time, other.create_time);
	}

}
