/*
 * Builds a bottom sheet dialog in code: a title hidden by default, a scrollable column of items
 * and a separate cancel row. builder() must be called first, because it creates the dialog, title
 * and item container that setTitle, setCancelable, setCanceledOnTouchOutside and show all
 * dereference. Items are stored as text, color and listener triples and rebuilt into rows on every
 * show(), numbered from 1 in the order they were added. Tapping any row dismisses the dialog.
 */
package com.dralarex.frame.common.iosdiolg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * iOS 风格的底部选择菜单：标题、若干选项、取消。选项在 show() 时排列，所以 show 之后加的选项下次 show 时出现。
 */
public class ActionSheetDialog {

	public enum SheetItemColor {
		/**
		 * These are ARGB values used as the text color of item rows.
		 */
		Blue(0xff037bff), Red(0xfffd4a2e);

		private final int color;

		SheetItemColor(int color) {
			this.color = color;
		}

		public int getColor() {
			return color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private final Context context;
	private Dialog dialog;
	private LinearLayout items;
	private TextView title;
	/**
	 * Each entry is {String text, SheetItemColor color, listener or null}; show() casts by these
	 * positions, so the order must stay.
	 */
	private final List<Object[]> sheetItems = new ArrayList<Object[]>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.rgb(0xef, 0xef, 0xf4));
		title = textView("", Color.GRAY, 13);
		title.setVisibility(View.GONE);
		root.addView(title);
		ScrollView scroll = new ScrollView(context);
		items = new LinearLayout(context);
		items.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(items);
		// The scroll area is the only weighted child, so it is the part that takes up or gives up
		// the space left over.
		root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		TextView cancel = textView("取消", Color.BLACK, 18);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The margins are raw pixels that let the grey root background show between white rows,
		// acting as separators.
		lp.topMargin = 16;
		root.addView(cancel, lp);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		// A transparent window background, bottom gravity and full screen width together make the
		// root look like a sheet attached to the bottom edge.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	private TextView textView(String text, int color, int sp) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(color);
		tv.setTextSize(sp);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 30, 0, 30);
		tv.setBackgroundColor(Color.WHITE);
		return tv;
	}

	public ActionSheetDialog setTitle(String text) {
		title.setText(text);
		title.setVisibility(View.VISIBLE);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String text, SheetItemColor color, OnSheetItemClickListener listener) {
		// A null color falls back to Blue.
		sheetItems.add(new Object[] { text, color == null ? SheetItemColor.Blue : color, listener });
		return this;
	}

	public void show() {
		// Clearing first keeps repeated show() calls from duplicating rows.
		items.removeAllViews();
		for (int i = 0; i < sheetItems.size(); i++) {
			final Object[] item = sheetItems.get(i);
			// which is 1-based, so the first item added reports 1.
			final int which = i + 1;
			TextView tv = textView((String) item[0], ((SheetItemColor) item[1]).getColor(), 18);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// A 1 px gap shows the grey background as a thin line between items.
			lp.topMargin = 1;
			items.addView(tv, lp);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the listener runs; a null listener only
					// dismisses.
					dialog.dismiss();
					if (item[2] != null) {
						((OnSheetItemClickListener) item[2]).onClick(which);
					}
				}
			});
		}
		dialog.show();
	}
}
