/*
 * Formats a date with the given pattern; a new formatter per call means no SimpleDateFormat
 * instance is shared between threads.
 */
package com.dralarex.frame.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtil {

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
