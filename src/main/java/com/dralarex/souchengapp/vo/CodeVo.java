/*
 * Pairs a CodeBean with an ActivityBean in one holder with plain getters and setters. It is not
 * Serializable and defines no equals or hashCode.
 */
package com.dralarex.souchengapp.vo;

import com.dralarex.souchengapp.bean.ActivityBean;
import com.dralarex.souchengapp.bean.CodeBean;

public class CodeVo {
	private CodeBean codeBean;
	private ActivityBean activityBean;

	public CodeBean getCodeBean() {
		return codeBean;
	}

	public void setCodeBean(CodeBean codeBean) {
		this.codeBean = codeBean;
	}

	public ActivityBean getActivityBean() {
		return activityBean;
	}

	public void setActivityBean(ActivityBean activityBean) {
		this.activityBean = activityBean;
	}

}
