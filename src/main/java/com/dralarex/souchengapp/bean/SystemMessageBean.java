/*
 * Carries a title, a content string and a creation-time string through getters only; the class
 * itself never assigns them.
 */
package com.dralarex.souchengapp.bean;

public class SystemMessageBean {

	private String title;
	private String content;
	private String create_time;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

}
