/*
 * Declares the business-type operations: fetching the modify count, full list and per-type list
 * from the server, plus reading, saving, dropping and reordering a local copy.
 */
package com.dralarex.souchengapp.logic.businessType;

import com.dralarex.souchengapp.bean.BusinessTypeBean;

import java.util.List;

public interface IBusinessTypeLogic {
	
	  public void getBusinessTypeModify();
	  public void getBusinessTypeList();
	  
	  public void getLocalBusinessTypeList();
	  public void saveLocalBusinessType(List<BusinessTypeBean> list);
	  public void deleteLocalBusinessType();
	  public void changeSortNum(BusinessTypeBean bean1, BusinessTypeBean bean2);
	  
	  public void getBusinessTypeByType(String type);
}
