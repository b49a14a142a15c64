// A plain stand-in for the Umeng push SDK's UmengRegistrar (com.umeng.message).
package com.umeng.message;

import android.content.Context;
import android.provider.Settings;

public class UmengRegistrar {

	/** The device's Settings.Secure.ANDROID_ID stands for the registration id. */
	public static String getRegistrationId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
