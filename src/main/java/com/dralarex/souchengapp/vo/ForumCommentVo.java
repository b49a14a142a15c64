/*
 * Serializable holder pairing a ForumComment with a UserBean, with value equality over both
 * fields. equals and hashCode use the same two fields, so equal instances hash alike. Instances
 * work as set members or map keys as long as neither field changes afterwards.
 */
package com.dralarex.souchengapp.vo;

import com.dralarex.souchengapp.bean.ForumComment;
import com.dralarex.souchengapp.bean.UserBean;

import java.io.Serializable;

public class ForumCommentVo implements Serializable {
	private static final long serialVersionUID = 3338050513494113477L;
	private ForumComment forumComment;
	private UserBean userBean;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Standard fold with 31: a null field adds 0, so an instance with both fields null hashes
		// to 31*(31*1+0)+0 = 961.
		result = prime * result + ((forumComment == null) ? 0 : forumComment.hashCode());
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
		// Because getClass is used instead of instanceof, an instance of a subclass never equals a
		// ForumCommentVo.
		if (getClass() != obj.getClass()) {
			return false;
		}
		ForumCommentVo other = (ForumCommentVo) obj;
		if (forumComment == null) {
			if (other.forumComment != null) {
				return false;
			}
		} else if (!forumComment.equals(other.forumComment)) {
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

	public ForumComment getForumComment() {
		return forumComment;
	}

	public void setForumComment(ForumComment forumComment) {
		this.forumComment = forumComment;
	}

	public UserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}

}
