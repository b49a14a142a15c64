// A plain stand-in for the Umeng share SDK's UMSsoHandler (com.umeng.socialize.sso): platforms need no registration here.
package com.umeng.socialize.sso;

public class UMSsoHandler {

	public void addToSocialSDK() {
	}
}
