package com.dralarex.souchengapp.business;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.dralarex.souchengapp.AppTestBase;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.CityInfo;
import com.dralarex.souchengapp.constant.Constant_Action;
import com.dralarex.souchengapp.ui.business.BusinessFragment;
import com.dralarex.souchengapp.ui.businessDetail.BusinessDetailActivity;
import com.dralarex.souchengapp.ui.home.HomeActivity;
import com.dralarex.souchengapp.ui.home.fragment.adapter.AbFragmentPagerAdapter;
import com.dralarex.souchengapp.util.SharedUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BusinessDetailTest extends AppTestBase {

	@Before
	public void inBeijing() throws Exception {
		CityInfo city = new CityInfo();
		city.setId(1);
		city.setName("北京");
		city.setCode("010");
		city.setCkey("B");
		city.setPingying("beijing");
		SharedUtils.saveCity(RuntimeEnvironment.getApplication(), city);
	}

	@Test
	public void aUserOpensABusinessFromItsList() throws Exception {
		loginAs(3, "小李");
		HomeActivity home = launch(new Intent(Constant_Action.HOME_ACTION));
		ViewPager pager = home.findViewById(R.id.fragment_home_pager);
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 2);
		pager.setCurrentItem(2);
		BusinessFragment food = (BusinessFragment) ((AbFragmentPagerAdapter) pager.getAdapter()).getItem(2);
		ListView list = food.getView().findViewById(R.id.listview_business);
		waitFor(() -> list.getCount() == 11);
		list.performItemClick(list.getChildAt(1), 1, 0);
		BusinessDetailActivity detail = next(home);
		TextView phone = detail.findViewById(R.id.activity_business_phone);
		ViewGroup goods = detail.findViewById(R.id.activity_business_detail_commodity_layout_flow);
		ViewGroup comments = detail.findViewById(R.id.activity_business_detail_pinglun);
		waitFor(() -> goods.getChildCount() == 3 && comments.getChildCount() == 2);
		assertEquals("010-65000001", phone.getText().toString());
		assertEquals("北京市东城区美食街1号", text(detail, R.id.activity_business_address));
		assertEquals("2", text(detail, R.id.activity_business_detail_sign_num));
		// its goods, and from them one's detail
		detail.findViewById(R.id.activity_business_detail_more_layout).performClick();
		Activity all = next(detail);
		ListView goodsList = all.findViewById(R.id.activity_businesscommodity_listview);
		waitFor(() -> goodsList.getCount() == 3);
		goodsList.performItemClick(goodsList.getChildAt(1), 1, 1);
		assertEquals("手切鲜羊肉", text(next(all), R.id.activity_businesscommoditydetail_name));
		// calling it
		detail.findViewById(R.id.activity_business_detail_call_phone).performClick();
		assertEquals("tel:010-65000001", shadowOf(detail).getNextStartedActivity().getDataString());
		// commenting, then the comment shows first
		detail.findViewById(R.id.activity_business_detail_commone_layout_add).performClick();
		Activity add = next(detail);
		((EditText) add.findViewById(R.id.layout_comment_edit)).setText("环境不错");
		add.findViewById(R.id.layout_comment_btn).performClick();
		waitFor(add::isFinishing);
		new Instrumentation().callActivityOnRestart(detail);
		waitFor(() -> comments.getChildCount() == 3);
		assertEquals("环境不错", text(comments.getChildAt(0), R.id.item_business_comment_text));
		assertEquals("3", text(detail, R.id.activity_business_detail_sign_num));
		// all comments
		detail.findViewById(R.id.activity_business_detail_commone_layout_list).performClick();
		ListView commentList = next(detail).findViewById(R.id.activity_listview_listview);
		waitFor(() -> commentList.getCount() == 3);
		// collecting, which the server keeps
		ImageView star = detail.findViewById(R.id.layout_top_business_star);
		star.performClick();
		waitFor(() -> (Boolean) star.getTag());
		ImageView again = ((Activity) launch(detail.getIntent())).findViewById(R.id.layout_top_business_star);
		waitFor(() -> (Boolean) again.getTag());
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
