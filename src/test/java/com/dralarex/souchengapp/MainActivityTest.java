/*
 * Launches the app's entry screen and checks the splash flow. The advert view's drawable must
 * change from its first one, which shows the server's advert arrived. Then, after ten more seconds
 * of main-looper time, the activity must have started the home action and be finishing.
 */
package com.dralarex.souchengapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.dralarex.souchengapp.constant.Constant_Action;

import org.junit.Test;

import java.time.Duration;

public class MainActivityTest extends AppTestBase {

	@Test
	public void splashShowsTheServerAdvertThenAsksForHome() throws Exception {
		MainActivity main = launch(launcherIntent());
		final ImageView adv = main.findViewById(R.id.main_adv);
		Drawable placeholder = adv.getDrawable();
		waitFor(() -> adv.getDrawable() != placeholder);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Intent home = shadowOf(main).getNextStartedActivity();
		assertNotNull(home);
		assertEquals(Constant_Action.HOME_ACTION, home.getAction());
		assertTrue(main.isFinishing());
	}

}
