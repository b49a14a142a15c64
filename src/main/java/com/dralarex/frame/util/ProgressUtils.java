/*
 * Shows at most one modal loading dialog at a time, held in a static field until stopProgressDlg.
 */
package com.dralarex.frame.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dralarex.souchengapp.R;

/**
 * 类说明：加载中提示框（同时只有一个）
 */
public class ProgressUtils {

	private static Dialog sDialog;

	public static void showProgressDlg(int resId, Context context) {
		showProgressDlg(context.getString(resId), context);
	}

	public static void showProgressDlg(String msg, Context context) {
		// Closes any previous dialog first, so a second call replaces it rather than stacking
		// another.
		stopProgressDlg();
		Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.layout_progress);
		((TextView) dialog.findViewById(R.id.layout_progress_text)).setText(msg);
		// Back can dismiss the dialog, but sDialog still points to it until the next stop or show.
		dialog.setCancelable(true);
		dialog.show();
		sDialog = dialog;
	}

	public static void stopProgressDlg() {
		if (sDialog != null) {
			try {
				// Dismissing after its window is gone can throw; the exception is logged and the
				// reference is still cleared.
				sDialog.dismiss();
			} catch (Exception e) {
				MyLogUtils.e("ProgressUtils", e.getMessage());
			}
			sDialog = null;
		}
	}

}
