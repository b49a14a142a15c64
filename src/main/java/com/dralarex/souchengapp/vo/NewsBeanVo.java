/*
 * Groups a NewsBean, its UserBean, a NewsPictureBean and two separate int counters in one holder.
 * Value equality covers the three beans and comment_total only. Two instances that differ only in
 * commentTotal therefore compare equal and hash alike. The class is not Serializable.
 */
package com.dralarex.souchengapp.vo;

import com.dralarex.souchengapp.bean.NewsBean;
import com.dralarex.souchengapp.bean.NewsPictureBean;
import com.dralarex.souchengapp.bean.UserBean;

public class NewsBeanVo {
	private NewsBean newsBean;
	private int commentTotal; // 评论总数
	private UserBean userBean;
	private NewsPictureBean newsPictureBean;

	/**
	 * A separate field from commentTotal; the two are set and read independently, and both start
	 * at 0.
	 */
	private int comment_total;

	public int getCommentTotal() {
		return commentTotal;
	}

	public void setCommentTotal(int commentTotal) {
		this.commentTotal = commentTotal;
	}

	public UserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}

	public NewsBean getNewsBean() {
		return newsBean;
	}

	public void setNewsBean(NewsBean newsBean) {
		this.newsBean = newsBean;
	}

	public NewsPictureBean getNewsPictureBean() {
		return newsPictureBean;
	}

	public void setNewsPictureBean(NewsPictureBean newsPictureBean) {
		this.newsPictureBean = newsPictureBean;
	}

	public int getComment_total() {
		return comment_total;
	}

	public void setComment_total(int comment_total) {
		this.comment_total = comment_total;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Worked value: comment_total 2 with all beans null gives 31+2 = 33, then 1023, 31713 and
		// finally 983103.
		result = prime * result + comment_total;
		result = prime * result + ((newsBean == null) ? 0 : newsBean.hashCode());
		result = prime * result + ((newsPictureBean == null) ? 0 : newsPictureBean.hashCode());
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
		NewsBeanVo other = (NewsBeanVo) obj;
		// Only comment_total is compared here; commentTotal plays no part in equality.
		if (comment_total != other.comment_total) {
			return false;
		}
		if (newsBean == null) {
			if (other.newsBean != null) {
				return false;
			}
		} else if (!newsBean.equals(other.newsBean)) {
			return false;
		}
		if (newsPictureBean == null) {
			if (other.newsPictureBean != null) {
				return false;
			}
		} else if (!newsPictureBean.equals(other.newsPictureBean)) {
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

}
