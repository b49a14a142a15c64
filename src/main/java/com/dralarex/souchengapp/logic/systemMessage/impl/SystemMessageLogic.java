/*
 * Fetches the system message list from a fixed endpoint and reports the result as a message code.
 * It uses the same listener pattern as the news requests, but sends no request fields. The outcome
 * codes are the GETMESSAGE ones from Constant_Message.IMessage_UPload.
 */
package com.dralarex.souchengapp.logic.systemMessage.impl;

import android.content.Context;

import com.dralarex.frame.freamwork.http.HttpTask;
import com.dralarex.frame.freamwork.http.IHttpResponseListener;
import com.dralarex.frame.freamwork.http.RequestObject;
import com.dralarex.frame.freamwork.logic.BaseLogic;
import com.dralarex.frame.util.JsonUtil;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.SystemMessageBean;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.logic.systemMessage.ISystemMessageLogic;

import java.util.List;

public class SystemMessageLogic extends BaseLogic implements ISystemMessageLogic {

	// 获取系统消息列表
	private final String getMessage_ip = "http://203.0.113.10:8081/souchengApp/getSystemList.do";

	private final String TAG = SystemMessageLogic.class.getSimpleName();
	private Context mContext;

	/**
	 * Only stores the context; BaseLogic's no-argument constructor runs implicitly before this
	 * body.
	 */
	public SystemMessageLogic(Context context) {

		mContext = context;
	}

	@Override
	public void getMessage() {

		MyLogUtils.i(TAG, "-----------getMessage-----------");

		// The parameter map is null because this request sends no fields; RequestObject receives
		// the null as it is.
		RequestObject object = new RequestObject(mContext, getMessage_ip, null);
		IHttpResponseListener listener = new IHttpResponseListener() {

			@Override
			public void onError(String errStr) {
				sendMessage(Constant_Message.IMessage_UPload.GETMESSAGE_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				// The raw reply is logged at error level on every response, before the OK check.
				MyLogUtils.e(TAG, json);
				if (JsonUtil.getJsonForOK(json)) {
					// This overload takes just the key and the element type, with none of the
					// further types the news lists pass; an empty list is reported as
					// GETMESSAGE_ERR_MSG, the same as a failure.
					List<SystemMessageBean> mlist = JsonUtil.jsonToList(json, "list", SystemMessageBean.class);

					if (mlist != null && mlist.size() > 0) {
						sendMessage(Constant_Message.IMessage_UPload.GETMESSAGE_OK_MSG, mlist);
					} else {
						sendEmptyMessage(Constant_Message.IMessage_UPload.GETMESSAGE_ERR_MSG);
					}
				} else {
					sendEmptyMessage(Constant_Message.IMessage_UPload.GETMESSAGE_ERR_MSG);
				}
			}
		};

		// A throw from starting the task sends the ERR code with no payload, unlike onError, which
		// attaches the err_network resource id.
		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener, mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "getMessage:" + e.getMessage());
			sendEmptyMessage(Constant_Message.IMessage_UPload.GETMESSAGE_ERR_MSG);
		}
	}

}
