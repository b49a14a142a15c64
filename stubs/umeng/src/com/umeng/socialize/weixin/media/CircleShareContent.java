// A plain stand-in for the Umeng share SDK's CircleShareContent (com.umeng.socialize.weixin.media).
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.SimpleShareContent;

public class CircleShareContent extends SimpleShareContent {
}
