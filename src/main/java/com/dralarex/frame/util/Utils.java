/*
 * File-extension lookup and opening the dialer.
 */
package com.dralarex.frame.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 杂项工具
 */
public class Utils {

	/**
	 * 文件扩展名（不带点），如 "/sdcard/Image/a.jpg" -> "jpg"；没有扩展名时为 ""
	 */
	public static String getFileType(String path) {
		if (path == null) {
			return "";
		}
		int i = path.lastIndexOf('.');
		// A dot before the last slash is not an extension: "/a.b/file" gives "", and "a." also
		// gives "".
		return i < 0 || i < path.lastIndexOf('/') ? "" : path.substring(i + 1);
	}

	/**
	 * 打开拨号界面
	 */
	public static void sysPhone_call(String phone, Context context) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// Needed when called with a non-activity context; ACTION_DIAL only fills in the number and
		// does not place the call.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
