/*
 * Holds a pinned post's id, title and comment count, which are exposed only through getters.
 */
package com.dralarex.souchengapp.vo;

/**
 * 置顶帖子 (pinned post row)
 */
public class ForumReleseTopVo {
	private int id;
	private String title;
	private int commentCount;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getCommentCount() {
		return commentCount;
	}

}
