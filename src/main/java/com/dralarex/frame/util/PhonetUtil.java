/*
 * Masks the middle of a phone number.
 */
package com.dralarex.frame.util;

/**
 * 手机号打码
 */
public class PhonetUtil {

	/**
	 * 13812345678 -> 138****5678；短号码原样返回
	 */
	public static String getGonePhone(String mobile) {
		if (mobile == null || mobile.length() < 8) {
			return mobile;
		}
		// Always replaces indexes 3 to 6, so an 8-digit "12345678" becomes "123****8".
		return mobile.substring(0, 3) + "****" + mobile.substring(7);
	}
}
