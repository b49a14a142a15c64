/*
 * Carries a BusinessCommentBean together with a UserBean in one object. It has plain getters and
 * setters and no equals or hashCode, so instances compare by identity.
 */
package com.dralarex.souchengapp.vo;

import com.dralarex.souchengapp.bean.BusinessCommentBean;
import com.dralarex.souchengapp.bean.UserBean;

public class BusinessCommentVo {
	private BusinessCommentBean businessCommentBean;
	private UserBean userBean;

	public BusinessCommentBean getBusinessCommentBean() {
		return businessCommentBean;
	}

	public void setBusinessCommentBean(BusinessCommentBean businessCommentBean) {
		this.businessCommentBean = businessCommentBean;
	}

	public UserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}

}
