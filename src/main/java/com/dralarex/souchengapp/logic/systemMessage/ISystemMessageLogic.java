/*
 * Declares the single operation for fetching the system message list.
 */
package com.dralarex.souchengapp.logic.systemMessage;

public interface ISystemMessageLogic {
	
	/**
	 * 功能描述： 获取系统消息列表
	 */
	public void getMessage();
}
