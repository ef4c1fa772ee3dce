/*
 * Tests the job list on MainActivity's first tab; open() starts MainActivity and waits for the
 * first page of 10 jobs. The tests check a row's texts and logo, and the footer loading a second
 * page of 5. They also check a pull-down reloading page one and the category, place and degree
 * popups narrowing the list, with each popup's entry 0 resetting it. Last, a failing filter must
 * empty the list, and a tap must open JobDetail.
 */
package com.weltanex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.bean.Job;

import org.junit.Test;

/** The job list in MainActivity's first tab: pages, pull to refresh, the three filters, a job's page. */
public class JobListTest extends AppHarness {
	MainActivity main;
	ListView list;

	void open() {
		main = start(MainActivity.class, new Intent());
		list = (ListView) main.findViewById(R.id.xlv_jobinfo);
		waitUntil(() -> jobs(list).size() == 10);
	}

	@Test
	public void showsTheFirstTenJobsAndLoadsTheNextPageAtTheFooter() {
		open();
		Job first = jobs(list).get(0);
		assertEquals("job01", first._id);
		// Adapter position 1 is the first job, job01, because position 0 is not a job row.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("后端开发实习生", ((TextView) row.findViewById(R.id.tv_job_title)).getText().toString());
		assertEquals("星河软件", ((TextView) row.findViewById(R.id.tv_company_name)).getText().toString());
		assertEquals("03月10日发布", ((TextView) row.findViewById(R.id.tv_publish_time)).getText().toString());
		assertEquals("03月10日截止", ((TextView) row.findViewById(R.id.tv_expire_time)).getText().toString());
		assertEquals("日常实习-北京", ((TextView) row.findViewById(R.id.internType)).getText().toString());
		ImageView logo = (ImageView) row.findViewById(R.id.iv_company_logo);
		// The logo is not checked at once but waited for, until the ImageView holds a
		// BitmapDrawable.
		waitUntil(() -> logo.getDrawable() instanceof BitmapDrawable);

		click(main, R.id.xlistview_footer_content);
		waitUntil(() -> jobs(list).size() == 15);
		assertEquals("job15", jobs(list).get(14)._id);
	}

	@Test
	public void pullingTheListDownReloadsTheFirstPage() {
		open();
		click(main, R.id.xlistview_footer_content);
		waitUntil(() -> jobs(list).size() == 15);
		// Drags down at the list's top from y 20 to 400. The list goes back to 10 jobs, so the
		// refresh replaces the 15 loaded jobs rather than adding to them.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 20, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, 400, 0));
		waitUntil(() -> jobs(list).size() == 10);
	}

	@Test
	public void eachPopupFiltersOnTheServerAndItsFirstEntryClearsTheFilter() {
		open();
		click(main, R.id.ll_category_layout);
		// Picking entry 7 changes the label at once. The list changes only once the server's reply
		// arrives with the 5 matching jobs.
		pick(popupList(), 7);
		assertEquals("工学", text(main, R.id.tv_category));
		waitUntil(() -> jobs(list).size() == 5);
		for (Job job : jobs(list)) {
			assertTrue(job.category.contains("工学"));
		}
		click(main, R.id.ll_category_layout);
		// Entry 0 restores the label from its string resource and brings back the unfiltered first
		// page of 10.
		pick(popupList(), 0);
		assertEquals(string(R.string.major_category), text(main, R.id.tv_category));
		waitUntil(() -> jobs(list).size() == 10);

		click(main, R.id.ll_work_layout);
		pick(popupList(), 1);
		assertEquals("北京", text(main, R.id.tv_work));
		waitUntil(() -> jobs(list).size() == 3);
		click(main, R.id.ll_work_layout);
		pick(popupList(), 0);
		assertEquals(string(R.string.work_place), text(main, R.id.tv_work));
		waitUntil(() -> jobs(list).size() == 10);

		click(main, R.id.ll_degree_layout);
		pick(popupList(), 3);
		assertEquals("博士", text(main, R.id.tv_degree));
		waitUntil(() -> jobs(list).size() == 1);
		assertEquals("job12", jobs(list).get(0)._id);
		click(main, R.id.ll_degree_layout);
		pick(popupList(), 0);
		assertEquals(string(R.string.degree_level), text(main, R.id.tv_degree));
		waitUntil(() -> jobs(list).size() == 10);
	}

	@Test
	public void aFailedFilterEmptiesTheListAndSaysSo() throws InterruptedException {
		open();
		quiet();
		server.setFailing(true);
		click(main, R.id.ll_category_layout);
		pick(popupList(), 7);
		waitUntil(() -> jobs(list).isEmpty());
		assertEquals("网络有问题，请稍后再试", toastText());
	}

	@Test
	public void tappingAJobOpensItsPage() {
		open();
		// Adapter position 2 is the second job, job02, so the opened page shows that job's title.
		list.performItemClick(null, 2, 2);
		JobDetail detail = next(main, JobDetail.class);
		assertEquals("嵌入式软件实习生", text(detail, R.id.job_detail_title));
	}
}
