/*
 * Validates user-entered form values, such as SMS codes, verification codes, phone numbers,
 * passwords, user names and ages, and returns true when a value passes. Every check except isEmpty
 * takes a Context. On failure it shows a Toast built from a string resource and then returns
 * false, so callers only branch on the result while the message reaches the user. isEmpty is the
 * shared null-or-zero-length test that the other string checks run first.
 */
package com.dralarex.frame.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.dralarex.souchengapp.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  校验工具类
 */
@SuppressLint("ShowToast")
public class CheckUtils {
	
	private Context context;

	public CheckUtils(Context context) {
		this.context = context;
	}
	/**
	 * 校验是否为空
	 * 
	 * @param value
	 *            值
	 */
	public static boolean isEmpty(String value) {
		// Only null and the zero-length string count as empty. Whitespace is not trimmed, so
		// isEmpty("  ") returns false and such a value goes on to the later length or pattern
		// checks.
		if (value == null || value.equals("")) {
			return true;
		}
		return false;
	}
	/**
	 * 校验短信验证码
	 * 
	 * @param smsCheck
	 *            短信验证码
	 * @param context
	 */
	public static boolean isSms(String smsCheck, Context context) {
		if (CheckUtils.isEmpty(smsCheck)) {
			Toast.makeText(context, R.string.err_sms_null, Toast.LENGTH_SHORT).show();
			return false;
		} else {
			// matches() must consume the whole input, so this accepts exactly five digits: "12345"
			// passes, while "1234", "123456" and "12a45" fail. The pattern is recompiled on every
			// call.
			Pattern pattern = Pattern.compile("\\d{5}");
			Matcher matcher = pattern.matcher(smsCheck);
			if (!matcher.matches()) {
				Toast.makeText(context, R.string.err_sms_len, Toast.LENGTH_SHORT).show();
			}
			// matches() is evaluated again here and gives the same answer as the test above, so
			// the result always agrees with whether the length Toast was shown.
			return matcher.matches();
		}
	}
	/**
	 * 校验checkbox是否勾选
	 * 
	 * @param flag
	 *            checkbox是否勾选
	 * @param context
	 */
	public static boolean isCheckBox(boolean flag,Context context) {
		if (!flag) {
			Toast.makeText(context, R.string.err_checkbox_false, Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}
	}
	/**
	 * 校验验证码
	 * 
	 * @param validateMsgCheck
	 *            验证码
	 */
	public static boolean isValidateMsgCheck(String validateMsgCheck,Context context) {

		if (!CheckUtils.isEmpty(validateMsgCheck)) {
			// Requires exactly six digits, so "123456" passes and "12345" fails. Both of this
			// method's messages use LENGTH_LONG, unlike the SMS check.
			Pattern pattern = Pattern.compile("\\d{6}");
			Matcher matcher = pattern.matcher(validateMsgCheck);
			if (!matcher.matches()) {
				Toast.makeText(context, R.string.err_validatemsg,
						Toast.LENGTH_LONG).show();
			}
			return matcher.matches();
		} else {
			Toast.makeText(context, R.string.err_validatemsg_null,
					Toast.LENGTH_LONG).show();
			return false;
		}
	}
	/**
	 * 校验手机号
	 * 
	 * @param mobileNumber
	 *            手机号
	 * @param context
	 */
	public static boolean isMobileCheck(String mobileNumber,Context context) {
		// Only emptiness is checked here, with no digit or length rule, so any non-empty text such
		// as "abc" is accepted.
		if (!CheckUtils.isEmpty(mobileNumber)) {
			return true;
		} else {
			Toast.makeText(context, R.string.err_mobile_null, 1000)
					.show();
			return false;
		}
	}
	/**
	 * 校验两次密码是否一致
	 * 
	 * @param password
	 *            新密码
	 * @param againPassword
	 *            重复密码
	 * @param context
	 */
	public static boolean isPasswordCheck(String password,String againPassword,Context context){
		// equals is called on password, so password must be non-null. A null againPassword simply
		// compares unequal and shows the mismatch message.
		if (!password.equals(againPassword)) {
			Toast.makeText(context, R.string.err_password_not_agin,
					Toast.LENGTH_SHORT).show();
		}else{
			return true;
		}
		return false;
	}
	/**
	 * 密码校验
	 * 
	 * @param password
	 *            密码
	 * @param context
	 */
	public static boolean isPasswordCheck(String password, Context context) {
		if (!CheckUtils.isEmpty(password)) {
			// At least six characters are needed, with no upper bound: "12345" shows the length
			// message, while "123456" passes.
			if (password.length() >= 6) {
				return true;
			} else {
				Toast.makeText(context, R.string.err_password_len, 1000).show();
			}
		} else {
			Toast.makeText(context, R.string.err_password_null, 1000).show();
		}
		return false;
	}

	/**
	 * 用户名校验
	 * 
	 * @param userName
	 *            用户名
	 * @param context
	 */
	public static boolean isUserNameCheck(String userName, Context context) {
		if (!CheckUtils.isEmpty(userName)) {
			// The accepted length is 3 to 16 characters inclusive. A 2-character name fails the
			// minimum check and a 17-character name fails the maximum check.
			if (userName.length() > 16) {
				Toast.makeText(context, R.string.err_username_len_max, 1000)
						.show();
			} else if (userName.length() <= 2) {
				Toast.makeText(context, R.string.err_username_len_min, 1000)
						.show();
			} else
				return true;
		} else {
			Toast.makeText(context, R.string.err_username_null, 1000).show();
		}
		return false;
	}
	/**
	 * 年龄校验
	 * @param age	年龄
	 * @param context
	 */
	@SuppressLint("ShowToast")
	public static boolean isAgeCheck(String age,Context context){
		if (!CheckUtils.isEmpty(age)) {
			// Accepts one digit, two digits or the exact text "100", so "0" to "99" and "100"
			// pass. "07" passes as two digits, while "101", "-1" and "1000" fail.
			Pattern pattern = Pattern.compile("^([0-9]|[0-9]{2}|100)$");
			Matcher matcher = pattern.matcher(age);
			if (matcher.matches()) {
				return true;
			} else {
				Toast.makeText(context, R.string.err_age, 1000).show();
			}
		} else {
			Toast.makeText(context, R.string.err_age_null, 1000).show();
		}
		return false;
	}
}
