/*
 * Declares expiry lookups and code submission by id; every method returns void.
 */
package com.dralarex.souchengapp.logic.expiry;

public interface IExpiryLogic {
	
	void getExpiryDetail(String id);
	void getExpriyNum(String id);
	void addCode(String markid,String id,String name,String phone,String requestCode);
	void getExpityRequestCode(String userId);
}
