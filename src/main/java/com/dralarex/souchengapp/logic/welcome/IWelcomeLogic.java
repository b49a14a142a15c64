/*
 * Declares six server actions: the constant table, the welcome advert, the app update list,
 * checking and removing a collect, and a report. All return void, so any result must reach callers
 * some other way.
 */
package com.dralarex.souchengapp.logic.welcome;

public interface IWelcomeLogic {
	/**
	 * 获取常量表
	 */
	public void getEnumeration();
	
	/**
	 * 获取广告啊
	 */
	public void getWelcomeAdv();
	
	/**
	 * APP更新记录
	 */
	public void  getAppUp();
	
	/**
	 * 获取关注  收藏
	 */
	public void  getStart(String id,String userId,String flag);
	/**
	 * 删除关注  收藏
	 */
	public void  deleteStart(String id, String userId, String flag);
	
	/**
	 * 举报
	 */
	public void  jubao(String id,String userid,String remark,String type);
}
