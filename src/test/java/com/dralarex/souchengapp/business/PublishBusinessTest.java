/*
 * Drives the business screens end to end from the personal page. The tests cover publishing a
 * business, then a good, then a change to it; an owner leaving his business; a business not yet
 * approved; the order in which the publish form checks its fields; and pictures that cannot be
 * saved. Each test logs in, reaches the personal page through personalPage and moves from screen
 * to screen with next. It waits for server answers through the loading dialog, the latest toast,
 * or private fields read by reflection where the views give no sign. The city chosen in the
 * @Before step is in place before any screen opens.
 */
package com.dralarex.souchengapp.business;

import static com.dralarex.souchengapp.business.Screens.pickPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.dralarex.souchengapp.AppTestBase;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.constant.Constant_Action;
import com.dralarex.souchengapp.ui.home.HomeActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PublishBusinessTest extends AppTestBase {

	@Before
	public void inBeijing() throws Exception {
		// Runs before every test, so every screen the test opens finds a saved city.
		Screens.inBeijing();
	}

	@Test
	public void aUserPublishesABusinessSeesItOnHisPageAndAddsAGood() throws Exception {
		loginAs(1, "城市说小编");
		Activity me = personalPage();
		me.findViewById(R.id.activity_myinfo_ruzhu_layout).performClick();
		Activity publish = next(me);
		// The type picker can only offer choices once the screen holds its list of types. The list
		// is read by reflection and must be both present and non-empty before the type field is
		// tapped.
		waitFor(() -> field(publish, "mlist_bussinessType") != null && !((List<?>) field(publish, "mlist_bussinessType")).isEmpty());
		type(publish, R.id.activity_publish_edit_business_name, "街角咖啡");
		publish.findViewById(R.id.activity_publish_edit_business_type).performClick();
		choose("美食");
		type(publish, R.id.activity_publish_edit_business_recommend, "手冲咖啡");
		type(publish, R.id.activity_publish_edit_business_address, "北京市朝阳区咖啡街1号");
		type(publish, R.id.activity_publish_edit_business_phone, "010-66668888");
		// The first child of the picture flow is the tile that starts a pick.
		pickPicture(publish, ((ViewGroup) publish.findViewById(R.id.activity_publish_flow)).getChildAt(0));
		// The publish button refuses to send until a picture is uploaded (see
		// publishingAsksForThePictureFirstThenEachField), so the test waits for the upload toast
		// first.
		waitFor(Screens::uploaded);
		publish.findViewById(R.id.activity_publish_btn).performClick();
		waitFor(publish::isFinishing);
		// the personal page now has it
		new Instrumentation().callActivityOnRestart(me);
		waitFor(() -> hasBusiness(me));
		me.findViewById(R.id.activity_myinfo_ruzhu_layout).performClick();
		Activity mine = next(me);
		// The phone text is only filled once the detail answer has come, so it marks the point
		// where the other views can be checked.
		waitFor(() -> text(mine, R.id.activity_business_phone).length() > 0);
		assertEquals("手冲咖啡", text(mine, R.id.activity_business_recommod));
		// The own-business area shows here, unlike for the business not yet approved, where it
		// stays gone.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.activity_business_detail_mybusiness_scroll).getVisibility());
		// a good for it
		me.findViewById(R.id.activity_myinfo_fabu_layout).performClick();
		Activity good = next(me);
		// The good form uses the same field ids as the business form.
		type(good, R.id.activity_publish_edit_business_name, "拿铁");
		type(good, R.id.activity_publish_edit_business_address, "25");
		pickPicture(good, ((ViewGroup) good.findViewById(R.id.activity_publish_flow)).getChildAt(0));
		waitFor(Screens::uploaded);
		good.findViewById(R.id.activity_publish_btn).performClick();
		waitFor(good::isFinishing);
		// Resuming the detail screen reloads its goods; the flow must then hold exactly the one
		// new good.
		new Instrumentation().callActivityOnResume(mine);
		ViewGroup goods = mine.findViewById(R.id.activity_business_detail_commodity_layout_flow);
		waitFor(() -> goods.getChildCount() == 1);
		assertEquals("拿铁", text(goods, R.id.activity_business_detail_commodity_name));
		// and modifies it
		mine.findViewById(R.id.activity_business_detail_modifty).performClick();
		Activity modify = next(mine);
		// The change screen opens filled with the business's current values, here the type chosen
		// when publishing.
		assertEquals("美食", text(modify, R.id.activity_publish_modifty_edit_business_type));
		type(modify, R.id.activity_publish_modifty_edit_business_recommend, "手冲咖啡，买一送一");
		modify.findViewById(R.id.activity_publish_modifty_btn).performClick();
		waitFor(modify::isFinishing);
		new Instrumentation().callActivityOnResume(mine);
		// The recommend text changes only after the resumed detail screen has loaded the changed
		// business again.
		waitFor(() -> text(mine, R.id.activity_business_recommod).equals("手冲咖啡，买一送一"));
	}

	@Test
	public void theOwnerLeavesHisBusiness() throws Exception {
		loginAs(2, "老王");
		Activity me = personalPage();
		// This user already has a business with goods and comments in the seed, so the test waits
		// for the personal page's answer on it before tapping.
		waitFor(() -> hasBusiness(me));
		me.findViewById(R.id.activity_myinfo_ruzhu_layout).performClick();
		Activity mine = next(me);
		ViewGroup goods = mine.findViewById(R.id.activity_business_detail_commodity_layout_flow);
		ViewGroup comments = mine.findViewById(R.id.activity_business_detail_pinglun);
		// Both lists are awaited in one condition: three goods and two comments.
		waitFor(() -> goods.getChildCount() == 3 && comments.getChildCount() == 2);
		assertEquals("010-65000001", text(mine, R.id.activity_business_phone));
		// Leaving the business finishes the detail screen.
		mine.findViewById(R.id.activity_business_detail_tuichu).performClick();
		waitFor(mine::isFinishing);
		// the personal page offers to publish one again
		new Instrumentation().callActivityOnRestart(me);
		// (the detail screen's own earlier loads may still answer: tap until the page has the server's word)
		waitFor(() -> {
			// Each tap is recorded by Robolectric rather than opening a screen; the loop repeats
			// until the row starts the publish screen instead of the detail screen.
			me.findViewById(R.id.activity_myinfo_ruzhu_layout).performClick();
			// getNextStartedActivity takes the latest started intent, so each pass checks only the
			// screen that this tap asked for.
			return Constant_Action.PUBLISH_ACTION.equals(shadowOf(me).getNextStartedActivity().getAction());
		});
	}

	@Test
	public void aBusinessNotYetApprovedShowsSoAndTakesNoGoods() throws Exception {
		loginAs(3, "小李");
		Activity me = personalPage();
		waitFor(() -> hasBusiness(me));
		// With a business not yet approved, the personal page hides the row for adding a good.
		assertEquals(View.GONE, me.findViewById(R.id.activity_myinfo_fabu_layout).getVisibility());
		me.findViewById(R.id.activity_myinfo_ruzhu_layout).performClick();
		Activity mine = next(me);
		// The approval notice shows on the detail screen while the own-business area stays gone.
		waitFor(() -> mine.findViewById(R.id.activity_business_detail_mybusiness_approve).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, mine.findViewById(R.id.activity_business_detail_mybusiness_scroll).getVisibility());
	}

	@Test
	public void publishingAsksForThePictureFirstThenEachField() throws Exception {
		loginAs(1, "城市说小编");
		Activity me = personalPage();
		me.findViewById(R.id.activity_myinfo_ruzhu_layout).performClick();
		Activity publish = next(me);
		// Screens.loaded waits until the loading dialog is closed.
		waitFor(Screens::loaded);
		type(publish, R.id.activity_publish_edit_business_name, "街角咖啡");
		// With only a name typed, the first complaint is the missing picture, before any field
		// check.
		publish.findViewById(R.id.activity_publish_btn).performClick();
		assertEquals("请先上传图片", ShadowToast.getTextOfLatestToast());
		pickPicture(publish, ((ViewGroup) publish.findViewById(R.id.activity_publish_flow)).getChildAt(0));
		waitFor(Screens::uploaded);
		publish.findViewById(R.id.activity_publish_edit_business_type).performClick();
		choose("美食");
		type(publish, R.id.activity_publish_edit_business_recommend, "手冲咖啡");
		// With picture, type and recommend text in place, the phone is checked next.
		publish.findViewById(R.id.activity_publish_btn).performClick();
		assertEquals("电话不能为空", ShadowToast.getTextOfLatestToast());
		type(publish, R.id.activity_publish_edit_business_phone, "010-66668888");
		// The address is checked last, after the phone.
		publish.findViewById(R.id.activity_publish_btn).performClick();
		assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
		// No failed check closes the form.
		assertFalse(publish.isFinishing());
	}

	@Test
	public void aPictureThatCannotBeSavedIsLeftOutOfTheGoodAndOfTheChange() throws Exception {
		loginAs(2, "老王");
		Activity me = personalPage();
		waitFor(() -> hasBusiness(me));
		me.findViewById(R.id.activity_myinfo_fabu_layout).performClick();
		Activity good = next(me);
		// The same tile receives both the camera result and the album result.
		View tile = ((ViewGroup) good.findViewById(R.id.activity_publish_flow)).getChildAt(0);
		// Both the photo and the pick happen while every picture the app tries to save in the next
		// seconds would land on a folder.
		Screens.storageRefuses(() -> {
			Screens.takePhoto(good, tile);
			pickPicture(good, tile);
		});
		loaded();
		// Neither failed save shows a toast.
		assertNull(ShadowToast.getTextOfLatestToast());
		type(good, R.id.activity_publish_edit_business_name, "拿铁");
		type(good, R.id.activity_publish_edit_business_address, "25");
		good.findViewById(R.id.activity_publish_btn).performClick();
		// Nothing was uploaded, so sending is refused with the ask-for-a-picture toast even though
		// name and address are filled.
		assertEquals("请先上传图片", ShadowToast.getTextOfLatestToast());
		// the change of the business sends nothing for it either
		me.findViewById(R.id.activity_myinfo_ruzhu_layout).performClick();
		Activity mine = next(me);
		mine.findViewById(R.id.activity_business_detail_modifty).performClick();
		Activity modify = next(mine);
		// The change screen gets the same treatment through its own picture flow.
		Screens.storageRefuses(() -> pickPicture(modify, ((ViewGroup) modify.findViewById(R.id.activity_publish_modifty_flow)).getChildAt(0)));
		loaded();
		// The change screen also stays silent on the failed save.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	/** From the start, the me tab, the account row. */
	/** The personal page has the server's answer on the user's business (the 入驻 row depends on it). */
	private static boolean hasBusiness(Activity me) {
		// The field stays null until the personal page has the answer on the user's business.
		return field(me, "mBusinessDetailVo") != null;
	}

	/** What a screen holds from the server's answers (its views don't tell when they have come). */
	private static Object field(Activity screen, String name) {
		try {
			// getDeclaredField looks only at the screen's own class, not its parents. An unknown
			// name becomes an AssertionError that fails the test.
			Field field = screen.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(screen);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private Activity personalPage() throws Exception {
		HomeActivity home = launch(new Intent(Constant_Action.HOME_ACTION));
		// Waiting for the home tab's first list means the requests the home screen makes at its
		// start are answered before the me tab is chosen.
		waitFor(() -> Screens.settled(home));
		((RadioButton) home.findViewById(R.id.activity_home_radio_me)).setChecked(true);
		// The me tab's view comes into being after the tab is checked, so its info row is awaited
		// before the tap.
		waitFor(() -> home.findViewById(R.id.fragment_me_info_layout) != null);
		home.findViewById(R.id.fragment_me_info_layout).performClick();
		Activity me = next(home);
		// The personal page is handed back only after its loading dialog has closed.
		waitFor(Screens::loaded);
		return me;
	}
}
