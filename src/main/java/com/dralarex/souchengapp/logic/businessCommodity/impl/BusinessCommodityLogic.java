/*
 * Fetches the commodity list for one business with an HTTP POST and reports the outcome through
 * BaseLogic's message sending. getBusinessCommodityByBusinessID puts the id into a parameter map
 * and wraps it, with the endpoint, in a RequestObject. It then starts an HttpTask whose listener
 * turns the JSON reply into CommodityBean objects. The Context stored at construction is passed to
 * both the request object and the task.
 */
package com.dralarex.souchengapp.logic.businessCommodity.impl;

import android.content.Context;

import com.dralarex.frame.freamwork.http.HttpTask;
import com.dralarex.frame.freamwork.http.IHttpResponseListener;
import com.dralarex.frame.freamwork.http.RequestObject;
import com.dralarex.frame.freamwork.logic.BaseLogic;
import com.dralarex.frame.util.JsonUtil;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.CommodityBean;
import com.dralarex.souchengapp.constant.Constant_HTTP;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.constant.Constant_Params;
import com.dralarex.souchengapp.logic.businessCommodity.IBusinessCommodityLogic;

import java.util.HashMap;
import java.util.List;

/**
 * Results come back as messages. GETBUSINESSCOMMODITYLIST_OK_MSG carries a non-empty commodity
 * list, and GETBUSINESSCOMMODITYLIST_ERR_MSG marks every failure.
 */
public class BusinessCommodityLogic  extends BaseLogic implements Constant_Message.IMessage_BusinessCommodity,
        Constant_Params,IBusinessCommodityLogic,Constant_HTTP{

    private final String TAG = BusinessCommodityLogic.class.getSimpleName();
    private final String  getBusinessCommodityList_ip= "http://203.0.113.10:8081/souchengApp/getAllCommodity.do?";
    private Context mContext;

    /**
     * LogicBuilder constructs this once, so every request reuses this context.
     */
    public BusinessCommodityLogic(Context context) {
        this.mContext = context;
    }

    @Override
    public void getBusinessCommodityByBusinessID(String id) {
        MyLogUtils.i(TAG, "-----------getBusinessCommodityByBusinessID-------------");
        HashMap<String, String> map = new HashMap<String, String>();
        // The argument is sent under the key "id", whatever the interface calls the parameter.
        map.put("id", id);
        RequestObject object = new RequestObject(mContext, getBusinessCommodityList_ip, map);

        IHttpResponseListener listener = new IHttpResponseListener() {
            @Override
            public void onError(String resultCode) {
                // Only this network-error path attaches a payload, a string resource id. The other
                // failures send the error message with no payload, so the receiver must handle
                // both cases.
                sendMessage(GETBUSINESSCOMMODITYLIST_ERR_MSG, R.string.err_network);
            }

            @Override
            public void doHttpResponse(String json) {
                // commodity list
                if(JsonUtil.getJsonForOK(json)) {
                    // The list is read from the reply's "list" field only after getJsonForOK
                    // accepts the JSON. A rejected reply goes to the final else branch.
                    List<CommodityBean> mlist = JsonUtil.jsonToList(json,"list",CommodityBean.class);
                    // A null list and an empty list are both reported as errors, so the OK message
                    // always carries at least one commodity.
                    if (mlist != null && mlist.size() > 0) {
                        sendMessage(GETBUSINESSCOMMODITYLIST_OK_MSG, mlist);

                    } else {
                        sendEmptyMessage(GETBUSINESSCOMMODITYLIST_ERR_MSG);
                    }
                }else{
                    sendEmptyMessage(GETBUSINESSCOMMODITYLIST_ERR_MSG);
                }
            }
        };

        try {
            // If starting the task throws, the failure is still reported with GETBUSINESSCOMMODITYLIST_ERR_MSG.
            new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener, mContext);
        } catch (Exception ex) {
            MyLogUtils.e(TAG, "getBusinessCommodityByBusinessID:" + ex.getMessage());
            sendEmptyMessage(GETBUSINESSCOMMODITYLIST_ERR_MSG);
        }
    }
}
