// A plain stand-in for the Umeng share SDK's QZoneSsoHandler (com.umeng.socialize.sso).
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

	/**
	 * appId and appKey are dropped; nothing is registered.
	 */
	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}
}
