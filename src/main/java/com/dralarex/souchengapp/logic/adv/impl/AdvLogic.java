package com.dralarex.souchengapp.logic.adv.impl;

import android.content.Context;

import com.dralarex.frame.freamwork.http.HttpTask;
import com.dralarex.frame.freamwork.http.IHttpResponseListener;
import com.dralarex.frame.freamwork.http.RequestObject;
import com.dralarex.frame.freamwork.logic.BaseLogic;
import com.dralarex.frame.util.JsonUtil;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.AdvBean;
import com.dralarex.souchengapp.constant.Constant_HTTP;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.constant.Constant_Params;
import com.dralarex.souchengapp.logic.adv.IAdvLogic;

import java.util.HashMap;
import java.util.List;

/**
 * Results come back as messages. HOME_ADV_OK_MSG carries a non-empty advert list, and
 * HOME_ADV_ERR_MSG marks every failure.
 */
public class AdvLogic extends BaseLogic implements  IAdvLogic,Constant_Params,Constant_HTTP,Constant_Message.IMessage_Welcome{
    private final String TAG = AdvLogic.class.getSimpleName();
    private final String getAdv_ip = "http://203.0.113.10:8081/souchengApp/getAdv.do?";
    private Context mContext;

    public AdvLogic(Context context) {
        this.mContext = context;
    }

    @Override
    public void getHomeAdv(String businessTypeId,String cityId) {
        MyLogUtils.i(TAG, "-----------getHomeAdv-----------");
        HashMap<String, String> map = new HashMap<String, String>();
        // Both values go into the POST parameters exactly as given, null included.
        map.put("businessTypeId", businessTypeId);
        map.put("cityId", cityId);
        RequestObject object = new RequestObject(mContext, getAdv_ip, map);
        IHttpResponseListener listener = new IHttpResponseListener() {
            @Override
            public void onError(String resultCode) {
                // Only the network-error path attaches a payload, a string resource id. The other
                // failures send HOME_ADV_ERR_MSG with no payload, so the receiver must handle both cases.
                sendMessage(HOME_ADV_ERR_MSG, R.string.err_network);
            }

            @Override
            public void doHttpResponse(String json) {
                MyLogUtils.e(TAG,json);
                // adv list
                if(JsonUtil.getJsonForOK(json)) {
                    List<AdvBean> mlist =JsonUtil.jsonToList(json,"list",AdvBean.class);
                    // A null or empty list is reported as failure, not as an empty success.
                    if (mlist != null && mlist.size() > 0) {
                        sendMessage(HOME_ADV_OK_MSG, mlist);

                    } else {
                        sendEmptyMessage(HOME_ADV_ERR_MSG);
                    }
                }else{
                    sendEmptyMessage(HOME_ADV_ERR_MSG);
                }

            }
        };
        try {
            // If starting the request throws, the failure is still reported with HOME_ADV_ERR_MSG.
            new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener, mContext);
        } catch (Exception ex) {
            MyLogUtils.e(TAG, "getHomeAdv:" + ex.getMessage());
            sendEmptyMessage(HOME_ADV_ERR_MSG);
        }
    }
}
