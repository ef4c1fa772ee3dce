/*
 * Tests SplashActivity's routing and checks, plus the FristLaunchActivity category screen. prefs()
 * opens one of the app's named preferences files, so tests can seed or read the token and the
 * launch count. The tests cover the first launch against later ones and the no-network alert. They
 * also cover keeping or clearing a stored token, the new-version dialog with its download and
 * cancel, and dragging and tapping a category bubble.
 */
package com.weltanex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.bean.Job;
import com.weltanex.util.Tools;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

/** The launch (SplashActivity) and the first launch (FristLaunchActivity). */
public class LaunchTest extends AppHarness {

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	public void firstLaunchShowsTheCategoriesAndLaterOnesTheMainScreen() {
		// The first start goes to the category screen with its 10 bubbles. The second start, in
		// the same test, must go to MainActivity instead.
		FristLaunchActivity first = next(start(SplashActivity.class, new Intent()), FristLaunchActivity.class);
		assertEquals(10, ((FrameLayout) first.findViewById(R.id.frame_layout)).getChildCount());
		next(start(SplashActivity.class, new Intent()), MainActivity.class);
	}

	@Test
	public void withoutNetworkTheAlertClosesTheApp() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both the mobile and the Wi-Fi entries are marked disconnected before the splash starts.
		for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, false, NetworkInfo.State.DISCONNECTED));
		}
		SplashActivity splash = start(SplashActivity.class, new Intent());
		waitUntil(() -> dialogShowing());
		assertEquals(string(R.string.net_alert), dialogMessage());
		clickDialog(R.id.yes);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aValidStoredTokenStaysAndAnUnknownOneIsCleared() {
		login();
		String token = prefs("login_info").getString("login_token", null);
		// Seeds login_times as 1, the state in which this test expects the splash to go to
		// MainActivity.
		prefs("login_times").edit().putInt("login_times", 1).commit();
		next(start(SplashActivity.class, new Intent()), MainActivity.class);
		assertEquals(token, prefs("login_info").getString("login_token", null));

		// Stores a token that the server does not know. After the splash runs, the key must read
		// back as null.
		prefs("login_info").edit().putString("login_token", "unknown").commit();
		next(start(SplashActivity.class, new Intent()), MainActivity.class);
		assertNull(prefs("login_info").getString("login_token", null));
	}

	@Test
	public void aNewerVersionIsDownloadedAndHandedToTheInstaller() {
		server.publishVersion(2);
		SplashActivity splash = start(SplashActivity.class, new Intent());
		waitUntil(() -> dialogShowing());
		assertEquals("已有新版本，请及时更新，否则无法正常使用！", dialogMessage());
		clickDialog(R.id.yes);
		Intent install = installIntent(splash);
		// The install intent must point at app.apk in the Tools.Directorys.APK directory, and that
		// file must not be empty.
		assertEquals(new File(Tools.Directorys.APK, "app.apk").getPath(), install.getData().getPath());
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void cancellingTheUpdateClosesTheApp() {
		server.publishVersion(2);
		SplashActivity splash = start(SplashActivity.class, new Intent());
		waitUntil(() -> dialogShowing());
		clickDialog(R.id.no);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aCategoryBubbleCanBeDraggedAndOpensItsJobs() {
		FristLaunchActivity first = start(FristLaunchActivity.class, new Intent());
		FrameLayout frame = (FrameLayout) first.findViewById(R.id.frame_layout);
		TextView engineering = null;
		// The loop keeps the last child whose text matches the category.
		for (int i = 0; i < frame.getChildCount(); i++) {
			if ("工学".equals(((TextView) frame.getChildAt(i)).getText().toString())) {
				engineering = (TextView) frame.getChildAt(i);
			}
		}
		int left = engineering.getLeft();
		// Presses at (100,100) and moves to (140,120). The bubble's left edge must then differ
		// from where it started.
		engineering.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		engineering.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 140, 120, 0));
		assertNotEquals(left, engineering.getLeft());

		engineering.performClick();
		MainActivity main = next(first, MainActivity.class);
		ListView list = (ListView) main.findViewById(R.id.xlv_jobinfo);
		waitUntil(() -> jobs(list).size() > 0);
		// Tapping the bubble opens MainActivity filtered to that category, giving the same 5 jobs
		// as the category popup in JobListTest.
		assertEquals(5, jobs(list).size());
		for (Job job : jobs(list)) {
			assertTrue(job.category.contains("工学"));
		}
	}
}
