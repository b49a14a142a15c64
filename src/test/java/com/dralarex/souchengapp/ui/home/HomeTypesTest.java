package com.dralarex.souchengapp.ui.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.dralarex.frame.common.dragGridView.DragGridView;
import com.dralarex.souchengapp.AppTestBase;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.BusinessTypeBean;
import com.dralarex.souchengapp.constant.Constant_Action;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

public class HomeTypesTest extends AppTestBase {

	/** The types in the grid's order, joined by ",". */
	private static String types(GridView grid) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			s.append(i == 0 ? "" : ",").append(((BusinessTypeBean) grid.getAdapter().getItem(i)).getName());
		}
		return s.toString();
	}

	private static GridView loadedGrid(HomeActivity home) {
		GridView grid = home.findViewById(R.id.fragment_home_gridview);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 12);
		return grid;
	}

	@Test
	public void typesNewOrderSurvivesRestart() throws Exception {
		ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class,
				new Intent(Constant_Action.HOME_ACTION)).setup();
		DragGridView grid = (DragGridView) loadedGrid(first.get());
		assertEquals("推荐,新闻,美食,购物,休闲娱乐,招聘,求职,二手,出租,转让,便民,宠物", types(grid));
		Field listener = DragGridView.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((DragGridView.OnChanageListener) listener.get(grid)).onChange(2, 11);
		assertEquals("推荐,新闻,宠物,购物,休闲娱乐,招聘,求职,二手,出租,转让,便民,美食", types(grid));
		first.pause().stop().destroy();
		// a new process: singletons and logics anew (and the server stand-in, seeded alike); the app's data stays
		server.stop();
		startServer();

		HomeActivity again = launch(new Intent(Constant_Action.HOME_ACTION));
		assertEquals("推荐,新闻,宠物,购物,休闲娱乐,招聘,求职,二手,出租,转让,便民,美食", types(loadedGrid(again)));
	}

}
