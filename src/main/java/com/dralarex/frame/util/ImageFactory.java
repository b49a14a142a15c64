package com.dralarex.frame.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片缩放
 */
public class ImageFactory {

	/**
	 * 按比例缩小图片（不小于 w x h 的 2 的幂次采样），读不到时返回 null
	 */
	public Bitmap ratio(String imgPath, float w, float h) {
		if (imgPath == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, opts);
		int size = 1;
		while (opts.outWidth / (size * 2) >= w && opts.outHeight / (size * 2) >= h) {
			size *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = size;
		return BitmapFactory.decodeFile(imgPath, opts);
	}
}
