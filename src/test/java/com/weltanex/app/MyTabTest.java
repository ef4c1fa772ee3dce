/*
 * Robolectric tests that start MainActivity, switch to the tab_my view and check what it shows and
 * where its rows lead. Each test starts either logged out or after login() from the AppHarness
 * base class.
 */
package com.weltanex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.Test;

/** MainActivity's tabs and the my tab (TabMyFragment). */
public class MyTabTest extends AppHarness {

	/**
	 * Reads back which drawable resource the ImageView with that id was given, through
	 * Robolectric's shadow of its drawable, so the tests compare R.drawable ids instead of pixels.
	 */
	static int drawableOf(MainActivity main, int id) {
		return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void loggedOutTheMyTabOpensLogin() {
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.tab_my);
		next(main, LoginActivity.class);
		assertTrue(main.isFinishing());
	}

	@Test
	public void loggedInItShowsTheStudentAndMarksANewerApplication() {
		login();
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.tab_my);
		assertEquals(DEMO_PHONE, text(main, R.id.text_telephone));
		assertEquals("林晓雨", text(main, R.id.text_nickname));
		assertEquals("华北工业大学", text(main, R.id.text_school));
		assertEquals("软件工程", text(main, R.id.text_major));
		assertEquals(R.drawable.profile_star_bg_female, drawableOf(main, R.id.profile_avatar_bg));
		// The apply mark is not in place straight after the tab click, so the same drawableOf
		// lookup is repeated through waitUntil until it matches.
		waitUntil(() -> drawableOf(main, R.id.iv_profile_apply_mark) == R.drawable.profile_apply_mark);
	}

	@Test
	public void anEducationWithoutABeginDateIsPassedOver() {
		login();
		// Called before start, so MainActivity sees the education data without its begin date from
		// the outset; the major must still be shown all the same.
		dropFirstEducationDate("beginDate");
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.tab_my);
		assertEquals("软件工程", text(main, R.id.text_major));
	}

	@Test
	public void theRowsOpenTheirScreensAndBackClosesTheApp() {
		login();
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.tab_my);
		click(main, R.id.profile_collection);
		next(main, MyCollection.class);
		click(main, R.id.profile_apply);
		next(main, MyApply.class);
		click(main, R.id.profile_resume);
		next(main, MyResume.class);
		// The settings row is tried on a freshly started MainActivity, clicked without choosing
		// tab_my again.
		main = start(MainActivity.class, new Intent());
		click(main, R.id.profile_setting);
		next(main, MySetting.class);
		// Back goes straight to onKeyDown with a down event of KEYCODE_BACK, and the tab activity
		// itself must then be finishing.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}
}
