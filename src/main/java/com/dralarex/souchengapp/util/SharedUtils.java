/*
 * Static helpers save and load the signed-in user, the current city and cached modify-time strings
 * through MyDataUtils. They use three named stores: "UserConfig", "MyCityConfig" and "Config".
 * Each save builds a key/value HashMap and passes it to MyDataUtils.putData, and each get reads
 * the keys back one by one and rebuilds the bean. Readers signal a missing or unreadable value by
 * throwing MySharedException, so that exception also means nothing was saved. A get only finds
 * what the matching save wrote under the same store and key names.
 */
package com.dralarex.souchengapp.util;

import android.content.Context;

import com.dralarex.frame.util.MyDataUtils;
import com.dralarex.souchengapp.bean.CityInfo;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.constant.Constant_Shared;
import com.dralarex.souchengapp.exception.MySharedException;

import java.util.HashMap;

public class SharedUtils implements Constant_Shared {

    //获取用户数据
    public static UserBean getUser(Context context)throws MySharedException {
        // The id alone decides whether a user is stored: a missing value, or an id of zero or
        // less, throws before any other key is read. For example, a stored id of 0 gives
        // MySharedException("obj_uid is null").
        Object obj_uid=MyDataUtils.getData(context, "UserConfig", "id", Integer.class);
        if (obj_uid==null||Integer.parseInt(obj_uid.toString())<=0) {
            throw new MySharedException("obj_uid is null");
        }
        try {
            UserBean info=new UserBean();
            // The cast assumes MyDataUtils returned an Integer for Integer.class. Any cast or read
            // failure from here on is rethrown as MySharedException with the original message.
            info.setId((Integer)obj_uid);
            String mobile=(String) MyDataUtils.getData(context, "UserConfig", "mobile", String.class);
            // Reads the same "passwod" key that saveUser writes, so the two spellings must stay
            // identical.
            String password=(String) MyDataUtils.getData(context, "UserConfig", "passwod", String.class);
            String name=(String) MyDataUtils.getData(context, "UserConfig", "name", String.class);
            String type=(String) MyDataUtils.getData(context, "UserConfig", "type", String.class);
            String sex=(String) MyDataUtils.getData(context, "UserConfig", "sex", String.class);
            String picture=(String) MyDataUtils.getData(context, "UserConfig", "picture", String.class);
            info.setMobile(mobile);
            info.setPassword(password);
            info.setName(name);
            info.setType(type);
            info.setSex(sex);
            info.setPicture(picture);
            return info;
        } catch (Exception e) {
            throw new MySharedException(e.getMessage());
        }
    }

    //保存用户数据
    public static void saveUser(Context context, UserBean user)throws MySharedException {
        try {
            // A null user throws on getId inside this try and reaches the caller as
            // MySharedException. All seven keys go into one map and are written with a single
            // putData call.
            HashMap<String, Object> map=new HashMap<String, Object>();
            map.put("id", user.getId());
            map.put("mobile", user.getMobile());
            map.put("passwod", null);//密码不存本地（null 也清掉以前存下的）
            map.put("name", user.getName());
            map.put("type", user.getType());
            map.put("sex", user.getSex());
            map.put("picture", user.getPicture());
            MyDataUtils.putData(context, "UserConfig", map);
        } catch (Exception e) {
            throw new MySharedException(e.getMessage());
        }
    }

    //保存当前城市数据
    public static void saveCity(Context context, CityInfo info)throws MySharedException {
        if (info==null) {
            throw new MySharedException("info is null");
        }
        try {
            HashMap<String, Object> map=new HashMap<String, Object>();
            // These keys must match the ones getCity reads back from "MyCityConfig".
            map.put("id", info.getId());
            map.put("name", info.getName());
            map.put("code", info.getCode());
            map.put("ckey", info.getCkey());
            map.put("pingying", info.getPingying());
            MyDataUtils.putData(context, "MyCityConfig", map);
        } catch (Exception e) {
            throw new MySharedException(e.getMessage());
        }

    }

    //获取当前城市数据
    public static CityInfo getCity(Context context)throws MySharedException {
        try {
            // All five values are read before the id check. Only a missing id gets its own
            // message; a missing name, ckey, code or pingying fails on toString below and is
            // wrapped by the catch.
            Object obj_id=MyDataUtils.getData(context, "MyCityConfig", "id", Integer.class);
            Object obj_name=MyDataUtils.getData(context, "MyCityConfig", "name", String.class);
            Object obj_ckey=MyDataUtils.getData(context, "MyCityConfig", "ckey", String.class);
            Object obj_code=MyDataUtils.getData(context, "MyCityConfig", "code", String.class);
            Object obj_pingying=MyDataUtils.getData(context, "MyCityConfig", "pingying", String.class);
            if (obj_id==null) {
                // The catch below also catches this exception and rethrows it as a new
                // MySharedException with the same message.
                throw new MySharedException("cityinfo is null");
            }
            CityInfo info=new CityInfo();
            // The id is parsed from its text rather than cast, so any stored value whose text is a
            // valid int works; for example "12" becomes 12.
            info.setId(Integer.parseInt(obj_id.toString()));
            info.setName(obj_name.toString());
            info.setCkey(obj_ckey.toString());
            info.setCode(obj_code.toString());
            info.setPingying(obj_pingying.toString());
            return info;
        } catch (Exception e) {
            throw new MySharedException(e.getMessage());
        }

    }

    //删除用户数据
    public static void deleteUser(Context context) {
        // Clears both stores, so removing the user also forgets the chosen city; the "Config"
        // timestamps are left untouched.
        MyDataUtils.deleteData(context, "UserConfig");
        MyDataUtils.deleteData(context, "MyCityConfig");
    }

    //时间戳
    public static String getWelcomeModify(Context context, String modifyType)throws MySharedException {
        // modifyType is used directly as the key in "Config", so this can read any timestamp
        // stored there. A missing key throws instead of returning null.
        Object obj=MyDataUtils.getData(context, "Config", modifyType, String.class);
        if (obj==null) {
            throw new MySharedException("obj is null");
        }
        return obj.toString();
    }

    public static String getBusinessTypeModify(Context context)throws MySharedException {
        // Reads the key that saveBusinessTypeModify writes, and throws until that save has
        // happened at least once.
        Object obj=MyDataUtils.getData(context, "Config", "business_type_modify_time", String.class);
        if (obj==null) {
            throw new MySharedException("obj is null");
        }
        return obj.toString();
    }

    public static void saveBusinessTypeModify(Context context, String mModifyTime) {
        HashMap<String, Object> map=new HashMap<String, Object>();
        // Unlike the getters, nothing is wrapped here, so any failure from putData reaches the
        // caller unchanged.
        map.put("business_type_modify_time", mModifyTime);
        MyDataUtils.putData(context, "Config", map);
    }

    public static String getCityModify(Context context)throws MySharedException {
        // Reads the key that saveCityModify writes, and throws until that save has happened at
        // least once.
        Object obj=MyDataUtils.getData(context, "Config", "city_modify_time", String.class);
        if (obj==null) {
            throw new MySharedException("obj is null");
        }
        return obj.toString();
    }

    public static void saveCityModify(Context context, String mModifyTime) {
        HashMap<String, Object> map=new HashMap<String, Object>();
        // Must match the key getCityModify reads; failures from putData are not wrapped.
        map.put("city_modify_time", mModifyTime);
        MyDataUtils.putData(context, "Config", map);
    }

}
