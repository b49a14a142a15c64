// A plain stand-in for the Umeng share SDK's QQShareContent (com.umeng.socialize.media).
package com.umeng.socialize.media;

public class QQShareContent extends SimpleShareContent {
}
