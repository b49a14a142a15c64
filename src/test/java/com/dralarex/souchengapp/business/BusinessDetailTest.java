/*
 * Opens businesses from the home tab's type pages and checks the detail screen. That covers its
 * goods, phone call, comments and collect star for a user, sign-ups by a guest that the owner then
 * sees, and the refusals a guest gets. openFromPage is the shared path to a detail: it waits for
 * the pager, picks a page, waits for the list on that page and clicks a row. Every test first runs
 * Screens.inBeijing, and the seeded businesses it expects are in Beijing.
 */
package com.dralarex.souchengapp.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralarex.souchengapp.AppTestBase;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.account.AccountTest;
import com.dralarex.souchengapp.account.MeListsTest;
import com.dralarex.souchengapp.constant.Constant_Action;
import com.dralarex.souchengapp.ui.home.HomeActivity;
import com.dralarex.souchengapp.ui.home.fragment.adapter.AbFragmentPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BusinessDetailTest extends AppTestBase {

	@Before
	public void inBeijing() throws Exception {
		Screens.inBeijing();
	}

	@Test
	public void aUserOpensABusinessReadsItsGoodsAndCommentsCommentsAndCollectsIt() throws Exception {
		loginAs(3, "小李");
		// Row 1 of page 2 is the business with phone 010-65000001, seeded with three goods and two
		// comments.
		Activity detail = openFromPage(launch(new Intent(Constant_Action.HOME_ACTION)), 2, 1);
		ViewGroup goods = detail.findViewById(R.id.activity_business_detail_commodity_layout_flow);
		ViewGroup comments = detail.findViewById(R.id.activity_business_detail_pinglun);
		waitFor(() -> goods.getChildCount() == 3 && comments.getChildCount() == 2);
		assertEquals("010-65000001", text(detail, R.id.activity_business_phone));
		assertEquals("北京市东城区美食街1号", text(detail, R.id.activity_business_address));
		// This count reads 2 before commenting and 3 after the comment added below.
		assertEquals("2", text(detail, R.id.activity_business_detail_sign_num));
		// its goods, and from them one's detail
		detail.findViewById(R.id.activity_business_detail_more_layout).performClick();
		Activity all = next(detail);
		ListView goodsList = all.findViewById(R.id.activity_businesscommodity_listview);
		waitFor(() -> goodsList.getCount() == 3);
		// The second goods row is clicked with position 1 and id 1.
		goodsList.performItemClick(goodsList.getChildAt(1), 1, 1);
		assertEquals("手切鲜羊肉", text(next(all), R.id.activity_businesscommoditydetail_name));
		// calling it
		detail.findViewById(R.id.activity_business_detail_call_phone).performClick();
		assertEquals("tel:010-65000001", shadowOf(detail).getNextStartedActivity().getDataString());
		// commenting: the comment shows first
		detail.findViewById(R.id.activity_business_detail_commone_layout_add).performClick();
		Activity add = next(detail);
		type(add, R.id.layout_comment_edit, "环境不错");
		add.findViewById(R.id.layout_comment_btn).performClick();
		waitFor(add::isFinishing);
		// Restarting the detail screen makes it load the comments again, and the new comment must
		// come first.
		new Instrumentation().callActivityOnRestart(detail);
		waitFor(() -> comments.getChildCount() == 3);
		assertEquals("环境不错", text(comments.getChildAt(0), R.id.item_business_comment_text));
		assertEquals("3", text(detail, R.id.activity_business_detail_sign_num));
		detail.findViewById(R.id.activity_business_detail_commone_layout_list).performClick();
		ListView commentList = next(detail).findViewById(R.id.activity_listview_listview);
		waitFor(() -> commentList.getCount() == 3);
		// collecting, which the server keeps
		ImageView star = detail.findViewById(R.id.layout_top_business_star);
		star.performClick();
		// The star's tag holds the collected state as a Boolean. A detail launched again from the
		// same intent must read that state back from the server.
		waitFor(() -> (Boolean) star.getTag());
		ImageView again = ((Activity) launch(detail.getIntent())).findViewById(R.id.layout_top_business_star);
		waitFor(() -> (Boolean) again.getTag());
		// and the same star takes it back
		again.performClick();
		waitFor(() -> !(Boolean) again.getTag());
	}

	@Test
	public void aGuestSignsUpAtABusinessAndItsOwnerSeesIt() throws Exception {
		Activity detail = openFromPage(launch(new Intent(Constant_Action.HOME_ACTION)), 2, 1);
		waitFor(() -> text(detail, R.id.activity_business_phone).equals("010-65000001"));
		View sign = detail.findViewById(R.id.activity_business_detail_sign_btn);
		assertTrue(sign.isShown());
		sign.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.item_baoming_btn_queren).performClick();
		// An empty name is refused at once, with the dialog still open.
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) dialog.findViewById(R.id.item_baoming_edit_name)).setText("王五");
		((TextView) dialog.findViewById(R.id.item_baoming_edit_phone)).setText("13900000005");
		((TextView) dialog.findViewById(R.id.item_baoming_edit_recommed)).setText("两位，靠窗");
		dialog.findViewById(R.id.item_baoming_btn_queren).performClick();
		waitFor(() -> !dialog.isShowing());
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		// the owner logs in and finds it first among the sign-ups
		HomeActivity home = AccountTest.meTab();
		AccountTest.tap(home, R.id.fragment_me_info_layout);
		Activity login = next(home);
		type(login, R.id.activity_login_username, "13800000002");
		type(login, R.id.activity_login_password, "123456");
		AccountTest.tap(login, R.id.activity_login_btn);
		waitFor(login::isFinishing);
		Activity info = AccountTest.myInfo(home);
		AccountTest.tap(info, R.id.activity_myinfo_dingdan_layout);
		ListView list = next(info).findViewById(R.id.activity_issign_listview);
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("王五", MeListsTest.row(list, 0, R.id.item_sign_business_username));
		assertEquals("两位，靠窗", MeListsTest.row(list, 0, R.id.item_sign_business_recommend));
		assertEquals("李四", MeListsTest.row(list, 1, R.id.item_sign_business_username));
	}

	@Test
	public void theRecommendedPageOpensItsBusinesses() throws Exception {
		// Page 0 reaches the same business through its own list.
		Activity detail = openFromPage(launch(new Intent(Constant_Action.HOME_ACTION)), 0, 1);
		waitFor(() -> text(detail, R.id.activity_business_phone).equals("010-65000001"));
		assertEquals("老北京涮肉", text(detail, R.id.layout_top_business_detail_cenent_text));
	}

	@Test
	public void aGuestCanNeitherCommentNorCollectAndEmptyCommentsAreRefused() throws Exception {
		// Row 2 is the second business. As a guest, both collecting and commenting are refused,
		// and an empty comment is refused before the login check.
		Activity detail = openFromPage(launch(new Intent(Constant_Action.HOME_ACTION)), 2, 2);
		waitFor(() -> text(detail, R.id.activity_business_phone).equals("010-65000002"));
		detail.findViewById(R.id.layout_top_business_star).performClick();
		assertEquals("您还未登录，无法收藏", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.activity_business_detail_commone_layout_add).performClick();
		Activity add = next(detail);
		add.findViewById(R.id.layout_comment_btn).performClick();
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		type(add, R.id.layout_comment_edit, "不错");
		add.findViewById(R.id.layout_comment_btn).performClick();
		assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());
	}

	/** From the start, the home tab's type page (0 推荐, 2 美食), its row. */
	private Activity openFromPage(Activity home, int page, int row) throws Exception {
		ViewPager pager = home.findViewById(R.id.fragment_home_pager);
		// The pager must hold more than two pages before page 2 can be chosen.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 2);
		pager.setCurrentItem(page);
		// The page's fragment is taken from the adapter's getItem, and its list must hold more
		// than row entries.
		ListView list = ((AbFragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.listview_business);
		waitFor(() -> list.getCount() > row);
		// The id passed is row - 1, so row 1 gives id 0 and row 2 gives id 1.
		list.performItemClick(list.getChildAt(row), row, row - 1);
		return next(home);
	}
}
