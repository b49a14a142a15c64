// A plain stand-in for the Umeng share SDK's UMServiceFactory (com.umeng.socialize.controller).
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		// The descriptor is ignored and every call builds a new service, where the SDK keeps one
		// service per descriptor.
		return new UMSocialService();
	}
}
