/*
 * Checks HomeActivity itself. Switching tabs hides and shows fragments, so the home pager keeps
 * its page. A second back press exits the app, which is caught with a SecurityManager. A server
 * offering a newer version triggers the ask, download and install flow. dialog is a shared lookup
 * of the last alert shown with a given title, and HomeTabsTest uses it as well.
 */
package com.dralarex.souchengapp.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.ProgressBar;

import com.dralarex.frame.freamwork.http.HttpTask;
import com.dralarex.souchengapp.AppTestBase;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.constant.Constant_Action;
import com.dralarex.souchengapp.ui.home.fragment.ForumFragment;
import com.dralarex.souchengapp.ui.home.fragment.HomeFragment;
import com.dralarex.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;

public class HomeActivityTest extends AppTestBase {

	private static HomeActivity home() throws Exception {
		return launch(new Intent(Constant_Action.HOME_ACTION));
	}

	@Test
	public void tabsSwitchAndKeepTheirState() throws Exception {
		HomeActivity home = home();
		ViewPager pager = home.findViewById(R.id.fragment_home_pager);
		// The home pager holds 12 pages once its adapter is set.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 12);
		// Page 2 is chosen before leaving the tab, so returning can show whether the page was
		// kept.
		pager.setCurrentItem(2);
		((RadioButton) home.findViewById(R.id.activity_home_radio_forum)).setChecked(true);
		waitFor(() -> ForumFragment.getIntance().isVisible());
		// The home fragment is only hidden while the forum tab shows, not removed.
		assertTrue(HomeFragment.getInstance().isHidden());
		((RadioButton) home.findViewById(R.id.activity_home_radio_home)).setChecked(true);
		waitFor(() -> HomeFragment.getInstance().isVisible());
		// The same pager instance, still on page 2, shows that the view survived the tab switch.
		assertSame(pager, home.findViewById(R.id.fragment_home_pager));
		assertEquals(2, pager.getCurrentItem());
		assertTrue(ForumFragment.getIntance().isHidden());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() throws Exception {
		HomeActivity home = home();
		SecurityManager before = System.getSecurityManager();
		// This security manager allows every permission except exit. That turns the app's
		// System.exit into a SecurityException carrying the status.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			home.dispatchKeyEvent(back);
			// The first press only shows the back-again toast.
			assertEquals(home.getString(R.string.string_toast_back), ShadowToast.getTextOfLatestToast());
			try {
				home.dispatchKeyEvent(back);
				fail("the second press within two seconds should exit");
			} catch (SecurityException e) {
				// The second press arrives well within two seconds, so it exits with status 0.
				assertEquals("exit 0", e.getMessage());
			}
		} finally {
			// The previous manager is restored even when an assertion fails, so other tests can
			// still exit normally.
			System.setSecurityManager(before);
		}
	}

	@Test
	public void aNewerVersionAsksThenDownloadsAndInstalls() throws Exception {
		// the server offers version 2 (the app is versionCode 1)
		File seed = File.createTempFile("seed", ".json");
		seed.deleteOnExit();
		// The seed file is copied with its version text changed from "1" to "2". The replace
		// matches only that exact quoting and spacing.
		Files.write(seed.toPath(), new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)
				.replace("\"version\": \"1\"", "\"version\": \"2\"").getBytes(StandardCharsets.UTF_8));
		server.stop();
		// Port 0 lets the server take any free port. The HttpTask property then points the app at
		// that port before the home screen starts.
		server = StubServer.start(0, seed.getPath());
		System.setProperty(HttpTask.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
		HomeActivity home = home();
		waitFor(() -> dialog(R.string.soft_update_title) != null);
		dialog(R.string.soft_update_title).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent install = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file must be exactly 64 * 1024 = 65536 bytes long.
		assertEquals(64 * 1024, new File(install.getData().getPath()).length());
		AlertDialog download = dialog(R.string.soft_updating);
		// The download dialog reached 100 percent and was closed before the install screen
		// started.
		assertEquals(100, ((ProgressBar) download.findViewById(R.id.update_progress)).getProgress());
		assertFalse(download.isShowing());
	}

	/** The last alert shown with this title, or null. */
	static AlertDialog dialog(int title) {
		AlertDialog found = null;
		// Every shown dialog is scanned and the last match is kept, so the most recent alert with
		// the title wins. The result is null when there is none.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.getContext().getString(title)
					.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				found = (AlertDialog) d;
			}
		}
		return found;
	}

}
