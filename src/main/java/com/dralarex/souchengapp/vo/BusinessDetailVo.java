/*
 * Bundles a BusinessBean, a CommodityBean and an int comment_total into one Serializable holder
 * with plain accessors. comment_total is 0 until it is set.
 */
package com.dralarex.souchengapp.vo;

import com.dralarex.souchengapp.bean.BusinessBean;
import com.dralarex.souchengapp.bean.CommodityBean;

import java.io.Serializable;

public class BusinessDetailVo implements Serializable {
	/**
	 * A fixed serial id keeps serialized instances readable while the field layout is compatible.
	 * Serializing also requires the two referenced beans to be serializable.
	 */
	private static final long serialVersionUID = -7907384392092351290L;
	private BusinessBean businessBean;
	private int comment_total;
	private CommodityBean commodityBean;

	public BusinessBean getBusinessBean() {
		return businessBean;
	}

	public void setBusinessBean(BusinessBean businessBean) {
		this.businessBean = businessBean;
	}

	public int getComment_total() {
		return comment_total;
	}

	public void setComment_total(int comment_total) {
		this.comment_total = comment_total;
	}

	public CommodityBean getCommodityBean() {
		return commodityBean;
	}

	public void setCommodityBean(CommodityBean commodityBean) {
		this.commodityBean = commodityBean;
	}

}
