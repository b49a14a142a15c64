/*
 * Holds a user's id, mobile, password, name, type, sex and picture name with plain accessors. It
 * is Serializable and its identity is the numeric id alone.
 */
package com.dralarex.souchengapp.bean;

import java.io.Serializable;

public class UserBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps data serialized earlier readable after compatible field
	 * changes; changing the number makes such data fail to deserialize.
	 */
	private static final long serialVersionUID = 2671521945691753783L;
	private int id;
	private String mobile;
	private String password;
	private String name;
	private String type;
	private String sex;
	private String picture;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	/**
	 * Returns the id itself, in step with equals, which compares only id. For example, two beans
	 * with id 7 but different names are equal and both hash to 7, so a HashSet keeps just one of
	 * them.
	 */
	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof UserBean)) {
			return false;
		}
		UserBean other = (UserBean) obj;
		return id == other.id;
	}

}
