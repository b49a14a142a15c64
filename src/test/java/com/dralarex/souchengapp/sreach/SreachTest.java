/*
 * Checks the search screen opened from the home screen's search button. Text typed into the search
 * field is matched against part of a business name, or part of an item name once the item radio is
 * checked. A match opens that detail screen. The search button is hidden while the field is empty,
 * and a search with no match leaves the list empty.
 */
package com.dralarex.souchengapp.sreach;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dralarex.souchengapp.AppTestBase;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.constant.Constant_Action;
import com.dralarex.souchengapp.ui.businessDetail.BusinessDetailActivity;
import com.dralarex.souchengapp.ui.home.HomeActivity;
import com.dralarex.souchengapp.ui.sreach.SreachActivity;
import com.dralarex.souchengapp.ui.userCommodityDetail.UserCommodityDetailActivity;

import org.junit.Test;

public class SreachTest extends AppTestBase {

	@Test
	public void findsABusinessByPartOfItsNameAndOpensIt() throws Exception {
		SreachActivity sreach = openSreach();
		ListView list = sreach.findViewById(R.id.activity_sreach_listview_business);
		search(sreach, "烤");
		// "烤" matches two businesses, and the first row shown is the roast duck shop.
		waitFor(() -> list.getCount() == 2);
		assertEquals("京味烤鸭店", text(list.getChildAt(0), R.id.item_business_list_name));
		// The row is clicked through the list's laid-out first child view at position 0.
		list.performItemClick(list.getChildAt(0), 0, 0);
		BusinessDetailActivity detail = next(sreach);
		assertEquals("京味烤鸭店", text(detail.getWindow().getDecorView(), R.id.layout_top_business_detail_cenent_text));
	}

	@Test
	public void findsAnItemByPartOfItsNameAndOpensIt() throws Exception {
		SreachActivity sreach = openSreach();
		ListView list = sreach.findViewById(R.id.activity_sreach_listview_business);
		sreach.<TextView>findViewById(R.id.activity_sreach_sreach).setText("自行车");
		// No button is pressed here. Checking the item radio is enough to run the search again
		// with the text already typed.
		sreach.<RadioButton>findViewById(R.id.activity_sreach_radio_usercommodity).setChecked(true);
		waitFor(() -> list.getCount() == 1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		UserCommodityDetailActivity detail = next(sreach);
		TextView title = detail.findViewById(R.id.activity_usercommodity_detail_title);
		waitFor(() -> "九成新自行车".equals(title.getText().toString()));
	}

	@Test
	public void anEmptySearchCannotStartAndOneFindingNothingEmptiesTheList() throws Exception {
		SreachActivity sreach = openSreach();
		View button = sreach.findViewById(R.id.activity_sreach_btn);
		// The button starts out gone while the field is empty.
		assertEquals(View.GONE, button.getVisibility());
		ListView list = sreach.findViewById(R.id.activity_sreach_listview_business);
		search(sreach, "馆");
		// "馆" matches three businesses. The search that follows matches none, and the list must
		// then drop to zero rows.
		waitFor(() -> list.getCount() == 3);
		search(sreach, "不存在的店");
		waitFor(() -> list.getCount() == 0);
		sreach.<TextView>findViewById(R.id.activity_sreach_sreach).setText("");
		// Clearing the field hides the button again, so an empty search cannot be started.
		assertEquals(View.GONE, button.getVisibility());
	}

	private SreachActivity openSreach() throws Exception {
		HomeActivity home = launch(new Intent(Constant_Action.HOME_ACTION));
		home.findViewById(R.id.layout_top_home_sreach).performClick();
		return next(home);
	}

	/**
	 * Asserts that entering text made the button visible before clicking it, so every search goes
	 * through the visible button.
	 */
	private static void search(SreachActivity sreach, String text) {
		sreach.<TextView>findViewById(R.id.activity_sreach_sreach).setText(text);
		View button = sreach.findViewById(R.id.activity_sreach_btn);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
	}
}
