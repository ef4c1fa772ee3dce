/*
 * Robolectric tests of MySetting. The update checks go through the shared stub server, whose
 * version and failure switch are set before the screen starts; its dialogs only appear once the
 * server has answered, so the tests wait for them.
 */
package com.weltanex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings: version, clear cache, check update, quit and back. */
public class SettingsTest extends AppHarness {

	@Test
	public void showsTheVersionAndClearsTheCache() {
		MySetting setting = start(MySetting.class, new Intent());
		assertEquals("V1.0", text(setting, R.id.versionName));
		click(setting, R.id.setting_clear_cache);
		assertEquals("缓存已清除！", dialogMessage());
	}

	@Test
	public void checkUpdateWithTheSameVersionSaysSo() {
		MySetting setting = start(MySetting.class, new Intent());
		click(setting, R.id.setting_check_ver);
		// Without publishVersion, the server reports the seed's version code, which this test
		// takes to equal the app's own.
		waitUntil(() -> dialogShowing());
		assertEquals("当前已是最新版本！", dialogMessage());
	}

	@Test
	public void checkUpdateWithANewerVersionDownloadsIt() {
		// Version code 2 is above the app's, so the check ends in a dialog offering the download.
		server.publishVersion(2);
		MySetting setting = start(MySetting.class, new Intent());
		click(setting, R.id.setting_check_ver);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Only the end of the path in the install intent's data is checked: the downloaded file
		// must sit in an apk folder as app.apk.
		assertTrue(installIntent(setting).getData().getPath().endsWith("/apk/app.apk"));
	}

	@Test
	public void checkUpdateOnAServerErrorSaysRequestError() {
		// While failing, every server call answers 500, which the screen must report as 请求错误.
		server.setFailing(true);
		MySetting setting = start(MySetting.class, new Intent());
		click(setting, R.id.setting_check_ver);
		waitUntil(() -> dialogShowing());
		assertEquals("请求错误", dialogMessage());
	}

	@Test
	public void quitClearsTheLoginAndOpensLogin() {
		login();
		MySetting setting = start(MySetting.class, new Intent());
		click(setting, R.id.setting_quit);
		next(setting, LoginActivity.class);
		// Quitting must also remove login_token from the login_info preferences, not merely open
		// the login screen.
		assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("login_info", Context.MODE_PRIVATE).getString("login_token", null));
	}

	@Test
	public void backOpensTheMyTab() {
		login();
		MySetting setting = start(MySetting.class, new Intent());
		click(setting, R.id.head_back);
		MainActivity main = next(setting, MainActivity.class);
		// Item 1 of the view pager is the my tab, the same index MyResume passes on after saving.
		assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
		assertTrue(setting.isFinishing());
	}
}
