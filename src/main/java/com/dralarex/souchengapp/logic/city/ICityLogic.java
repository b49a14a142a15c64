/*
 * Declares city operations: server fetches of all cities, count, detail and modify count, plus
 * local read, search, save and drop.
 */
package com.dralarex.souchengapp.logic.city;

import com.dralarex.souchengapp.bean.CityInfo;

import java.util.List;

public interface ICityLogic {
	  public void getAllCity();
	  public void getCityNum();
	  
	  public void getCity();
	  public void saveCity(List<CityInfo> mlist_city); 
	  public void deletetCity();
	  
	  public void getCityBySreach(String filterStr);
	  public void getCityDetail(String name);
	  public void getCityModify();
}
