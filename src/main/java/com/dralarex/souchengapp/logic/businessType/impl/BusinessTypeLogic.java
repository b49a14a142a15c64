/*
 * Implements the business-type operations against two sources: HTTP POST requests to the server,
 * and a local SQLite table reached through xUtils DbUtils. No method returns data. The read and
 * fetch methods report their outcome by posting a business-type message code, with a list, a value
 * or a network-error string resource as payload. Network methods build a RequestObject, attach an
 * anonymous listener that checks the JSON status and content, and start an HttpTask. Local methods
 * query or write the shared dbUtils instance. Saving assigns sort_num from list position, and both
 * reading and swapping rely on those numbers for display order.
 */
package com.dralarex.souchengapp.logic.businessType.impl;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.dralarex.frame.freamwork.http.HttpTask;
import com.dralarex.frame.freamwork.http.IHttpResponseListener;
import com.dralarex.frame.freamwork.http.RequestObject;
import com.dralarex.frame.freamwork.logic.BaseLogic;
import com.dralarex.frame.util.CheckUtils;
import com.dralarex.frame.util.JsonUtil;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.BusinessTypeBean;
import com.dralarex.souchengapp.constant.Constant_HTTP;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.constant.Constant_Params;
import com.dralarex.souchengapp.logic.businessType.IBusinessTypeLogic;

import java.util.HashMap;
import java.util.List;

public class BusinessTypeLogic extends BaseLogic implements IBusinessTypeLogic , Constant_Params , Constant_HTTP , Constant_Message.IMessage_BusinessType
{
	  private final String TAG = BusinessTypeLogic.class.getSimpleName();
	  private Context mContext;
	  //根据获取修改数量的IP地址
	  private final String getModify_ip = "http://203.0.113.10:8081/souchengApp/findBusinessTypeModify.do?";
	  private final String getList_ip = "http://203.0.113.10:8081/souchengApp/findBusinessTypeList.do?"; 
	  private final String getListByType_ip = "http://203.0.113.10:8081/souchengApp/findBusinessTypeByType.do?";
	  /**
	   * Single handle shared by every local method, created once in the constructor.
	   */
	  private final DbUtils dbUtils ;
	  
	  
	  
	  public BusinessTypeLogic(Context mContext) 
	  {
		this.mContext = mContext ;
		
		this.dbUtils = DbUtils.create(mContext);
		// Transactions are allowed so batch writes such as saveAll can run inside one transaction.
		this.dbUtils.configAllowTransaction(true);
		//debug输出sql语句
		this.dbUtils.configDebug(true);
	  }
	  
	  /**
	   * 概括:获取后台商品分类标签的修改次数
	   */
	  @Override
	  public void getBusinessTypeModify()
	  {
		  MyLogUtils.i(TAG, "-----------getBusinessTypeModify-----------");
		  
		  RequestObject requ = new RequestObject(mContext, getModify_ip, null);
		  
		  IHttpResponseListener iHttpResponseListener = new IHttpResponseListener()
		  {
			
			@Override
			public void onError(String errStr) 
			{
					// Transport failures carry the network-error string resource id as payload.
					// Bad or empty responses below send the same code with no payload, so handlers
					// must cope with both.
					sendMessage(BUSINESSTYPEMODIF_ERR_MSG, R.string.err_network);
			}
				
			@Override
			public void doHttpResponse(String json) 
			{
					if(JsonUtil.getJsonForOK(json)) 
					{
						// The value is stringified before the emptiness check, so a modify count
						// such as 3 is sent as the string "3".
						String value= JsonUtil.getJsonforKey(json, "value").toString();
						if(!CheckUtils.isEmpty(value))
						{
							BusinessTypeLogic.this.sendMessage(BUSINESSTYPEMODIF_OK_MSG, value);
						}
						else 
						{
							sendEmptyMessage(BUSINESSTYPEMODIF_ERR_MSG);
						}
					} 
					else
					{
						sendEmptyMessage(BUSINESSTYPEMODIF_ERR_MSG);
					}
			}
		  };
		  try 
		  {
			// An exception thrown while starting the request is reported with the same error code
			// as a failed response.
			new HttpTask().start(requ, HttpTask.REQUEST_TYPE_POST, iHttpResponseListener,mContext);
		  } 
		  catch (Exception e) 
		  {
			MyLogUtils.e(TAG, "getBusinessTypeModify:"+e.getMessage());
			sendEmptyMessage(BUSINESSTYPEMODIF_ERR_MSG);
		}
	  }
	  
	  
	  /**
	   * 概括: 获取后台分类标签的信息
	   */
	  @Override
	  public void getBusinessTypeList()
	  {
		  MyLogUtils.i(TAG, "-----------getBusinessTypeList-----------");
		  
		  RequestObject requ = new RequestObject(mContext, getList_ip, null);
		  
		  IHttpResponseListener iHttpResponseListener = new IHttpResponseListener()
		  {
			@Override
			public void onError(String errStr) 
			{
					sendMessage(BUSINESSTYPELIST_ERR_MSG, R.string.err_network);
			}
					
			@Override
			public void doHttpResponse(String json)
			{
					if(JsonUtil.getJsonForOK(json)) 
					{
						// Parses the array under "list" into beans. An empty array counts as an
						// error, so a success message never carries an empty list.
						List<BusinessTypeBean> mlist = JsonUtil.jsonToList(json,"list",BusinessTypeBean.class);
						
						if(mlist!=null && mlist.size() >0)
						{
							BusinessTypeLogic.this.sendMessage(BUSINESSTYPELIST_OK_MSG, mlist);
						}
						else 
						{
							sendEmptyMessage(BUSINESSTYPELIST_ERR_MSG);
						}
					} 
					else
					{
						sendEmptyMessage(BUSINESSTYPELIST_ERR_MSG);
					}
			}
		  };
		  try 
		  {
			new HttpTask().start(requ, HttpTask.REQUEST_TYPE_POST, iHttpResponseListener,mContext);
		  } 
		  catch (Exception e) 
		  {
			MyLogUtils.e(TAG, "getBusinessTypeList:"+e.getMessage());
			sendEmptyMessage(BUSINESSTYPELIST_ERR_MSG);
		}
	  }


	  @Override
	  public void getLocalBusinessTypeList() 
	  {
		  try
		  {
			// sort_num is stored as text, so it is cast to INTEGER for ordering; plain text order
			// would put "10" before "2".
			List<BusinessTypeBean> mlist = dbUtils.findAll
					( Selector.from(BusinessTypeBean.class).orderBy("CAST(sort_num AS INTEGER)") );
			// An empty table and a query failure send the same local error code.
			if(mlist!=null && mlist.size()>0)
			{
				sendMessage(BUSINESSTYPELIST_LOCAL_OK_MSG, mlist);
			}
			else 
			{
				sendEmptyMessage(BUSINESSTYPELIST_LOCAL_ERR_MSG);
			}
		  } 
		  catch (DbException e) 
		  {
			sendEmptyMessage(BUSINESSTYPELIST_LOCAL_ERR_MSG);
		  }
	  }


	  @Override
	  public void deleteLocalBusinessType() 
	  {
		  try {
			// Drops the whole table instead of deleting rows. A failure is only printed, and no
			// message is sent in either case.
			dbUtils.dropTable(BusinessTypeBean.class);
		  } catch (DbException e) {
			e.printStackTrace();
		  }
	  }


	  @Override
	  public void saveLocalBusinessType(List<BusinessTypeBean> list) 
	  {
		  try 
		  {
			  // Overwrites each bean's sort_num with its list position, so three beans get "0",
			  // "1" and "2", and later reads come back in the same order.
			  for (int i = 0; list!=null && i < list.size(); i++) 
			  {
				BusinessTypeBean bean = list.get(i);
				bean.setSort_num(i+"");
			  }
			  
			  dbUtils.saveAll(list);
		  } 
		  catch (DbException e) 
		  {
			e.printStackTrace();
		  }
	  }
	  
	  @Override
	  public void changeSortNum(BusinessTypeBean businessTypeBean, BusinessTypeBean businessTypeBean2) 
	  {
		  try 
		  {
			 // Re-reads both rows by id so the swap uses the stored sort numbers, not whatever the
			 // passed beans hold.
			 BusinessTypeBean bean1 = dbUtils.findById(BusinessTypeBean.class, businessTypeBean.getId());
			 BusinessTypeBean bean2 = dbUtils.findById(BusinessTypeBean.class, businessTypeBean2.getId());
			 
			 String sort1 = bean1.getSort_num();
			 String sort2 = bean2.getSort_num();
			 
			 // Rows at "2" and "5" end at "5" and "2", which exchanges their places in
			 // getLocalBusinessTypeList's ordering.
			 bean1.setSort_num(sort2);
			 bean2.setSort_num(sort1);
			 
			 dbUtils.update(bean1);
			 // The two updates are separate calls. If either throws, the exception is only
			 // printed.
			 dbUtils.update(bean2);
			 
		  } 
		  catch (DbException e) 
		  {
			e.printStackTrace();
		  }
	  }


	  @Override
	  public void getBusinessTypeByType(String type)
	  {
		  MyLogUtils.i(TAG, "-----------getBusinessTypeByType-----------");
		  
		  HashMap<String,String> map = new HashMap<String, String>();
		  // The type string is the only posted parameter, under the name "type".
		  map.put("type", type);
		  
		  RequestObject requ = new RequestObject(mContext, getListByType_ip, map);
		  
		  IHttpResponseListener iHttpResponseListener = new IHttpResponseListener()
		  {
			@Override
			public void onError(String errStr) 
			{
					sendMessage(BUSINESSTYPELISTTYPE_ERR_MSG, R.string.err_network);
			}
					
			@Override
			public void doHttpResponse(String json)
			{
		            // Logs the raw response at error level before parsing.
		            MyLogUtils.e(TAG, json);
					if(JsonUtil.getJsonForOK(json)) 
					{
						List<BusinessTypeBean> mlist = JsonUtil.jsonToList(json,"list",BusinessTypeBean.class);
						if(mlist!=null && mlist.size() >0)
						{
							BusinessTypeLogic.this.sendMessage(BUSINESSTYPELISTTYPE_OK_MSG, mlist);
						}
						else 
						{
							sendEmptyMessage(BUSINESSTYPELISTTYPE_ERR_MSG);
						}
					} 
					else
					{
						sendEmptyMessage(BUSINESSTYPELISTTYPE_ERR_MSG);
					}
			}
		  };
		  try 
		  {
				new HttpTask().start(requ, HttpTask.REQUEST_TYPE_POST, iHttpResponseListener,mContext);
		  } 
		  catch (Exception e) 
		  {
				MyLogUtils.e(TAG, "getBusinessTypeByType:"+e.getMessage());
				sendEmptyMessage(BUSINESSTYPELISTTYPE_ERR_MSG);
		  }
		  
	  }
}
