/*
 * Thin wrapper over private SharedPreferences files: typed reads, batch writes and clearing a
 * whole file.
 */
package com.dralarex.frame.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 类说明：本地配置（SharedPreferences）的读写
 */
public class MyDataUtils {

	/** 读出 Integer 或 String；没有该键时返回 null */
	public static Object getData(Context context, String fileName, String key, Class<?> type) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		if (!sp.contains(key)) {
			return null;
		}
		// Only Integer is read as an int; every other type asks for a String.
		if (type == Integer.class) {
			return sp.getInt(key, 0);
		}
		return sp.getString(key, null);
	}

	public static void putData(Context context, String fileName, HashMap<String, Object> values) {
		SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			Object value = entry.getValue();
			// Integers stay ints, null removes the key, and anything else is stored through
			// toString; for example true becomes "true" and 5L becomes "5", so reading these back
			// needs the String type.
			if (value instanceof Integer) {
				editor.putInt(entry.getKey(), (Integer) value);
			} else if (value == null) {
				editor.remove(entry.getKey());
			} else {
				editor.putString(entry.getKey(), value.toString());
			}
		}
		// commit writes synchronously before returning.
		editor.commit();
	}

	public static void deleteData(Context context, String fileName) {
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().commit();
	}

}
