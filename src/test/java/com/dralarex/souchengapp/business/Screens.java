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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralarex.souchengapp.bean.CityInfo;
import com.dralarex.souchengapp.util.SharedUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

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
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
	}

	/** Until the loading dialog is gone: the screen's answer has come. */
	public static boolean loaded() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing();
	}
}
