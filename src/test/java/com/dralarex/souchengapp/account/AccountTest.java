/*
 * Drives the account screens end to end against the test's server: logging in, registering and
 * resetting by SMS code, changing the password, editing the profile and logging out. Each test
 * reaches a screen by clicking through the real activities and takes the started one with next. It
 * types into fields and waits on toasts or finishing flags wherever the work goes through the
 * server. The static helpers meTab, tap, waitToast and myInfo are reused by the other test
 * classes, so a change to them reaches those tests too. Assertions compare against the accounts
 * and messages the server is seeded with.
 */
package com.dralarex.souchengapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.dralarex.souchengapp.AppTestBase;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.constant.Constant_Action;
import com.dralarex.souchengapp.ui.home.HomeActivity;
import com.dralarex.souchengapp.ui.login.AgreementActivity;
import com.dralarex.souchengapp.ui.login.FindPasswordActivity;
import com.dralarex.souchengapp.ui.login.LoginActivity;
import com.dralarex.souchengapp.ui.login.RegisterSMSActivity;
import com.dralarex.souchengapp.ui.login.RegisterSetPasswordActivity;
import com.dralarex.souchengapp.ui.login.SetNewPasswordActivity;
import com.dralarex.souchengapp.ui.myinfo.MyActivity;
import com.dralarex.souchengapp.ui.myinfo.MyInfoActivity;
import com.dralarex.souchengapp.util.SharedUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

public class AccountTest extends AppTestBase {

	/**
	 * Launches home by its action and checks the me radio button. The wait is there because the me
	 * fragment's info row may not exist until the fragment is attached, and every caller taps that
	 * row next.
	 */
	public static HomeActivity meTab() throws Exception {
		HomeActivity home = launch(new Intent(Constant_Action.HOME_ACTION));
		((RadioButton) home.findViewById(R.id.activity_home_radio_me)).setChecked(true);
		waitFor(() -> home.findViewById(R.id.fragment_me_info_layout) != null);
		return home;
	}

	/**
	 * Clicks the view with the given id. An id missing from the layout makes findViewById return
	 * null, so performClick throws a NullPointerException rather than failing an assertion.
	 */
	public static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Waits until the latest toast has exactly this text. An earlier toast with the same text no
	 * longer counts once another toast replaces it. A null latest toast keeps the wait going,
	 * since String.equals(null) is false.
	 */
	public static void waitToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void loginShowsTheUserOnTheMeTab() throws Exception {
		HomeActivity home = meTab();
		tap(home, R.id.fragment_me_info_layout);
		LoginActivity login = next(home);
		type(login, R.id.activity_login_username, "13800000002");
		type(login, R.id.activity_login_password, "654321");
		tap(login, R.id.activity_login_btn);
		// The first attempt uses a password the server refuses, so its refusal toast is seen
		// before the correct login.
		waitToast("密码错误");
		type(login, R.id.activity_login_password, "123456");
		tap(login, R.id.activity_login_btn);
		// Login finishing marks the user as stored, so the same me-tab row now leads to the info
		// screen instead of login.
		waitFor(login::isFinishing);
		// the password is not kept on the device
		assertFalse(login.getSharedPreferences("UserConfig", 0).contains("passwod"));
		tap(home, R.id.fragment_me_info_layout);
		MyInfoActivity info = next(home);
		assertEquals("老王", text(info, R.id.activity_myinfo_username));
	}

	@Test
	public void registerWithTheSmsCode() throws Exception {
		HomeActivity home = meTab();
		tap(home, R.id.fragment_me_info_layout);
		LoginActivity login = next(home);
		// The register link opens the same RegisterSMSActivity that the forget link opens in
		// resetThePasswordBySms.
		tap(login, R.id.layout_top_login_regiter);
		RegisterSMSActivity sms = next(login);
		type(sms, R.id.activity_register_moblie, "13900000009");
		tap(sms, R.id.activity_register_validatesms_btn);
		// The SMS-ok marker turning visible is taken as the server having sent the code, so
		// lastSmsCode below is not null.
		waitFor(() -> sms.findViewById(R.id.activity_register_mobile_sms_ok).getVisibility() == View.VISIBLE);
		tap(sms, R.id.activity_register_conract);
		AgreementActivity agreement = next(sms);
		// Only the end of the loaded URL is checked, so the test does not depend on the server's
		// host or port.
		assertTrue(shadowOf((WebView) agreement.findViewById(R.id.activity_agreenment_web)).getLastLoadedUrl()
				.endsWith("/searchcity/registrationAgreement.html"));
		((CheckBox) sms.findViewById(R.id.activiy_register_checkbox)).setChecked(true);
		// The code is read back from the server, so the test never depends on how codes are
		// generated.
		type(sms, R.id.activity_register_validatesms, server.lastSmsCode("13900000009"));
		tap(sms, R.id.layout_top_register_next);
		waitFor(sms::isFinishing);
		RegisterSetPasswordActivity set = next(sms);
		type(set, R.id.activity_setpassword_new, "abcdef");
		type(set, R.id.activity_setpassword_new_agin, "abcdef");
		tap(set, R.id.activity_setpassword_btn);
		waitFor(set::isFinishing);
		// Once the password is set, the SMS and login screens are gone and the next activity is
		// the same home instance, now showing the logged-in me tab.
		assertSame(home, next(set));
		assertTrue(login.isDestroyed());
		assertTrue(home.findViewById(R.id.fragment_me_info_layout).isShown());
		assertEquals("13900000009", SharedUtils.getUser(set).getMobile());
	}

	@Test
	public void resetThePasswordBySms() throws Exception {
		HomeActivity home = meTab();
		tap(home, R.id.fragment_me_info_layout);
		LoginActivity login = next(home);
		tap(login, R.id.activity_login_forget);
		RegisterSMSActivity sms = next(login);
		type(sms, R.id.activity_register_moblie, "13800000003");
		tap(sms, R.id.activity_register_validatesms_btn);
		// Here the wait is on the server's record of the code rather than on a visible marker.
		waitFor(() -> server.lastSmsCode("13800000003") != null);
		type(sms, R.id.activity_register_validatesms, server.lastSmsCode("13800000003"));
		tap(sms, R.id.layout_top_register_next);
		waitFor(sms::isFinishing);
		SetNewPasswordActivity set = next(sms);
		type(set, R.id.activity_set_password_new, "newpass");
		type(set, R.id.activity_set_password_new_agin, "newpass");
		tap(set, R.id.activity_set_password_btn);
		waitFor(set::isFinishing);
		// The new-password screen only finishes itself and leaves the login screen below it. That
		// is why the test types into the same login instance to show the old password fails and
		// the new one works.
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		type(login, R.id.activity_login_username, "13800000003");
		type(login, R.id.activity_login_password, "123456");
		tap(login, R.id.activity_login_btn);
		waitToast("密码错误");
		type(login, R.id.activity_login_password, "newpass");
		tap(login, R.id.activity_login_btn);
		waitFor(login::isFinishing);
		assertEquals("小李", SharedUtils.getUser(login).getName());
	}

	/**
	 * Opens the personal info screen from the me tab. A logged-in user is needed: for a guest,
	 * next returns a LoginActivity and the assignment to MyInfoActivity fails with a
	 * ClassCastException.
	 */
	public static MyInfoActivity myInfo(HomeActivity home) throws Exception {
		tap(home, R.id.fragment_me_info_layout);
		return next(home);
	}

	/** The personal page's header row: the edit screen. */
	private static MyActivity edit(MyInfoActivity info) throws Exception {
		tap(info, R.id.activity_myinfo_modify_layout);
		return next(info);
	}

	@Test
	public void changeThePassword() throws Exception {
		// The user is logged in by loginAs before any screen is launched, so the me tab leads
		// straight to the info screen.
		loginAs(3, "小李");
		HomeActivity home = meTab();
		MyInfoActivity info = myInfo(home);
		tap(info, R.id.activity_myinfo_moditfypassword_layout);
		FindPasswordActivity change = next(info);
		type(change, R.id.activity_forgetpassword_old, "1234567");
		type(change, R.id.activity_forgetpassword_new, "secret9");
		type(change, R.id.activity_forgetpassword_new_agin, "secret8");
		tap(change, R.id.activity_forgetpassword_btn);
		// Mismatched new passwords are refused on the device, so the toast is checked at once,
		// with no wait.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(change, R.id.activity_forgetpassword_new_agin, "secret9");
		tap(change, R.id.activity_forgetpassword_btn);
		// With matching new passwords, the old password reaches the server. Its refusal must also
		// leave the progress dialog dismissed.
		waitToast("原密码错误");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		type(change, R.id.activity_forgetpassword_old, "123456");
		tap(change, R.id.activity_forgetpassword_btn);
		waitFor(change::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Success returns to the same home instance and also destroys the info screen, so the user
		// lands on the me tab rather than on the personal page.
		assertSame(home, next(change));
		assertTrue(info.isDestroyed());
		assertTrue(home.findViewById(R.id.fragment_me_info_layout).isShown());
	}

	@Test
	public void editTheProfileWithAGalleryPicture() throws Exception {
		loginAs(3, "小李");
		MyInfoActivity info = myInfo(meTab());
		MyActivity my = edit(info);
		type(my, R.id.activity_me_edit_name, "李四");
		tap(my, R.id.activity_me_edit_sex_layout);
		choose("女");
		// The gallery choice starts an activity for result with ACTION_GET_CONTENT. The test
		// answers that request itself with a file URI to a JPEG instead of running a picker.
		tap(my, R.id.activity_me_pciture);
		choose("从相册选择");
		Intent pick = shadowOf(my).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File jpeg = jpeg();
		// Storage is set to mounted before the result is delivered, so the screen sees mounted
		// storage while it handles the picture.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(my).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
		// The upload's answer shows as a toast starting with upload_, and that text is later
		// compared with the stored picture name.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("upload_"));
		String picture = ShadowToast.getTextOfLatestToast().toString();
		tap(my, R.id.layout_top_me_info_modify);
		waitFor(my::isFinishing);
		UserBean user = SharedUtils.getUser(my);
		assertEquals("李四", user.getName());
		// The stored sex is a type code while the screens show text: choosing 女 must store
		// type_user_sex_f.
		assertEquals("type_user_sex_f", user.getSex());
		assertEquals(picture, user.getPicture());
		// Fetching the picture from the server's images path with status 200 proves the upload
		// reached the server, not just the local user.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/souchengApp/images/" + picture).openConnection();
		assertEquals(200, c.getResponseCode());
		// Restarting the info screen must make it show the saved sex, and the edit screen opened
		// again must show it too.
		new Instrumentation().callActivityOnRestart(info);
		assertEquals("女", text(info, R.id.activity_myinfo_sex));
		assertEquals("女", text(edit(info), R.id.activity_me_edit_sex));
	}

	@Test
	public void theSexShowsAsTextAndStaysWhenOnlyTheNameChanges() throws Exception {
		loginAs(3, "小李");
		MyInfoActivity info = myInfo(meTab());
		MyActivity my = edit(info);
		tap(my, R.id.activity_me_edit_sex_layout);
		choose("男");
		tap(my, R.id.layout_top_me_info_modify);
		waitFor(my::isFinishing);
		new Instrumentation().callActivityOnRestart(info);
		assertEquals("男", text(info, R.id.activity_myinfo_sex));
		MyActivity again = edit(info);
		assertEquals("男", text(again, R.id.activity_me_edit_sex));
		// Only the name changes on this save. The sex picked before must survive it rather than
		// being reset.
		type(again, R.id.activity_me_edit_name, "李小");
		tap(again, R.id.layout_top_me_info_modify);
		waitFor(again::isFinishing);
		// the server's answer is the stored user
		assertEquals("type_user_sex_m", SharedUtils.getUser(again).getSex());
		new Instrumentation().callActivityOnRestart(info);
		assertEquals("男", text(info, R.id.activity_myinfo_sex));
	}

	@Test
	public void logOut() throws Exception {
		loginAs(3, "小李");
		HomeActivity home = meTab();
		MyInfoActivity info = myInfo(home);
		tap(info, R.id.activity_myinfo_quitlogin);
		// Quitting finishes the info screen at once. Afterwards the me-tab row opens login again.
		assertTrue(info.isFinishing());
		tap(home, R.id.fragment_me_info_layout);
		assertTrue(next(home) instanceof LoginActivity);
	}

	@Test
	public void loginChecksTheInputThenAnswersWithTheServersMessage() throws Exception {
		// Launched directly by its own action, with no home activity below it.
		LoginActivity login = launch(new Intent("com.dralarex.souchengapp.ui.login.loginactivity"));
		// An empty phone and a five-character password are refused on the device, so those toasts
		// are checked with no wait. The six-character password then reaches the server, whose
		// reply for an unregistered number keeps the screen open.
		tap(login, R.id.activity_login_btn);
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.activity_login_username, "13900000000");
		type(login, R.id.activity_login_password, "12345");
		tap(login, R.id.activity_login_btn);
		assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
		type(login, R.id.activity_login_password, "123456");
		tap(login, R.id.activity_login_btn);
		waitToast("该手机号码尚未注册");
		assertFalse(login.isFinishing());
	}

	@Test
	public void smsCodesAndValidationAreNeededBeforeGoingOn() throws Exception {
		// The same intent is launched twice, so the second number starts from a fresh screen.
		Intent intent = new Intent("com.dralarex.souchengapp.ui.login.registersmsactivity").putExtra("intent_sms", 1);
		RegisterSMSActivity sms = launch(intent);
		type(sms, R.id.activity_register_moblie, "13800000001");
		tap(sms, R.id.activity_register_validatesms_btn);
		waitToast("该手机号码已注册");
		// A refused number must leave no code recorded on the server.
		assertNull(server.lastSmsCode("13800000001"));
		sms = launch(intent);
		type(sms, R.id.activity_register_moblie, "13900000001");
		tap(sms, R.id.activity_register_validatesms_btn);
		waitFor(() -> server.lastSmsCode("13900000001") != null);
		// The guess always differs from the real code: a real 00000 gives 11111, and any other
		// code gives 00000.
		String wrong = server.lastSmsCode("13900000001").equals("00000") ? "11111" : "00000";
		type(sms, R.id.activity_register_validatesms, wrong);
		tap(sms, R.id.layout_top_register_next);
		// The agreement box is ticked only after the first tap. That tap fails on the device over
		// the agreement, and the second one reaches the server with the bad code.
		assertEquals("请阅读并同意注册协议", ShadowToast.getTextOfLatestToast());
		((CheckBox) sms.findViewById(R.id.activiy_register_checkbox)).setChecked(true);
		tap(sms, R.id.layout_top_register_next);
		waitToast("验证码错误");
		assertFalse(sms.isFinishing());
		// the new-password screen for a mobile whose code was never checked
		SetNewPasswordActivity set = launch(new Intent("com.dralarex.souchengapp.ui.login.setnewpasswordactivity")
				.putExtra("intent_user_mobile", "13800000003"));
		type(set, R.id.activity_set_password_new, "newpass");
		type(set, R.id.activity_set_password_new_agin, "newpass");
		tap(set, R.id.activity_set_password_btn);
		// The server refuses the new password because this mobile never passed a code check.
		waitToast("修改失败");
	}
}
