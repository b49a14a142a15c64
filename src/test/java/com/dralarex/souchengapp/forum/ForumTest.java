/*
 * Tests of the forum. A forum is chosen from the home tab, then the tests cover publishing a post
 * with a picture, commenting and collecting, reporting the pinned post, and paging ten posts at a
 * time with pull-up loading that stops at the last. They also check that posting needs a login, a
 * title and text, and how picture tiles number their placeholders in the content. Extra posts are
 * written straight to the local test server over HTTP. Rows are checked through child views, with
 * the first post at child 1 after a row at 0.
 */
package com.dralarex.souchengapp.forum;

import static com.dralarex.souchengapp.business.Screens.pickPicture;
import static com.dralarex.souchengapp.business.Screens.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dralarex.souchengapp.AppTestBase;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.business.Screens;
import com.dralarex.souchengapp.constant.Constant_Action;
import com.dralarex.souchengapp.ui.forumRelease.fragment.MeForumFragment;
import com.dralarex.souchengapp.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

public class ForumTest extends AppTestBase {

	@Test
	public void aUserPublishesAPostWithAPictureThenCommentsOnItAndCollectsIt() throws Exception {
		loginAs(3, "小李");
		// Row 0 is the first forum on the forum tab.
		Activity forum = openForum(0);
		ListView all = forum.findViewById(R.id.listview_business);
		ViewGroup pinned = forum.findViewById(R.id.item_tribune_all_top_comment_num_add_zhiding);
		// Four rows in the all-posts list and one pinned post make up the seeded state.
		waitFor(() -> all.getCount() == 4 && pinned.getChildCount() == 1);
		// publishing
		((RadioButton) forum.findViewById(R.id.layout_top_forum_radiobtn_set)).setChecked(true);
		waitFor(() -> forum.findViewById(R.id.fragment_setforuminfo_add) != null);
		type(forum, R.id.fragment_setforuminfo_add_title, "胡同里的咖啡馆");
		type(forum, R.id.fragment_setforuminfo_add_content, "安静，好喝。");
		// The first child of the tile group is the first picture tile.
		pickPicture(forum, ((ViewGroup) forum.findViewById(R.id.fragment_setforuminfo_add)).getChildAt(0));
		waitFor(Screens::uploaded);
		// The uploaded picture adds a placeholder to the content, numbered from 0.
		assertTrue(text(forum, R.id.fragment_setforuminfo_add_content).endsWith("【图片0】"));
		// The loading dialog must be closed before sending.
		assertTrue(Screens.loaded());
		forum.findViewById(R.id.fragment_setforuminfo_add_btn).performClick();
		RadioButton allTab = forum.findViewById(R.id.layout_top_forum_radiobtn_all);
		// After sending, the screen switches back to the all-posts tab.
		waitFor(allTab::isChecked);
		// pulled down, all posts show it first
		pull(forum.findViewById(R.id.fragment_business_layout), 600);
		waitFor(() -> all.getCount() == 5);
		// The new post is the first post, at child 1.
		assertEquals("胡同里的咖啡馆", text(all.getChildAt(1), R.id.item_tribune_all_content_title));
		// my posts: the new one first
		((RadioButton) forum.findViewById(R.id.layout_top_forum_radiobtn_me)).setChecked(true);
		// The fragment is reached through its static getIntance, and its view exists only once the
		// tab is shown.
		waitFor(() -> MeForumFragment.getIntance().getView() != null);
		ListView mine = MeForumFragment.getIntance().getView().findViewById(R.id.listview_business);
		// This user's posts: three rows, with the new one first.
		waitFor(() -> mine.getCount() == 3);
		assertEquals("胡同里的咖啡馆", text(mine.getChildAt(1), R.id.item_tribune_all_content_title));
		mine.performItemClick(mine.getChildAt(1), 1, 0);
		Activity post = next(forum);
		waitFor(() -> text(post, R.id.item_forumdetail_head_title).equals("胡同里的咖啡馆"));
		assertEquals("小李", text(post, R.id.item_forumdetail_head_name));
		// The content is loaded into a WebView as HTML, and the shadow records the last
		// loadDataWithBaseURL.
		String html = shadowOf((WebView) post.findViewById(R.id.item_forumdetail_head_content)).getLastLoadDataWithBaseURL().data;
		// The placeholder has become an img tag pointing at the picture uploaded to the server.
		assertTrue(html, html.contains("安静，好喝。<img src=\"http://203.0.113.10:8081/souchengApp/images/upload_"));
		// commenting
		post.findViewById(R.id.activity_forumdetail_btn).performClick();
		Activity add = next(post);
		// the keyboard gets a text field of several lines
		EditorInfo keyboard = new EditorInfo();
		// onCreateInputConnection fills the EditorInfo with what the keyboard would get.
		add.findViewById(R.id.activity_comment_edittext).onCreateInputConnection(keyboard);
		// Masking keeps only the class bits and the multi-line flag, which must be text class with
		// multi-line set.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
				keyboard.inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_TEXT_FLAG_MULTI_LINE));
		type(add, R.id.activity_comment_edittext, "下次一起去");
		add.findViewById(R.id.activity_comment_btn).performClick();
		waitFor(add::isFinishing);
		// Resuming the post screen reloads its comments, which must then be exactly the new one.
		new Instrumentation().callActivityOnResume(post);
		ViewGroup comments = post.findViewById(R.id.activity_forumdetail_layout);
		waitFor(() -> comments.getChildCount() == 1);
		assertEquals("下次一起去", text(comments.getChildAt(0), R.id.item_tribune_all_comment_content_content));
		// collecting
		ImageView star = post.findViewById(R.id.layout_top_forum_star);
		star.performClick();
		// The star shows star_on once the collect request is answered, read from the drawable's
		// resource id.
		waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.star_on);
	}

	@Test
	public void allPostsComeTenAPageAndLoadingMoreStopsAtTheLast() throws Exception {
		// others have written 11 more posts in 美食分享: 12 in all
		elevenMorePostsOfOldWang();
		Activity forum = openForum(1);
		ListView all = forum.findViewById(R.id.listview_business);
		// Twelve posts give eleven rows, the first page of ten plus the row at 0.
		waitFor(() -> all.getCount() == 11);
		// Newest first: t11 leads the list.
		assertEquals("t11", text(all.getChildAt(1), R.id.item_tribune_all_content_title));
		for (int more = 0; more < 2; more++) {
			// The last row is made visible so the pull-up happens at the end of the list.
			all.setSelection(all.getCount() - 1);
			waitFor(() -> all.getLastVisiblePosition() == all.getCount() - 1);
			pull(forum.findViewById(R.id.fragment_business_layout), -600);
			// While loading, the footer shows the loading text.
			assertEquals("正在加载…", text(forum, R.id.loadstate_tv));
			// The first pass loads the last two posts (13 rows). The second finds none and leaves
			// the count at 13, with the footer back to its pull-up text.
			waitFor(() -> text(forum, R.id.loadstate_tv).equals("上拉加载更多") && all.getCount() == 13);
		}
	}

	@Test
	public void thePinnedPostOpensAndCanBeReported() throws Exception {
		loginAs(2, "老王");
		Activity forum = openForum(0);
		ViewGroup pinned = forum.findViewById(R.id.item_tribune_all_top_comment_num_add_zhiding);
		waitFor(() -> pinned.getChildCount() == 1);
		pinned.getChildAt(0).performClick();
		Activity post = next(forum);
		// The pinned post's detail title carries the pinned mark.
		waitFor(() -> text(post, R.id.item_forumdetail_head_title).equals("【置顶】论坛发帖规则"));
		post.findViewById(R.id.layout_top_forumdetail_gengduo).performClick();
		// The more menu offers report reasons, and choosing one sends the report.
		choose("广告");
		waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aPostNeedsATitleTextAndAUser() throws Exception {
		Activity forum = openForum(0);
		((RadioButton) forum.findViewById(R.id.layout_top_forum_radiobtn_set)).setChecked(true);
		// With nobody logged in, checking the posting tab starts the login screen instead.
		assertEquals(Constant_Action.LOGIN_ACTION, shadowOf(forum).getNextStartedActivity().getAction());
		loginAs(3, "小李");
		// Restarting stands in for the return from login.
		new Instrumentation().callActivityOnRestart(forum);
		((RadioButton) forum.findViewById(R.id.layout_top_forum_radiobtn_all)).setChecked(true);
		((RadioButton) forum.findViewById(R.id.layout_top_forum_radiobtn_set)).setChecked(true);
		waitFor(() -> forum.findViewById(R.id.fragment_setforuminfo_add_btn) != null);
		forum.findViewById(R.id.fragment_setforuminfo_add_btn).performClick();
		// The title is checked before the content.
		assertEquals("帖子标题不能为空", ShadowToast.getTextOfLatestToast());
		type(forum, R.id.fragment_setforuminfo_add_title, "标题");
		forum.findViewById(R.id.fragment_setforuminfo_add_btn).performClick();
		// With a title in place, the empty content is refused next.
		assertEquals("帖子内容不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void afterLoggingInFromThePostingTabThePostFormOpens() throws Exception {
		Activity forum = openForum(0);
		RadioButton set = forum.findViewById(R.id.layout_top_forum_radiobtn_set);
		set.setChecked(true);
		// This test logs in through the real login screen rather than loginAs.
		Activity login = next(forum);
		type(login, R.id.activity_login_username, "13800000003");
		type(login, R.id.activity_login_password, "123456");
		login.findViewById(R.id.activity_login_btn).performClick();
		waitFor(login::isFinishing);
		new Instrumentation().callActivityOnRestart(forum);
		// After the restart, the post form shows without another tap.
		waitFor(() -> forum.findViewById(R.id.fragment_setforuminfo_add_btn) != null);
		// The posting tab stays checked.
		assertTrue(set.isChecked());
	}

	@Test
	public void aReplacedPictureAddsNoTileAndTheNextPictureIsNumberedByItsTile() throws Exception {
		loginAs(3, "小李");
		Activity forum = openForum(0);
		((RadioButton) forum.findViewById(R.id.layout_top_forum_radiobtn_set)).setChecked(true);
		waitFor(() -> forum.findViewById(R.id.fragment_setforuminfo_add) != null);
		ViewGroup tiles = forum.findViewById(R.id.fragment_setforuminfo_add);
		pickPicture(forum, tiles.getChildAt(0));
		waitFor(Screens::uploaded);
		// another picture on the first tile
		pickPicture(forum, tiles.getChildAt(0));
		waitFor(Screens::uploaded);
		// Two tiles remain, the filled one and one for the next picture; the replacement added
		// none.
		assertEquals(2, tiles.getChildCount());
		pickPicture(forum, tiles.getChildAt(1));
		waitFor(Screens::uploaded);
		assertEquals(3, tiles.getChildCount());
		// The placeholder number comes from the tile picked, 1, not from the count of picks, which
		// would give 2.
		assertTrue(text(forum, R.id.fragment_setforuminfo_add_content).endsWith("【图片1】"));
	}

	@Test
	public void onALaterVisitThePostFormNumbersItsPicturesFromZero() throws Exception {
		loginAs(3, "小李");
		// Each visit opens a new forum screen from the home tab.
		for (int visit = 0; visit < 2; visit++) {
			Activity forum = openForum(0);
			((RadioButton) forum.findViewById(R.id.layout_top_forum_radiobtn_set)).setChecked(true);
			waitFor(() -> forum.findViewById(R.id.fragment_setforuminfo_add) != null);
			pickPicture(forum, ((ViewGroup) forum.findViewById(R.id.fragment_setforuminfo_add)).getChildAt(0));
			waitFor(Screens::uploaded);
			// On each visit the content holds only the one placeholder, numbered 0.
			assertEquals("【图片0】", text(forum, R.id.fragment_setforuminfo_add_content));
		}
	}

	@Test
	public void loadedPagesStayWhenTheUserComesBackFromAPost() throws Exception {
		loginAs(2, "老王");
		elevenMorePostsOfOldWang();
		Activity forum = openForum(1);
		ListView all = forum.findViewById(R.id.listview_business);
		waitFor(() -> all.getCount() == 11);
		// Loads the second page: 13 rows.
		loadMore(forum.findViewById(R.id.fragment_business_layout), all, 13);
		openAndComeBack(forum, all);
		// Coming back from a post keeps both pages instead of going back to the first.
		assertEquals(13, all.getCount());
		// my posts: 12 of 老王's too
		((RadioButton) forum.findViewById(R.id.layout_top_forum_radiobtn_me)).setChecked(true);
		waitFor(() -> MeForumFragment.getIntance().getView() != null);
		View page = MeForumFragment.getIntance().getView();
		ListView mine = page.findViewById(R.id.listview_business);
		// The user's own posts are also twelve, so this list pages the same way.
		waitFor(() -> mine.getCount() == 11);
		loadMore(page.findViewById(R.id.fragment_business_layout), mine, 13);
		openAndComeBack(forum, mine);
		assertEquals(13, mine.getCount());
	}

	/** 老王 has written 11 more posts in 美食分享: 12 in all. */
	private void elevenMorePostsOfOldWang() throws Exception {
		for (int i = 1; i <= 11; i++) {
			// Each request adds a post titled t1 to t11 for user 2 in forum 2, straight on the
			// local test server; each must be answered with 200.
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
					+ "/souchengApp/addForumRelease.do?user_id=2&forum_id=2&title=t" + i + "&content=c").openConnection();
			assertEquals(200, c.getResponseCode());
		}
	}

	/** Scrolls to the end of the list and pulls up there, until the list has this many rows. */
	private static void loadMore(View layout, ListView list, int rows) {
		// Shows the last row so the pull-up happens at the end of the list.
		list.setSelection(list.getCount() - 1);
		waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		pull(layout, -600);
		// Waits for the exact row count asked for, not just for any growth.
		waitFor(() -> list.getCount() == rows);
	}

	/** Opens the first post of the list and goes back from it: the forum screen stops, then starts and resumes. */
	private static void openAndComeBack(Activity forum, ListView list) throws Exception {
		// Child 1 and position 1 hold the first post.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Activity post = next(forum);
		Instrumentation host = new Instrumentation();
		// The forum screen goes through pause, stop, restart, start and resume in the order
		// Android uses when a covering screen closes.
		host.callActivityOnPause(forum);
		host.callActivityOnStop(forum);
		// The post screen is finished while the forum screen is stopped, as when the user goes
		// back.
		post.finish();
		host.callActivityOnRestart(forum);
		host.callActivityOnStart(forum);
		host.callActivityOnResume(forum);
		loaded();
	}

	/** From the start, the forum tab, the forum of that row. */
	private Activity openForum(int row) throws Exception {
		HomeActivity home = launch(new Intent(Constant_Action.HOME_ACTION));
		((RadioButton) home.findViewById(R.id.activity_home_radio_forum)).setChecked(true);
		waitFor(() -> home.findViewById(R.id.fragment_forum_listview) != null);
		ListView forums = home.findViewById(R.id.fragment_forum_listview);
		// The seed has two forums.
		waitFor(() -> forums.getCount() == 2);
		// Row, position and id all take the row number.
		forums.performItemClick(forums.getChildAt(row), row, row);
		// Hands back the forum screen the tap started.
		return next(home);
	}
}
