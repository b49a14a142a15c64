/*
 * Starts the app through its launcher intent and waits until the splash advert's picture replaces
 * the image the view started with. It then lets ten seconds of main-looper time pass so that the
 * splash can start the next screen, and moves on to HomeActivity. The home screen and the publish,
 * forum and me tabs are each screenshotted after their requests have had time to finish.
 */
package com.dralarex.souchengapp;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.dralarex.souchengapp.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The start (README): the server stand-in, then the app from its launcher, as a user sees it; a screenshot of each
 * screen it reaches goes to target/screens/, at a phone's density (the code's pixel sizes, e.g. the tab strip's 30 px text and
 * the adverts' 300 px, are a 150 dp advert at xhdpi). Not a test: run it with mvn test -Dtest=AppStart.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		MainActivity main = launch(launcherIntent());
		ImageView adv = main.findViewById(R.id.main_adv);
		Drawable placeholder = adv.getDrawable();
		// The advert counts as loaded once its drawable is no longer the one it started with.
		waitFor(() -> adv.getDrawable() != placeholder);
		screenshot(main, "1-splash");
		// Moves the main looper's clock forward ten seconds so the splash's delayed work runs.
		// next then launches whatever screen the splash asked for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		HomeActivity home = next(main);
		settle();
		screenshot(home, "2-home");
		int[] tabs = { R.id.activity_home_radio_publish, R.id.activity_home_radio_forum, R.id.activity_home_radio_me };
		for (int i = 0; i < tabs.length; i++) {
			((RadioButton) home.findViewById(tabs[i])).setChecked(true);
			settle();
			// Files are numbered after 1 and 2, and each name includes the tab's resource entry
			// name, for example 3-activity_home_radio_publish.
			screenshot(home, (i + 3) + "-" + home.getResources().getResourceEntryName(tabs[i]));
		}
	}

	/** Lets the screen's requests and pictures arrive. */
	private static void settle() throws InterruptedException {
		// Forty rounds give four seconds of looper time and about two seconds of real time, so
		// worker threads can answer and their replies get handled.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

}
