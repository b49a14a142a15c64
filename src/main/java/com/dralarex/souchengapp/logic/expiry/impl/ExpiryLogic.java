/*
 * Sends expiry requests to a remote service as posted key/value maps and turns each reply into a
 * message for whoever listens to this logic. Every public method follows the same order: build the
 * parameter map, wrap it with the context and endpoint in a RequestObject, define a listener, then
 * start an HttpTask with POST. Replies are checked with JsonUtil.getJsonForOK before any parsing.
 * Results never return to the caller; they go out only through the inherited sendMessage and
 * sendEmptyMessage with codes from IMessage_Expiry, so callers must handle both the OK and the ERR
 * code of each method.
 */
package com.dralarex.souchengapp.logic.expiry.impl;

import android.content.Context;

import com.dralarex.frame.freamwork.http.HttpTask;
import com.dralarex.frame.freamwork.http.IHttpResponseListener;
import com.dralarex.frame.freamwork.http.RequestObject;
import com.dralarex.frame.freamwork.logic.BaseLogic;
import com.dralarex.frame.util.JsonUtil;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.ActivityBean;
import com.dralarex.souchengapp.bean.CodeBean;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.logic.expiry.IExpiryLogic;
import com.dralarex.souchengapp.vo.CodeVo;

import java.util.HashMap;
import java.util.List;

public class ExpiryLogic extends BaseLogic implements IExpiryLogic,Constant_Message.IMessage_Expiry  {
	private final String TAG=ExpiryLogic.class.getSimpleName();
	/**
	 * Set once by the constructor and passed to every RequestObject and HttpTask, so all four
	 * methods depend on it.
	 */
	private Context mContext;
	
	/**
	 * Endpoint strings end in '?' and carry no parameters themselves; each request's parameters
	 * travel separately in the map handed to RequestObject.
	 */
	private final String getExpiryDetail_ip="http://203.0.113.10:8081/souchengApp/getActivityById.do?";
	private final String getExpiryNum_ip="http://203.0.113.10:8081/souchengApp/getCodeListByUserId.do?";
	private final String addExpiry_ip="http://203.0.113.10:8081/souchengApp/addCode.do?";
	private final String getExprityCode_ip="http://203.0.113.10:8081/souchengApp/getUserRequestCode.do?";
	
	public ExpiryLogic(Context mContext) {
		this.mContext=mContext;
	}
	
	@Override
	public void getExpiryDetail(String id) {
		MyLogUtils.i(TAG,"-----------getExpiryDetail-------------");
		
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("activityId", id);
		
		RequestObject object=new RequestObject(mContext, getExpiryDetail_ip, map);
		
		// onError sends a string resource id as the payload, while the parse-failure paths below
		// send no payload at all, so a handler of GETEXPIRYDETAIL_ERR_MSG has to cope with both
		// shapes.
		IHttpResponseListener listener=new IHttpResponseListener() {
			
			@Override
			public void onError(String errStr) {
				sendMessage(GETEXPIRYDETAIL_ERR_MSG, R.string.err_network);
			}
			
			@Override
			public void doHttpResponse(String json) {
				MyLogUtils.e(TAG, json);
				// A reply flagged OK that still yields no ActivityBean is reported with the same
				// error code as a reply not flagged OK.
				if(JsonUtil.getJsonForOK(json)){
					
					ActivityBean activityBean=JsonUtil.jsonToObject(json, ActivityBean.class, "ActivityBean");
					if(activityBean!=null)
						sendMessage(GETEXPIRYDETAIL_OK_MSG, activityBean);
					else
						sendEmptyMessage(GETEXPIRYDETAIL_ERR_MSG);
				}else
					sendEmptyMessage(GETEXPIRYDETAIL_ERR_MSG);
			}
		};
		// Only exceptions thrown by start itself reach this catch; outcomes reported through the
		// listener are handled above.
		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener, mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG,"getExpiryDetail:"+e.getMessage());
			sendEmptyMessage(GETEXPIRYDETAIL_ERR_MSG);
		}
	}

	@Override
	public void getExpriyNum(String id) {
		MyLogUtils.i(TAG,"-----------addCode-------------");
		
		HashMap<String, String> map=new HashMap<String, String>();
		// The reply's list is mapped to CodeVo, with CodeBean and ActivityBean passed as the
		// nested types.
		map.put("user_id", id);
		
		RequestObject object=new RequestObject(mContext, getExpiryNum_ip, map);
		
		IHttpResponseListener listener=new IHttpResponseListener() {
			
			@Override
			public void onError(String errStr) {
				sendMessage(GETEXPIRYNUM_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				MyLogUtils.e(TAG, json);
				if(JsonUtil.getJsonForOK(json)){
					
					List<CodeVo> mlist=JsonUtil.jsonToList(json, CodeVo.class,"list", CodeBean.class,ActivityBean.class);
					// An empty list is reported as GETEXPIRYNUM_ERR_MSG, so a user with zero codes
					// reaches the error handler, not the OK one.
					if(mlist!=null&&mlist.size()>0)
						sendMessage(GETEXPIRYNUM_OK_MSG, mlist);
					else
						sendEmptyMessage(GETEXPIRYNUM_ERR_MSG);
				}else
					sendEmptyMessage(GETEXPIRYNUM_ERR_MSG);
			}
		};		
		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener, mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG,"getExpriyNum:"+e.getMessage());
			sendEmptyMessage(GETEXPIRYNUM_ERR_MSG);
		}
	}

	@Override
	public void addCode(String markid,String id, String name, String phone,String requestCode) {
		MyLogUtils.i(TAG,"-----------addCode-------------");
		
		HashMap<String, String> map=new HashMap<String, String>();
		// All five values go into the map as given; nothing here rejects a null or empty argument.
		map.put("market_id", markid);
		map.put("user_id", id);
		map.put("username", name);
		map.put("phone", phone);
		map.put("request_code", requestCode);
		
		RequestObject object=new RequestObject(mContext, addExpiry_ip, map);
		
		IHttpResponseListener listener=new IHttpResponseListener() {
			
			@Override
			public void onError(String errStr) {
				sendMessage(ADDEXPIRYNUM_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				MyLogUtils.e(TAG, json);
				// On success the payload is the reply's value field cast to String. On failure it
				// is the server's message text, so unlike the other methods this error code can
				// carry server text.
				if(JsonUtil.getJsonForOK(json)){
					
					String value=(String)JsonUtil.getJsonforKey(json, "value");
					sendMessage(ADDEXPIRYNUM_OK_MSG, value);
				}else{
					String value=JsonUtil.getJsonforMsg(json);
					sendMessage(ADDEXPIRYNUM_ERR_MSG, value);
				}
			}
		};
		
		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener, mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG,"addCode:"+e.getMessage());
			sendEmptyMessage(ADDEXPIRYNUM_ERR_MSG);
		}
	}

	@Override
	public void getExpityRequestCode(String id) {
		MyLogUtils.i(TAG,"-----------getExpityRequestCode-------------");
		
		HashMap<String, String> map=new HashMap<String, String>();
		// The user id is sent under the key id, not user_id as in getExpriyNum.
		map.put("id", id);
		
		RequestObject object=new RequestObject(mContext, getExprityCode_ip, map);
		
		IHttpResponseListener listener=new IHttpResponseListener() {
			
			@Override
			public void onError(String errStr) {
				sendMessage(GETEXPIRYCODE_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				MyLogUtils.e(TAG, json);
				if(JsonUtil.getJsonForOK(json)){
					
					// Whatever is read from the value field is forwarded unchecked with
					// GETEXPIRYCODE_OK_MSG; a reply not flagged OK sends only the error code, with
					// no server message.
					String value=(String)JsonUtil.getJsonforKey(json, "value");
					sendMessage(GETEXPIRYCODE_OK_MSG, value);
				}else
					sendEmptyMessage(GETEXPIRYCODE_ERR_MSG);
			}
		};
		
		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener, mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG,"getExpityRequestCode:"+e.getMessage());
			sendEmptyMessage(GETEXPIRYCODE_ERR_MSG);
		}
	}


}
