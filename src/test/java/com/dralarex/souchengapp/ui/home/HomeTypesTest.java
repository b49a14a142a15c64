package com.dralarex.souchengapp.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.dralarex.frame.common.dragGridView.DragGridView;
import com.dralarex.frame.common.pageFlipper.PageFlipper;
import com.dralarex.frame.common.refresh.PullListView;
import com.dralarex.frame.common.refresh.PullToRefreshLayout;
import com.dralarex.frame.freamwork.http.HttpTask;
import com.dralarex.souchengapp.AppTestBase;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.BusinessTypeBean;
import com.dralarex.souchengapp.business.Screens;
import com.dralarex.souchengapp.constant.Constant_Action;
import com.dralarex.souchengapp.util.SharedUtils;
import com.dralarex.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class HomeTypesTest extends AppTestBase {

	/** The types in the grid's order, joined by ",". */
	private static String types(GridView grid) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// The separator is empty before the first item, so twelve names give eleven commas;
			// every adapter item is cast to BusinessTypeBean.
			s.append(i == 0 ? "" : ",").append(((BusinessTypeBean) grid.getAdapter().getItem(i)).getName());
		}
		return s.toString();
	}

	private static GridView loadedGrid(HomeActivity home) {
		GridView grid = home.findViewById(R.id.fragment_home_gridview);
		// The adapter is read on every poll because it may still be null right after launch;
		// waiting for exactly 12, the seeded type count, keeps the grid from being read while
		// empty or half filled.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 12);
		return grid;
	}

	@Test
	public void typesNewOrderSurvivesRestart() throws Exception {
		ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class,
				new Intent(Constant_Action.HOME_ACTION)).setup();
		// The cast relies on the layout's grid being a DragGridView, since loadedGrid only
		// promises a GridView.
		DragGridView grid = (DragGridView) loadedGrid(first.get());
		assertEquals("推荐,新闻,美食,购物,休闲娱乐,招聘,求职,二手,出租,转让,便民,宠物", types(grid));
		// The private drag callback is reached by reflection and called directly, so no touch drag
		// is needed. onChange(2, 11) swaps the two positions: 美食 moves to 11 and 宠物 to 2, and the
		// types in between stay where they are, as the next assert shows.
		Field listener = DragGridView.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((DragGridView.OnChanageListener) listener.get(grid)).onChange(2, 11);
		assertEquals("推荐,新闻,宠物,购物,休闲娱乐,招聘,求职,二手,出租,转让,便民,美食", types(grid));
		first.pause().stop().destroy();
		// a new process: singletons and logics anew (and the server stand-in, seeded alike); the app's data stays
		server.stop();
		startServer();

		// The restarted server is seeded with the original order, so this assert can only pass if
		// the swapped order was kept in the app's own stored data.
		ActivityController<HomeActivity> again = Robolectric.buildActivity(HomeActivity.class,
				new Intent(Constant_Action.HOME_ACTION)).setup();
		assertEquals("推荐,新闻,宠物,购物,休闲娱乐,招聘,求职,二手,出租,转让,便民,美食", types(loadedGrid(again.get())));
		again.pause().stop().destroy();

		// the server's types changed since (another modify time): its list and order again
		SharedUtils.saveBusinessTypeModify(RuntimeEnvironment.getApplication(), "2000-01-01 00:00:00");
		server.stop();
		startServer();
		// home() launches without keeping a controller, so this last activity is not torn down by
		// the test.
		assertEquals("推荐,新闻,美食,购物,休闲娱乐,招聘,求职,二手,出租,转让,便民,宠物", types(loadedGrid(home())));
	}

	@Test
	public void aTappedTypeOpensItsPage() throws Exception {
		HomeActivity home = home();
		GridView grid = loadedGrid(home);
		View types = home.findViewById(R.id.fragment_home_businesstype_layout);
		// The add image opens the types layout. Tapping grid position 1 (新闻) must hide it again
		// and select pager page 1, because the grid position and the page index match here.
		home.findViewById(R.id.fragment_home_scrollview_type_layout_add_img).performClick();
		assertEquals(View.VISIBLE, types.getVisibility());
		grid.performItemClick(null, 1, grid.getAdapter().getItemId(1));
		assertEquals(View.GONE, types.getVisibility());
		ViewPager pager = home.findViewById(R.id.fragment_home_pager);
		assertEquals(1, pager.getCurrentItem());
		// rows() is -1 until page 1's fragment has a view, so the wait spans both the page's
		// creation and its first load of 10 rows.
		waitFor(() -> rows(list(pager, 1)) == 10);
	}

	private static HomeActivity home() throws Exception {
		return launch(new Intent(Constant_Action.HOME_ACTION));
	}

	/** The list of the pager's page, once that page has its view. */
	private static PullListView list(ViewPager pager, int page) {
		// A null view means the page's fragment is not laid out yet; the caller gets null, which
		// rows() turns into -1.
		View view = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page).getView();
		return view == null ? null : (PullListView) view.findViewById(R.id.listview_business);
	}

	/** Rows below the advert header. */
	private static int rows(PullListView list) {
		// The header views, such as the advert header, are subtracted so that a count of 10 means
		// ten data rows.
		return list == null ? -1 : list.getCount() - list.getHeaderViewsCount();
	}

	private static int adverts(PullListView list) {
		// Position 0 of the wrapping adapter is the header; the child count of its PageFlipper is
		// the number of adverts shown.
		return ((PageFlipper) ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list)
				.findViewById(R.id.layout_new_adv_page)).getChildCount();
	}

	/** Opens the page by its tab in the strip. */
	private static PullListView open(HomeActivity home, int page) {
		ViewPager pager = home.findViewById(R.id.fragment_home_pager);
		// Waiting for 12 pages, one per type, comes before the tab strip is touched.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 12);
		// The strip's first child holds one child per tab, in page order, so clicking child `page`
		// selects that page.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.fragment_home_tabls)).getChildAt(0);
		tabs.getChildAt(page).performClick();
		waitFor(() -> rows(list(pager, page)) > 0);
		return list(pager, page);
	}

	/** A finger drags the list's pull layout by dy from the list's top (dy > 0) or its end and lets go. */
	private static void pull(PullListView list, float dy) {
		// The first row is selected for a downward pull and the last for an upward one, so the
		// list sits at the edge the layout pulls from. Idling the main looper for 100 ms lets the
		// selection settle before the touches.
		list.setSelection(dy < 0 ? list.getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		PullToRefreshLayout layout = (PullToRefreshLayout) list.getParent();
		long t = SystemClock.uptimeMillis();
		// The drag starts at half the layout's height and moves in ten equal steps. For dy = -600
		// the moves go to y-60, y-120 … y-600, and UP lands at y+dy; all events share time t and x
		// = 50.
		float y = layout.getHeight() / 2f;
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 1; i <= 10; i++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y + dy * i / 10, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y + dy, 0));
	}

	@Test
	public void aFirstStartWithoutLocationShowsTheRecommendedAndNewsPages() throws Exception {
		HomeActivity home = home();
		// "定位中" stays in the city field while no location has been found.
		assertEquals("定位中", ((TextView) home.findViewById(R.id.layout_top_home_city)).getText().toString());
		PullListView recommended = open(home, 0);
		// The recommended page must show 8 rows and 2 adverts from the seeded server.
		waitFor(() -> rows(recommended) == 8 && adverts(recommended) == 2);
		PullListView news = open(home, 1);
		waitFor(() -> rows(news) == 10 && adverts(news) == 1);
	}

	@Test
	public void theNewsPageLoadsMoreAndRefreshes() throws Exception {
		PullListView news = open(home(), 1);
		waitFor(() -> rows(news) == 10);
		// An upward pull loads the next page (10 → 12 rows). A downward pull refreshes the list
		// back to its first page of 10.
		pull(news, -600);
		waitFor(() -> rows(news) == 12);
		pull(news, 600);
		waitFor(() -> rows(news) == 10);
	}

	@Test
	public void withoutACityTheBusinessesAndGoodsPagesCloseTheirLoadingDialogAndTakePulls() throws Exception {
		HomeActivity home = home();
		ViewPager pager = home.findViewById(R.id.fragment_home_pager);
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 12);
		// Pages 2 and 7 are 美食 and 二手 in the seeded type order. With no city, each must close its
		// loading dialog, survive both pulls and still show 0 rows.
		for (int page : new int[] { 2, 7 }) {
			((ViewGroup) ((ViewGroup) home.findViewById(R.id.fragment_home_tabls)).getChildAt(0)).getChildAt(page).performClick();
			loaded();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			pull(list(pager, page), 600);
			pull(list(pager, page), -600);
			loaded();
			assertEquals(0, rows(list(pager, page)));
		}
	}

	/**
	 * The server with n more 美食 businesses and 二手 goods in 北京, as more of them are published, and
	 * one 求职 item (an empty neighbour page's failed answer reaches the 二手 page too).
	 */
	private void moreFoodAndUsedGoods(int n) throws Exception {
		// The seed path is relative to the working directory the tests run from.
		JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
				StandardCharsets.UTF_8)).getAsJsonObject();
		for (String table : new String[] { "business", "userCommodity" }) {
			JsonArray rows = seed.getAsJsonArray(table);
			// The first row of each table is copied n times with ids 100 upwards; n = 18 gives ids
			// 100..117 in both business and userCommodity.
			for (int i = 0; i < n; i++) {
				JsonObject copy = rows.get(0).getAsJsonObject().deepCopy();
				copy.addProperty("id", 100 + i);
				rows.add(copy);
			}
		}
		JsonObject job = seed.getAsJsonArray("userCommodity").get(0).getAsJsonObject().deepCopy();
		// Id 200 stays clear of the copies' ids as long as n is below 100.
		job.addProperty("id", 200);
		job.addProperty("type_id", 6);
		seed.getAsJsonArray("userCommodity").add(job);
		File file = File.createTempFile("seed", ".json");
		// The temporary seed file is removed when the JVM exits.
		file.deleteOnExit();
		Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
		server.stop();
		// The new server's port is read back with getPort, and the property named by
		// HttpTask.SERVER_PROPERTY is pointed at that address.
		server = StubServer.start(0, file.getPath());
		System.setProperty(HttpTask.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
	}

	@Test
	public void aPageThatLoadedMoreStartsAgainFromItsFirstPageWhenTheUserComesBack() throws Exception {
		// With 18 extra rows each page can fill a first page of 10 and a second one, which the
		// wait for 20 rows below needs.
		moreFoodAndUsedGoods(18);
		Screens.inBeijing();
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
				new Intent(Constant_Action.HOME_ACTION)).setup();
		for (int page : new int[] { 2, 7 }) {
			PullListView list = open(home.get(), page);
			waitFor(() -> rows(list) == 10);
			// The first data row is remembered so it can be compared after the user comes back.
			Object first = list.getItemAtPosition(list.getHeaderViewsCount());
			pull(list, -600);
			waitFor(() -> rows(list) == 20);
			// a row's detail screen opens, and the user comes back from it
			list.performItemClick(null, list.getHeaderViewsCount(), 0);
			home.pause().stop();
			next(home.get());
			home.restart().resume();
			loaded();
			// Back at the home screen the list must hold 10 rows again and start with the same
			// item, not keep the 20 it had loaded.
			waitFor(() -> rows(list) == 10);
			assertEquals(first, list.getItemAtPosition(list.getHeaderViewsCount()));
		}
	}

	/** Geocoder names every place 北京市 朝阳区. */
	@Implements(Geocoder.class)
	public static class BeijingGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			// Both locality and sub-locality are set because the LocationManagerProxy stub reports
			// error code 0 only when it has both.
			Address address = new Address(Locale.SIMPLIFIED_CHINESE);
			address.setLocality("北京市");
			address.setSubLocality("朝阳区");
			return Collections.singletonList(address);
		}
	}

	@Test
	@Config(shadows = BeijingGeocoder.class)
	public void theLocatedCityGivesTheBusinessesAndGoodsPages() throws Exception {
		// The fix becomes the network provider's last known location, which the proxy stub reads
		// first. Its coordinates do not matter, because the geocoder shadow ignores them.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		HomeActivity home = home();
		TextView city = home.findViewById(R.id.layout_top_home_city);
		// The shadow names the locality 北京市, but the city field is expected to read 北京.
		waitFor(() -> city.getText().toString().equals("北京"));
		PullListView food = open(home, 2);
		waitFor(() -> rows(food) == 10 && adverts(food) == 2);
		pull(food, -600);
		// On the located city's 美食 page, an upward pull adds the next 2 rows (10 → 12).
		waitFor(() -> rows(food) == 12);
		PullListView used = open(home, 7);
		// The 二手 page of the located city holds 2 goods and 1 advert.
		waitFor(() -> rows(used) == 2 && adverts(used) == 1);
	}

}
