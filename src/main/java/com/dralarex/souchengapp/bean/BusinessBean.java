/*
 * Read-only record of one business listing, including its city and type ids and an approval value;
 * instances compare equal by id alone.
 */
package com.dralarex.souchengapp.bean;

import java.io.Serializable;

public class BusinessBean implements Serializable {

	/**
	 * Explicit, so the serialized form does not depend on the compiler-computed default; changing
	 * it makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = -2875293200062377941L;
	private int id;
	private String name;
	private String recommend;
	private String address;
	private String phone;
	private String picture;
	private int city_id;
	private int business_type_id;
	private String btname;
	private int approve;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getRecommend() {
		return recommend;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getPicture() {
		return picture;
	}

	public int getCity_id() {
		return city_id;
	}

	public int getBusiness_type_id() {
		return business_type_id;
	}

	public String getBtname() {
		return btname;
	}

	public int getApprove() {
		return approve;
	}

	@Override
	public int hashCode() {
		// Consistent with equals: the same id gives the same hash, whatever the other fields hold.
		return id;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof BusinessBean)) {
			return false;
		}
		BusinessBean other = (BusinessBean) obj;
		return id == other.id;
	}

}
