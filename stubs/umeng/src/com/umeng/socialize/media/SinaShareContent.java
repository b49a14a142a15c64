// A plain stand-in for the Umeng share SDK's SinaShareContent (com.umeng.socialize.media).
package com.umeng.socialize.media;

public class SinaShareContent extends SimpleShareContent {
}
