/*
 * Serializable holder joining a ForumBean, its UserBean and releaseTotal. releaseTotal is stored
 * as a String, not a number. There is no equals or hashCode, so instances compare by identity.
 */
package com.dralarex.souchengapp.vo;

import com.dralarex.souchengapp.bean.ForumBean;
import com.dralarex.souchengapp.bean.UserBean;

import java.io.Serializable;

public class ForumVo implements Serializable {
	private static final long serialVersionUID = -8875167258545896715L;
	private ForumBean forumBean;
	private String releaseTotal;
	private UserBean userBean;

	public ForumBean getForumBean() {
		return forumBean;
	}

	public void setForumBean(ForumBean forumBean) {
		this.forumBean = forumBean;
	}

	public String getReleaseTotal() {
		return releaseTotal;
	}

	public void setReleaseTotal(String releaseTotal) {
		this.releaseTotal = releaseTotal;
	}

	public UserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}

}
