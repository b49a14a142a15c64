// A plain stand-in for the Umeng share SDK's UMSocialService (com.umeng.socialize.controller): openShare uses Android's ACTION_SEND chooser.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();
	private String content;

	/** Per-platform contents and images are not used by the chooser. */
	public void setShareMedia(UMediaObject media) {
	}

	public void setShareContent(String content) {
		this.content = content;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	/** Offers the last text given to setShareContent to the apps that take ACTION_SEND. */
	public void openShare(Activity activity, boolean forceLogin) {
		// forceLogin and the config's platforms are ignored; the SDK opens its own share board
		// instead of the system chooser.
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, content);
		activity.startActivity(Intent.createChooser(send, null));
	}
}
