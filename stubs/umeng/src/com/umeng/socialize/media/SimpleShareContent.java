// A plain stand-in for the Umeng share SDK's per-platform content base (com.umeng.socialize.media).
package com.umeng.socialize.media;

/** Per-platform content is not used: UMSocialService shares its own text through the chooser. */
public class SimpleShareContent implements UMediaObject {

	public void setShareContent(String content) {
	}

	public void setTitle(String title) {
	}

	public void setTargetUrl(String targetUrl) {
	}

	public void setShareImage(UMImage image) {
	}

	public void setShareMedia(UMediaObject media) {
	}
}
