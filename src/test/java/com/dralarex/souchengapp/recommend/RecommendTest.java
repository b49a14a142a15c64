/*
 * Checks the recommendation detail screen. One test finds the first edited entry on page 0 of the
 * home pager, opens it, and reads its title, time and body. The other launches the screen directly
 * by id, once for an existing entry and once for a missing one, to see the loading dialog close
 * either way.
 */
package com.dralarex.souchengapp.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralarex.souchengapp.AppTestBase;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.constant.Constant_Action;
import com.dralarex.souchengapp.ui.home.HomeActivity;
import com.dralarex.souchengapp.ui.home.fragment.adapter.AbFragmentPagerAdapter;
import com.dralarex.souchengapp.ui.recommend.RecommendActivity;
import com.dralarex.souchengapp.vo.RecommendVo4Bean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RecommendTest extends AppTestBase {

	@Test
	public void anEditedEntryOfTheRecommendedPageShowsItsTitleTimeAndText() throws Exception {
		HomeActivity home = launch(new Intent(Constant_Action.HOME_ACTION));
		ViewPager pager = home.findViewById(R.id.fragment_home_pager);
		waitFor(() -> pager.getAdapter() != null);
		// Page 0's fragment comes from the pager's own adapter, and its list appears only after
		// the fragment's view is built.
		Fragment page = ((AbFragmentPagerAdapter) pager.getAdapter()).getItem(0);
		waitFor(() -> page.getView() != null);
		ListView list = page.getView().findViewById(R.id.listview_business);
		// Data rows exist only when the count exceeds the header views, so this waits for at least
		// one real entry.
		waitFor(() -> list.getCount() > list.getHeaderViewsCount());
		int row = list.getHeaderViewsCount();
		// Scans from the first non-header position until an entry's type is "type_recommend_edit".
		// Other entry types are passed over.
		while (!"type_recommend_edit".equals(((RecommendVo4Bean) list.getItemAtPosition(row)).getType())) {
			row++;
		}
		// The click position counts the headers, while the id passed is the position within the
		// data (row minus headers).
		list.performItemClick(null, row, row - list.getHeaderViewsCount());
		RecommendActivity recommend = next(home);
		TextView title = recommend.findViewById(R.id.activity_recommend_detail_title);
		waitFor(() -> "本周美食推荐".equals(title.getText().toString()));
		assertEquals("2024-05-06 08:00:00", recommend.<TextView>findViewById(R.id.activity_recommend_detail_time).getText().toString());
		WebView content = recommend.findViewById(R.id.activity_recommend_detail_recommod);
		assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("小编带你吃遍老北京"));
	}

	@Test
	public void theLoadingDialogClosesWhenTheEntryArrivesOrIsMissing() throws Exception {
		// Id 1 has an entry and id 99 has none. In both cases the dialog must be closed by the
		// time launch returns.
		for (int id : new int[] { 1, 99 }) {
			launch(new Intent("com.dralarex.souchengapp.ui.recommend.recommendactivity").putExtra("intent_tuijian_id", id));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}
}
