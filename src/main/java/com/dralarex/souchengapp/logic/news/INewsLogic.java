/*
 * Declares the news operations a caller can start: listing, detail, search, comments, adding a
 * favourite or a comment, and listing a user's favourites. Every method returns void, so results
 * must reach the caller some other way.
 */
package com.dralarex.souchengapp.logic.news;

public interface INewsLogic {

	/**
	 * 功能描述： 根据条件，获取相应的新闻列表
	 */
	public void getNewsList(String name, String pageNum);

	/**
	 * 功能描述： 获取新闻详情
	 */
	public void getNewsDetail(String id);

	/**
	 * 功能描述： 搜索新闻
	 */
	public void sreachNews(String text);

	/**
	 * 功能描述： 根据条件，获取相应的评论列表
	 */
	public void getNewsCommentById(String id);

	/**
	 * 功能描述：添加新闻的收藏
	 */
	public void addStart(String id,String userid);

	/**
	 * 功能描述：添加新闻的评论
	 */
	public void addNewsComment(String id, String userid,String content);
	
	/**
	 * 功能描述： 根据条件，获取用户收藏的新闻
	 */
	public void getNewsCollect(String id, String pagenum);

}
