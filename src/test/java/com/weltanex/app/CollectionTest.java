/*
 * Drives MyCollection, the starred-jobs screen. open() starts it and keeps its job list,
 * firstRow() takes the SwipeLayout of the first job row, and drag() sends a horizontal press, move
 * and release. Tests log in and open the screen, then check the row texts and the open and closed
 * swipe states. They also check unstarring through the row's menu with a working and a failing
 * server, and the tap that opens JobDetail.
 */
package com.weltanex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.bean.Job;
import com.weltanex.swipe.SwipeLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The starred jobs (MyCollection). */
public class CollectionTest extends AppHarness {
	MyCollection collection;
	ListView list;

	void open() {
		collection = start(MyCollection.class, new Intent());
		list = (ListView) collection.findViewById(R.id.collcetion_job);
	}

	SwipeLayout firstRow() {
		// Child 0 is not a job row, so child 1 holds the first starred job, job03.
		return (SwipeLayout) list.getChildAt(1).findViewById(R.id.swipe);
	}

	/**
	 * Sends four events over 30 ms, all at y 20: down at fromX, a move to the midpoint, a move to
	 * toX and up there. Dragging left from 250 to 30 opens a row, and the reverse drag closes it.
	 */
	static void drag(View view, float fromX, float toX) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, toX, 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, toX, 20, 0));
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheStarredJobsAndTellsTheServer() {
		login();
		long lastRefresh = student().getLongValue("lastRefresh");
		open();
		// The count of 3 holds one starred job plus two other rows. After that job is unstarred
		// the count is 2 and the student's _starredJobs is empty.
		assertEquals(3, list.getAdapter().getCount());
		View row = firstRow();
		assertEquals("数据分析实习生", text(row, R.id.collection_title));
		assertEquals("云杉数据-杭州", text(row, R.id.collection_companyname));
		assertEquals("03月06日发布", text(row, R.id.collection_publishtime));
		assertEquals("04月30日截止", text(row, R.id.collection_expiretime));
		assertEquals("2400-3600元/月", text(row, R.id.collection_salary));
		assertEquals("理学,经济", text(row, R.id.collection_experience));
		assertEquals("不限", text(row, R.id.collection_type));
		assertEquals("本科及以上", text(row, R.id.collection_degree));
		waitUntil(() -> student().getLongValue("lastRefresh") > lastRefresh);
	}

	@Test
	public void aRowDraggedOpenUnstarsFromItsMenu() {
		login();
		open();
		SwipeLayout row = firstRow();
		drag(row, 250, 30);
		assertEquals(SwipeLayout.Status.Open, row.getOpenStatus());
		row.findViewById(R.id.ll_menu).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("您已取消收藏", toastText());
		assertEquals("[]", student().getJSONArray("_starredJobs").toJSONString());
		assertFalse(JobDetailTest.stored("userall").contains("job03"));
	}

	@Test
	public void aFailingServerKeepsTheStar() throws InterruptedException {
		login();
		open();
		quiet();
		// The failure is switched on only after the screen has loaded. So the list keeps its row,
		// the unstar request gets the failure, and the count stays 3.
		server.setFailing(true);
		SwipeLayout row = firstRow();
		drag(row, 250, 30);
		row.findViewById(R.id.ll_menu).performClick();
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("网络异常取消失败", toastText());
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void aDragBackClosesTheRowAndATapOpensTheJob() {
		login();
		open();
		SwipeLayout row = firstRow();
		drag(row, 250, 30);
		drag(row, 30, 250);
		assertEquals(SwipeLayout.Status.Close, row.getOpenStatus());
		row.performClick();
		JobDetail detail = next(collection, JobDetail.class);
		assertEquals("job03", ((Job) detail.getIntent().getSerializableExtra("job"))._id);
		click(collection, R.id.head_back);
		assertTrue(collection.isFinishing());
	}

	@Test
	public void aRowReboundToAJobWithoutMajorsShowsNoRestriction() {
		login();
		open();
		// The same rebinding check as in the applications list, except that the adapter's item
		// here is the Job itself.
		View row = list.getAdapter().getView(1, null, list);
		((Job) list.getAdapter().getItem(1)).category = null;
		list.getAdapter().getView(1, row, list);
		assertEquals("专业不限", text(row, R.id.collection_experience));
	}
}
