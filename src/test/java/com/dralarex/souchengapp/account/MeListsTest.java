/*
 * Checks the lists reached from the me tab: collections of four kinds with paging and refresh,
 * sign-ups at the user's business, system messages, activity codes with their QR screens, and the
 * QR and about screens. Data is put on the server with post, the same way another screen of the
 * app would send it. The test then waits for each list adapter to reach an exact row count before
 * reading rows or clicking them. listOf, open and row are shared helpers, and row is also used by
 * BusinessDetailTest.
 */
package com.dralarex.souchengapp.account;

import static com.dralarex.souchengapp.account.AccountTest.meTab;
import static com.dralarex.souchengapp.account.AccountTest.myInfo;
import static com.dralarex.souchengapp.account.AccountTest.tap;
import static com.dralarex.souchengapp.account.AccountTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dralarex.frame.common.refresh.PullToRefreshLayout;
import com.dralarex.souchengapp.AppTestBase;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.ui.about.AboutActivity;
import com.dralarex.souchengapp.ui.expiry.ExpiryActivity;
import com.dralarex.souchengapp.ui.expiry.MyExpiryCodeActivity;
import com.dralarex.souchengapp.ui.expiry.MyExpriyRequestCodeActivity;
import com.dralarex.souchengapp.ui.home.HomeActivity;
import com.dralarex.souchengapp.ui.my_is_sign.MyIsSignActivity;
import com.dralarex.souchengapp.ui.mycollect.MyCollectActivity;
import com.dralarex.souchengapp.ui.mycollect.fragment.MyListViewFragment;
import com.dralarex.souchengapp.ui.mycollect.fragment.MyListViewFragment_forum;
import com.dralarex.souchengapp.ui.mycollect.fragment.MyListViewFragment_news;
import com.dralarex.souchengapp.ui.mycollect.fragment.MyListViewFragment_user;
import com.dralarex.souchengapp.ui.myinfo.MyInfoActivity;
import com.dralarex.souchengapp.ui.qcPicture.QCPictureActivity;
import com.dralarex.souchengapp.ui.systemMessage.SystemMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

public class MeListsTest extends AppTestBase {

	/** Posts to the server stand-in as another screen of the app would (key, value, ...). */
	void post(String path, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		// Arguments are taken in pairs. For example, ("userId","3","businessId","1") becomes
		// userId=3&businessId=1, and only the values are URL-encoded. An odd count throws
		// ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/souchengApp/" + path).openConnection();
		// With output enabled, HttpURLConnection sends the body as a POST instead of a GET.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// getResponseCode sends the request and reads the status. Any status but 200 fails the
		// test.
		assertEquals(200, c.getResponseCode());
	}

	/**
	 * Collects businesses 1 to n for user 3, one request each. Twelve is used so the list holds
	 * more than its first page of ten.
	 */
	void collectBusinesses(int n) throws Exception {
		for (int b = 1; b <= n; b++) {
			post("addCollectBusiness.do", "userId", "3", "businessId", "" + b);
		}
	}

	/**
	 * Waits for the fragment's view, then for its listview_business to hold exactly count rows.
	 * Every collection fragment uses that same list id.
	 */
	static ListView listOf(Fragment f, int count) {
		waitFor(() -> f.getView() != null);
		ListView list = f.getView().findViewById(R.id.listview_business);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	/** Taps row i and returns the action of the screen it opened. */
	static String open(Activity from, ListView list, int i) {
		// With a null view, performItemClick still calls the item-click listener with the position
		// and the adapter's id for that row. The started activity's action then identifies the
		// detail screen.
		list.performItemClick(null, i, list.getAdapter().getItemId(i));
		return shadowOf(from).getNextStartedActivity().getAction();
	}

	@Test
	public void collectionsOfEachKindInTheirPages() throws Exception {
		loginAs(3, "小李");
		collectBusinesses(12);
		post("addUserCollectFroumRelease.do", "userId", "3", "froumReleaseId", "1");
		post("adduUserCollectNews.do", "userId", "3", "newsId", "2");
		post("addCollectUserCommodity.do", "userId", "3", "usercommodityId", "3");
		MyInfoActivity info = myInfo(meTab());
		tap(info, R.id.activity_myinfo_contellen_layout);
		MyCollectActivity collect = next(info);
		// getInstance with a tab's key must give back the fragment the activity shows. The first
		// page holds 10 of the 12 businesses, and onLoadMore brings the other 2.
		MyListViewFragment business = MyListViewFragment.getInstance("1");
		ListView list = listOf(business, 10);
		business.onLoadMore(business.getView().findViewById(R.id.fragment_business_layout));
		listOf(business, 12);
		assertEquals("com.dralarex.souchengapp.ui.businessdetail.businessdetailactivity", open(collect, list, 0));
		((RadioButton) collect.findViewById(R.id.layout_top_collect_forum)).setChecked(true);
		assertEquals("com.dralarex.souchengapp.ui.forumreleasedetail.forumreleasedetailactivity",
				open(collect, listOf(MyListViewFragment_forum.getInstance("2"), 1), 0));
		((RadioButton) collect.findViewById(R.id.layout_top_collect_news)).setChecked(true);
		assertEquals("com.dralarex.souchengapp.ui.newsdetail.newsdetailactivity",
				open(collect, listOf(MyListViewFragment_news.getInstance("3"), 1), 0));
		((RadioButton) collect.findViewById(R.id.layout_top_collect_geren)).setChecked(true);
		assertEquals("com.dralarex.souchengapp.ui.usercommoditydetail.usercommoditydetailactivity",
				open(collect, listOf(MyListViewFragment_user.getInstance("4"), 1), 0));
	}

	@Test
	public void eachCollectionTabKeepsItsListWhenTheScreenIsBuiltAgain() throws Exception {
		loginAs(3, "小李");
		post("addUserCollectFroumRelease.do", "userId", "3", "froumReleaseId", "1");
		post("adduUserCollectNews.do", "userId", "3", "newsId", "2");
		post("addCollectUserCommodity.do", "userId", "3", "usercommodityId", "3");
		int[] tabs = { R.id.layout_top_collect_forum, R.id.layout_top_collect_news, R.id.layout_top_collect_geren };
		Supplier<?>[] pages = { () -> MyListViewFragment_forum.getInstance("2"), () -> MyListViewFragment_news.getInstance("3"),
				() -> MyListViewFragment_user.getInstance("4") };
		// Each tab gets its own freshly built activity. It is recreated, then closed with the
		// return button and destroyed before the next pass, so no pass leaves its fragments to the
		// next.
		for (int i = 0; i < tabs.length; i++) {
			ActivityController<MyCollectActivity> collect = Robolectric.buildActivity(MyCollectActivity.class,
					new Intent("com.dralarex.souchengapp.ui.mycollect.mycollectactivity")).setup();
			((RadioButton) collect.get().findViewById(tabs[i])).setChecked(true);
			listOf((Fragment) pages[i].get(), 1);
			// as on turning the phone: the screen is built again, on the same tab
			collect.recreate();
			// After recreate, the fragment for the same key must again show its one row.
			listOf((Fragment) pages[i].get(), 1);
			collect.get().findViewById(R.id.layout_top_collect_return).performClick();
			collect.pause().stop().destroy();
		}
	}

	/** The text of view id in row i of the list. */
	public static String row(ListView list, int i, int id) {
		// The row view is built fresh through the adapter instead of being read from the on-screen
		// children, so rows not laid out can be read as well.
		View v = list.getAdapter().getView(i, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void signUpsForTheUsersBusiness() throws Exception {
		loginAs(2, "老王");
		MyInfoActivity info = myInfo(meTab());
		tap(info, R.id.activity_myinfo_dingdan_layout);
		MyIsSignActivity sign = next(info);
		ListView list = sign.findViewById(R.id.activity_issign_listview);
		// User 2's business has two seeded sign-ups. Once they load, the progress dialog must be
		// gone.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("李四", row(list, 0, R.id.item_sign_business_username));
		assertEquals("想订个包间", row(list, 0, R.id.item_sign_business_recommend));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void systemMessages() throws Exception {
		HomeActivity home = meTab();
		// No login is needed here, and three seeded messages are expected.
		tap(home, R.id.fragment_me_system_layout);
		SystemMessageActivity messages = next(home);
		ListView list = messages.findViewById(R.id.activity_system_message_listview);
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("系统维护通知", row(list, 0, R.id.item_system_message_list_title));
	}

	@Test
	public void joinAnActivityThenSeeTheCodeAndTheQrCode() throws Exception {
		loginAs(3, "小李");
		HomeActivity home = meTab();
		tap(home, R.id.fragment_me_awarding_layout);
		MyExpiryCodeActivity codes = next(home);
		ListView list = codes.findViewById(R.id.activity_myexpirycode_listview);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("零元购第一期", row(list, 0, R.id.item_code_list_title));
		// Before joining, the activity's row has an empty code.
		assertEquals("", row(list, 0, R.id.item_code_list_code));
		list.performItemClick(null, 0, 0);
		ExpiryActivity expiry = next(codes);
		waitFor(() -> "零元购第一期".equals(text(expiry, R.id.activity_expiry_title)));
		tap(expiry, R.id.activity_expiry_join);
		// The join dialog is filled with a referral code the server knows. Success is a toast
		// whose prefix 获取抽奖吗: is six characters long, so substring(6) leaves just the code.
		Dialog join = ShadowDialog.getLatestDialog();
		((EditText) join.findViewById(R.id.item_baoming_expiry_edit_name)).setText("小李");
		((EditText) join.findViewById(R.id.item_baoming_expiry_edit_phone)).setText("13800000003");
		((EditText) join.findViewById(R.id.item_baoming_expiry_edit_recommed)).setText("CS00002");
		join.findViewById(R.id.item_baoming_expiry_btn_queren).performClick();
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("获取抽奖吗:"));
		String code = ShadowToast.getTextOfLatestToast().toString().substring(6);
		// Opening the codes list again must show the new code in the row that was empty.
		tap(home, R.id.fragment_me_awarding_layout);
		ListView again = ((Activity) next(home)).findViewById(R.id.activity_myexpirycode_listview);
		waitFor(() -> again.getAdapter().getCount() == 1);
		assertEquals(code, row(again, 0, R.id.item_code_list_code));
		tap(expiry, R.id.activity_expiry_invite);
		MyExpriyRequestCodeActivity request = next(expiry);
		ImageView qr = request.findViewById(R.id.activity_requestcode_img);
		// The invite screen shows this user's own referral code at the end of its text, next to a
		// QR image.
		waitFor(() -> qr.getDrawable() != null && text(request, R.id.activity_requestcode_text).endsWith("CS00003"));
	}

	@Test
	public void theAppsQrCodeAndAboutScreens() throws Exception {
		HomeActivity home = meTab();
		tap(home, R.id.fragment_me_down_layout);
		QCPictureActivity qc = next(home);
		ImageView img = qc.findViewById(R.id.activity_qc_img);
		waitFor(() -> img.getDrawable() != null);
		tap(home, R.id.fragment_me_about_layout);
		AboutActivity about = next(home);
		// The about screen shows the app_about_centent string unchanged.
		assertEquals(about.getString(R.string.app_about_centent), text(about, R.id.layout_top_agreenment_text));
	}

	@Test
	public void refreshingTheCollectionsStartsAgainFromTheFirstPage() throws Exception {
		loginAs(3, "小李");
		collectBusinesses(12);
		launch(new Intent("com.dralarex.souchengapp.ui.mycollect.mycollectactivity"));
		MyListViewFragment business = MyListViewFragment.getInstance("1");
		listOf(business, 10);
		PullToRefreshLayout layout = business.getView().findViewById(R.id.fragment_business_layout);
		business.onLoadMore(layout);
		listOf(business, 12);
		// onRefresh goes back to the first page, so the list drops to 10 rows. A further
		// onLoadMore must reach 12 again, which shows paging restarted from page two rather than
		// moving on to a third page.
		business.onRefresh(layout);
		listOf(business, 10);
		business.onLoadMore(layout);
		listOf(business, 12);
	}

	@Test
	public void signUpsOfAUserWithoutABusiness() throws Exception {
		loginAs(3, "小李");
		MyInfoActivity info = myInfo(meTab());
		tap(info, R.id.activity_myinfo_dingdan_layout);
		MyIsSignActivity sign = next(info);
		// User 3 owns no business, so the screen shows its empty-state text instead of rows.
		waitFor(() -> sign.findViewById(R.id.activity_issign_show).getVisibility() == View.VISIBLE);
		assertEquals("暂无报名", text(sign, R.id.activity_issign_show));
	}

	@Test
	public void joiningChecksTheNameAndTheReferralCode() throws Exception {
		loginAs(3, "小李");
		Intent expiry = new Intent("com.dralarex.souchengapp.ui.expiry.expiryactivity").putExtra("intent_expiry_detail_id", 1);
		ExpiryActivity activity = launch(expiry);
		// Asking for the invite screen before joining ends in a toast saying the user has no
		// referral code yet.
		tap(activity, R.id.activity_expiry_invite);
		next(activity);
		waitToast("您还没有推荐码,请先参加活动");
		tap(activity, R.id.activity_expiry_join);
		Dialog join = ShadowDialog.getLatestDialog();
		// The same dialog instance is used across every tap on join, so its fields keep the text
		// typed before.
		join.findViewById(R.id.item_baoming_expiry_btn_queren).performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		tap(activity, R.id.activity_expiry_join);
		((EditText) join.findViewById(R.id.item_baoming_expiry_edit_name)).setText("小李");
		((EditText) join.findViewById(R.id.item_baoming_expiry_edit_phone)).setText("13800000003");
		((EditText) join.findViewById(R.id.item_baoming_expiry_edit_recommed)).setText("CS99999");
		join.findViewById(R.id.item_baoming_expiry_btn_queren).performClick();
		waitToast("推荐码不存在");
		tap(activity, R.id.activity_expiry_join);
		((EditText) join.findViewById(R.id.item_baoming_expiry_edit_recommed)).setText("");
		join.findViewById(R.id.item_baoming_expiry_btn_queren).performClick();
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("获取抽奖吗:"));
		tap(activity, R.id.activity_expiry_join);
		join.findViewById(R.id.item_baoming_expiry_btn_queren).performClick();
		waitToast("您已参加过该活动");
	}
}
