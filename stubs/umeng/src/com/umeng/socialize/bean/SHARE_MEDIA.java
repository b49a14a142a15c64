// A plain stand-in for the Umeng share SDK's SHARE_MEDIA (com.umeng.socialize.bean).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Only these eight of the SDK's platform constants exist here.
	 */
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, TENCENT, SMS, RENREN
}
