/*
 * Exercises the goods screens from end to end under Robolectric against the stub server: the item
 * detail screen reached from the home list, the publish form, and the user's own publishings. Each
 * test logs a user in, or deliberately does not, builds the home screen with home() and reaches a
 * screen by clicking. Because results arrive asynchronously, each test waits on a visible
 * condition (a text, a child count, a finishing activity) instead of assuming when callbacks run.
 * The static helpers publishing, home, openFromList, row and starred are also imported by
 * NewsDetailTest, so their waiting order and their -1 result for a missing row matter outside this
 * file. Publishing tests add data to the server, and later lookups in the same test read it back.
 */
package com.dralarex.souchengapp.goods;

import static com.dralarex.souchengapp.business.Screens.pickPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dralarex.souchengapp.AppTestBase;
import com.dralarex.souchengapp.business.Screens;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.constant.Constant_Action;
import com.dralarex.souchengapp.ui.home.HomeActivity;
import com.dralarex.souchengapp.ui.publish.MyPublishActivity;
import com.dralarex.souchengapp.ui.publish.PublishTypeMeActivity;
import com.dralarex.souchengapp.ui.userCommodityDetail.UserCommodityDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class GoodsTest extends AppTestBase {

	/**
	 * Page 7 of the home pager lists this item. The test waits for the title to fill in before
	 * reading the price and phone, so the asynchronous load has had time to populate the screen.
	 */
	@Test
	public void detailShowsTheItemCollectsReportsSharesAndCalls() throws Exception {
		loginAs(3, "小李");
		HomeActivity home = home();
		UserCommodityDetailActivity detail = openFromList(home, 7, "九成新自行车");
		TextView title = detail.findViewById(R.id.activity_usercommodity_detail_title);
		waitFor(() -> title.getText().length() > 0);
		assertEquals("九成新自行车", title.getText().toString());
		assertEquals("200", text(detail, R.id.activity_usercommodity_detail_price_edit));
		assertEquals("13800000002", text(detail, R.id.activity_usercommodity_phone));
		// The picture pager expects one child here but two for the item published with two
		// pictures in the next test, so its child count follows the item's pictures.
		assertEquals(1, ((ViewGroup) detail.findViewById(R.id.layout_new_adv_page)).getChildCount());
		ImageView star = detail.findViewById(R.id.layout_top_usercommodity_star);
		star.performClick();
		// starred compares the drawable's source resource, so this wait ends only when the collect
		// request has come back and the star image has been swapped.
		waitFor(() -> starred(star));
		// report, then un-collect, from the "more" sheet
		detail.findViewById(R.id.layout_top_usercommodity_detail_gengduo).performClick();
		// The first choice opens a second list of reasons, and "广告" is picked from that list.
		choose("举报");
		choose("广告");
		// A report leaves no mark on the screen except a toast, so the wait is on the latest toast
		// text.
		waitFor(() -> "举报成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// The item is collected at this point, so the reopened sheet offers "取消收藏" instead of
		// collecting again.
		detail.findViewById(R.id.layout_top_usercommodity_detail_gengduo).performClick();
		choose("取消收藏");
		waitFor(() -> !starred(star));
		detail.findViewById(R.id.layout_top_usercommodity_shared).performClick();
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		// Sharing starts a chooser. The SEND intent sits inside it under EXTRA_INTENT, and its
		// text ends with the apk's file name.
		Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("souchengApp.apk"));
		detail.findViewById(R.id.activity_usercommodity_detail_phone_layout).performClick();
		// No wait is needed here: the phone row starts the dial screen during performClick itself,
		// with a tel: URI built from the shown number.
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());
	}

	/**
	 * Publishes an item with two pictures, then finds it on the same home page as the seeded items
	 * and opens its detail screen.
	 */
	@Test
	public void publishesWithTwoPicturesAndTheItemShowsInItsList() throws Exception {
		loginAs(3, "小李");
		HomeActivity home = home();
		PublishTypeMeActivity publish = publishing(home, "二手");
		// Storage is set to read as mounted before any tile is clicked. The later test shows that
		// when storage refuses, a picture is left out instead of added.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ViewGroup flow = publish.findViewById(R.id.activity_publish_me_flow);
		for (int n = 0; n < 2; n++) {
			// The flow starts with one tile, and each accepted picture adds one. After picture n
			// there are n + 2 children (n = 0 gives 2, n = 1 gives 3). slots is a separate final
			// copy because the lambda needs an effectively final value.
			final int slots = n + 2;
			flow.getChildAt(n).performClick();
			choose("从相册选择");
			Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
			// The picker's result is fed back as if the gallery had returned a file URI to a fresh
			// JPEG from jpeg().
			shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg())));
			waitFor(() -> flow.getChildCount() == slots);
			// The loading dialog shown during the upload must be closed by the time the new tile
			// appears.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
		type(publish, R.id.activity_publish_me_title, "八成新书桌");
		type(publish, R.id.activity_publish_me_goods_edit, "书桌");
		type(publish, R.id.activity_publish_me_price_edit, "150");
		type(publish, R.id.activity_publish_me_recommend2_edit, "实木书桌，自提");
		type(publish, R.id.activity_publish_me_phone_edit, "13800000003");
		publish.findViewById(R.id.activity_publish_me_btn).performClick();
		// The publish screen finishing is the only sign that the submit was accepted.
		waitFor(publish::isFinishing);
		// back on the home tab, the 二手 page lists the new item
		((RadioButton) home.findViewById(R.id.activity_home_radio_home)).setChecked(true);
		// The new item has to come back from the server to appear on page 7 of the home pager.
		UserCommodityDetailActivity detail = openFromList(home, 7, "八成新书桌");
		TextView title = detail.findViewById(R.id.activity_usercommodity_detail_title);
		waitFor(() -> title.getText().length() > 0);
		assertEquals("150", text(detail, R.id.activity_usercommodity_detail_price_edit));
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.layout_new_adv_page)).getChildCount());
	}

	/**
	 * User 2 owns exactly two items, and the list must show them in this order before row 1 opens
	 * the bicycle's detail.
	 */
	@Test
	public void myPublishingsListTheUsersItemsAndOpenOne() throws Exception {
		loginAs(2, "老王");
		HomeActivity home = home();
		((RadioButton) home.findViewById(R.id.activity_home_radio_publish)).setChecked(true);
		// The "me" button exists only after the publish tab's view is built, so the test waits for
		// it before clicking.
		waitFor(() -> home.findViewById(R.id.layout_top_publish_me) != null);
		home.findViewById(R.id.layout_top_publish_me).performClick();
		MyPublishActivity mine = next(home);
		ListView list = mine.findViewById(R.id.activity_system_message_listview);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Both positions are checked together: the first item must be at row 0 and the second at
		// row 1.
		assertTrue(row(list, "招聘服务员") == 0 && row(list, "九成新自行车") == 1);
		// performItemClick is given no row view, only the position and the adapter's id for it.
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		UserCommodityDetailActivity detail = next(mine);
		waitFor(() -> text(detail, R.id.activity_usercommodity_detail_title).equals("九成新自行车"));
	}

	/**
	 * Without a user, collecting and reporting are refused. After logging in, the star is set, and
	 * a freshly opened detail screen reads the collected state back.
	 */
	@Test
	public void collectingAndReportingNeedAUserAndTheStarShowsTheStoredState() throws Exception {
		HomeActivity home = home();
		UserCommodityDetailActivity detail = openFromList(home, 7, "闲置电饭煲");
		ImageView star = detail.findViewById(R.id.layout_top_usercommodity_star);
		waitFor(() -> text(detail, R.id.activity_usercommodity_detail_title).length() > 0);
		star.performClick();
		// The refusal is a toast raised during the click itself, so it is asserted without
		// waiting.
		assertEquals("您还未登录，无法收藏", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.layout_top_usercommodity_detail_gengduo).performClick();
		choose("举报");
		// Toasts are cleared just before the reason is chosen, so the assertion below sees the
		// report path's toast and not the earlier star click's toast, even though both use the
		// same text.
		ShadowToast.reset();
		choose("色情");
		assertEquals("您还未登录，无法收藏", ShadowToast.getTextOfLatestToast());
		// Logging in after the screen is open takes effect on the very next click; no relaunch is
		// needed.
		loginAs(2, "老王");
		star.performClick();
		waitFor(() -> starred(star));
		// A second detail screen for the same item starts from stored data, so its star must come
		// up already on.
		UserCommodityDetailActivity again = openFromList(home, 7, "闲置电饭煲");
		ImageView star2 = again.findViewById(R.id.layout_top_usercommodity_star);
		waitFor(() -> starred(star2));
		// so the sheet offers to un-collect
		again.findViewById(R.id.layout_top_usercommodity_detail_gengduo).performClick();
		choose("取消收藏");
		waitFor(() -> !starred(star2));
	}

	@Test
	public void publishingNeedsAPictureThenATitle() throws Exception {
		loginAs(3, "小李");
		HomeActivity home = home();
		((RadioButton) home.findViewById(R.id.activity_home_radio_publish)).setChecked(true);
		waitFor(() -> home.findViewById(R.id.fragment_publish_gridview) != null);
		GridView grid = home.findViewById(R.id.fragment_publish_gridview);
		waitFor(() -> grid.getAdapter().getCount() > 0);
		// The publish grid offers no "新闻" type, so row returns -1.
		assertEquals(-1, row(grid, "新闻"));
		grid.performItemClick(null, 0, 0);
		PublishTypeMeActivity publish = next(home);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		type(publish, R.id.activity_publish_me_title, "标题");
		publish.findViewById(R.id.activity_publish_me_btn).performClick();
		// The title is already filled in, yet the picture check still fires, so pictures are
		// checked before the title.
		assertEquals("图片不能为空", ShadowToast.getTextOfLatestToast());
		ViewGroup flow = publish.findViewById(R.id.activity_publish_me_flow);
		flow.getChildAt(0).performClick();
		choose("从相册选择");
		Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
		shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg())));
		waitFor(() -> flow.getChildCount() == 2);
		// With one picture now present, emptying the title makes the title check the one that
		// fails.
		type(publish, R.id.activity_publish_me_title, "");
		publish.findViewById(R.id.activity_publish_me_btn).performClick();
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		// Pending main-thread work is run first, so that a delayed finish would also show up in
		// the assertion that follows.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(publish.isFinishing());
	}

	@Test
	public void aPictureChosenAgainForItsTileIsTheOneSentAndAddsNoTile() throws Exception {
		loginAs(3, "小李");
		PublishTypeMeActivity publish = publishing(home(), "二手");
		ViewGroup flow = publish.findViewById(R.id.activity_publish_me_flow);
		for (int n = 0; n < 2; n++) {
			pickPicture(publish, flow.getChildAt(0));
			waitFor(Screens::uploaded);
		}
		// Two children means one picture tile plus the add tile, even after two uploads.
		assertEquals(2, flow.getChildCount());
		type(publish, R.id.activity_publish_me_title, "旧台灯");
		publish.findViewById(R.id.activity_publish_me_btn).performClick();
		waitFor(publish::isFinishing);
		// the server has the second upload as the item's picture
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
				+ "/souchengApp/getUserCommodityById.do?user_id=3").openConnection();
		String mine = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The response body is the failure message, so a failed assertion shows what the server
		// returned. "_2.jpg" must be present and "_1.jpg" absent.
		assertTrue(mine, mine.contains("_2.jpg") && !mine.contains("_1.jpg"));
	}

	@Test
	public void aPictureThatCannotBeSavedIsLeftOutAndTheNextOneIsTaken() throws Exception {
		loginAs(3, "小李");
		PublishTypeMeActivity publish = publishing(home(), "二手");
		ViewGroup flow = publish.findViewById(R.id.activity_publish_me_flow);
		// Both the camera path and the gallery path run while storage refuses to save.
		Screens.storageRefuses(() -> {
			Screens.takePhoto(publish, flow.getChildAt(0));
			pickPicture(publish, flow.getChildAt(0));
		});
		// After pending loads finish, the flow still has only its add tile and no toast was
		// raised, so the refused pictures were dropped silently.
		loaded();
		assertEquals(1, flow.getChildCount());
		assertNull(ShadowToast.getTextOfLatestToast());
		// Once storage behaves again, the next pick on the same tile is uploaded and adds one
		// tile.
		pickPicture(publish, flow.getChildAt(0));
		waitFor(Screens::uploaded);
		assertEquals(2, flow.getChildCount());
	}

	/** The publish tab's screen for the type. */
	static PublishTypeMeActivity publishing(HomeActivity home, String type) throws Exception {
		((RadioButton) home.findViewById(R.id.activity_home_radio_publish)).setChecked(true);
		// The grid exists only once the publish tab is shown, and it fills later. The test
		// therefore waits for the view first and then for rows.
		waitFor(() -> home.findViewById(R.id.fragment_publish_gridview) != null);
		GridView grid = home.findViewById(R.id.fragment_publish_gridview);
		waitFor(() -> grid.getAdapter().getCount() > 0);
		// The type is looked up by its shown name, and the adapter's id for that position is
		// passed with the click.
		int i = row(grid, type);
		grid.performItemClick(null, i, grid.getAdapter().getItemId(i));
		return next(home);
	}

	static boolean starred(ImageView star) {
		// Returns true only when the drawable was created from star_on; any other resource,
		// including the off star, gives false.
		return shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.star_on;
	}

	/** The home screen in 北京 (as a located or chosen city leaves it). */
	static HomeActivity home() throws Exception {
		// Called before launch, so the activity starts with the city already set.
		Screens.inBeijing();
		return launch(new Intent(Constant_Action.HOME_ACTION));
	}

	/** Shows the home tab's page of the type and taps the row of that name. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T openFromList(HomeActivity home, int page, String name) throws Exception {
		ViewPager pager = home.findViewById(R.id.fragment_home_pager);
		// Page is a zero-based index, so page 7 needs at least eight pages in the adapter.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > page);
		pager.setCurrentItem(page);
		Fragment f = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page);
		// Waits for the page fragment's view and for a row showing the name, because the list
		// fills after the page is selected.
		waitFor(() -> f.getView() != null && row(f.getView().findViewById(R.id.listview_business), name) >= 0);
		ListView lv = f.getView().findViewById(R.id.listview_business);
		int i = row(lv, name);
		// A fresh row view is built and passed with the position and id, as a real tap would
		// supply them.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getAdapter().getItemId(i));
		// The cast is unchecked. A caller that expects the wrong activity type fails with a
		// ClassCastException where it assigns the result.
		return (T) next(home);
	}

	/** The position of the list's row that shows the text, or -1. */
	static int row(AbsListView lv, String text) {
		// A null adapter ends the loop at once, so an unset list gives -1.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			// Each row view is built anew with no recycled view, and find searches that view tree
			// for the text. The first matching position wins.
			if (find(lv.getAdapter().getView(i, null, lv), text) != null) {
				return i;
			}
		}
		return -1;
	}

}
