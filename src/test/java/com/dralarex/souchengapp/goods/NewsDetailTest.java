/*
 * Checks the news detail screen reached from page 1 of the home pager, using GoodsTest's helpers.
 * A logged-in user reads the article, adds a comment that then heads the full comment list, and
 * toggles the star. Without text or without a user, commenting and collecting are refused with
 * toasts.
 */
package com.dralarex.souchengapp.goods;

import static com.dralarex.souchengapp.goods.GoodsTest.home;
import static com.dralarex.souchengapp.goods.GoodsTest.openFromList;
import static com.dralarex.souchengapp.goods.GoodsTest.row;
import static com.dralarex.souchengapp.goods.GoodsTest.starred;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dralarex.souchengapp.AppTestBase;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.ui.newsDetail.NewsDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NewsDetailTest extends AppTestBase {

	/**
	 * This news item starts with two comments, which the count label and the latest-comments area
	 * must both show.
	 */
	@Test
	public void readsTheNewsCommentsOnItAndCollectsIt() throws Exception {
		loginAs(3, "小李");
		NewsDetailActivity detail = openFromList(home(), 1, "本周末文化演出");
		ViewGroup latest = detail.findViewById(R.id.activity_news_detail_commone_layout_add);
		// The wait covers both the two latest comments and a filled title, since they arrive
		// separately.
		waitFor(() -> latest.getChildCount() == 2 && text(detail, R.id.activity_news_detail_title).length() > 0);
		assertEquals("本周末文化演出", text(detail, R.id.activity_news_detail_title));
		assertEquals("城市说小编", text(detail, R.id.activity_news_detail_username));
		assertEquals("2024-05-12 09:00:00", text(detail, R.id.activity_news_detail_createtime));
		assertEquals("评论 2", text(detail, R.id.activity_news_detail_comment_num));
		// The body is loaded into the WebView with a base URL. Robolectric records the last such
		// call, and its data must contain both the picture name and the article text.
		String html = shadowOf((WebView) detail.findViewById(R.id.activity_news_detail_recommod)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("seed_news12.png") && html.contains("本周末文化演出。详情请关注城市说。"));
		// add a comment, then find it first among all comments
		detail.findViewById(R.id.activity_new_detail_comment_add).performClick();
		Activity comment = next(detail);
		type(comment, R.id.layout_comment_edit, "我也去");
		comment.findViewById(R.id.layout_comment_btn).performClick();
		// The comment screen finishing means the comment was accepted.
		waitFor(comment::isFinishing);
		detail.findViewById(R.id.activity_news_detail_commone_layout_list).performClick();
		Activity all = next(detail);
		ListView list = all.findViewById(R.id.activity_listview_listview);
		// The full list now holds three comments. The new one is at row 0, so the list is newest
		// first.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals(0, row(list, "我也去"));
		ImageView star = detail.findViewById(R.id.layout_top_news_star);
		// Unlike the goods screen, the news star both collects and un-collects with direct clicks.
		star.performClick();
		waitFor(() -> starred(star));
		star.performClick();
		waitFor(() -> !starred(star));
	}

	/**
	 * An article with no comments shows a zero count and an empty latest area. Opening the full
	 * list only raises a toast.
	 */
	@Test
	public void commentingAndCollectingNeedTextAndAUser() throws Exception {
		NewsDetailActivity detail = openFromList(home(), 1, "社区义诊活动");
		waitFor(() -> text(detail, R.id.activity_news_detail_title).length() > 0);
		assertEquals("评论 0", text(detail, R.id.activity_news_detail_comment_num));
		assertEquals(0, ((ViewGroup) detail.findViewById(R.id.activity_news_detail_commone_layout_add)).getChildCount());
		detail.findViewById(R.id.layout_top_news_star).performClick();
		assertEquals("您还未登录，无法收藏", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.activity_news_detail_commone_layout_list).performClick();
		next(detail);
		// The empty-list toast comes after the list screen's load, so the test waits for it.
		waitFor(() -> "暂无评论".equals(ShadowToast.getTextOfLatestToast()));
		detail.findViewById(R.id.activity_new_detail_comment_add).performClick();
		Activity comment = next(detail);
		// Pressing send with no text is checked before the login check.
		comment.findViewById(R.id.layout_comment_btn).performClick();
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		type(comment, R.id.layout_comment_edit, "好");
		comment.findViewById(R.id.layout_comment_btn).performClick();
		// With text present, the missing user is caught next, and the comment screen stays open.
		assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());
		assertFalse(comment.isFinishing());
	}

}
