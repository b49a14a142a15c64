/*
 * Reads server replies with Gson. Every accessor goes through get, which parses the whole text
 * afresh and returns the member under a key of the top-level object. get returns null when the
 * text is not a JSON object, when the key is absent, or when its value is JSON null. The typed
 * readers then map that member onto a bean or a list.
 */
package com.dralarex.frame.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 类说明：服务器 JSON 的解析。应答为 {"result":"OK"|"ERR","message":"..."} 加上各自的数据键，
 * 数据键名与实体类的字段名一致，嵌套的实体在其字段名下
 */
public class JsonUtil {

	private static final String TAG = JsonUtil.class.getSimpleName();

	private static final Gson GSON = new Gson();

	private static JsonElement get(String json, String key) {
		try {
			JsonObject object = JsonParser.parseString(json).getAsJsonObject();
			JsonElement element = object.get(key);
			// Treating JSON null like an absent key lets every caller test only for null.
			return element == null || element.isJsonNull() ? null : element;
		} catch (Exception e) {
			MyLogUtils.e(TAG, "json:" + e.getMessage());
			return null;
		}
	}

	public static boolean getJsonForOK(String json) {
		JsonElement result = get(json, "result");
		// Case-sensitive and accepts only a scalar: "ok" or {"result":{...}} both count as
		// failure.
		return result != null && result.isJsonPrimitive() && "OK".equals(result.getAsString());
	}

	/** 标量成员以 String 返回，对象或数组以其 JSON 文本返回；没有时返回 null */
	public static Object getJsonforKey(String json, String key) {
		JsonElement element = get(json, key);
		if (element == null) {
			return null;
		}
		// For example {"count":5} yields "5" and {"list":[1,2]} yields "[1,2]".
		return element.isJsonPrimitive() ? element.getAsString() : element.toString();
	}

	public static String getJsonforMsg(String json) {
		// A non-scalar message comes back as its JSON text, so the cast cannot fail.
		return (String) getJsonforKey(json, "message");
	}

	public static <T> T jsonToObject(String json, Class<T> type, String key) {
		return jsonToBean(json, type, key);
	}

	public static <T> T jsonToBean(String json, Class<T> type, String key) {
		try {
			JsonElement element = get(json, key);
			return element == null ? null : GSON.fromJson(element, type);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "jsonToBean:" + e.getMessage());
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> jsonToList(String json, String key, Class<T> type) {
		try {
			JsonElement element = get(json, key);
			// The parameterized type makes Gson build elements of the given type rather than
			// generic maps.
			return element == null ? null
					: (List<T>) GSON.fromJson(element, TypeToken.getParameterized(List.class, type).getType());
		} catch (Exception e) {
			MyLogUtils.e(TAG, "jsonToList:" + e.getMessage());
			return null;
		}
	}

	/** 嵌套的类型由字段声明得出，参数中的类型只作提示 */
	public static <T> List<T> jsonToList(String json, Class<T> type, String key, Class<?>... nested) {
		return jsonToList(json, key, type);
	}

}
