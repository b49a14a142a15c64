/*
 * Serializable holder joining a ForumReleaseBean, its UserBean and forumCommentTotal, with value
 * equality over all three. equals and hashCode cover the same fields, so equal instances always
 * hash alike. Changing a field after inserting an instance into a hash-based collection would
 * leave it unreachable there.
 */
package com.dralarex.souchengapp.vo;

import com.dralarex.souchengapp.bean.ForumReleaseBean;
import com.dralarex.souchengapp.bean.UserBean;

import java.io.Serializable;

public class ForumReleaseVo implements Serializable {
	private static final long serialVersionUID = -1360895178365370064L;
	private ForumReleaseBean forumReleaseBean;
	private int forumCommentTotal;// 该评论下的所有子评论
	private UserBean userBean;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The int is folded in first. For example, a total of 5 with both beans null gives 31*1+5
		// = 36, then 36*31 = 1116, then 1116*31 = 34596.
		result = prime * result + forumCommentTotal;
		result = prime * result + ((forumReleaseBean == null) ? 0 : forumReleaseBean.hashCode());
		result = prime * result + ((userBean == null) ? 0 : userBean.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ForumReleaseVo other = (ForumReleaseVo) obj;
		// The cheap int comparison comes first, so differing totals return false without calling
		// either bean's equals.
		if (forumCommentTotal != other.forumCommentTotal) {
			return false;
		}
		if (forumReleaseBean == null) {
			if (other.forumReleaseBean != null) {
				return false;
			}
		} else if (!forumReleaseBean.equals(other.forumReleaseBean)) {
			return false;
		}
		if (userBean == null) {
			if (other.userBean != null) {
				return false;
			}
		} else if (!userBean.equals(other.userBean)) {
			return false;
		}
		return true;
	}

	public ForumReleaseBean getForumReleaseBean() {
		return forumReleaseBean;
	}

	public void setForumReleaseBean(ForumReleaseBean forumReleaseBean) {
		this.forumReleaseBean = forumReleaseBean;
	}

	public int getForumCommentTotal() {
		return forumCommentTotal;
	}

	public void setForumCommentTotal(int forumCommentTotal) {
		this.forumCommentTotal = forumCommentTotal;
	}

	public UserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}

}
