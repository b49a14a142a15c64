/*
 * One recommendation item that can carry a business, a user commodity, a NewsBeanVo or an
 * EditBean, next to a type string. equals and hashCode use all five fields, so two items are equal
 * only if every field matches, null matching only null. The nested NewsBeanVo compares by its own
 * rules, which ignore its commentTotal.
 */
package com.dralarex.souchengapp.vo;

import com.dralarex.souchengapp.bean.BusinessBean;
import com.dralarex.souchengapp.bean.EditBean;
import com.dralarex.souchengapp.bean.UserCommodityBean;

public class RecommendVo4Bean {
	/**
	 * Free-form tag; nothing in this class checks it against which bean fields are filled.
	 */
	private String type;
	private BusinessBean businessBean;
	private UserCommodityBean userCommodityBean;
	private NewsBeanVo newsBeanVo;
	private EditBean editBean;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Fields are folded in alphabetical order. Reordering these lines changes the hash values
		// but not which objects are equal. With only type set, the result is type.hashCode() plus
		// a constant made from the other four zero contributions.
		result = prime * result + ((businessBean == null) ? 0 : businessBean.hashCode());
		result = prime * result + ((editBean == null) ? 0 : editBean.hashCode());
		result = prime * result + ((newsBeanVo == null) ? 0 : newsBeanVo.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + ((userCommodityBean == null) ? 0 : userCommodityBean.hashCode());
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
		RecommendVo4Bean other = (RecommendVo4Bean) obj;
		// Fields are compared in the same order as in hashCode, and the first mismatch returns
		// false.
		if (businessBean == null) {
			if (other.businessBean != null) {
				return false;
			}
		} else if (!businessBean.equals(other.businessBean)) {
			return false;
		}
		if (editBean == null) {
			if (other.editBean != null) {
				return false;
			}
		} else if (!editBean.equals(other.editBean)) {
			return false;
		}
		if (newsBeanVo == null) {
			if (other.newsBeanVo != null) {
				return false;
			}
		} else if (!newsBeanVo.equals(other.newsBeanVo)) {
			return false;
		}
		// type is compared with String.equals, so the match is case-sensitive and exact.
		if (type == null) {
			if (other.type != null) {
				return false;
			}
		} else if (!type.equals(other.type)) {
			return false;
		}
		if (userCommodityBean == null) {
			if (other.userCommodityBean != null) {
				return false;
			}
		} else if (!userCommodityBean.equals(other.userCommodityBean)) {
			return false;
		}
		return true;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public BusinessBean getBusinessBean() {
		return businessBean;
	}

	public void setBusinessBean(BusinessBean businessBean) {
		this.businessBean = businessBean;
	}

	public UserCommodityBean getUserCommodityBean() {
		return userCommodityBean;
	}

	public void setUserCommodityBean(UserCommodityBean userCommodityBean) {
		this.userCommodityBean = userCommodityBean;
	}

	public NewsBeanVo getNewsBeanVo() {
		return newsBeanVo;
	}

	public void setNewsBeanVo(NewsBeanVo newsBeanVo) {
		this.newsBeanVo = newsBeanVo;
	}

	public EditBean getEditBean() {
		return editBean;
	}

	public void setEditBean(EditBean editBean) {
		this.editBean = editBean;
	}

}
