/*
 * Read-only item with a name, two prices kept as strings, and picture_s and picture_b references;
 * serializable with a fixed serial id.
 */
package com.dralarex.souchengapp.bean;

import java.io.Serializable;

public class CommodityBean implements Serializable {

	private static final long serialVersionUID = -651203574895259915L;
	private String name;
	private String price;
	private String preferential_price;
	private String picture_s;
	private String picture_b;

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getPreferential_price() {
		return preferential_price;
	}

	public String getPicture_s() {
		return picture_s;
	}

	public String getPicture_b() {
		return picture_b;
	}

}
