/*
 * Serializable data holder for a marketing activity record: a numeric id, title, remark and result
 * text, and creation and end times. The times are kept as strings exactly as received and are
 * never parsed here.
 */
package com.dralarex.souchengapp.bean;

import java.io.Serializable;

public class ActivityBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = -1646061077970040986L;
	private int id;
	private String market_remark;
	private String market_title;
	private String market_result;
	private String create_time;
	private String end_time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMarket_title() {
		return market_title;
	}

	public void setMarket_title(String market_title) {
		this.market_title = market_title;
	}

	public String getMarket_remark() {
		return market_remark;
	}

	public void setMarket_remark(String market_remark) {
		this.market_remark = market_remark;
	}

	public String getMarket_result() {
		return market_result;
	}

	public void setMarket_result(String market_result) {
		this.market_result = market_result;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

}
