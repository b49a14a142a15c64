/*
 * Loads an image file reduced to fit within w by h, keeping its aspect ratio.
 */
package com.dralarex.frame.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片缩放
 */
public class ImageFactory {

	/**
	 * 按比例缩小图片，使其不大于 w x h（先按 2 的幂次采样，再缩放），读不到时返回 null
	 */
	public Bitmap ratio(String imgPath, float w, float h) {
		if (imgPath == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, opts);
		int size = 1;
		// The first decode read only the size. Doubling stops before a halving would fall below
		// the box: for example 4000x3000 into 800x600 gives 2 and then 4 (1000x750), while 8 would
		// give 500 < 800.
		while (opts.outWidth / (size * 2) >= w && opts.outHeight / (size * 2) >= h) {
			size *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = size;
		Bitmap bitmap = BitmapFactory.decodeFile(imgPath, opts);
		if (bitmap == null) {
			return null;
		}
		float scale = Math.min(w / bitmap.getWidth(), h / bitmap.getHeight());
		// Already within the box after sampling, so no second copy is made; in the example, scale
		// is 0.8 and the result is 800x600.
		if (scale >= 1) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
	}
}
