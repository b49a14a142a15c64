package com.dralarex.souchengapp.logic.login.impl;

import android.content.Context;

import com.dralarex.frame.freamwork.http.HttpTask;
import com.dralarex.frame.freamwork.http.IHttpResponseListener;
import com.dralarex.frame.freamwork.http.RequestObject;
import com.dralarex.frame.freamwork.logic.BaseLogic;
import com.dralarex.frame.util.JsonUtil;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.constant.Constant_HTTP;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.constant.Constant_Mode;
import com.dralarex.souchengapp.constant.Constant_Params;
import com.dralarex.souchengapp.logic.login.ILoginLogic;

import java.util.HashMap;

public class LoginLogic extends BaseLogic implements ILoginLogic, Constant_HTTP, Constant_Message, Constant_Params, Constant_Mode {

    private Context mContext;
    private final String TAG = LoginLogic.class.getSimpleName();

    public LoginLogic(Context context)
    {
        this.mContext = context;
    }


    //登录接口
    private final String login_ip = "http://203.0.113.10:8081/souchengApp/login.do?";

    //验证短信
    private final String registerSMS_ip = "http://203.0.113.10:8081/souchengApp/getValidataSMS.do?";//getSMS接口兼用

    //验证短信正确性
    private final String validateSMS_ip = "http://203.0.113.10:8081/souchengApp/register_validateSMS.do?";

    //注册接口
    private final String register_ip = "http://203.0.113.10:8081/souchengApp/register.do?";

    //修改用户信息
    private final String updateUser_ip = "http://203.0.113.10:8081/souchengApp/updateUser.do?";

    //忘记密码
    private final String forgetPwd_ip = "http://203.0.113.10:8081/souchengApp/findPassword.do?";

    //修改密码
    private final String updatepwd_ip = "http://203.0.113.10:8081/souchengApp/updatePassword.do?";

    @Override
    public void login(String loginname, String password) {
        MyLogUtils.i(TAG, "-----------login-------------");
        HashMap<String,String> map = new HashMap<>();
        map.put("loginname",loginname);
        map.put("password",password);
        RequestObject object = new RequestObject(mContext,login_ip,map);
        IHttpResponseListener listener = new IHttpResponseListener() {
            @Override
            public void onError(String errStr) {
                sendMessage(4097, R.string.err_network);
            }

            @Override
            public void doHttpResponse(String json) {
                if (JsonUtil.getJsonForOK(json)) {
                    UserBean user = JsonUtil.jsonToObject(json, UserBean.class, "UserBean");
                    if (user!= null) {
                        sendMessage(4096, user);
                    } else {
                        sendEmptyMessage(4097);
                    }
                } else {
                    String msg = (String) JsonUtil.getJsonforKey(json,"message");
                    sendMessage(4097,msg);
                }
            }
        };
        try {
            new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener,mContext);
        }catch (Exception e){
            MyLogUtils.e(TAG,"login:"+e.getMessage());
            sendEmptyMessage(4097);

        }
    }

    @Override
    public void getSMS(String mobile, final String mode) {
        MyLogUtils.i(TAG, "-----------getRegisterSMS-------------");
        HashMap<String,String> map = new HashMap<>();
        map.put("mobile",mobile);
        map.put("mode",mode);
        RequestObject object = new RequestObject(mContext,registerSMS_ip,map);
        IHttpResponseListener listener = new IHttpResponseListener() {
            @Override
            public void onError(String errStr) {
                sendMessage(4099, R.string.err_network);
            }

            @Override
            public void doHttpResponse(String json) {
                if (JsonUtil.getJsonForOK(json)) {
                    String msg = (String) JsonUtil.getJsonforKey(json, "message");
                    sendMessage(4098, msg);
                } else {
                    String msg = (String) JsonUtil.getJsonforKey(json, "message");
                    sendMessage(4099, msg);
                }
            }
        };
        try {
            new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener,mContext);
        }catch (Exception e){
            MyLogUtils.e(TAG,"getRegisterSMS:"+e.getMessage());
            sendEmptyMessage(4099);
        }
    }

    @Override
    public void validateRegisterSMS(String mobile, String sms) {
        MyLogUtils.i(TAG, "-----------validateRegisterSMS-------------");
        HashMap<String,String> map = new HashMap<>();
        map.put("mobile",mobile);
        map.put("validateSMS",sms);
        RequestObject object = new RequestObject(mContext,validateSMS_ip,map);
        IHttpResponseListener listener = new IHttpResponseListener() {
            @Override
            public void onError(String errStr) {
                sendMessage(4101, R.string.err_network);
            }

            @Override
            public void doHttpResponse(String json) {
                if (JsonUtil.getJsonForOK(json)) {
                    String msg = (String)JsonUtil.getJsonforKey(json,"message");
                    sendMessage(4100, msg);
                } else {
                    String msg = (String)JsonUtil.getJsonforKey(json,"message");
                    sendMessage(4101, msg);
                }
            }
        };
        try {
            new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener,mContext);
        }catch (Exception e){
            MyLogUtils.e(TAG,"validateRegisterSMS:"+e.getMessage());
            sendEmptyMessage(4101);
        }
    }

    @Override
    public void register(String mobile, String password) {
        MyLogUtils.i(TAG, "-----------register-------------");
        HashMap<String,String> map = new HashMap<>();
        map.put("mobile",mobile);
        map.put("password",password);
        RequestObject object = new RequestObject(mContext,register_ip,map);
        IHttpResponseListener listener = new IHttpResponseListener() {
            @Override
            public void onError(String errStr) {
                sendMessage(4103, R.string.err_network);
            }

            @Override
            public void doHttpResponse(String json) {
                if (JsonUtil.getJsonForOK(json)) {
                    UserBean user = JsonUtil.jsonToObject(json, UserBean.class, "UserBean");
                    sendMessage(4102, user);
                } else {
                    String msg = (String)JsonUtil.getJsonforKey(json,"message");
                    sendMessage(4103, msg);
                }
            }
        };
        try {
            new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener,mContext);
        }catch (Exception e){
            MyLogUtils.e(TAG,"register:"+e.getMessage());
            sendEmptyMessage(4103);
        }
    }

    @Override
    public void updateUser(String userId, String picture, String name, String sex) {
        MyLogUtils.i(TAG, "-----------updateUser-------------");
        HashMap<String, String> map = new HashMap<>();
        map.put("id", userId);
        map.put("name", name);
        map.put("sex",sex);
        map.put("picture",picture);
        RequestObject object = new RequestObject(mContext,updateUser_ip,map);
        IHttpResponseListener listener = new IHttpResponseListener() {
            @Override
            public void onError(String errStr) {
                sendMessage(4105, R.string.err_network);
            }

            @Override
            public void doHttpResponse(String json) {
                MyLogUtils.i(TAG,json);
                if (JsonUtil.getJsonForOK(json)) {
                    UserBean user = JsonUtil.jsonToObject(json, UserBean.class, "UserBean");
                    if (user!= null) {
                        sendMessage(4104, user);
                    } else {
                        sendEmptyMessage(4105);
                    }
                } else {
                    String msg = (String)JsonUtil.getJsonforKey(json,"message");
                    sendMessage(4105, msg);
                }
            }
        };
        try {
            new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener,mContext);
        }catch (Exception e){
            MyLogUtils.e(TAG,"updateUser:"+e.getMessage());
            sendEmptyMessage(4105);
        }
    }

    @Override
    public void forgetPassword(String mobile, String oldpassword, String password) {
        MyLogUtils.i(TAG, "-----------forgetPassword-------------");
        HashMap<String,String> map = new HashMap<>();
        map.put("mobile",mobile);
        map.put("old_password",oldpassword);
        map.put("password",password);
        RequestObject object = new RequestObject(mContext,forgetPwd_ip,map);
        IHttpResponseListener listener = new IHttpResponseListener() {
            @Override
            public void onError(String errStr) {
                sendMessage(4107, R.string.err_network);
            }

            @Override
            public void doHttpResponse(String json) {
                if (JsonUtil.getJsonForOK(json)) {
                    String value = (String)JsonUtil.getJsonforKey(json,"message");
                    sendMessage(4106, value);
                } else {
                    String value = (String)JsonUtil.getJsonforKey(json,"message");
                    sendMessage(4107, value);
                }
            }
        };
        try {
            new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener,mContext);
        }catch (Exception e){
            MyLogUtils.e(TAG,"forgetPassword:"+e.getMessage());
            sendEmptyMessage(4107);
        }
    }

    @Override
    public void updatePassword(String mobile, String password) {
        MyLogUtils.i(TAG, "-----------updatePassword-------------");
        HashMap<String,String> map = new HashMap<>();
        map.put("mobile",mobile);
        map.put("password",password);
        RequestObject object = new RequestObject(mContext,updatepwd_ip,map);
        IHttpResponseListener listener = new IHttpResponseListener() {
            @Override
            public void onError(String errStr) {
                sendMessage(4109, R.string.err_network);
            }

            @Override
            public void doHttpResponse(String json) {
                if (JsonUtil.getJsonForOK(json)) {
                    sendEmptyMessage(4108);
                } else {
                    sendEmptyMessage(4109);
                }
            }
        };
        try {
            new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener, mContext);
        }catch (Exception e){
            MyLogUtils.e(TAG,"updatePassword"+e.getMessage());
            sendEmptyMessage(4109);
        }
    }
}
