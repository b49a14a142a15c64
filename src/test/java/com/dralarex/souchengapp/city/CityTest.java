/*
 * Tests of city choice. Choosing from the sorted city list, by side bar or by filter, changes the
 * home tab's city and reloads a category list. A location fix, turned into a locality by the
 * host's geocoder, becomes the current city. Cities come from the local database copy while the
 * saved modify time matches the server's, and the filter shows nothing for no match and everything
 * when cleared. The home screen is driven either through an ActivityController, so its lifecycle
 * steps can be called in order, or through the base class's launch and next.
 */
package com.dralarex.souchengapp.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.dralarex.frame.common.sideBar.SideBar;
import com.dralarex.souchengapp.AppTestBase;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.BusinessBean;
import com.dralarex.souchengapp.bean.CityInfo;
import com.dralarex.souchengapp.constant.Constant_Action;
import com.dralarex.souchengapp.ui.city.CityActivity;
import com.dralarex.souchengapp.ui.home.HomeActivity;
import com.dralarex.souchengapp.ui.home.fragment.adapter.AbFragmentPagerAdapter;
import com.dralarex.souchengapp.util.SharedUtils;
import com.lidroid.xutils.DbUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;

public class CityTest extends AppTestBase {

	@Test
	public void choosingACityShowsItOnTheHomeTabAndReloadsItsLists() throws Exception {
		// A controller is used so the test can pause, stop, restart and resume home itself, as
		// when the city screen covers it and then closes.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent(Constant_Action.HOME_ACTION)).setup();
		ViewPager pager = home.get().findViewById(R.id.fragment_home_pager);
		waitFor(() -> pager.getAdapter() != null);
		// The third page of the pager, whose list is checked after the city changes.
		pager.setCurrentItem(2); // 美食
		home.get().findViewById(R.id.layout_top_home_city).performClick();
		// Home is paused and stopped as when another screen covers it, so the later restart and
		// resume take the path that returns from the city screen.
		home.pause().stop();
		CityActivity city = next(home.get());
		ListView list = city.findViewById(R.id.activity_city_sortlistview);
		// The seed has six cities, and the first row's section title is B.
		waitFor(() -> list.getCount() == 6);
		assertEquals("B", ((TextView) list.getChildAt(0).findViewById(R.id.item_city_title)).getText().toString());
		SideBar bar = city.findViewById(R.id.activity_city_sidrbar);
		// The touch falls at 18.5/27 of the bar's height, and the test expects it to select the
		// first city under that letter.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 18.5f / 27, 0));
		assertEquals("上海", ((CityInfo) list.getSelectedItem()).getName());
		city.<TextView>findViewById(R.id.activity_city_sreach).setText("sh");
		// The filter sh leaves two rows, and the first is chosen.
		waitFor(() -> list.getCount() == 2);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Choosing a city finishes the city screen at once.
		assertTrue(city.isFinishing());
		// Restarting and resuming home is what lets it show the chosen city and reload its pages.
		home.restart().resume();
		assertEquals("上海", home.get().<TextView>findViewById(R.id.layout_top_home_city).getText().toString());
		Fragment food = ((AbFragmentPagerAdapter) pager.getAdapter()).getItem(2);
		ListView businesses = food.getView().findViewById(R.id.listview_business);
		// Headers plus one means exactly one business remains in the new city's list.
		waitFor(() -> businesses.getAdapter().getCount() == businesses.getHeaderViewsCount() + 1);
		assertEquals("本帮菜馆", ((BusinessBean) businesses.getItemAtPosition(businesses.getHeaderViewsCount())).getName());
	}

	@Test
	public void aLocationGivenToTheHostMakesItsCityTheCurrentOne() throws Exception {
		HomeActivity home = launch(new Intent(Constant_Action.HOME_ACTION));
		// The geocoder sits inside the host's location manager proxy, both private, so it is
		// reached by reflection.
		Field proxy = HomeActivity.class.getDeclaredField("mLocationManagerProxy");
		proxy.setAccessible(true);
		Field geocoder = proxy.getType().getDeclaredField("geocoder");
		geocoder.setAccessible(true);
		Address address = new Address(Locale.SIMPLIFIED_CHINESE);
		address.setLocality("上海市");
		address.setSubLocality("浦东新区");
		// Robolectric's shadow geocoder returns this address for any lookup. The locality ends in
		// a trailing 市, while the expected city name lacks it.
		shadowOf((Geocoder) geocoder.get(proxy.get(home))).setFromLocation(Arrays.asList(address));
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(31.22);
		fix.setLongitude(121.54);
		// The fix goes to listeners registered with the shadow location manager.
		shadowOf((LocationManager) home.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
		// hasCity reads the saved city until it is the located one.
		waitFor(() -> hasCity("上海"));
		assertEquals("上海", home.<TextView>findViewById(R.id.layout_top_home_city).getText().toString());
		home.findViewById(R.id.layout_top_home_city).performClick();
		CityActivity city = next(home);
		// The city screen then shows the located city.
		assertEquals("当前定位城市：上海", city.<TextView>findViewById(R.id.activity_city_dingwei).getText().toString());
	}

	@Test
	public void citiesAreReadFromTheLocalCopyUntilTheServersModifyTimeChanges() throws Exception {
		CityInfo old = new CityInfo();
		old.setId(9);
		old.setName("旧城");
		old.setCkey("J");
		// A lone city in the local database, unlike any city on the server.
		DbUtils.create(RuntimeEnvironment.getApplication()).saveAll(Arrays.asList(old));
		SharedUtils.saveCityModify(RuntimeEnvironment.getApplication(), "2024-05-01 00:00:00");
		// With a saved modify time equal to the server's, only the local copy is listed.
		CityActivity city = launch(new Intent(Constant_Action.CITY_ACTION));
		ListView list = city.findViewById(R.id.activity_city_sortlistview);
		waitFor(() -> list.getCount() == 1);
		assertEquals("旧城", ((CityInfo) list.getItemAtPosition(0)).getName());

		// An older saved time makes the city screen fetch the server's list of six.
		SharedUtils.saveCityModify(RuntimeEnvironment.getApplication(), "2020-01-01 00:00:00");
		CityActivity again = launch(new Intent(Constant_Action.CITY_ACTION));
		ListView fresh = again.findViewById(R.id.activity_city_sortlistview);
		waitFor(() -> fresh.getCount() == 6);
		// The saved time becomes the server's, the same value the first part saved, which is why
		// the first launch kept the local copy.
		assertEquals("2024-05-01 00:00:00", SharedUtils.getCityModify(again));
	}

	@Test
	public void aFilterMatchingNothingShowsNoCityAndClearingItShowsAll() throws Exception {
		CityActivity city = launch(new Intent(Constant_Action.CITY_ACTION));
		ListView list = city.findViewById(R.id.activity_city_sortlistview);
		waitFor(() -> list.getCount() == 6);
		TextView filter = city.findViewById(R.id.activity_city_sreach);
		filter.setText("州");
		// Two cities match 州.
		waitFor(() -> list.getCount() == 2);
		filter.setText("州x");
		// No city matches 州x, so the list is empty.
		waitFor(() -> list.getCount() == 0);
		filter.setText("");
		// Clearing the filter shows all six again.
		waitFor(() -> list.getCount() == 6);
	}

	private static boolean hasCity(String name) {
		try {
			// Before any city is saved, reading it may fail, and any exception counts as no match.
			return SharedUtils.getCity(RuntimeEnvironment.getApplication()).getName().equals(name);
		} catch (Exception e) {
			return false;
		}
	}
}
