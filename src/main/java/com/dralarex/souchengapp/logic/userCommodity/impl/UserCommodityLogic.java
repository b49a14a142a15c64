/*
 * Wraps each user-commodity server call: every public method puts its arguments into a parameter
 * map, POSTs it through a new HttpTask to one of the fixed endpoints, and turns the JSON reply
 * into a success or error message sent through BaseLogic. The methods share no state apart from
 * the Context from the constructor, so they can be called in any order. Each operation has its own
 * OK and ERR codes, except addNews, which reuses the addUserCommodity codes. Error payloads vary
 * between a string resource id on network failure, the server's "message" text, or nothing at all.
 */
package com.dralarex.souchengapp.logic.userCommodity.impl;

import android.content.Context;

import com.dralarex.frame.freamwork.http.HttpTask;
import com.dralarex.frame.freamwork.http.IHttpResponseListener;
import com.dralarex.frame.freamwork.http.RequestObject;
import com.dralarex.frame.freamwork.logic.BaseLogic;
import com.dralarex.frame.util.JsonUtil;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.UserCommodityBean;
import com.dralarex.souchengapp.constant.Constant_HTTP;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.constant.Constant_Params;
import com.dralarex.souchengapp.logic.userCommodity.IUserCommodityLogic;
import com.dralarex.souchengapp.vo.UserCommodityVo;

import java.util.HashMap;
import java.util.List;

public class UserCommodityLogic extends BaseLogic implements
		IUserCommodityLogic, Constant_HTTP, Constant_Params, Constant_Message.IMessage_UserCommodity {

	private final String TAG = UserCommodityLogic.class.getSimpleName();
	private Context mContext;

	private final String getUserCommodityList_ip = "http://203.0.113.10:8081/souchengApp/getUserCommodity.do?";
	private final String addUserCommodity_ip = "http://203.0.113.10:8081/souchengApp/addUserCommodity.do?";
	private final String getUserCommodityDetail_ip = "http://203.0.113.10:8081/souchengApp/getUserCommodityDetail.do?";
	private final String getUserCommodityByMe_ip = "http://203.0.113.10:8081/souchengApp/getUserCommodityById.do?";
	private String addNews_ip = "http://203.0.113.10:8081/souchengApp/addNews.do?";
	private String addStart_ip = "http://203.0.113.10:8081/souchengApp/addCollectUserCommodity.do?";
	private String getCollect_ip = "http://203.0.113.10:8081/souchengApp/getCollectUserCommodity.do?";
	private String sreach_ip = "http://203.0.113.10:8081/souchengApp/findUserCommodityByName.do?";

	public UserCommodityLogic(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public void getUserCommodityListByCityType(String cityId, String typeId,
			String pageNum) {
		MyLogUtils.i(TAG, "-----------getUserCommodityListByCityType-------------");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cityId", cityId);
		// The server names this parameter businessTypeId, so the typeId argument is sent under
		// that key.
		map.put("businessTypeId", typeId);
		map.put("pageNum", pageNum);
		RequestObject object = new RequestObject(mContext,
				getUserCommodityList_ip, map);
		IHttpResponseListener listener = new IHttpResponseListener() {
			@Override
			public void onError(String errStr) {
				sendMessage(USERCOMMODITYLIST_ERR_MSG,
						R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				if (JsonUtil.getJsonForOK(json)) {
					List<UserCommodityBean> mlist = JsonUtil.jsonToList(json,
							"list", UserCommodityBean.class);
					// If the reply is OK but "list" parses to zero items or null, the receiver
					// gets USERCOMMODITYLIST_ERR_MSG with no payload rather than an empty list, so
					// it cannot tell this apart from a failed status.
					if (mlist != null && mlist.size() > 0) {
						sendMessage(USERCOMMODITYLIST_OK_MSG, mlist);
					} else {
						sendEmptyMessage(USERCOMMODITYLIST_ERR_MSG);
					}
				} else {
					sendEmptyMessage(USERCOMMODITYLIST_ERR_MSG);
				}
			}
		};
		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener,
					mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "getUserCommodityListByCityType:" + e.getMessage());
			sendEmptyMessage(USERCOMMODITYLIST_ERR_MSG);
		}
	}

	@Override
	public void addUserCommodity(HashMap<String, String> map) {
		MyLogUtils.i(TAG, "-----------addUserCommodity-------------");
		// The caller's map is sent unchanged, so it must already hold every key the add endpoint
		// expects; no keys are added here.
		RequestObject object = new RequestObject(mContext, addUserCommodity_ip,
				map);
		IHttpResponseListener listener = new IHttpResponseListener() {
			@Override
			public void onError(String errStr) {
				sendMessage(ADDUSERCOMMODITY_ERR_MSG,
						R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				// Both branches forward the "message" field, so OK and ERR differ only in the
				// code, not in the payload type.
				if (JsonUtil.getJsonForOK(json)) {
					String msg = (String) JsonUtil.getJsonforKey(json,
							"message");
					sendMessage(ADDUSERCOMMODITY_OK_MSG, msg);
				} else {
					String msg = (String) JsonUtil.getJsonforKey(json,
							"message");
					sendMessage(ADDUSERCOMMODITY_ERR_MSG, msg);
				}
			}
		};
		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener,
					mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "addUserCommodity:" + e.getMessage());
			sendEmptyMessage(ADDUSERCOMMODITY_ERR_MSG);
		}
	}

	@Override
	public void getUserCommodityDetail(String id) {
		MyLogUtils.i(TAG, "-----------getUserCommodityDetail-------------");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		RequestObject object = new RequestObject(mContext, getUserCommodityDetail_ip, map);
		IHttpResponseListener listener = new IHttpResponseListener() {
			@Override
			public void onError(String errStr) {
				sendMessage(GETUSERCOMMODITYDETAIL_ERR_MSG,R.string.err_network);
			}
			@Override
			public void doHttpResponse(String json) {
				MyLogUtils.e(TAG, json);
				if (JsonUtil.getJsonForOK(json)) {
					// The bean is read from the "UserCommodityVo" key; an OK reply whose bean
					// fails to parse becomes an ERR with no payload, while a non-OK reply carries
					// the server's "message".
					UserCommodityVo vo = JsonUtil.jsonToBean(json,
							UserCommodityVo.class, "UserCommodityVo");
					if (vo != null) {
						sendMessage(GETUSERCOMMODITYDETAIL_OK_MSG, vo);
					} else {
						sendEmptyMessage(GETUSERCOMMODITYDETAIL_ERR_MSG);
					}
				} else {
					String msg = (String) JsonUtil.getJsonforKey(json,
							"message");
					sendMessage(GETUSERCOMMODITYDETAIL_ERR_MSG, msg);
				}
			}
		};
		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener,mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "getUserCommodityDetail:" + e.getMessage());
			sendEmptyMessage(GETUSERCOMMODITYDETAIL_ERR_MSG);
		}
	
	}

	@Override
	public void getUserCommodityByMe(String id) {
		MyLogUtils.i(TAG, "-----------getUserCommodityByMe-------------");
		HashMap<String, String> map = new HashMap<String, String>();
		// The owner id goes out under "user_id", unlike the camel-case keys the other calls use.
		map.put("user_id", id);
		RequestObject object = new RequestObject(mContext, getUserCommodityByMe_ip,map);
		IHttpResponseListener listener = new IHttpResponseListener() {
			@Override
			public void onError(String errStr) {
				sendMessage(GETUSERCOMMODITYBYME_ERR_MSG,R.string.err_network);
			}
			@Override
			public void doHttpResponse(String json) {
				MyLogUtils.e(TAG, json);
				if (JsonUtil.getJsonForOK(json)) {
					List<UserCommodityBean> mlist = JsonUtil.jsonToList(json,
							"list", UserCommodityBean.class);
					// Same rule as the city list: zero items yields GETUSERCOMMODITYBYME_ERR_MSG
					// without a payload.
					if (mlist != null && mlist.size() > 0) {
						sendMessage(GETUSERCOMMODITYBYME_OK_MSG, mlist);
					} else {
						sendEmptyMessage(GETUSERCOMMODITYBYME_ERR_MSG);
					}
				} else {
					sendEmptyMessage(GETUSERCOMMODITYBYME_ERR_MSG);
				}
			}
		};
		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener,mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "getUserCommodityByMe:" + e.getMessage());
			sendEmptyMessage(GETUSERCOMMODITYBYME_ERR_MSG);
		}
	}

	@Override
	public void addNews(String id, String name, String mCurrentImage,
			String recommed) {
		MyLogUtils.i(TAG, "-----------addNews-------------");
		HashMap<String, String> map = new HashMap<String, String>();
		// mCurrentImage is sent as news_picture and recommed as content, alongside the id and
		// name.
		map.put("id", id);
		map.put("name", name);
		map.put("news_picture", mCurrentImage);
		map.put("content", recommed);
		RequestObject object = new RequestObject(mContext, addNews_ip, map);
		IHttpResponseListener listener = new IHttpResponseListener() {
			@Override
			public void onError(String errStr) {
				// Uses the addUserCommodity codes, so a handler for ADDUSERCOMMODITY_OK_MSG or
				// ADDUSERCOMMODITY_ERR_MSG receives news results too and cannot tell them apart by
				// code.
				sendMessage(ADDUSERCOMMODITY_ERR_MSG,
						R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				MyLogUtils.i(TAG, json);
				if (JsonUtil.getJsonForOK(json)) {
					String msg = (String) JsonUtil.getJsonforKey(json,
							"message");
					sendMessage(ADDUSERCOMMODITY_OK_MSG, msg);
				} else {
					String msg = (String) JsonUtil.getJsonforKey(json,
							"message");
					sendMessage(ADDUSERCOMMODITY_ERR_MSG, msg);
				}
			}
		};
		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener,
					mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "addNews:" + e.getMessage());
			sendEmptyMessage(ADDUSERCOMMODITY_ERR_MSG);
		}
	}

	@Override
	public void addStart(String id, String userid) {
		MyLogUtils.i(TAG, "-----------addStart-------------");
		HashMap<String, String> map = new HashMap<String, String>();
		// The arguments cross over: the second parameter, userid, becomes userId, and the first,
		// id, is sent as the usercommodityId being collected.
		map.put("userId", userid);
		map.put("usercommodityId", id);
		RequestObject object = new RequestObject(mContext, addStart_ip, map);
		IHttpResponseListener listener = new IHttpResponseListener() {
			@Override
			public void onError(String errStr) {
				sendMessage(ADDUSERCOMMODITYBYMESTART_ERR_MSG,
						R.string.err_network);
			}
			@Override
			public void doHttpResponse(String json) {
				// Only the status matters here; both outcomes are sent with no payload.
				if (JsonUtil.getJsonForOK(json)) {
					sendEmptyMessage(ADDUSERCOMMODITYBYMESTART_OK_MSG);
				} else {
					sendEmptyMessage(ADDUSERCOMMODITYBYMESTART_ERR_MSG);
				}
			}
		};
		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener,
					mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "addStart:" + e.getMessage());
			sendEmptyMessage(ADDUSERCOMMODITYBYMESTART_ERR_MSG);
		}
	}

	@Override
	public void getUserCollect(int id, String pageNum) {
		MyLogUtils.i(TAG, "-----------getUserCollect-------------");
		HashMap<String, String> map = new HashMap<String, String>();
		// The int id is turned into its decimal text, so 42 is sent as "42".
		map.put("id", id+"");
		map.put("pageNum", pageNum);
		RequestObject object = new RequestObject(mContext, getCollect_ip, map);
		IHttpResponseListener listener = new IHttpResponseListener() {
			@Override
			public void onError(String errStr) {
				sendMessage(GETCOLLECT_ERR_MSG,R.string.err_network);
			}
			@Override
			public void doHttpResponse(String json) {
				if (JsonUtil.getJsonForOK(json)) {
					List<UserCommodityBean> mlist = JsonUtil.jsonToList(json,
							"list", UserCommodityBean.class);
					// Zero collected items is reported as GETCOLLECT_ERR_MSG, the same as a failed
					// status.
					if (mlist != null && mlist.size() > 0) {
						sendMessage(GETCOLLECT_OK_MSG, mlist);
					} else {
						sendEmptyMessage(GETCOLLECT_ERR_MSG);
					}
				} else {
					sendEmptyMessage(GETCOLLECT_ERR_MSG);
				}
			}
		};
		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener,
					mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "getUserCollect:" + e.getMessage());
			sendEmptyMessage(GETCOLLECT_ERR_MSG);
		}
	}

	@Override
	public void sreachUserCommodity(String name) {
		MyLogUtils.i(TAG, "-----------sreachUserCommodity-------------");
		HashMap<String, String> map = new HashMap<String, String>();
		// The search text goes out under "name" with no pageNum, and the reply is handled like the
		// paged lists.
		map.put("name", name);
		RequestObject object = new RequestObject(mContext, sreach_ip, map);
		IHttpResponseListener listener = new IHttpResponseListener() {
			@Override
			public void onError(String errStr) {
				sendMessage(SREACH_ERR_MSG,R.string.err_network);
			}
			@Override
			public void doHttpResponse(String json) {
				if (JsonUtil.getJsonForOK(json)) {
					List<UserCommodityBean> mlist = JsonUtil.jsonToList(json,
							"list", UserCommodityBean.class);
					if (mlist != null && mlist.size() > 0) {
						sendMessage(SREACH_OK_MSG, mlist);
					} else {
						sendEmptyMessage(SREACH_ERR_MSG);
					}
				} else {
					sendEmptyMessage(SREACH_ERR_MSG);
				}
			}
		};
		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener,
					mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "sreachUserCommodity:" + e.getMessage());
			sendEmptyMessage(SREACH_ERR_MSG);
		}
	}

}
