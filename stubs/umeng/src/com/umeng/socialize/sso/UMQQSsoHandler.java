// A plain stand-in for the Umeng share SDK's UMQQSsoHandler (com.umeng.socialize.sso).
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

	/**
	 * appId and appKey are dropped; nothing is registered.
	 */
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}
}
