/*
 * Renders a string as a square black-and-white QR code bitmap with ZXing. The content is encoded
 * as UTF-8 so that non-ASCII text survives.
 */
package com.dralarex.frame.common.ecode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;

/**
 * 二维码生成
 */
public class EncodingHandler {

	/**
	 * 生成 size x size 的黑白二维码
	 */
	public static Bitmap createQRCode(String content, int size) throws WriterException {
		HashMap<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
		// The bitmap takes its dimensions from the returned matrix rather than from size.
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// The index is row-major: with w = 200, the module at (3, 2) lands at pixels[403].
				// Set modules become black and the rest white.
				pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}
}
