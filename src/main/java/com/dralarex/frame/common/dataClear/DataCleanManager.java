/*
 * Empties the app's external cache directory by deleting everything under it recursively while
 * keeping the directory itself. Nothing happens unless external storage is mounted.
 */
package com.dralarex.frame.common.dataClear;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存清理
 */
public class DataCleanManager {

	/**
	 * 清空外部缓存目录（/sdcard/Android/data/包名/cache）的内容
	 */
	public static void cleanExternalCache(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteContents(context.getExternalCacheDir());
		}
	}

	private static void deleteContents(File dir) {
		// A null directory, a plain file or an unlistable directory gives null here, which ends
		// the recursion. Children are emptied first because only empty directories can be deleted.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			deleteContents(f);
			f.delete();
		}
	}
}
