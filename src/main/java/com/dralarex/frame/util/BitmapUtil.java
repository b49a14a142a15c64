/*
 * Memory size of a bitmap's pixel data, with null counting as zero bytes.
 */
package com.dralarex.frame.util;

import android.graphics.Bitmap;

/**
 * 位图工具
 */
public class BitmapUtil {

	/**
	 * 位图占用的字节数，null 为 0
	 */
	public static long getBitmapsize(Bitmap bitmap) {
		return bitmap == null ? 0 : bitmap.getByteCount();
	}
}
