/*
 * Sends six POST requests to one fixed server and turns each reply into a message through
 * BaseLogic's sendMessage and sendEmptyMessage. Every method follows the same steps: build a
 * parameter map (or none), wrap it with the context and endpoint in a RequestObject, create an
 * anonymous IHttpResponseListener, then start a new HttpTask. The listener's onError handles
 * transport failure, while doHttpResponse tests the reply with JsonUtil.getJsonForOK and parses a
 * bean or list where one is expected. The methods return void, so callers learn the outcome only
 * from the posted messages.
 */
package com.dralarex.souchengapp.logic.welcome.impl;

import android.content.Context;

import com.dralarex.frame.freamwork.http.HttpTask;
import com.dralarex.frame.freamwork.http.IHttpResponseListener;
import com.dralarex.frame.freamwork.http.RequestObject;
import com.dralarex.frame.freamwork.logic.BaseLogic;
import com.dralarex.frame.util.JsonUtil;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.DownloadBean;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.constant.Constant_HTTP;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.logic.welcome.IWelcomeLogic;
import com.dralarex.souchengapp.vo.AdvVo;

import java.util.HashMap;
import java.util.List;

/**
 * Each method reports through its own message codes: LOGIN_OK_MSG/LOGIN_ERR_MSG plus
 * ENUMERATION_ERR_MSG for the enumeration request, then the GETWELCOME_*, UPDATE_*, GETSTART_*,
 * DELETESTART_* and JUBAO_* pairs for the others. The OK code of each pair
 * means success.
 */
public class WelcomeLogic extends BaseLogic implements IWelcomeLogic,Constant_HTTP,Constant_Message{
	private final String TAG = WelcomeLogic.class.getSimpleName();
	
	/**
	 * Set once by the constructor and passed to every RequestObject and every HttpTask.start call.
	 */
	private Context mContext;
	
	/** 常量  */
	private final String getEnumeration_ip = "http://203.0.113.10:8081/souchengApp/getEnumeration.do?";
	
	private final String getWelcomeAdv_ip = "http://203.0.113.10:8081/souchengApp/getWelcomeAdv.do";
	
	/**
	 * Queried by getAppUp with a single flag parameter.
	 */
	private final String updateApp_ip = "http://203.0.113.10:8081/souchengApp/getDownLoadList.do?";

	private final String getStart_ip = "http://203.0.113.10:8081/souchengApp/getIsCollect.do?";
	
	private final String deleteStart_ip = "http://203.0.113.10:8081/souchengApp/deleteCollect.do?";
	
	private final String jubao_ip = "http://203.0.113.10:8081/souchengApp/addReport.do?";
	
	/**
	 * The context given here is shared by all six requests; nothing else in the class assigns it.
	 */
	public WelcomeLogic(Context context) {
		mContext = context;
	}

	@Override
	public void getEnumeration() {
		MyLogUtils.i(TAG, "-----------getEnumeration-------------");
		// No parameter map is built here: null is passed where the other methods pass a HashMap.
		RequestObject object = new RequestObject(mContext, getEnumeration_ip, null);
		
		IHttpResponseListener l = new IHttpResponseListener() {
			
			@Override
			public void onError(String strErr) {
				// A network failure posts ENUMERATION_ERR_MSG with a string resource id. Server and parse failures
				// post LOGIN_ERR_MSG instead, so receivers must listen for both.
				sendMessage(IMessage_Welcome.ENUMERATION_ERR_MSG, R.string.err_network);
			}
			
			@Override
			public void doHttpResponse(String response) {
				// When the OK test passes, the body is parsed with jsonToObject as a UserBean
				// using the "UserBean" argument. A null parse result falls through to a
				// LOGIN_ERR_MSG with no payload, so success always carries a non-null bean.
				if (JsonUtil.getJsonForOK(response)) {
					// 正确接到数据
					UserBean data = JsonUtil.jsonToObject(response, UserBean.class, "UserBean");
					if (data != null) {
						sendMessage(IMessage_Login.LOGIN_OK_MSG, data);
					} else {
						sendEmptyMessage(IMessage_Login.LOGIN_ERR_MSG);
					}
				} else {
					// 服务器返回错误，未接到本地数据
					String message = (String) JsonUtil.getJsonforKey(response, "message");
					// Failure LOGIN_ERR_MSG may carry the server's message string or no payload at all.
					sendMessage(IMessage_Login.LOGIN_ERR_MSG, message);
				}
			}
		};
		// If starting the task throws, the exception is logged and LOGIN_ERR_MSG is posted, not
		// ENUMERATION_ERR_MSG.
		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, l, mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "login:" + e.getMessage());
			sendEmptyMessage(IMessage_Login.LOGIN_ERR_MSG);
		}
		
	}
	
	@Override
	public void getWelcomeAdv() {
		MyLogUtils.i(TAG, "-----------getWelcomeAdv_ip-------------");
		RequestObject object = new RequestObject(mContext, getWelcomeAdv_ip, null);
		
		IHttpResponseListener l = new IHttpResponseListener() {
			
			@Override
			public void onError(String strErr) {
				// GETWELCOME_ERR_MSG arrives with three kinds of payload: a string resource id here, the
				// server's message string, or nothing. Receivers must handle all three.
				sendMessage(IMessage_Welcome.GETWELCOME_ERR_MSG, R.string.err_network);
			}
			
			@Override
			public void doHttpResponse(String response) {
				// This path parses with jsonToBean into AdvVo, where getEnumeration uses
				// jsonToObject. A null AdvVo is treated as failure, so GETWELCOME_OK_MSG never
				// carries null.
				if (JsonUtil.getJsonForOK(response)) {
					// 正确接到数据
					AdvVo data = JsonUtil.jsonToBean(response, AdvVo.class, "AdvVo");
					if (data != null) {
						sendMessage(IMessage_Welcome.GETWELCOME_OK_MSG, data);
					} else {
						sendEmptyMessage(IMessage_Welcome.GETWELCOME_ERR_MSG);
					}
				} else {
					// 服务器返回错误，未接到本地数据
					String message = (String) JsonUtil.getJsonforKey(response, "message");
					sendMessage(IMessage_Welcome.GETWELCOME_ERR_MSG, message);
				}
			}
		};
		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, l, mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "login:" + e.getMessage());
			sendEmptyMessage(IMessage_Welcome.GETWELCOME_ERR_MSG);
		}
	}
	
	@Override
	public void getAppUp() {
		MyLogUtils.i(TAG, "-----------getAppUp-------------");
		
		// The update request always sends one fixed field, flag set to "1", and takes no caller
		// input.
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("flag", "1");
		RequestObject object = new RequestObject(mContext, updateApp_ip, maps);
		
		IHttpResponseListener l = new IHttpResponseListener() {
			
			@Override
			public void onError(String strErr) {
				sendMessage(IMessage_Welcome.UPDATE_ERR_MSG, R.string.err_network);
			}
			
			@Override
			public void doHttpResponse(String response) {
				// A server-side failure here posts UPDATE_ERR_MSG with no payload and does not
				// read the server's "message" field, unlike the advert request.
				if (JsonUtil.getJsonForOK(response)) {
					// 正确接到数据
					List<DownloadBean> mlist = JsonUtil.jsonToList(response, "list", DownloadBean.class);
					// A missing or empty list counts as failure, so UPDATE_OK_MSG always carries at least one
					// entry.
					if (mlist != null && mlist.size() > 0) {
						sendMessage(IMessage_Welcome.UPDATE_OK_MSG, mlist);
					} else {
						sendEmptyMessage(IMessage_Welcome.UPDATE_ERR_MSG);
					}
				} else {
					// 服务器返回错误，未接到本地数据
					sendEmptyMessage(IMessage_Welcome.UPDATE_ERR_MSG);
				}
			}
		};
		try {
			// As in the other methods, an exception from start is logged under the method name and
			// reported with the error code and no payload.
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, l, mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "getAppUp:" + e.getMessage());
			sendEmptyMessage(IMessage_Welcome.UPDATE_ERR_MSG);
		}
	}

	@Override
	public void getStart(String id,String userId, String flag) {
		MyLogUtils.i(TAG, "-----------getStart-------------");
		// The three arguments are put into the map as given; HashMap accepts null values, so a
		// null argument is stored as null rather than rejected here.
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("id", id);
		maps.put("userId", userId);
		maps.put("flag", flag);
		RequestObject object = new RequestObject(mContext, getStart_ip, maps);
		
		IHttpResponseListener l = new IHttpResponseListener() {
			
			@Override
			public void onError(String strErr) {
				// Only a transport error attaches the err_network resource id; the reply branches
				// below send GETSTART_ERR_MSG empty.
				sendMessage(IMessage_Welcome.GETSTART_ERR_MSG, R.string.err_network);
			}
			
			@Override
			public void doHttpResponse(String response) {
				// Only the OK status is checked. The response body is not read, so GETSTART_OK_MSG carries no
				// data.
				if (JsonUtil.getJsonForOK(response)) {
					// 正确接到数据
					sendEmptyMessage(IMessage_Welcome.GETSTART_OK_MSG);
				} else {
					// 服务器返回错误，未接到本地数据
					sendEmptyMessage(IMessage_Welcome.GETSTART_ERR_MSG);
				}
			}
		};
		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, l, mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "getStart:" + e.getMessage());
			sendEmptyMessage(IMessage_Welcome.GETSTART_ERR_MSG);
		}
	}
	
	@Override
	public void deleteStart(String id, String userId, String flag) {
		MyLogUtils.i(TAG, "-----------deleteStart-------------");
		// The same three fields as getStart are sent, but to the deleteCollect endpoint.
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("id", id);
		maps.put("userId", userId);
		maps.put("flag", flag);
		RequestObject object = new RequestObject(mContext, deleteStart_ip, maps);
		
		IHttpResponseListener l = new IHttpResponseListener() {
			
			@Override
			public void onError(String strErr) {
				sendMessage(IMessage_Welcome.DELETESTART_ERR_MSG, R.string.err_network);
			}
			
			@Override
			public void doHttpResponse(String response) {
				// Only the OK status is checked. DELETESTART_OK_MSG and DELETESTART_ERR_MSG carry no payload.
				if (JsonUtil.getJsonForOK(response)) {
					// 正确接到数据
					sendEmptyMessage(IMessage_Welcome.DELETESTART_OK_MSG);
				} else {
					// 服务器返回错误，未接到本地数据
					sendEmptyMessage(IMessage_Welcome.DELETESTART_ERR_MSG);
				}
			}
		};
		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, l, mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "deleteStart:" + e.getMessage());
			sendEmptyMessage(IMessage_Welcome.DELETESTART_ERR_MSG);
		}
	}

	@Override
	public void jubao(String id, String userid, String remark, String type) {
		MyLogUtils.i(TAG, "-----------jubao-------------");
		// The user key is spelled "userid" here, while getStart and deleteStart send "userId". The
		// request carries exactly the key written on this line.
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("id", id);
		maps.put("userid", userid);
		maps.put("remark", remark);
		maps.put("type", type);
		RequestObject object = new RequestObject(mContext, jubao_ip, maps);
		
		IHttpResponseListener l = new IHttpResponseListener() {
			
			@Override
			public void onError(String strErr) {
				// JUBAO_ERR_MSG carries an integer resource id on this path and no payload on the
				// reply and start-failure paths.
				sendMessage(IMessage_Welcome.JUBAO_ERR_MSG, R.string.err_network);
			}
			
			@Override
			public void doHttpResponse(String response) {
				// Only the OK status is checked. JUBAO_OK_MSG and JUBAO_ERR_MSG carry no payload.
				if (JsonUtil.getJsonForOK(response)) {
					// 正确接到数据
					sendEmptyMessage(IMessage_Welcome.JUBAO_OK_MSG);
				} else {
					// 服务器返回错误，未接到本地数据
					sendEmptyMessage(IMessage_Welcome.JUBAO_ERR_MSG);
				}
			}
		};
		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, l, mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "jubao:" + e.getMessage());
			sendEmptyMessage(IMessage_Welcome.JUBAO_ERR_MSG);
		}
	}
}
