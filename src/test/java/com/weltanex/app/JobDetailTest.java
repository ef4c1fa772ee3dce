/*
 * Checks JobDetail against seeded jobs; open() passes the Job as the "job" extra. The tests cover
 * how each field is formatted and which default text replaces a missing value. They also cover the
 * login prompt for a logged-out user, starring and unstarring, and applying with and without a
 * resume. stored() reads a key of the "login_info" preferences, and other test classes use it to
 * check what the app saved.
 */
package com.weltanex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.weltanex.bean.Job;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The job page: its fields, star and unstar, apply. */
public class JobDetailTest extends AppHarness {

	static JobDetail open(Job job) {
		Intent intent = new Intent();
		intent.putExtra("job", job);
		return start(JobDetail.class, intent);
	}

	@Test
	public void showsEveryFieldAsTheCodeFormatsIt() {
		JobDetail detail = open(job("job03"));
		assertEquals("数据分析实习生", text(detail, R.id.job_detail_title));
		assertEquals("云杉数据-杭州", text(detail, R.id.job_detail_companyname));
		assertEquals("03月06日发布", text(detail, R.id.job_detail_publishtime));
		assertEquals("04月30日截止", text(detail, R.id.job_detail_expiretime));
		assertEquals("2400-3600元/月", text(detail, R.id.job_detail_salary));
		assertEquals("理学,经济", text(detail, R.id.job_detail_category));
		assertEquals("不限", text(detail, R.id.job_detail_interntype));
		assertEquals("本科及以上", text(detail, R.id.job_detail_degree));
		assertEquals("3天/周", text(detail, R.id.job_detail_workday));
		assertEquals("招聘人数:2人", text(detail, R.id.job_detail_headcount));
		assertTrue(text(detail, R.id.job_detail_describe).startsWith("支持业务团队完成日常数据分析与报表。"));
	}

	@Test
	public void missingValuesShowTheirDefaultTexts() {
		// Starts from job04 and overwrites internType with an unmatched value, daysPerWeek with
		// null, headCount with 0 and category with an empty JSON array. The salary and degree
		// defaults come from job04 as seeded.
		Job job = job("job04");
		job.internType = "other";
		job.daysPerWeek = null;
		job.headCount = 0;
		job.category = "[]";
		JobDetail detail = open(job);
		assertEquals("实习工资面议", text(detail, R.id.job_detail_salary));
		assertEquals("学历不限", text(detail, R.id.job_detail_degree));
		assertEquals("实习类别不限", text(detail, R.id.job_detail_interntype));
		assertEquals("工作天数面议", text(detail, R.id.job_detail_workday));
		// A head count of 0 leaves the field empty instead of showing a number.
		assertEquals("", text(detail, R.id.job_detail_headcount));
		assertEquals("专业不限", text(detail, R.id.job_detail_category));
		assertEquals("博士", text(open(job("job12")), R.id.job_detail_degree));
	}

	@Test
	public void loggedOutStarAsksToLogInAndTheLoginReturnsToTheJob() {
		JobDetail detail = open(job("job02"));
		click(detail, R.id.job_detail_apply);
		assertEquals(string(R.string.dlg_has_not_login), dialogMessage());
		// The "no" button keeps the user on this page, so the star button can be tried next and
		// must give the same prompt.
		clickDialog(R.id.no);
		click(detail, R.id.job_detail_collect);
		assertEquals(string(R.string.dlg_has_not_login), dialogMessage());
		clickDialog(R.id.yes);
		LoginActivity login = next(detail, LoginActivity.class);
		type(login, R.id.et_login_phone, DEMO_PHONE);
		type(login, R.id.et_login_pwd, DEMO_PASSWORD);
		click(login, R.id.ib_login);
		// After login the app returns to JobDetail for the same job, job02.
		assertEquals("嵌入式软件实习生", text(next(login, JobDetail.class), R.id.job_detail_title));
	}

	@Test
	public void starringTurnsTheButtonGreyAndTappingAgainUnstars() {
		login();
		JobDetail detail = open(job("job02"));
		click(detail, R.id.job_detail_collect);
		waitUntil(() -> text(detail, R.id.txt_collection).equals(string(R.string.profile_collectioned)));
		assertEquals("您已收藏成功", toastText());
		// The star is checked both in the server's student record and in the stored "userall"
		// copy.
		assertTrue(student().getJSONArray("_starredJobs").toString().contains("job02"));
		assertTrue(stored("userall").contains("job02"));

		click(detail, R.id.job_detail_collect);
		assertEquals("你确定要取消收藏吗", dialogMessage());
		clickDialog(R.id.yes);
		waitUntil(() -> text(detail, R.id.txt_collection).equals(string(R.string.profile_add_collection)));
		assertEquals("您已取消收藏", toastText());
		assertFalse(student().getJSONArray("_starredJobs").toString().contains("job02"));
	}

	@Test
	public void withoutAResumeApplyingOffersToWriteOne() {
		register("13900000001");
		JobDetail detail = open(job("job02"));
		click(detail, R.id.job_detail_apply);
		assertEquals("请您填写简历", dialogMessage());
		clickDialog(R.id.no);
		// In the resume prompt, the "no" button is the one that starts MyResume, carrying the job
		// and an index of 2.
		Intent started = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(MyResume.class.getName(), started.getComponent().getClassName());
		assertEquals("job02", ((Job) started.getSerializableExtra("job"))._id);
		assertEquals(2, started.getIntExtra("index", -1));
	}

	@Test
	public void anAppliedJobSaysSoAndAnotherIsAppliedFor() {
		login();
		// The logged-in student has already applied for job01, so the page shows the applied label
		// and a tap only brings the already-applied dialog.
		JobDetail applied = open(job("job01"));
		assertEquals(string(R.string.profile_applicationed), text(applied, R.id.txt_application));
		click(applied, R.id.job_detail_apply);
		assertEquals(string(R.string.dlg_haved_apply), dialogMessage());

		JobDetail detail = open(job("job02"));
		click(detail, R.id.job_detail_apply);
		assertEquals(string(R.string.dlg_apply_not_cancel), dialogMessage());
		clickDialog(R.id.yes);
		waitUntil(() -> text(detail, R.id.txt_application).equals(string(R.string.profile_applicationed)));
		assertEquals("申请成功", toastText());
		assertTrue(student().getJSONArray("_appliedJobs").contains("job02"));
		assertTrue(stored("apply").contains("job02"));
	}

	static String stored(String key) {
		// Returns an empty string when the key is absent, so callers can call contains() on the
		// result directly.
		return RuntimeEnvironment.getApplication().getSharedPreferences("login_info", Context.MODE_PRIVATE).getString(key, "");
	}
}
