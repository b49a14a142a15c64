/*
 * Pairs a UserCommodityBean with an int commentTotal, which is 0 until set. It is a plain holder,
 * not Serializable, and instances compare by identity.
 */
package com.dralarex.souchengapp.vo;

import com.dralarex.souchengapp.bean.UserCommodityBean;

public class UserCommodityVo {
	private UserCommodityBean userCommodityBean;
	private int commentTotal; // 评论总数

	public UserCommodityBean getUserCommodityBean() {
		return userCommodityBean;
	}

	public void setUserCommodityBean(UserCommodityBean userCommodityBean) {
		this.userCommodityBean = userCommodityBean;
	}

	public int getCommentTotal() {
		return commentTotal;
	}

	public void setCommentTotal(int commentTotal) {
		this.commentTotal = commentTotal;
	}

}
