/*
 * Shared steps for the business and forum tests. They save a chosen city and feed picture results
 * from the album or the camera through Robolectric's recorded intents. They make storage refuse
 * writes by putting folders where pictures would be saved, and they drag a finger over a view to
 * refresh or load more. Three checks tell when server answers have come: the upload toast, the
 * home tab's first list and the loading dialog. All members are static, and only storageRefuses
 * leaves anything behind, folders it removes when it ends.
 */
package com.dralarex.souchengapp.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.dralarex.souchengapp.AppTestBase;
import com.dralarex.souchengapp.R;

import com.dralarex.souchengapp.bean.CityInfo;
import com.dralarex.souchengapp.util.SharedUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** What the business and forum tests do on the screens. */
public final class Screens {

	/**
	 * Only static steps; no instances.
	 */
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
		// The city is saved in the app's shared settings, where the screens read it.
		SharedUtils.saveCity(RuntimeEnvironment.getApplication(), city);
	}

	/** Taps the picture tile, chooses the album and picks a JPEG from it. */
	public static void pickPicture(Activity a, View tile) throws Exception {
		// Storage is reported as mounted, both for the tap and for the result.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File jpeg = AppTestBase.jpeg();
		tile.performClick();
		// The tile's choice dialog offers the album and the camera; this picks the album.
		AppTestBase.choose("从相册选择");
		// Robolectric records the started picker instead of opening it; the tap must have started
		// a content pick.
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Clearing toasts means an earlier "upload succeeded" toast cannot satisfy uploaded()
		// before this picture's upload is answered.
		ShadowToast.reset();
		// The result comes back as if the picker had returned the JPEG's file URI.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
	}

	/** Taps the picture tile, chooses the camera and takes a photo (its small picture comes back, as without an output file). */
	public static void takePhoto(Activity a, View tile) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tile.performClick();
		AppTestBase.choose("拍照");
		// The tap must have started an image capture.
		Intent take = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
		ShadowToast.reset();
		// A 160 by 120 bitmap under the "data" extra is what comes back when the capture is
		// started without an output file.
		shadowOf(a).receiveResult(take, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)));
	}

	/** A step of the test. */
	public interface Step {
		void run() throws Exception;
	}

	/**
	 * Does the step while the app cannot save its pictures (as when storage refuses the write): a folder stands where
	 * each picture of the next seconds would be saved, under the app's picture folder and time-stamped name.
	 */
	public static void storageRefuses(Step step) throws Exception {
		// Starts at the next whole second. For example, at 1000.4 s, second is 1001, and folders
		// are made for 1001, 1002 and 1003.
		long second = System.currentTimeMillis() / 1000 + 1;
		List<File> taken = new ArrayList<File>();
		try {
			for (long s = second; s < second + 3; s++) {
				// The name follows the app's picture folder and its yyyyMMdd_HHmmss time stamp,
				// formatted in the default time zone.
				File name = new File("/sdcard/Image/" + DateFormat.format("yyyyMMdd_HHmmss", s * 1000) + ".jpg");
				// mkdirs returns false if the path already exists, which fails the test instead of
				// leaving a real file in place.
				assertTrue(name.mkdirs());
				taken.add(name);
			}
			// Sleeps until the first covered second begins, so saves made during the step fall
			// inside the three covered seconds.
			Thread.sleep(Math.max(0, second * 1000 - System.currentTimeMillis()));
			step.run();
		} finally {
			// The folders are removed even when the step fails; delete only removes them while
			// they are empty.
			for (File name : taken) {
				name.delete();
			}
		}
	}

	/** Drags the finger down (dy > 0) or up over the view, as to pull a list to refresh or to load more. */
	public static void pull(View v, float dy) {
		// All events share one time. The finger goes down at y 300 and moves in ten equal steps,
		// so for dy 600 it passes 360, 420 and so on up to 900, then lifts at 900.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 300 + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
	}

	/** The picked picture is on the server. */
	public static boolean uploaded() {
		// Only the latest toast counts; pickPicture and takePhoto clear toasts first, so this
		// toast belongs to the current picture.
		return "图片上传成功".equals(ShadowToast.getTextOfLatestToast());
	}

	/** The home tab's first page has its list: the requests the home screen makes at its start are answered. */
	public static boolean settled(Activity home) {
		ViewPager pager = home.findViewById(R.id.fragment_home_pager);
		// A missing pager or adapter gives no first page and so false.
		Fragment first = pager == null || pager.getAdapter() == null ? null : ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
		return first != null && first.getView() != null
				&& ((ListView) first.getView().findViewById(R.id.listview_business)).getCount() > 1;
	}

	/** Until the loading dialog is gone: the screen's answer has come (if no other screen's answer closed it). */
	public static boolean loaded() {
		Dialog d = ShadowDialog.getLatestDialog();
		// No dialog shown at all also counts as loaded.
		return d == null || !d.isShowing();
	}
}
