// A plain stand-in for the Umeng push SDK's PushAgent (com.umeng.message): it only logs.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {

	private static final String TAG = "PushAgent";

	/**
	 * Builds a new object on every call, where the SDK hands back one shared instance.
	 */
	public static PushAgent getInstance(Context context) {
		return new PushAgent();
	}

	public void enable() {
		Log.i(TAG, "enable (no push service in this build)");
	}

	public void setPushIntentServiceClass(Class<?> serviceClass) {
		Log.i(TAG, "setPushIntentServiceClass " + serviceClass);
	}
}
