/*
 * Reads a whole file into memory and returns it as single-line Base64 text.
 */
package com.dralarex.frame.util;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 图片文件转 Base64
 */
public class Base64Image {

	/**
	 * 文件内容的 Base64 字符串，读不到时为 ""
	 */
	public static String GetImageStr(String filePath) {
		try {
			File file = new File(filePath);
			byte[] data = new byte[(int) file.length()];
			InputStream in = new FileInputStream(file);
			try {
				int n = 0;
				// read may return fewer bytes than asked for, so the loop repeats until the buffer
				// is full or the stream ends.
				while (n < data.length) {
					int r = in.read(data, n, data.length - n);
					if (r < 0) {
						break;
					}
					n += r;
				}
			} finally {
				in.close();
			}
			// NO_WRAP leaves out the line breaks that the default flags would insert.
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			MyLogUtils.e("Base64Image", e.getMessage());
			return "";
		}
	}
}
