/*
 * Turns a file, document or content Uri into a filesystem path, or returns null when none can be
 * found.
 */
package com.dralarex.frame.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Uri 转文件路径
 */
public class ContentUtils {

	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String selection = null;
		String[] args = null;
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				// Ids from this provider look like "primary:DCIM/a.jpg"; the part after the colon
				// is appended to the external storage root.
				return android.os.Environment.getExternalStorageDirectory() + "/" + (split.length > 1 ? split[1] : "");
			}
			// Other document ids with a colon are looked up by their tail in the external image
			// table; ids without a colon query the document Uri itself.
			if (split.length > 1) {
				uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				selection = "_id=?";
				args = new String[] { split[1] };
			}
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, selection, args, null);
			// No row, a query error or an unknown column all end in null; the cursor is closed
			// either way.
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			MyLogUtils.e("ContentUtils", e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
