/*
 * Implements the city operations with two sources: server endpoints called by HTTP POST, and a
 * local CityInfo table reached through xUtils DbUtils. Results are never returned; the read and
 * fetch methods post a city message code with a list, an object or an error payload. The server
 * calls share one pattern: build a RequestObject with optional parameters, start an HttpTask with
 * an anonymous listener, and map the JSON status and content to OK or error codes. Local reads
 * order by ckey or id and filter with LIKE. Saving and dropping send no message.
 */
package com.dralarex.souchengapp.logic.city.impl;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.dralarex.frame.freamwork.http.HttpTask;
import com.dralarex.frame.freamwork.http.IHttpResponseListener;
import com.dralarex.frame.freamwork.http.RequestObject;
import com.dralarex.frame.freamwork.logic.BaseLogic;
import com.dralarex.frame.util.CheckUtils;
import com.dralarex.frame.util.JsonUtil;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.CityInfo;
import com.dralarex.souchengapp.constant.Constant_HTTP;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.constant.Constant_Params;
import com.dralarex.souchengapp.logic.city.ICityLogic;

import java.util.HashMap;
import java.util.List;

public class CityLogic extends BaseLogic implements ICityLogic, Constant_HTTP, Constant_Message.IMessage_City, Constant_Params {

	private final String TAG = getClass().getSimpleName();
	//支持城市列表的IP地址
	private final String getALLCity_ip = "http://203.0.113.10:8081/souchengApp/getAllCity.do?";
	//获取城市获取支持城市的数量
	private final String getCityNum_ip = "http://203.0.113.10:8081/souchengApp/getCityNum.do?";
	//获取城市的本地修改数量
	private final String getCityModify_ip = "http://203.0.113.10:8081/souchengApp/getCityModify.do?";
	//获取推荐城市的详细信息的IP地址
	private final String getCityDetail_ip="http://203.0.113.10:8081/souchengApp/getCityDetail.do?";
	private Context mContext;
	/**
	 * Single handle shared by all local methods, set up once in the constructor.
	 */
	private final DbUtils dbUtils;
	
	public CityLogic(Context mContext) 
	{
		this.mContext = mContext;
		
		this.dbUtils = DbUtils.create(mContext);
		// Transactions are allowed so batch writes such as saveAll can run inside one transaction.
		this.dbUtils.configAllowTransaction(true);
		//debug模式输出sql语句
		this.dbUtils.configDebug(true);
	}
	
	/* (non-Javadoc)
	 * @see com.dralarex.souchengapp.logic.city.ICityLogic#getAllCity()
	 */
	@Override
	public void getAllCity()
	{
		MyLogUtils.i(TAG, "-----------getAllCity-------------");
		RequestObject requ = new RequestObject(mContext,getALLCity_ip,null);
		IHttpResponseListener iHttpResponseListener = new IHttpResponseListener()
		{
			
			@Override
			public void onError(String errStr) 
			{
				// A transport failure sends the network-error string resource id as payload. The
				// other failure paths send CITY_ERR_MSG with no payload.
				sendMessage(CITY_ERR_MSG, R.string.err_network);
			}
			
			@Override
			public void doHttpResponse(String json) 
			{
				if(JsonUtil.getJsonForOK(json)) 
				{
					// A missing or empty "list" array is treated as an error, so CITY_OK_MSG
					// always carries at least one city.
					List<CityInfo> mlist = JsonUtil.jsonToList(json, "list", CityInfo.class);
					
					if(mlist!=null && mlist.size()>0)
					{
						sendMessage(CITY_OK_MSG, mlist);
					}
					else
					{
						sendEmptyMessage(CITY_ERR_MSG);
					}
				} 
				else
				{
					sendEmptyMessage(CITY_ERR_MSG);
				}
			}
		};
		try {
			new HttpTask().start(requ, HttpTask.REQUEST_TYPE_POST, iHttpResponseListener,mContext);
		} catch (Exception e) 
		{
			MyLogUtils.e(TAG, "getAllCity:"+e.getMessage());
			sendEmptyMessage(CITY_ERR_MSG);
		}
	}

	/* (non-Javadoc)
	 * @see com.dralarex.souchengapp.logic.city.ICityLogic#getCityNum()
	 */
	@Override
	public void getCityNum()
	{
		MyLogUtils.i(TAG, "-----------getCityNum-------------");
		RequestObject requ = new RequestObject(mContext,getCityNum_ip,null);
		IHttpResponseListener iHttpResponseListener = new IHttpResponseListener()
		{
			
			@Override
			public void onError(String errStr) 
			{
				sendMessage(CITY_NUM_ERR_MSG, R.string.err_network);
			}
			
			@Override
			public void doHttpResponse(String json) 
			{
				if(JsonUtil.getJsonForOK(json))
				{
					// Unlike getCityModify, the "count" value is forwarded unchecked, as the raw
					// Object the parser returns.
					Object obj = JsonUtil.getJsonforKey(json, "count");
					sendMessage(CITY_NUM_OK_MSG, obj);
				} 
				else
				{
					sendEmptyMessage(CITY_NUM_ERR_MSG);
				}
			}
		};
		try 
		{
			new HttpTask().start(requ, HttpTask.REQUEST_TYPE_POST, iHttpResponseListener,mContext);
		}
		catch (Exception e)
		{
			MyLogUtils.e(TAG, "getCityNum:"+e.getMessage());
			sendEmptyMessage(CITY_NUM_ERR_MSG);
		}
	}

	
	/**
	 * 获取本地数据库的城市信息
	 */
	@Override
	public void getCity() 
	{
		try 
		{
			// Cities are ordered by the ckey column. An empty table and a database error both send
			// CITY_SQLITE_ERR_MSG.
			List<CityInfo> mlist = dbUtils.findAll
					(Selector.from(CityInfo.class).orderBy("ckey"));
					
			if(mlist!=null && mlist.size()>0)
			{
				sendMessage(CITY_SQLITE_OK_MSG, mlist);
			}
			else
			{
				sendEmptyMessage(CITY_SQLITE_ERR_MSG);
			}
		}
		catch (DbException e) 
		{
			MyLogUtils.i(TAG, "本地数据库出错");
			sendEmptyMessage(CITY_SQLITE_ERR_MSG);
		}
	}
	
	/**
	 * 保存城市信息到本地数据库
	 */
	@Override
	public void saveCity(List<CityInfo> mlist_city)
	{
		try 
		{
			// A failed save is caught and dropped without logging or a message, so callers cannot
			// tell it failed.
			dbUtils.saveAll(mlist_city);
		} catch (DbException e) 
		{
		}
	}
	
	
	/**
	 * 通过用户输入信息来筛选城市信息
	 * @param filterStr
	 */
	@Override
	public void getCityBySreach(String filterStr)
	{
			try 
			{
				// Matches filterStr anywhere in either name or pingying, so "bei" matches any city
				// whose name or pingying contains "bei". A null filter is concatenated as the text
				// "null". Results are ordered by id, not by ckey as in getCity.
				List<CityInfo> mlist = dbUtils.findAll(Selector.from(CityInfo.class).
						  where(WhereBuilder.b("name","like","%"+filterStr+"%").
						  or("pingying", "like", "%"+filterStr+"%")).
						  orderBy("id"));
				
				// No match and a database error send the same search error code.
				if(mlist!=null && mlist.size()>0)
				{
					sendMessage(CITY_SQLITE_SREACH_OK_MSG, mlist);
				}
				else
				{
					sendEmptyMessage(CITY_SQLITE_SREACH_ERR_MSG);
				}
			}
			catch (DbException e) 
			{
				sendEmptyMessage(CITY_SQLITE_SREACH_ERR_MSG);
			}
	}

	
	/**
	 * 获取首页推荐城市的详细信息
	 */
	@Override
	public void getCityDetail(String name)
	{
		//获取网络数据直接解析城市信息的数据模型
		MyLogUtils.i(TAG, "-----------getCityDetail-------------");
		HashMap<String,String> map = new HashMap<String,String>(); 
		// The city name is posted as the parameter "name".
		map.put("name", name);
		RequestObject requ = new RequestObject(mContext , getCityDetail_ip , map);
		IHttpResponseListener iHttpResponseListener = new IHttpResponseListener()
		{
			
			@Override
			public void onError(String errStr) 
			{
				sendMessage(CITY_DETAIL_ERR_MSG, R.string.err_network);
			}
			
			@Override
			public void doHttpResponse(String json)
			{
				if(JsonUtil.getJsonForOK(json))
				{
					// Parses the object under the "CityBean" key. A null result is reported as an
					// error rather than sent as a payload.
					CityInfo cityInfo = JsonUtil.jsonToObject(json, CityInfo.class, "CityBean");
					if(cityInfo != null)
					{
						sendMessage(CITY_DETAIL_OK_MSG, cityInfo);
					}
					else 
					{
						sendEmptyMessage(CITY_DETAIL_ERR_MSG);
					}
					
				} 
				else
				{
					sendEmptyMessage(CITY_DETAIL_ERR_MSG);
				}
			}
		};
		try 
		{
			new HttpTask().start(requ, HttpTask.REQUEST_TYPE_POST, iHttpResponseListener,mContext);
		} catch (Exception e) 
		{
			MyLogUtils.e(TAG, "getCityDetail:"+e.getMessage());
			sendEmptyMessage(CITY_DETAIL_ERR_MSG);
		}
	}
	
	
	/**
	 * 获取城市数据修改次数
	 */
	@Override
	public void getCityModify()
	{
		MyLogUtils.i(TAG, "-----------getCityModify-------------");
		RequestObject requ = new RequestObject(mContext, getCityModify_ip, null);
		IHttpResponseListener iHttpResponseListener = new IHttpResponseListener()
		{
			
			@Override
			public void onError(String errStr) 
			{
				sendMessage(CITY_MODIFY_ERR_MSG, R.string.err_network);
			}
			
			@Override
			public void doHttpResponse(String json) 
			{
				if(JsonUtil.getJsonForOK(json)) 
				{
					// Emptiness is checked on toString(), but the original Object is sent, so
					// handlers receive whatever type the parser produced.
					Object value = JsonUtil.getJsonforKey(json, "value");
					if(!CheckUtils.isEmpty(value.toString()))
					{
						sendMessage(CITY_MODIFY_OK_MSG,value);
					}
					else 
					{
						sendEmptyMessage(CITY_MODIFY_ERR_MSG);
					}
				} 
				else
				{
					sendEmptyMessage(CITY_MODIFY_ERR_MSG);
				}
			}
		};
		try 
		{
			new HttpTask().start(requ, HttpTask.REQUEST_TYPE_POST, iHttpResponseListener,mContext);
		} catch (Exception e)
		{
			MyLogUtils.e(TAG, "getCityModify:"+e.getMessage());
			sendEmptyMessage(CITY_MODIFY_ERR_MSG);
		}
	}


	/**
	 * 删除本地缓冲的信息
	 */
	@Override
	public void deletetCity() 
	{
		try {
			// Drops the whole city table. Errors are only printed, and no message is sent.
			dbUtils.dropTable(CityInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
}
