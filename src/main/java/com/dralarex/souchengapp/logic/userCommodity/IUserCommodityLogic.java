/*
 * Declares the user-commodity requests: paged lists by city and type, posting, details, own items,
 * news, collecting and name search.
 */
package com.dralarex.souchengapp.logic.userCommodity;

import java.util.HashMap;

public interface IUserCommodityLogic {
	void getUserCommodityListByCityType(String cityId,String typeId,String pageNum);
	void addUserCommodity(HashMap<String, String> map);
	void getUserCommodityDetail(String id);
	void getUserCommodityByMe(String id);
	void addNews(String id,String name,String mCurrentImage,String recommed);
	void addStart(String id,String userid);
	void getUserCollect(int id,String pageNum);
	void sreachUserCommodity(String str);
}
