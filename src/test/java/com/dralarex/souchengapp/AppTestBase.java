/*
 * Base class for Robolectric runs against a StubServer. Before each test it clears the task list,
 * starts a server on a free port and passes its address to HttpTask through a system property. It
 * also resets the static singletons, LogicBuilder's instance and the UI's self-typed fields, that
 * would otherwise keep a previous test's context. Helpers start screens by resolving intents
 * through the manifest and mimic singleTask. They wait for HttpTask worker threads to finish, take
 * screenshots, find text in views and dialogs, and create a JPEG like a gallery pick. The usual
 * order is launch, which waits through loaded, and then next for whatever screen the current one
 * starts.
 */
package com.dralarex.souchengapp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralarex.frame.freamwork.http.HttpTask;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.logic.LogicBuilder;
import com.dralarex.souchengapp.util.SharedUtils;
import com.dralarex.stubserver.StubServer;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;
import java.util.function.BooleanSupplier;

/**
 * Starts a fresh server stand-in for each test, points the app at it and starts screens as the app does: by their
 * intent, resolved through the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * Set in startServer and stopped in stopServer, so each test gets a server of its own.
	 */
	protected StubServer server;

	/** The screens started by their intent, oldest first, as the host's task holds them. */
	private static final List<ActivityController<? extends Activity>> task = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		// task is static, so it would carry screens over from the previous test without this
		// clear.
		task.clear();
		// Port 0 lets the system choose a free port, and the chosen port is read back through
		// getPort.
		server = StubServer.start(0);
		System.setProperty(HttpTask.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
		// the logics keep the first context they are given: each test gets them anew
		Field instance = LogicBuilder.class.getDeclaredField("sInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		// so are the screens' singleton fragments
		try (Stream<Path> files = Files.walk(Paths.get("target/classes/com/dralarex/souchengapp/ui"))) {
			for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
				String name = Paths.get("target/classes").relativize(file).toString();
				// Turns a file path into a class name by dropping ".class" (6 characters) and
				// changing '/' to '.', so com/dralarex/souchengapp/ui/X.class becomes
				// com.dralarex.souchengapp.ui.X.
				Class<?> type = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'));
				for (Field field : type.getDeclaredFields()) {
					// Clears only static fields whose type is exactly their own class, which is
					// the self-typed singleton pattern. Other static fields keep their values.
					if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
						field.setAccessible(true);
						field.set(null, null);
					}
				}
			}
		}
	}

	@After
	public void stopServer() {
		// Shuts down the shared ImageLoader, which must be initialised again before it is next
		// used, so the next test starts without the old loader's state.
		ImageLoader.getInstance().destroy();
		server.stop();
	}

	/** Saves a seed user of the stub server (password 123456) as the logged-in user, as LoginActivity does. */
	protected static UserBean loginAs(int id, String name) throws Exception {
		// The mobile is "1380000000" followed by the id, so id 1 gives 13800000001. The user is
		// saved through SharedUtils so that screens find it the same way they would after a login.
		UserBean user = new UserBean();
		user.setId(id);
		user.setMobile("1380000000" + id);
		user.setPassword("123456");
		user.setName(name);
		SharedUtils.saveUser(RuntimeEnvironment.getApplication(), user);
		return user;
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Taps the row of the dialog on top (an ActionSheetDialog) that reads this text. */
	public static void choose(String text) {
		// Searches only the most recent dialog. The assertion message names the missing text, and
		// the idle after the click runs whatever work the click posted.
		TextView row = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		assertNotNull("no " + text, row);
		row.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text view under this view that reads the text, or null. */
	public static TextView find(View view, String text) {
		// A depth-first search in child order that returns the first view whose whole text equals
		// the given string. Partial matches do not count.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A JPEG file, as the gallery hands one back. */
	public static File jpeg() throws Exception {
		// The temporary file is deleted when the JVM exits. The image is an 800 by 600 bitmap
		// compressed as JPEG at quality 90.
		File jpeg = File.createTempFile("pick", ".jpg");
		jpeg.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(jpeg)) {
			Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return jpeg;
	}

	/** Writes what the activity shows to target/screens/NAME.png. */
	protected static void screenshot(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// The decor view must already be laid out, because a zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Runs the main looper until the condition holds (answers come from worker threads). */
	protected static void waitFor(BooleanSupplier condition) {
		// The deadline is ten seconds of real time. Each round runs the main looper, checks the
		// condition and then sleeps 20 ms so worker threads can make progress.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static Intent launcherIntent() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	/** Starts the activity that the manifest gives for this intent. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T launch(Intent intent) throws Exception {
		// Resolves the intent through the package manager from the manifest, so an action with no
		// matching activity fails with that action in the message.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		assertNotNull("no activity for " + intent.getAction(), info);
		Class<T> type = (Class<T>) Class.forName(info.activityInfo.name);
		// Only for a singleTask activity: the task is searched oldest first for a live instance of
		// the same class.
		for (int i = 0; info.activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && i < task.size(); i++) {
			if (task.get(i).get().getClass() == type && !task.get(i).get().isFinishing()) {
				// as the host does for singleTask: the screens above it close and the running one gets the intent
				while (task.size() > i + 1) {
					ActivityController<? extends Activity> above = task.remove(task.size() - 1);
					above.get().finish();
					// Activities above the target are finished and then run through pause, stop
					// and destroy, so their lifecycle ends as it would on a device.
					above.pause().stop().destroy();
				}
				// The existing instance receives the intent through newIntent and is returned; no
				// new activity is built.
				return (T) task.get(i).newIntent(intent).get();
			}
		}
		// setup takes the activity through create, start and resume and makes it visible. loaded
		// then waits for the requests it sends at startup.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		task.add(controller);
		loaded();
		return controller.get();
	}

	/** Runs the main looper until the requests sent so far have their answers handled, as a user waits for a screen. */
	protected static void loaded() {
		// Waits until no thread with a default name ("Thread-" followed by a number) is either
		// running HttpTask code or showing an empty stack. A thread that has started but not yet
		// run code therefore still counts as pending.
		waitFor(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(t -> t.getKey().getName().startsWith("Thread-")
				&& (t.getValue().length == 0 || Arrays.stream(t.getValue()).anyMatch(
						frame -> frame.getClassName().startsWith(HttpTask.class.getName())))));
		// One more idle so that replies posted to the main looper by the finished threads are
		// handled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the next activity that this one asked for. */
	protected static <T extends Activity> T next(Activity from) throws Exception {
		// getNextStartedActivity removes the intent it returns, so each started intent is launched
		// once and a second call returns the following one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was started", intent);
		return launch(intent);
	}

}
