/*
 * Fetches one page of authorized businesses for an id by POSTing id and pageNum, then reports the
 * parsed SingBusinessBean list through BaseLogic's messages. The parameters go into a
 * RequestObject together with mContext and the endpoint. That object is handed to a new HttpTask
 * along with an anonymous listener. The outcome arrives later as GETBUSINESSSIGN_OK_MSG carrying
 * the list, or as GETBUSINESSSIGN_ERR_MSG.
 */
package com.dralarex.souchengapp.logic.issign.impl;

import android.content.Context;

import com.dralarex.frame.freamwork.http.HttpTask;
import com.dralarex.frame.freamwork.http.IHttpResponseListener;
import com.dralarex.frame.freamwork.http.RequestObject;
import com.dralarex.frame.freamwork.logic.BaseLogic;
import com.dralarex.frame.util.JsonUtil;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.SingBusinessBean;
import com.dralarex.souchengapp.constant.Constant_HTTP;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.constant.Constant_Params;
import com.dralarex.souchengapp.logic.issign.IisSignLogic;

import java.util.HashMap;
import java.util.List;

/**
 * Implementing Constant_Message.IMessage_Welcome is what brings the GETBUSINESSSIGN_* message ids
 * into scope without qualification.
 */
public class IsSignLogic extends BaseLogic implements IisSignLogic, Constant_HTTP, Constant_Params, Constant_Message.IMessage_Welcome{
    private Context mContext;
    private final String TAG = IsSignLogic.class.getSimpleName();

    public IsSignLogic(Context context)
    {
        this.mContext = context;
    }


    private final String getBusinessSign_Ip = "http://203.0.113.10:8081/souchengApp/getsingBusiness.do?";

    @Override
    public void getIsSign(String id, String pagenum) {
        MyLogUtils.i(TAG, "-----------getIsSign-------------");
        HashMap<String,String> map = new HashMap<>();
        map.put("id", id);
        // The key is pageNum with a capital N, whatever the parameter is called.
        map.put("pageNum", pagenum);
        RequestObject object = new RequestObject(mContext, getBusinessSign_Ip, map);
        IHttpResponseListener listener = new IHttpResponseListener() {
            @Override
            public void onError(String errStr) {
                // errStr is dropped. The payload is the err_network string resource id, an int,
                // unlike the empty error messages sent further down.
                sendMessage(GETBUSINESSSIGN_ERR_MSG, R.string.err_network);
            }

            @Override
            public void doHttpResponse(String json) {
                MyLogUtils.e(TAG,json);
                if (JsonUtil.getJsonForOK(json)) {
                    // Records are read from the reply's list key. An empty or null list is
                    // reported exactly like a non-OK reply, as GETBUSINESSSIGN_ERR_MSG with no
                    // payload, so handlers can't tell "no results" from a server refusal.
                    List<SingBusinessBean> mlist = JsonUtil.jsonToList(json,"list",SingBusinessBean.class);
                    if (mlist != null && mlist.size() > 0) {
                        sendMessage(GETBUSINESSSIGN_OK_MSG, mlist);
                    } else {
                        sendEmptyMessage(GETBUSINESSSIGN_ERR_MSG);
                    }
                } else {
                    sendEmptyMessage(GETBUSINESSSIGN_ERR_MSG);
                }
            }
        };
        // An exception thrown while starting the task is caught, logged and reported as an empty
        // GETBUSINESSSIGN_ERR_MSG, so it never reaches the caller.
        try {
            new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener,mContext);
        }catch (Exception e){
            MyLogUtils.e(TAG,"getAllCity:"+e.getMessage());
            sendEmptyMessage(GETBUSINESSSIGN_ERR_MSG);
        }
    }

}
