// A plain stand-in for the Umeng share SDK's UMediaObject (com.umeng.socialize.media).
package com.umeng.socialize.media;

public interface UMediaObject {
}
