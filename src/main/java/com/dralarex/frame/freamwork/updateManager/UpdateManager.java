/*
 * Offers and installs an app update. checkUpdate compares the server version with the installed
 * package and, when the server version is newer and no other prompt or download is in progress,
 * asks the user. download then streams the package to a file on a worker thread while a progress
 * dialog shows. The worker reports to mHandler on the main thread with what 1 (percent in arg1), 2
 * (finished, open the installer) or 3 (failed or cancelled); 2 and 3 also clear busy and close the
 * dialog.
 */
package com.dralarex.frame.freamwork.updateManager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.dralarex.frame.freamwork.http.HttpTask;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.DownloadBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 版本更新：服务器版本比已安装的新时询问，下载安装包并交给系统安装器
 */
public class UpdateManager {

	private static final String TAG = "UpdateManager";
	/**
	 * Prefix for package paths that arrive without a scheme.
	 */
	private static final String IMAGE_URL = "http://203.0.113.10:8081/souchengApp/images/";

	/** 正在询问或下载，或本次运行已选择“稍后更新”：不再弹出对话框（下载失败或取消后可再问） */
	private static boolean busy;

	private final Context mContext;
	private ProgressBar mProgress;
	private AlertDialog mDownloadDialog;
	/**
	 * Written by the dialog's cancel button on the main thread and read by the download thread,
	 * hence volatile; it is checked before each read, so the loop stops within one buffer.
	 */
	private volatile boolean cancel;
	/**
	 * Set before the worker starts and read by the handler when it launches the installer.
	 */
	private File apk;

	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				mProgress.setProgress(msg.arg1);
				return;
			}
			busy = false;
			mDownloadDialog.dismiss();
			if (msg.what == 2) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		}
	};

	public UpdateManager(Context context) {
		mContext = context;
	}

	public void checkUpdate(DownloadBean bean) throws Exception {
		PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
		if (busy || bean == null || bean.getUrl() == null || !isNewer(bean.getVersion(), info)) {
			return;
		}
		busy = true;
		// Addresses starting with "http", "https" included, are used as given; for example
		// "apk/app.apk" becomes IMAGE_URL + "apk/app.apk".
		final String url = bean.getUrl().startsWith("http") ? bean.getUrl() : IMAGE_URL + bean.getUrl();
		new AlertDialog.Builder(mContext).setTitle(R.string.soft_update_title).setMessage(R.string.soft_update_info)
				.setCancelable(false)
				.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(url);
					}
				}).setNegativeButton(R.string.soft_update_later, null).show();
	}

	/** 纯数字比 versionCode，否则按点分段比 versionName */
	static boolean isNewer(String version, PackageInfo info) {
		if (version == null) {
			return false;
		}
		try {
			// Numeric server version: for example "15" against versionCode 14 is newer, while "14"
			// is not.
			return Integer.parseInt(version.trim()) > info.versionCode;
		} catch (NumberFormatException e) {
			String[] remote = version.split("\\.");
			String[] installed = String.valueOf(info.versionName).split("\\.");
			// Missing parts count as 0: "2.10" against "2.9" is decided at index 1 (10 > 9,
			// newer), and "1.0" against "1.0.0" ends equal, so it is not newer.
			for (int i = 0; i < Math.max(remote.length, installed.length); i++) {
				int remotePart = part(remote, i), installedPart = part(installed, i);
				if (remotePart != installedPart) {
					return remotePart > installedPart;
				}
			}
			return false;
		}
	}

	private static int part(String[] parts, int i) {
		try {
			// Non-digits are stripped, so "3-beta" reads as 3; an all-letter part, or an index
			// past the end, throws and counts as 0.
			return Integer.parseInt(parts[i].replaceAll("\\D", ""));
		} catch (Exception e) {
			return 0;
		}
	}

	private void download(final String url) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) view.findViewById(R.id.update_progress);
		mProgress.setMax(100);
		mDownloadDialog = new AlertDialog.Builder(mContext).setTitle(R.string.soft_updating).setView(view)
				.setCancelable(false)
				.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancel = true;
					}
				}).show();
		File dir = mContext.getExternalFilesDir(null);
		// Falls back to the internal cache when external storage is unavailable; each download
		// overwrites the same file name.
		apk = new File(dir != null ? dir : mContext.getCacheDir(), "souchengApp.apk");
		new Thread() {
			@Override
			public void run() {
				// Stays 3 unless the stream finishes without cancellation, so any exception still
				// dismisses the dialog.
				int result = 3;
				try {
					URLConnection conn = new URL(HttpTask.rewriteUrl(url)).openConnection();
					int length = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(apk);
					byte[] buf = new byte[8192];
					long done = 0;
					int n;
					while (!cancel && (n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						done += n;
						if (length > 0) {
							// done is a long, so done * 100 cannot overflow for large files; for
							// example 500000 of 2000000 bytes gives 25. No progress is sent when
							// the server gives no length (-1).
							mHandler.obtainMessage(1, (int) (done * 100 / length), 0).sendToTarget();
						}
					}
					out.close();
					in.close();
					result = cancel ? 3 : 2;
				} catch (Exception e) {
					MyLogUtils.e(TAG, "下载失败：" + e.getMessage());
				}
				mHandler.sendEmptyMessage(result);
			}
		}.start();
	}
}
