/*
 * Checks what each bottom tab of HomeActivity opens. The publish grid opens a type's publish
 * screen. The forum list opens a forum whose return button goes back to the running home screen.
 * The "me" entries lead to login or their own screens, depending on whether a user is stored. tab
 * launches the home screen on a tab, and tap clicks a row only once the list holds the expected
 * number of rows.
 */
package com.dralarex.souchengapp.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dralarex.souchengapp.AppTestBase;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.BusinessTypeBean;
import com.dralarex.souchengapp.constant.Constant_Action;
import com.dralarex.souchengapp.exception.MySharedException;
import com.dralarex.souchengapp.util.SharedUtils;
import com.dralarex.souchengapp.vo.ForumVo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

public class HomeTabsTest extends AppTestBase {

	/** HomeActivity on the given tab. */
	private static HomeActivity tab(int radio) throws Exception {
		HomeActivity home = launch(new Intent(Constant_Action.HOME_ACTION));
		((RadioButton) home.findViewById(radio)).setChecked(true);
		// Idling the main looper runs the fragment switch that checking the radio queued, so the
		// tab's views exist when tab returns.
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	/** Taps the list's row and returns the screen it opens. */
	private static <T extends Activity> T tap(HomeActivity home, int listId, int row, int count) throws Exception {
		AdapterView<?> list = home.findViewById(listId);
		// The wait is on an exact count, so a row is tapped only after the whole list has loaded.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		list.performItemClick(null, row, list.getAdapter().getItemId(row));
		return next(home);
	}

	@Test
	public void publishTabOpensTheChosenTypesPublishScreen() throws Exception {
		loginAs(2, "老王");
		HomeActivity home = tab(R.id.activity_home_radio_publish);
		// Row 2 of the seven types is "二手". The publish screen receives that type as the
		// "businessType" extra.
		Activity publish = tap(home, R.id.fragment_publish_gridview, 2, 7);
		assertEquals(Constant_Action.PUBLISHTYPE_ME_ACTION, publish.getIntent().getAction());
		assertEquals("二手", ((BusinessTypeBean) publish.getIntent().getSerializableExtra("businessType")).getName());
	}

	@Test
	public void forumTabOpensTheChosenForum() throws Exception {
		HomeActivity home = tab(R.id.activity_home_radio_forum);
		// Row 1 of the two forums is "美食分享", and the forum screen receives it as the
		// "intent_forum" extra.
		Activity forum = tap(home, R.id.fragment_forum_listview, 1, 2);
		assertEquals(Constant_Action.FORUMRELEASE_ACTION, forum.getIntent().getAction());
		assertEquals("美食分享", ((ForumVo) forum.getIntent().getSerializableExtra("intent_forum")).getForumBean().getName());
		// the top-left button goes back to the running home screen, on its forum tab
		forum.findViewById(R.id.layout_top_forum_return).performClick();
		// next(forum) returns the existing home instance, and the forum screen is destroyed
		// instead of kept under it.
		assertSame(home, next(forum));
		assertTrue(forum.isDestroyed());
		assertTrue(home.findViewById(R.id.fragment_forum_listview).isShown());
	}

	@Test
	public void meTabEntriesOpenTheirScreensAndLogOut() throws Exception {
		HomeActivity home = tab(R.id.activity_home_radio_me);
		// rows and opens are parallel arrays, so entry i of opens is the action expected for row i
		// while no user is stored.
		int[] rows = { R.id.fragment_me_info_layout, R.id.fragment_me_awarding_layout, R.id.fragment_me_about_layout,
				R.id.fragment_me_down_layout, R.id.fragment_me_system_layout };
		String[] opens = { Constant_Action.LOGIN_ACTION, Constant_Action.LOGIN_ACTION, Constant_Action.ABOUT_ACTION,
				Constant_Action.QC_ACTION, Constant_Action.SYSTEM_MESSAGE_ACTION };
		for (int i = 0; i < rows.length; i++) {
			home.findViewById(rows[i]).performClick();
			// Each next(home) takes one started screen, so every click is checked against its own
			// result.
			assertEquals(opens[i], next(home).getIntent().getAction());
		}
		loginAs(1, "城市说小编");
		// With a user stored, the awarding row leads to EXPIRY_ACTION instead of login, without
		// relaunching the home screen.
		home.findViewById(R.id.fragment_me_awarding_layout).performClick();
		assertEquals(Constant_Action.EXPIRY_ACTION, next(home).getIntent().getAction());
		home.findViewById(R.id.fragment_me_info_layout).performClick();
		Activity info = next(home);
		assertEquals("城市说小编", ((TextView) info.findViewById(R.id.activity_myinfo_username)).getText().toString());
		info.findViewById(R.id.activity_myinfo_quitlogin).performClick();
		assertTrue(info.isFinishing());
		try {
			// getUser throws MySharedException when no user is stored, so reaching the next line
			// means logout did not clear the user.
			SharedUtils.getUser(home);
			throw new AssertionError("still logged in");
		} catch (MySharedException e) {
			// logged out
		}
		// After logout the info row falls back to the login screen.
		home.findViewById(R.id.fragment_me_info_layout).performClick();
		assertEquals(Constant_Action.LOGIN_ACTION, next(home).getIntent().getAction());
	}

	@Test
	public void meTabSharesTheDownloadLinkAndTheUpToDateAppAsksNothing() throws Exception {
		HomeActivity home = tab(R.id.activity_home_radio_me);
		home.findViewById(R.id.fragment_me_share_layout).performClick();
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		// The share row starts a chooser that wraps a SEND intent carrying the apk download link.
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("http://203.0.113.10:8081/souchengApp/download/souchengApp.apk", send.getStringExtra(Intent.EXTRA_TEXT));
		// HomeActivity had the same download list (version 1, the app's own): no update question
		assertNull(HomeActivityTest.dialog(R.string.soft_update_title));
	}

	@Test
	public void meTabClearsTheCache() throws Exception {
		// External storage must read as mounted for the external cache directory to be usable. A
		// file is created there for the clear to remove.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File cached = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "adv.png");
		assertTrue(cached.createNewFile());
		HomeActivity home = tab(R.id.activity_home_radio_me);
		home.findViewById(R.id.fragment_me_clear_layout).performClick();
		// The file is gone as soon as the click returns, so the deletion runs inside the click.
		assertFalse(cached.exists());
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// The progress dialog is still showing right after the click. It closes only after the
		// main looper advances five seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(progress.isShowing());
	}

}
