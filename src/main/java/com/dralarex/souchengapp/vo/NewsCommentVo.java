/*
 * Serializable holder pairing a NewsCommentBean with a UserBean, with value equality over both
 * fields. equals and hashCode read the same two fields, which keeps their contract. Each field
 * delegates to that bean's own equals and hashCode, and a null field counts as equal only to
 * another null.
 */
package com.dralarex.souchengapp.vo;

import com.dralarex.souchengapp.bean.NewsCommentBean;
import com.dralarex.souchengapp.bean.UserBean;

import java.io.Serializable;

public class NewsCommentVo implements Serializable {
	private static final long serialVersionUID = -4135290863564147735L;
	private NewsCommentBean newsCommentBean;
	private UserBean userBean;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Both fields null gives 31*(31*1+0)+0 = 961; a non-null field adds its own hashCode at
		// that step.
		result = prime * result + ((newsCommentBean == null) ? 0 : newsCommentBean.hashCode());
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
		// Because getClass is used instead of instanceof, a subclass instance never equals a
		// NewsCommentVo.
		if (getClass() != obj.getClass()) {
			return false;
		}
		NewsCommentVo other = (NewsCommentVo) obj;
		if (newsCommentBean == null) {
			if (other.newsCommentBean != null) {
				return false;
			}
		} else if (!newsCommentBean.equals(other.newsCommentBean)) {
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

	public NewsCommentBean getNewsCommentBean() {
		return newsCommentBean;
	}

	public void setNewsCommentBean(NewsCommentBean newsCommentBean) {
		this.newsCommentBean = newsCommentBean;
	}

	public UserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}

}
