/*
 * Info and error logging over android.util.Log that accepts a null message.
 */
package com.dralarex.frame.util;

import android.util.Log;

/**
 * 类说明：日志工具（空消息记为 "null"）
 */
public class MyLogUtils {

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

}
