/*
 * Drives MyResume through Robolectric: helpers fill the form, answer the popup windows and drag
 * the WheelView pickers. Each test then checks the texts on screen, the dialog messages and what
 * student() returns after saving. The popup helpers act on the latest popup window of the whole
 * application, so each one must follow the click that opened its popup. Expected period texts
 * assume the date pickers open on the current year.
 */
package com.weltanex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.weltanex.bean.UserInfo;
import com.weltanex.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** Writing the resume (MyResume): its fields, popups, wheels, education and work entries, saving. */
public class ResumeTest extends AppHarness {
	/**
	 * Current year as text, the year the expected texts assume the pickers open on, as in
	 * YEAR年-YEAR年 for an education added without turning any wheel.
	 */
	static final String YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

	/**
	 * Content view of the most recent PopupWindow Robolectric recorded for the application, not
	 * for a given activity, so it is only the right popup straight after the click that opened it.
	 */
	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	static void tapInPopup(int id) {
		popup().findViewById(id).performClick();
		// Idles the main looper so that whatever the popup click posted has run before the next
		// step reads the form.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Drags a wheel up by that many rows (down for a negative count). */
	static void turn(int wheelId, int rows) {
		WheelView wheel = (WheelView) popup().findViewById(wheelId);
		// Each row is two text heights, so with rows = 3 and TEXT_SIZE = 20 the finger moves 120
		// pixels from y 500. Counts such as 100 are meant to run the wheel to its end, as the
		// birthday test relies on.
		float y = 2 * wheel.TEXT_SIZE * rows;
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 500 - y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 500 - y, 0));
	}

	/**
	 * Fills every field the sure button checks. The year popup is confirmed unturned, so the
	 * period runs from the starting year to that same year. The degree takes item 1 of the popup
	 * list, which the first test expects to be 本科.
	 */
	static void addEducation(MyResume resume, String school) {
		click(resume, R.id.iv_my_resume_add);
		click(resume, R.id.resume_study_year);
		tapInPopup(R.id.btn_datetime_sure);
		type(resume, R.id.resume_school, school);
		type(resume, R.id.resume_major, "软件工程");
		click(resume, R.id.resume_degree);
		pick(popupList(), 1);
		click(resume, R.id.resume_edu_sure);
	}

	/**
	 * Fills the fields that save checks, confirming each popup as it opens. Positions 7 and 9 give
	 * 工学 and 计算机类, the same indexes ToolsTest checks in Tools' category list. The category is
	 * picked before the major, because the major field refuses to open without one.
	 */
	static void fillBasics(MyResume resume) {
		type(resume, R.id.et_real_name, "王小明");
		click(resume, R.id.et_sex);
		tapInPopup(R.id.tv_boy);
		click(resume, R.id.et_birthday);
		tapInPopup(R.id.btn_datetime_sure);
		click(resume, R.id.et_select_category);
		pick(popupList(), 7);
		click(resume, R.id.et_select_major);
		pick(popupList(), 9);
		type(resume, R.id.et_select_email, "wxm@example.com");
		click(resume, R.id.et_select_practice);
		tapInPopup(R.id.tv_summer);
		type(resume, R.id.et_select_city, "南京");
		type(resume, R.id.et_practice_other, "会 C 语言");
	}

	/**
	 * Entries sit at even child positions of the list, so entry 1 is child 2. The entry's first
	 * child is the TextView whose lines are joined by newlines.
	 */
	static String row(MyResume resume, int listId, int index) {
		LinearLayout list = (LinearLayout) resume.findViewById(listId);
		return ((TextView) ((LinearLayout) list.getChildAt(2 * index)).getChildAt(0)).getText().toString();
	}

	@Test
	public void aNewResumeIsWrittenCreatedOnTheServerAndStored() {
		MyResume resume = register("13900000010");
		fillBasics(resume);
		assertEquals("男", text(resume, R.id.et_sex));
		assertEquals("工学", text(resume, R.id.et_select_category));
		assertEquals("计算机类", text(resume, R.id.et_select_major));
		assertEquals("暑期实习", text(resume, R.id.et_select_practice));
		addEducation(resume, "南京工业大学");
		// The row joins school, major, degree and period on separate lines. The period repeats the
		// starting year because the year popup was confirmed without turning.
		assertEquals("南京工业大学\n软件工程\n本科\n" + YEAR + "年-" + YEAR + "年", row(resume, R.id.ll_edu_show, 0));
		click(resume, R.id.head_save);
		assertEquals("是否保存简历", dialogMessage());
		clickDialog(R.id.yes);
		MainActivity main = next(resume, MainActivity.class);
		assertEquals("保存成功", toastText());
		// After a save from the resume screen, MainActivity gets index 1, the position
		// SettingsTest expects for the my tab.
		assertEquals(1, main.getIntent().getIntExtra("index", -1));
		JSONObject saved = student().getJSONObject("_resume");
		assertEquals("王小明", saved.getString("name"));
		// The server keeps codes, not the shown words: 男 is stored as male and 暑期实习 as summer, in
		// line with the sex and intern type maps of Tools.
		assertEquals("male", saved.getString("sex"));
		assertEquals("summer", saved.getString("internType"));
		assertEquals("南京工业大学", saved.getJSONArray("education").getJSONObject(0).getString("school"));
		// The user is also kept locally under userall; JobDetailTest.stored gives that text, which
		// is parsed back into UserInfo here.
		UserInfo stored = JSONObject.parseObject(JobDetailTest.stored("userall"), UserInfo.class);
		assertEquals("王小明", stored._resume.name);
	}

	@Test
	public void savingChecksTheRequiredFieldsInOrder() {
		MyResume resume = register("13900000011");
		// Each pair is the message expected while that field is empty and the field to fill next,
		// in the order the save checks them. Filling one moves the check one field on. The major
		// is not in the list, yet save still reaches the education check without it.
		int[][] steps = {{R.string.resume_name, R.id.et_real_name}, {R.string.resume_sex, R.id.et_sex},
				{R.string.resume_birthday, R.id.et_birthday}, {R.string.resume_category, R.id.et_select_category},
				{R.string.resume_email, R.id.et_select_email}, {R.string.resume_interntype, R.id.et_select_practice},
				{R.string.resume_city, R.id.et_select_city}};
		for (int[] step : steps) {
			click(resume, R.id.head_save);
			// Every attempt answers yes to the save question first, because the field checks only
			// come after it.
			clickDialog(R.id.yes);
			assertEquals(string(step[0]), dialogMessage());
			type(resume, step[1], "x");
		}
		click(resume, R.id.head_save);
		clickDialog(R.id.yes);
		assertEquals(string(R.string.resume_education), dialogMessage());
	}

	@Test
	public void theMajorNeedsACategoryAndTheBirthdayWheelsKeepTheMonthsDays() {
		MyResume resume = register("13900000012");
		click(resume, R.id.et_select_major);
		assertEquals("请先选择学科类别", dialogMessage());

		// Turning the year 100 rows up runs it to its last year, 2010 going by the assertion. The
		// month goes 100 rows down to January and one up to February. The day, turned 100 rows up,
		// stops at the last day that month has, 28 in 2010.
		click(resume, R.id.et_birthday);
		turn(R.id.year, 100);
		turn(R.id.month, -100);
		turn(R.id.month, 1);
		turn(R.id.day, 100);
		tapInPopup(R.id.btn_datetime_sure);
		assertEquals("2010-02-28", text(resume, R.id.et_birthday));
		click(resume, R.id.et_birthday);
		// Two years back is 2008, a leap year, so the kept February now reaches day 29.
		turn(R.id.year, -2);
		turn(R.id.day, 100);
		tapInPopup(R.id.btn_datetime_sure);
		assertEquals("2008-02-29", text(resume, R.id.et_birthday));
	}

	@Test
	public void aStoredEducationWithOnlyItsBeginYearOpensForEditing() {
		login();
		// With the end date gone from the first stored entry, the entry must still open, with the
		// begin year followed by an empty end after the dash.
		dropFirstEducationDate("endDate");
		MyResume resume = start(MyResume.class, new Intent());
		LinearLayout list = (LinearLayout) resume.findViewById(R.id.ll_edu_show);
		((LinearLayout) list.getChildAt(0)).getChildAt(0).performClick();
		assertEquals("2021年-", text(resume, R.id.resume_study_year));
	}

	@Test
	public void educationEntriesAreCheckedEditedAndDeleted() {
		MyResume resume = register("13900000013");
		click(resume, R.id.iv_my_resume_add);
		// Each pair is the message for a missing field and the field then filled. Every field gets
		// 本科, which puts text that is no period into the year field, so after the loop the only
		// check left is the time format one.
		int[][] steps = {{R.string.resume_study_year, R.id.resume_study_year}, {R.string.resume_school, R.id.resume_school},
				{R.string.resume_major, R.id.resume_major}, {R.string.resume_degree, R.id.resume_degree}};
		for (int[] step : steps) {
			click(resume, R.id.resume_edu_sure);
			assertEquals(string(step[0]), dialogMessage());
			type(resume, step[1], "本科");
		}
		click(resume, R.id.resume_edu_sure);
		assertEquals(string(R.string.time_format), dialogMessage());

		addEducation(resume, "东南大学");
		// Child 0 of an entry row opens it for editing and child 1 deletes it, the same as in the
		// work list below.
		LinearLayout list = (LinearLayout) resume.findViewById(R.id.ll_edu_show);
		((LinearLayout) list.getChildAt(0)).getChildAt(0).performClick();
		assertEquals("东南大学", text(resume, R.id.resume_school));
		type(resume, R.id.resume_school, "河海大学");
		click(resume, R.id.resume_edu_sure);
		assertTrue(row(resume, R.id.ll_edu_show, 0).startsWith("河海大学\n"));

		((LinearLayout) list.getChildAt(0)).getChildAt(1).performClick();
		assertEquals("您确定要删除吗？", dialogMessage());
		clickDialog(R.id.yes);
		assertEquals(0, list.getChildCount());
	}

	@Test
	public void workEntriesTakeTheirMonthsFromTheWheelsAndAreCheckedEditedAndDeleted() {
		MyResume resume = register("13900000014");
		click(resume, R.id.iv_my_pritice_add);
		click(resume, R.id.resume_pritice_sure);
		// The period is checked before the company and the title, in the same order as the prompts
		// that follow.
		assertEquals(string(R.string.dlg_not_pritice_year), dialogMessage());
		click(resume, R.id.resume_pritice_year);
		// begin_year one row down gives last year, and both months taken 100 rows down reach
		// January. The end month then goes two rows up to March, while the end year stays on the
		// current year, giving (YEAR-1)年01月-YEAR年03月.
		turn(R.id.begin_year, -1);
		turn(R.id.begin_month, -100);
		turn(R.id.end_month, -100);
		turn(R.id.end_month, 2);
		tapInPopup(R.id.btn_datetime_sure);
		int year = Integer.parseInt(YEAR);
		String period = (year - 1) + "年01月-" + year + "年03月";
		assertEquals(period, text(resume, R.id.resume_pritice_year));
		click(resume, R.id.resume_pritice_sure);
		assertEquals(string(R.string.dlg_not_pritice_company), dialogMessage());
		type(resume, R.id.resume_pritice_company, "星河软件");
		click(resume, R.id.resume_pritice_sure);
		assertEquals(string(R.string.dlg_not_pritice_title), dialogMessage());
		type(resume, R.id.resume_pritice_title, "测试实习生");
		click(resume, R.id.resume_pritice_sure);
		assertEquals("星河软件\n测试实习生\n" + period, row(resume, R.id.ll_pritice_show, 0));

		LinearLayout list = (LinearLayout) resume.findViewById(R.id.ll_pritice_show);
		((LinearLayout) list.getChildAt(0)).getChildAt(0).performClick();
		// Reopening the row loads its company and period back into the form, so only the title
		// differs in the shown row.
		type(resume, R.id.resume_pritice_title, "开发实习生");
		click(resume, R.id.resume_pritice_sure);
		assertEquals("星河软件\n开发实习生\n" + period, row(resume, R.id.ll_pritice_show, 0));
		((LinearLayout) list.getChildAt(0)).getChildAt(1).performClick();
		clickDialog(R.id.yes);
		assertEquals(0, list.getChildCount());
	}

	@Test
	public void anExistingResumeIsUpdatedAndTheBackArrowsNoLeavesWithoutSaving() {
		login();
		String id = student().getJSONObject("_resume").getString("_id");
		MyResume resume = start(MyResume.class, new Intent());
		type(resume, R.id.et_real_name, "林小雨");
		// head_back asks whether to save; no leaves for MainActivity, and the server's resume
		// keeps its seeded name.
		click(resume, R.id.head_back);
		clickDialog(R.id.no);
		next(resume, MainActivity.class);
		assertEquals("林晓雨", student().getJSONObject("_resume").getString("name"));

		resume = start(MyResume.class, new Intent());
		type(resume, R.id.et_real_name, "林小雨");
		// The back key, even with a null event, brings up the same question. Yes saves into the
		// existing resume, so its _id stays the one read at the start.
		resume.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		clickDialog(R.id.yes);
		next(resume, MainActivity.class);
		assertEquals("林小雨", student().getJSONObject("_resume").getString("name"));
		assertEquals(id, student().getJSONObject("_resume").getString("_id"));
	}

	@Test
	public void theEducationListScrollsAloneInsideThePage() {
		login();
		MyResume resume = start(MyResume.class, new Intent());
		ScrollView page = (ScrollView) resume.findViewById(R.id.sv_parent);
		View inner = resume.findViewById(R.id.sv_edu_show);
		int[] pageAt = new int[2];
		int[] innerAt = new int[2];
		page.getLocationInWindow(pageAt);
		inner.getLocationInWindow(innerAt);
		// Touch points are relative to the outer ScrollView: a spot 20 px right and 120 px down
		// into the inner list, converted from both views' window positions.
		float x = innerAt[0] + 20 - pageAt[0];
		float y = innerAt[1] + 120 - pageAt[1];
		page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// Six moves of 15 px, 10 ms apart, drag the finger 90 px up in all, matching the ACTION_UP
		// point below.
		for (int step = 1; step <= 6; step++) {
			page.dispatchTouchEvent(MotionEvent.obtain(0, 10 * step, MotionEvent.ACTION_MOVE, x, y - 15 * step, 0));
		}
		page.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, y - 90, 0));
		assertTrue(inner.getScrollY() > 0);
		assertEquals(0, page.getScrollY());
	}

	@Test
	public void savedFromAJobPageItReturnsToTheJob() {
		login();
		Intent intent = new Intent();
		// index 2 together with a job tells MyResume it was opened from a job page, so after
		// saving, that job's detail screen opens instead of MainActivity.
		intent.putExtra("index", 2);
		intent.putExtra("job", job("job02"));
		MyResume resume = start(MyResume.class, intent);
		click(resume, R.id.head_save);
		clickDialog(R.id.yes);
		assertEquals("嵌入式软件实习生", text(next(resume, JobDetail.class), R.id.job_detail_title));
	}
}
