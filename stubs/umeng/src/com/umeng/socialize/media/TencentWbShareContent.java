// A plain stand-in for the Umeng share SDK's TencentWbShareContent (com.umeng.socialize.media).
package com.umeng.socialize.media;

public class TencentWbShareContent extends SimpleShareContent {
}
