// A plain stand-in for the Umeng share SDK's SocializeConfig (com.umeng.socialize.bean).
package com.umeng.socialize.bean;

public class SocializeConfig {

	/** Kept only; the system chooser lists the apps itself. */
	public void setPlatforms(SHARE_MEDIA... platforms) {
	}
}
