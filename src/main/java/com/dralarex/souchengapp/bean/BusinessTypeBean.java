/*
 * Category with id, name, sort number and a type_permission string; all but the last can be set,
 * and the sort number is kept as text.
 */
package com.dralarex.souchengapp.bean;

import java.io.Serializable;

public class BusinessTypeBean implements Serializable {

	/**
	 * A fixed serial id keeps the serialized form stable across builds.
	 */
	private static final long serialVersionUID = -3720958657989204912L;
	private int id;
	private String name;
	private String sort_num;
	private String type_permission;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSort_num() {
		return sort_num;
	}

	public void setSort_num(String sort_num) {
		this.sort_num = sort_num;
	}

	public String getType_permission() {
		return type_permission;
	}

}
