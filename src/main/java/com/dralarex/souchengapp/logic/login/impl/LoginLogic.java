/*
 * Sends each account operation as a POST of a string map to a fixed endpoint, then turns the reply
 * into a message for whoever listens to this BaseLogic. The operations are login, SMS code request
 * and check, registration, profile update, and the two password endpoints. Every method follows
 * one path: build the parameter map, wrap it with mContext and the URL in a RequestObject, attach
 * an anonymous listener, and start a new HttpTask. Each listener branches first on
 * JsonUtil.getJsonForOK. The methods share no state beyond mContext, so the class itself imposes
 * no order on the calls.
 */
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

/**
 * Implementing the constant interfaces brings their names, including the nested IMessage_Login
 * ids, into scope so they can be used without qualification.
 */
public class LoginLogic extends BaseLogic implements ILoginLogic, Constant_HTTP, Constant_Message, Constant_Params, Constant_Mode {

    /**
     * Used both to build every RequestObject and as the last argument to HttpTask.start.
     */
    private Context mContext;
    /**
     * Log tag for every entry this class writes; it always equals "LoginLogic".
     */
    private final String TAG = LoginLogic.class.getSimpleName();

    public LoginLogic(Context context)
    {
        // The context is kept for the object's lifetime and reused by every request.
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

    /**
     * Posts loginname and password. LOGIN_ERR_MSG can arrive with three payloads that handlers
     * must tell apart: the err_network resource id when the request fails, the server's message
     * string when the reply is not OK, or nothing when the user can't be parsed or the task fails
     * to start.
     */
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
                // onError ignores errStr and always reports the generic err_network string
                // resource id.
                sendMessage(IMessage_Login.LOGIN_ERR_MSG, R.string.err_network);
            }

            @Override
            public void doHttpResponse(String json) {
                if (JsonUtil.getJsonForOK(json)) {
                    // The user is read from the reply under the key UserBean. A null result counts
                    // as failure even though the reply itself was OK.
                    UserBean user = JsonUtil.jsonToObject(json, UserBean.class, "UserBean");
                    if (user!= null) {
                        sendMessage(IMessage_Login.LOGIN_OK_MSG, user);
                    } else {
                        sendEmptyMessage(IMessage_Login.LOGIN_ERR_MSG);
                    }
                } else {
                    // The server's explanation becomes the payload; the cast assumes the message
                    // value is a String.
                    String msg = (String) JsonUtil.getJsonforKey(json,"message");
                    sendMessage(IMessage_Login.LOGIN_ERR_MSG,msg);
                }
            }
        };
        // Starting the task inside try means an exception thrown at start still yields
        // LOGIN_ERR_MSG, without a payload, instead of escaping to the caller.
        try {
            new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener,mContext);
        }catch (Exception e){
            MyLogUtils.e(TAG,"login:"+e.getMessage());
            sendEmptyMessage(IMessage_Login.LOGIN_ERR_MSG);

        }
    }

    /**
     * Requests a verification code for mobile and sends mode as given. The same REGSTER_SMS_* ids
     * are used whatever mode holds, so the result does not say which mode was requested.
     */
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
                sendMessage(IMessage_Login.REGSTER_SMS_ERR_MSG, R.string.err_network);
            }

            @Override
            public void doHttpResponse(String json) {
                // Both outcomes forward the server's message text; only the message id tells
                // success from failure.
                if (JsonUtil.getJsonForOK(json)) {
                    String msg = (String) JsonUtil.getJsonforKey(json, "message");
                    sendMessage(IMessage_Login.REGSTER_SMS_OK_MSG, msg);
                } else {
                    String msg = (String) JsonUtil.getJsonforKey(json, "message");
                    sendMessage(IMessage_Login.REGSTER_SMS_ERR_MSG, msg);
                }
            }
        };
        try {
            new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener,mContext);
        }catch (Exception e){
            MyLogUtils.e(TAG,"getRegisterSMS:"+e.getMessage());
            sendEmptyMessage(IMessage_Login.REGSTER_SMS_ERR_MSG);
        }
    }

    /**
     * Checks a code the user entered. The sms argument goes out under the key validateSMS.
     */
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
                sendMessage(IMessage_Login.VALIDATE_SMS_ERR_MSG, R.string.err_network);
            }

            @Override
            public void doHttpResponse(String json) {
                // As in getSMS, both branches carry the server's message string, so handlers must
                // switch on the id, not the payload.
                if (JsonUtil.getJsonForOK(json)) {
                    String msg = (String)JsonUtil.getJsonforKey(json,"message");
                    sendMessage(IMessage_Login.VALIDATE_SMS_OK_MSG, msg);
                } else {
                    String msg = (String)JsonUtil.getJsonforKey(json,"message");
                    sendMessage(IMessage_Login.VALIDATE_SMS_ERR_MSG, msg);
                }
            }
        };
        try {
            new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener,mContext);
        }catch (Exception e){
            MyLogUtils.e(TAG,"validateRegisterSMS:"+e.getMessage());
            sendEmptyMessage(IMessage_Login.VALIDATE_SMS_ERR_MSG);
        }
    }

    /**
     * Posts mobile and password.
     */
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
                sendMessage(IMessage_Login.REGSTER_ERR_MSG, R.string.err_network);
            }

            @Override
            public void doHttpResponse(String json) {
                if (JsonUtil.getJsonForOK(json)) {
                    // The parsed UserBean is forwarded as is. Unlike login, there is no null
                    // check, so REGSTER_OK_MSG handlers receive whatever jsonToObject returns.
                    UserBean user = JsonUtil.jsonToObject(json, UserBean.class, "UserBean");
                    sendMessage(IMessage_Login.REGSTER_OK_MSG, user);
                } else {
                    String msg = (String)JsonUtil.getJsonforKey(json,"message");
                    sendMessage(IMessage_Login.REGSTER_ERR_MSG, msg);
                }
            }
        };
        try {
            new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener,mContext);
        }catch (Exception e){
            MyLogUtils.e(TAG,"register:"+e.getMessage());
            sendEmptyMessage(IMessage_Login.REGSTER_ERR_MSG);
        }
    }

    /**
     * Sends the profile fields, with userId going out under the key id. On success, the UserBean
     * from the reply is forwarded.
     */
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
                sendMessage(IMessage_Login.UPDATEUSER_ERR_MSG, R.string.err_network);
            }

            @Override
            public void doHttpResponse(String json) {
                // The raw reply is logged at info level before any parsing, so it is visible even
                // when parsing fails.
                MyLogUtils.i(TAG,json);
                if (JsonUtil.getJsonForOK(json)) {
                    UserBean user = JsonUtil.jsonToObject(json, UserBean.class, "UserBean");
                    // A null user after an OK reply becomes an empty UPDATEUSER_ERR_MSG, so
                    // handlers may see that id with no payload.
                    if (user!= null) {
                        sendMessage(IMessage_Login.UPDATEUSER_OK_MSG, user);
                    } else {
                        sendEmptyMessage(IMessage_Login.UPDATEUSER_ERR_MSG);
                    }
                } else {
                    String msg = (String)JsonUtil.getJsonforKey(json,"message");
                    sendMessage(IMessage_Login.UPDATEUSER_ERR_MSG, msg);
                }
            }
        };
        try {
            new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener,mContext);
        }catch (Exception e){
            MyLogUtils.e(TAG,"updateUser:"+e.getMessage());
            sendEmptyMessage(IMessage_Login.UPDATEUSER_ERR_MSG);
        }
    }

    /**
     * Sends mobile together with old_password and password.
     */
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
                sendMessage(IMessage_Login.FORGETPWD_ERR_MSG, R.string.err_network);
            }

            @Override
            public void doHttpResponse(String json) {
                // Both success and failure forward the server's message string, so the two
                // outcomes are told apart only by message id.
                if (JsonUtil.getJsonForOK(json)) {
                    String value = (String)JsonUtil.getJsonforKey(json,"message");
                    sendMessage(IMessage_Login.FORGETPWD_OK_MSG, value);
                } else {
                    String value = (String)JsonUtil.getJsonforKey(json,"message");
                    sendMessage(IMessage_Login.FORGETPWD_ERR_MSG, value);
                }
            }
        };
        try {
            new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener,mContext);
        }catch (Exception e){
            MyLogUtils.e(TAG,"forgetPassword:"+e.getMessage());
            sendEmptyMessage(IMessage_Login.FORGETPWD_ERR_MSG);
        }
    }

    /**
     * Posts mobile and the new password. The reply only decides between the two message ids.
     */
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
                sendMessage(IMessage_Login.UPDATEPWD_ERR_MSG, R.string.err_network);
            }

            @Override
            public void doHttpResponse(String json) {
                // Unlike the other methods, both server outcomes send empty messages, so the
                // server's message is never passed on. Only a network error carries a payload, the
                // err_network resource id.
                if (JsonUtil.getJsonForOK(json)) {
                    sendEmptyMessage(IMessage_Login.UPDATEPWD_OK_MSG);
                } else {
                    sendEmptyMessage(IMessage_Login.UPDATEPWD_ERR_MSG);
                }
            }
        };
        try {
            // As elsewhere, a failure to start is logged and turned into an empty
            // UPDATEPWD_ERR_MSG.
            new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener, mContext);
        }catch (Exception e){
            MyLogUtils.e(TAG,"updatePassword"+e.getMessage());
            sendEmptyMessage(IMessage_Login.UPDATEPWD_ERR_MSG);
        }
    }
}
