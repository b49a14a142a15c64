/*
 * Holds one picture name in picture_s; two beans are equal exactly when their picture_s strings
 * are equal, with null matching null, and hashCode uses that same single field.
 */
package com.dralarex.souchengapp.bean;

import java.util.Objects;

public class NewsPictureBean {

	private String picture_s;

	public String getPicture_s() {
		return picture_s;
	}

	@Override
	public int hashCode() {
		return Objects.hash(picture_s);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof NewsPictureBean)) {
			return false;
		}
		NewsPictureBean other = (NewsPictureBean) obj;
		return Objects.equals(picture_s, other.picture_s);
	}

}
