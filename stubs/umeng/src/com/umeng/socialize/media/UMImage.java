// A plain stand-in for the Umeng share SDK's UMImage (com.umeng.socialize.media).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage implements UMediaObject {

	/**
	 * Both constructors drop their arguments, so no image is kept.
	 */
	public UMImage(Context context, int resId) {
	}

	public UMImage(Context context, Bitmap bitmap) {
	}
}
