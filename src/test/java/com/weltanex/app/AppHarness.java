package com.weltanex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weltanex.bean.Job;
import com.weltanex.util.URL;
import com.weltanex.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app's own activities under Robolectric against the stub server, which is reset to its
 * seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
	static final String DEMO_PHONE = "13800000000";
	static final String DEMO_PASSWORD = "demo123";
	private static final List<ActivityController<?>> SCREENS = new ArrayList<ActivityController<?>>();
	protected StubServer server;

	@Before
	public void resetServer() {
		server = StubServer.get();
		server.reset();
	}

	/** Runs the app's clock, letting replies from the server arrive, until the condition holds. */
	static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Lets the replies still on their way arrive in this test, then closes its screens, so that
	 * nothing of this test reaches the next one.
	 */
	@After
	public void settle() throws InterruptedException {
		quiet();
		for (ActivityController<?> screen : SCREENS) {
			screen.pause().stop().destroy();
		}
		SCREENS.clear();
	}

	/** Runs the app's clock until the server has had no call for a while: every reply has arrived. */
	void quiet() throws InterruptedException {
		for (int calls = -1; calls != server.calls(); ) {
			calls = server.calls();
			for (int i = 0; i < 5; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(20);
			}
		}
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		SCREENS.add(screen);
		return screen.get();
	}

	/** Waits for the activity that {@code from} starts, and starts it as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent[] started = new Intent[1];
		waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		if (!type.getName().equals(started[0].getComponent().getClassName())) {
			fail("started " + started[0].getComponent().getClassName());
		}
		return start(type, started[0]);
	}

	/** Logs the demo student in through LoginActivity, which stores the token, user and applications. */
	static void login() {
		LoginActivity login = start(LoginActivity.class, new Intent());
		type(login, R.id.et_login_phone, DEMO_PHONE);
		type(login, R.id.et_login_pwd, DEMO_PASSWORD);
		click(login, R.id.ib_login);
		waitUntil(() -> login.isFinishing());
		shadowOf(login).getNextStartedActivity();
	}

	/** Registers a new student through RegisterActivity, with the code the server "sent"; MyResume opens. */
	MyResume register(String phone) {
		RegisterActivity register = start(RegisterActivity.class, new Intent());
		type(register, R.id.et_register_phone, phone);
		click(register, R.id.tv_get_verify);
		waitUntil(() -> server.smsCode(phone) != null);
		type(register, R.id.et_verify_code, server.smsCode(phone));
		type(register, R.id.et_register_pwd, "secret1");
		type(register, R.id.et_register_pwd_again, "secret1");
		click(register, R.id.ib_register_sure);
		return next(register, MyResume.class);
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The message of the dialog shown last (MyDialog or MyAlertDialog). */
	static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", dialog);
		return ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
	}

	static void clickDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean dialogShowing() {
		return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
	}

	/** The jobs an XListView shows, without its header and footer rows. */
	static List<Job> jobs(ListView list) {
		List<Job> jobs = new ArrayList<Job>();
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			jobs.add((Job) list.getAdapter().getItem(i));
		}
		return jobs;
	}

	/** Waits for the intent that hands the downloaded apk to the package installer. */
	static Intent installIntent(Activity from) {
		Intent[] started = new Intent[1];
		waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, started[0].getAction());
		assertEquals("application/vnd.android.package-archive", started[0].getType());
		return started[0];
	}

	static String toastText() {
		assertNotNull("no toast", ShadowToast.getLatestToast());
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
	}

	/** Drops one date of the stored student's first education entry, as a resume saved elsewhere may lack it. */
	static void dropFirstEducationDate(String date) {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("login_info", Context.MODE_PRIVATE);
		JSONObject user = JSON.parseObject(prefs.getString("userall", null));
		user.getJSONObject("_resume").getJSONArray("education").getJSONObject(0).remove(date);
		prefs.edit().putString("userall", user.toJSONString()).commit();
	}

	static String token() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("login_info", Context.MODE_PRIVATE).getString("login_token", null);
	}

	/** Asks the stub server directly, as the app does (GET). */
	static String get(String path) {
		try (InputStream in = new java.net.URL(URL.BASE_URL + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static Job job(String id) {
		for (Job job : JSON.parseArray(get("job?limit=100"), Job.class)) {
			if (job._id.equals(id)) {
				return job;
			}
		}
		throw new AssertionError(id);
	}

	/** The logged-in student as the server has it. */
	static JSONObject student() {
		return JSON.parseObject(get("studentUser?token=" + token()));
	}

	/** The popup list shown last. */
	static ListView popupList() {
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_list);
	}

	static void pick(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
