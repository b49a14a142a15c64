/*
 * Pairs an AdvBean with a modifyTime string in one plain holder; it has only getters and setters
 * and no logic.
 */
package com.dralarex.souchengapp.vo;

import com.dralarex.souchengapp.bean.AdvBean;

public class AdvVo {
	private AdvBean advBean;
	private String modifyTime;

	public AdvBean getAdvBean() {
		return advBean;
	}

	public void setAdvBean(AdvBean advBean) {
		this.advBean = advBean;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

}
