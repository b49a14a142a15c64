/*
 * Sends an image string and its type to the upload endpoint as a POST and reports the outcome as
 * messages through BaseLogic. Each call builds its own parameter map, request and listener, so the
 * only state kept between calls is the Context given to the constructor.
 */
package com.dralarex.souchengapp.logic.upImg.impl;

import android.content.Context;

import com.dralarex.frame.freamwork.http.HttpTask;
import com.dralarex.frame.freamwork.http.IHttpResponseListener;
import com.dralarex.frame.freamwork.http.RequestObject;
import com.dralarex.frame.freamwork.logic.BaseLogic;
import com.dralarex.frame.util.JsonUtil;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.constant.Constant_HTTP;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.constant.Constant_Params;
import com.dralarex.souchengapp.logic.upImg.IUpImgLogic;

import java.util.HashMap;

public class UpImgLogic extends BaseLogic implements IUpImgLogic,
		Constant_HTTP, Constant_Params, Constant_Message.IMessage_UPload {
	private final String TAG = UpImgLogic.class.getSimpleName();
	private Context mContext;
	private final String UPIMG_IP = "http://203.0.113.10:8081/souchengApp/uploadImage.do?";

	public UpImgLogic(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public void upImage( String img, String type) {
		MyLogUtils.i(TAG, "-----------upImage-------------");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("imageCode", img);
		map.put("imageType", type);
		RequestObject object = new RequestObject(mContext, UPIMG_IP, map);
		IHttpResponseListener listener = new IHttpResponseListener() {
			@Override
			public void onError(String errStr) {
				// On network failure the payload is the string resource id, not text, so the
				// receiver must resolve it before showing it.
				sendMessage(UPIMAGE_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				// Success forwards the reply's "value" field, while failure forwards its "message"
				// field instead.
				if (JsonUtil.getJsonForOK(json)) {
					String msg = (String) JsonUtil.getJsonforKey(json,
							"value");
					sendMessage(UPIMAGE_OK_MSG, msg);
				} else {
					String msg = (String) JsonUtil.getJsonforKey(json,
							"message");
					sendMessage(UPIMAGE_ERR_MSG, msg);
				}
			}
		};
		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener,
					mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "upImage:" + e.getMessage());
			sendEmptyMessage(UPIMAGE_ERR_MSG);
		}
	}
}
