package com.dralarex.souchengapp.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.dralarex.souchengapp.R;

import com.dralarex.souchengapp.bean.CityInfo;
import com.dralarex.souchengapp.util.SharedUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** What the business and forum tests do on the screens. */
public final class Screens {

	private Screens() {
	}

	/** The city the user chose: 北京 (id 1 in the seed). */
	public static void inBeijing() throws Exception {
		CityInfo city = new CityInfo();
		city.setId(1);
		city.setName("北京");
		city.setCode("010");
		city.setCkey("B");
		city.setPingying("beijing");
		SharedUtils.saveCity(RuntimeEnvironment.getApplication(), city);
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Taps the row of the dialog on screen that reads this text. */
	public static void choose(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View row = find(dialog.getWindow().getDecorView(), text);
		assertNotNull("no " + text, row);
		row.performClick();
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the picture tile, chooses the album and picks a JPEG from it. */
	public static void pickPicture(Activity a, View tile) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File jpeg = File.createTempFile("photo", ".jpg");
		jpeg.deleteOnExit();
		Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(jpeg)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		tile.performClick();
		choose("从相册选择");
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		ShadowToast.reset();
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
	}

	/** Drags the finger down (dy > 0) or up over the view, as to pull a list to refresh or to load more. */
	public static void pull(View v, float dy) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 300 + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
	}

	/** The picked picture is on the server. */
	public static boolean uploaded() {
		return "图片上传成功".equals(ShadowToast.getTextOfLatestToast());
	}

	/** The home tab's first page has its list: the requests the home screen makes at its start are answered. */
	public static boolean settled(Activity home) {
		ViewPager pager = home.findViewById(R.id.fragment_home_pager);
		Fragment first = pager == null || pager.getAdapter() == null ? null : ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
		return first != null && first.getView() != null
				&& ((ListView) first.getView().findViewById(R.id.listview_business)).getCount() > 1;
	}

	/** Until the loading dialog is gone: the screen's answer has come (if no other screen's answer closed it). */
	public static boolean loaded() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing();
	}
}
