// A plain stand-in for the Umeng share SDK's QZoneShareContent (com.umeng.socialize.media).
package com.umeng.socialize.media;

public class QZoneShareContent extends SimpleShareContent {
}
