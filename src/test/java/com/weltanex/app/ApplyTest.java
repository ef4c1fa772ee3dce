/*
 * Drives MyApply, the applications screen. open() starts the activity and keeps its ViewPager,
 * tab() reaches the list inside one page's fragment, and jobOf() reads the job id of a data row.
 * Each test logs in first and then opens the screen. It waits for the server's replies before it
 * checks the lists, the tab styling, the started JobDetail or the stored user.
 */
package com.weltanex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.weltanex.bean.Apply;
import com.weltanex.bean.Job;
import com.weltanex.bean.UserInfo;

import org.junit.Test;

/** The applications (MyApply) with their two tabs. */
public class ApplyTest extends AppHarness {
	MyApply apply;
	ViewPager pager;

	void open() {
		apply = start(MyApply.class, new Intent());
		pager = (ViewPager) apply.findViewById(R.id.viewpager);
	}

	/**
	 * FragmentPagerAdapter tags each page fragment as "android:switcher:<pager id>:<position>", so
	 * this finds that page's fragment and then its apply_job_view list.
	 */
	ListView tab(int position) {
		return (ListView) apply.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView().findViewById(R.id.apply_job_view);
	}

	/**
	 * Adds one because adapter position 0 is not an application. Row 0 of tab 0 is job05, the same
	 * job that a click at adapter position 1 opens.
	 */
	static String jobOf(ListView list, int row) {
		return ((Apply) list.getAdapter().getItem(row + 1))._job._id;
	}

	@Test
	public void viewedAndUnviewedApplicationsComeFromTheServer() {
		login();
		open();
		waitUntil(() -> tab(0).getAdapter().getCount() == 3 && tab(1).getAdapter().getCount() == 3);
		assertEquals("job05", jobOf(tab(0), 0));
		assertEquals("job01", jobOf(tab(1), 0));
	}

	@Test
	public void theTabButtonsAndASwipeSwitchPagesAndRestyleTheButtons() {
		login();
		open();
		Button unview = (Button) apply.findViewById(R.id.tab_apply_unview);
		click(apply, R.id.tab_apply_unview);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(apply.getResources().getColor(R.color.white), unview.getCurrentTextColor());
		assertEquals(R.drawable.shape_right_corner_gray, shadowOf(unview.getBackground()).getCreatedFromResId());

		// Drags right from x 20 to 300 in 20-pixel steps at y 200, starting from page 1. The pager
		// must land on page 0, and the unviewed button's text must return to text_gray.
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 200, 0));
		for (int x = 40; x <= 300; x += 20) {
			pager.dispatchTouchEvent(MotionEvent.obtain(0, x, MotionEvent.ACTION_MOVE, x, 200, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 400, MotionEvent.ACTION_UP, 300, 200, 0));
		assertEquals(0, pager.getCurrentItem());
		assertEquals(apply.getResources().getColor(R.color.text_gray), unview.getCurrentTextColor());
	}

	@Test
	public void tappingAnApplicationOpensItsJob() {
		login();
		open();
		waitUntil(() -> tab(0).getAdapter().getCount() == 3);
		tab(0).performItemClick(null, 1, 1);
		JobDetail detail = next(apply, JobDetail.class);
		assertEquals("job05", ((Job) detail.getIntent().getSerializableExtra("job"))._id);
		click(apply, R.id.head_back);
		assertTrue(apply.isFinishing());
	}

	@Test
	public void openingRefreshesTheStudentsLastRefreshAndTheStoredUser() {
		login();
		// Read before open() so that the wait can tell when the stored user's lastRefresh has
		// moved past this seeded value.
		long seeded = student().getLongValue("lastRefresh");
		open();
		waitUntil(() -> JSONObject.parseObject(JobDetailTest.stored("userall"), UserInfo.class).lastRefresh.getTime() > seeded);
	}

	@Test
	public void aRowReboundToAJobWithoutMajorsShowsNoRestriction() {
		login();
		open();
		waitUntil(() -> tab(0).getAdapter().getCount() == 3);
		// Binds once with no recycled view, sets the job's category to null, then binds again into
		// that same row. This shows that a recycled row shows the no-restriction text instead of
		// keeping its old category.
		View row = tab(0).getAdapter().getView(1, null, tab(0));
		((Apply) tab(0).getAdapter().getItem(1))._job.category = null;
		tab(0).getAdapter().getView(1, row, tab(0));
		assertEquals("专业不限", ((TextView) row.findViewById(R.id.apply_category)).getText().toString());
	}
}
