/*
 * Shows one job passed in the "job" intent extra and lets the user star it, unstar it or apply to
 * it. InitView fills the labels and then reads the "login_info" preferences to set hascollect,
 * hasapply and the button looks. There, "userall" holds the user JSON with its starred jobs and
 * "apply" holds a JSON list of applications. Each action first needs a stored login_token, and
 * without one redirect offers the login screen. Requests go through xUtils HttpUtils, and their
 * callbacks only post a code to handler, which updates the stored JSON and the buttons on the main
 * thread.
 */
package com.weltanex.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.weltanex.bean.Apply;
import com.weltanex.bean.Job;
import com.weltanex.bean.UserInfo;
import com.weltanex.util.BaseActivity;
import com.weltanex.util.MyDialog;
import com.weltanex.util.Tools;
import com.weltanex.util.URL;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 职位信息详情
 * 
 */
public class JobDetail extends BaseActivity {

	/***
	 * 头部控件
	 */
	private ImageView head_back = null; // 返回按钮
	private TextView head_name = null; // Title

	/**
	 * 界面上的控件
	 */
	private TextView job_detail_title = null; // 实习？岗位信息标题
	private TextView job_detail_companyname = null;// 公司名称
	private TextView job_detail_publishtime = null; // 发布日期
	private TextView job_detail_expiretime = null; // 过期时间
	private TextView job_detail_salary = null; // 工资待遇
	private TextView job_detail_interntype = null; // 实习类型
	private TextView job_detail_category = null; // 工作领域
	private TextView job_detail_degree = null; // 所需学历
	private TextView job_detail_describe = null; // 岗位内容
	private TextView job_detail_workday = null; // 工作天数
	private TextView job_detail_headcount = null; // 招聘人数
	private LinearLayout job_detail_collect = null; // 收藏
	private LinearLayout job_detail_apply = null; // 申请

	private ImageView img_hand, img_star;
	private TextView txt_collection, txt_application;

	/***
	 * Job
	 */
	private Job job = null; // 实习？岗位信息

	/**
	 * uiState is fetched again from "login_info" before most uses, and settings is the editor
	 * opened just before each write.
	 */
	SharedPreferences.Editor settings = null;
	SharedPreferences uiState = null;
	/**
	 * hascollect chooses between star and unstar and changes only in addOrCancelCollect. hasapply
	 * is set only in InitView.
	 */
	boolean hascollect = false;
	boolean hasapply = false;
	
	UserInfo userInfo = null;
	/**
	 * Locally stored applications: applyJobInfo checks this list for duplicates and addApply
	 * appends to it.
	 */
	List<Apply> applies = new ArrayList<Apply>();

	/**
	 * Messages with an even what value mean a request failed and odd ones mean it succeeded.
	 * Collect is 0/1, uncollect 2/3 and apply 4/5. Only a success changes the stored state, and
	 * only while it still differs.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showToast(JobDetail.this, "网络有问题,收藏失败！");
				break;
			case 1:
				if (!hascollect)
					addOrCancelCollect();
				showToast(JobDetail.this, "您已收藏成功");
				break;
			case 2:
				showToast(JobDetail.this, "网络有问题,取消收藏失败！");
				break;
			case 3:
				if (hascollect)
					addOrCancelCollect();
				showToast(JobDetail.this, "您已取消收藏");
				break;
			case 4:
				showToast(JobDetail.this, "网络有问题,申请失败！");
				break;
			case 5:
				// addApply appends without checking, so duplicates are kept out only by the check
				// in applyJobInfo before the request.
				addApply();
				showToast(JobDetail.this, "申请成功");
				break;
			}

		}
	};

	/**
	 * onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_detail); // 加载布局
		
		InitView(); // 初始化控件
	}

	

	/**
	 * 初始化控件
	 */
	@SuppressLint("SimpleDateFormat")
	private void InitView() {
		// The job must be in the intent, since every field below is read from it without a null
		// check.
		job = (Job) getIntent().getSerializableExtra("job");

		head_name = (TextView) findViewById(R.id.head_name);
		job_detail_title = (TextView) findViewById(R.id.job_detail_title); // 标题
		job_detail_companyname = (TextView) findViewById(R.id.job_detail_companyname); // 公司名称
		job_detail_publishtime = (TextView) findViewById(R.id.job_detail_publishtime); // 发布时间
		job_detail_expiretime = (TextView) findViewById(R.id.job_detail_expiretime); // 过期时间
		job_detail_salary = (TextView) findViewById(R.id.job_detail_salary); // 工资待遇
		job_detail_interntype = (TextView) findViewById(R.id.job_detail_interntype); // 实习类型
		job_detail_category = (TextView) findViewById(R.id.job_detail_category); // 工作领域
		job_detail_degree = (TextView) findViewById(R.id.job_detail_degree); // 实习学历
		job_detail_describe = (TextView) findViewById(R.id.job_detail_describe); // 岗位内容
		job_detail_workday = (TextView) findViewById(R.id.job_detail_workday); // 工作周期
		job_detail_headcount = (TextView) findViewById(R.id.job_detail_headcount); // 招聘人数
		job_detail_collect = (LinearLayout) findViewById(R.id.job_detail_collect); // 收藏
		job_detail_apply = (LinearLayout) findViewById(R.id.job_detail_apply); // 申请

		head_back = (ImageView) findViewById(R.id.head_back); // 头部返回
		head_back.setOnClickListener(new OnHeadBackClickListener());

		head_name = (TextView) findViewById(R.id.head_name);
		head_name.setText("职位详细");
		img_hand = (ImageView) findViewById(R.id.img_hand);
		img_star = (ImageView) findViewById(R.id.img_star);
		txt_collection = (TextView) findViewById(R.id.txt_collection);
		txt_application = (TextView) findViewById(R.id.txt_application);

		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");

		job_detail_title.setText(job.title); // 标题
		job_detail_companyname.setText(job.companyName + "-" + job.city); // 公司名称
		job_detail_publishtime.setText(sdf.format(job.publishDate) + "发布"); // 发布时间
		job_detail_expiretime.setText(sdf.format(job.expireDate) + "截止"); // 过期时间

		// DecimalFormat("0") drops the fraction with half-even rounding, so 2500.0 and 4000.0 show
		// as 2500-4000元/月. The range appears only when both ends are set.
		if (job.minSalary != null && job.maxSalary != null) {
			job_detail_salary.setText(new DecimalFormat("0").format(job.minSalary) + "-"
					+ new DecimalFormat("0").format(job.maxSalary) + "元/月"); // 工资待遇
		} else {
			job_detail_salary.setText("实习工资面议");
		}

		// An intern type that maps to null or to empty text falls back to the "any type" label.
		if (Tools.getInternTypeMapValue(job.internType) != null && !"".equals(Tools.getInternTypeMapValue(job.internType))) {
			job_detail_interntype.setText(Tools.getInternTypeMapValue(job.internType)); // 实习类型
		} else {
			job_detail_interntype.setText("实习类别不限");
		}

		// Only positive values are shown. Null or zero falls back to the "negotiable days" text
		// here and to an empty head count below.
		if (job.daysPerWeek != null && job.daysPerWeek > 0) {
			job_detail_workday.setText(job.daysPerWeek + "天/周"); // 工作天数
		} else {
			job_detail_workday.setText("工作天数面议");
		}

		if (job.headCount != null && job.headCount > 0) {
			job_detail_headcount.setText("招聘人数:" + job.headCount + "人"); // 招聘人数
		} else {
			job_detail_headcount.setText("");
		}

		// category holds a JSON array of strings joined with commas: ["A","B"] builds "A,B," and
		// cutting the last character gives "A,B". An empty array shows the "any major" label, and
		// a null or empty field leaves the view as the layout set it.
		if (job.category != null && !"".equals(job.category)) {
			String categorys = "";

			List<String> list = JSON.parseArray(job.category, String.class);
			for (String str : list) {
				categorys += str + ",";
			}
			if (!"".equals(categorys)) {
				categorys = categorys.substring(0, categorys.length() - 1);
				job_detail_category.setText(categorys); // 招聘专业
			} else {
				job_detail_category.setText("专业不限");
			}
		}

		if (Tools.getDegreeMapValue(job.degree) != null && !"".equals(Tools.getDegreeMapValue(job.degree))) {
			// The "7-doctor" key is shown as mapped, while every other mapped degree gets the "and
			// above" suffix.
			if ("7-doctor".equals(job.degree)) {
				job_detail_degree.setText(Tools.getDegreeMapValue(job.degree));
			} else {
				job_detail_degree.setText(Tools.getDegreeMapValue(job.degree) + "及以上");
			}

		} else {
			job_detail_degree.setText("学历不限");
		}
		// The description is HTML and is rendered as styled text.
		job_detail_describe.setText(Html.fromHtml(job.description)); // 岗位内容
		
		
		// 加载登录信息
		uiState = getApplicationContext().getSharedPreferences("login_info", MODE_PRIVATE);
		
		String userall = uiState.getString("userall", null);
		String apply = uiState.getString("apply", null);
		
		userInfo = JSONObject.parseObject(userall, UserInfo.class);
		applies = JSONObject.parseArray(apply, Apply.class);
		// Falls back to an empty list when parsing gives null, as when no "apply" entry is stored,
		// so later loops and add calls have a list.
		if(applies==null){
			applies = new ArrayList<Apply>();
		}
		
		// Starred state comes from the stored user JSON, matched by job _id. userInfo is used only
		// when "userall" was stored.
		if(userall!=null){
			for(Job starjob:userInfo._starredJobs){
				if(job._id.equals(starjob._id)){
					job_detail_collect.setBackgroundResource(R.drawable.shape_corner_gray);
					img_star.setImageDrawable(getResources().getDrawable(R.drawable.star2));
					txt_collection.setText(getResources().getString(R.string.profile_collectioned));
					hascollect = true;
				}
			}
		}
		if(applies!=null){
			for(Apply applyjob:applies){
				// Applied state is matched on each stored application's _job._id.
				if(job._id.equals(applyjob._job._id)){
					job_detail_apply.setBackgroundResource(R.drawable.shape_corner_gray);
					img_hand.setImageDrawable(getResources().getDrawable(R.drawable.hand2));
					txt_application.setText(getResources().getString(R.string.profile_applicationed));
					hasapply = true;
				}
			}
		}
		
		/***
		 * 收藏、申请
		 */
		job_detail_collect.setOnClickListener(new OnCollectClickListener());
		job_detail_apply.setOnClickListener(new OnApplClickListener());

	}

	void redirect() {
		// Shows the not-logged-in dialog. Confirming opens LoginActivity with index 2 and this job
		// as extras and closes this screen, while cancel only dismisses the dialog.
		showDialog(this, getResources().getString(R.string.dlg_has_not_login), true, true);
		myDialog.positive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myDialog.dismiss();
				Intent intent = new Intent();
				intent.putExtra("index", 2);
				intent.putExtra("job", job);
				intent.setClass(JobDetail.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}

		});
		myDialog.negative.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myDialog.dismiss();
			}
		});

	}

	/**
	 * 收藏
	 */
	public class OnCollectClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			
			// The token is read again on every click rather than kept from InitView.
			uiState = getApplicationContext().getSharedPreferences("login_info", MODE_PRIVATE);
			String token = uiState.getString("login_token", null);
			if (token == null) {
				redirect();
			} else {
				// Unstarring asks for confirmation first, while starring sends the request at
				// once.
				if (hascollect) {
					/* 弹出框 */
					final MyDialog dialog = new MyDialog(JobDetail.this, "你确定要取消收藏吗", true, true);
					dialog.positive.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
							uncollectJobInfo();
						}
					});
					dialog.negative.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
					dialog.show();

				} else {
					collectJobInfo(); // 收藏
				}
			}
		}
	}

	/**
	 * 收藏
	 */
	public synchronized void collectJobInfo() {
		uiState = getApplicationContext().getSharedPreferences("login_info", MODE_PRIVATE);
		String token = uiState.getString("login_token", null);
		// PUT to URL.ADD_STAR followed by the job id, with the token and device type in the body.
		// The outcome reaches handler only as message 1 or 0, and handler changes the local state.
		String uri = URL.ADD_STAR + job._id;
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("deviceType", "android");
		http.send(HttpRequest.HttpMethod.PUT, uri, params, new RequestCallBack<String>() { // 请求

					// One Message per request, created with the callback object and sent from
					// whichever callback runs.
					Message message = new Message();

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						message.what = 1;
						handler.sendMessage(message);
					}

					@Override
					public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
						message.what = 0;
						handler.sendMessage(message);

					}
				});
	}

	/**
	 * Brings local starred state in line with a successful request. If hascollect is true, it
	 * removes the first starred job with the same _id; otherwise it appends this job. It then
	 * rewrites "userall" with the updated user JSON, swaps the button look and flips hascollect,
	 * so it must run only after the server call succeeded.
	 */
	private synchronized void addOrCancelCollect() {
		uiState = getApplicationContext().getSharedPreferences("login_info", MODE_PRIVATE);// 获取Editor
		settings = uiState.edit(); // 打开编辑器
		String userall = uiState.getString("userall", null);
		if (hascollect) {
			for(Job starjob:userInfo._starredJobs){
				if(starjob._id.equals(job._id)){
					// Stopping right after remove keeps the for-each from going on over the list
					// it just changed and removes only one entry.
					userInfo._starredJobs.remove(starjob);
					break;
				}
			}
			userall =   JSONObject.toJSONString(userInfo);
			job_detail_collect.setBackgroundResource(R.drawable.selector_reg);
			img_star.setImageDrawable(getResources().getDrawable(R.drawable.star));
			txt_collection.setText(getResources().getString(R.string.profile_add_collection));
		} else {
			userInfo._starredJobs.add(job);
			userall =   JSONObject.toJSONString(userInfo);
			job_detail_collect.setBackgroundResource(R.drawable.shape_corner_gray);
			img_star.setImageDrawable(getResources().getDrawable(R.drawable.star2));
			txt_collection.setText(getResources().getString(R.string.profile_collectioned));
		}
		hascollect = !hascollect;
		// commit writes before returning, so the stored JSON matches hascollect before the next
		// click.
		settings.putString("userall", userall).commit();
	}

	/**
	 * 取消收藏
	 */
	private synchronized void uncollectJobInfo() {
		// Same request shape as collectJobInfo but to URL.CANCEL_STAR, reporting 3 on success and
		// 2 on failure.
		String uri = URL.CANCEL_STAR + job._id; // url

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();

		uiState = getSharedPreferences("login_info", MODE_PRIVATE);
		params.addBodyParameter("token", uiState.getString("login_token", null));
		params.addBodyParameter("deviceType", "android");
		http.send(HttpMethod.PUT, uri, params, new RequestCallBack<String>() {

			Message message = new Message();

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				message.what = 3;
				handler.sendMessage(message);
			}

			@Override
			public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
				System.out.println(msg);
				message.what = 2;
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * 申请
	 */
	public class OnApplClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			applyJobInfo(); // 留简历
		}
	}

	/**
	 * Needs a login token and a resume on userInfo, which InitView must have loaded when a token
	 * exists. With a resume, it refuses a job already in applies; otherwise it asks for
	 * confirmation and only then POSTs to URL.APPLICATION. Without a resume, it offers the resume
	 * screen instead.
	 */
	public void applyJobInfo() {
		uiState = getApplicationContext().getSharedPreferences("login_info", MODE_PRIVATE);
		String token = uiState.getString("login_token", null);
		
		// http and params are built up front because the confirm button's listener captures them,
		// and nothing is sent until that button is tapped.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		
		if(token==null){
			redirect();
		}else{
			if(userInfo._resume!=null){
				for(Apply apply:applies){
					if(apply._job._id.equals(job._id)){
						Tools.alert(this, R.string.dlg_haved_apply);
						return;
					}
				}
				params.addBodyParameter("token", token);
				params.addBodyParameter("_job", job._id);
				params.addBodyParameter("_resume", userInfo._resume._id);
				params.addBodyParameter("deviceType", "android");
				showDialog(this, getResources().getString(R.string.dlg_apply_not_cancel), true, true);
				myDialog.negative.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
				myDialog.positive.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						http.send(HttpMethod.POST, URL.APPLICATION, params, new RequestCallBack<String>() {
							Message message = new Message();
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								message.what = 5;
								handler.sendMessage(message);
							}
							@Override
							public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
								message.what = 4;
								handler.sendMessage(message);
							}
						});
						myDialog.dismiss();
					}
				});
			}else{
				// The buttons are relabelled: positive means "later" and only closes, negative
				// opens MyResume with index 2 and this job. The negative text takes the positive
				// button's colors so both look alike.
				myDialog = new MyDialog(this, "请您填写简历", true, true);
				myDialog.positive.setText("稍后再说");
				myDialog.negative.setText("填写简历");
				myDialog.negative.setTextColor(myDialog.positive.getTextColors());
				
				myDialog.positive.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
				
				myDialog.negative.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(JobDetail.this, MyResume.class);
						intent.putExtra("index", 2);
						intent.putExtra("job", job);
						startActivity(intent);
						myDialog.dismiss();
						finish();
					}
				});
				myDialog.show();
			}
		
		}
	}
	/**
	 * Records a successful application locally by appending an Apply with this job and the resume
	 * id, rewriting the "apply" JSON and greying the button. It reads userInfo._resume, which
	 * applyJobInfo required before sending.
	 */
	private synchronized void addApply(){
		// 加载登录信息
		uiState = getApplicationContext().getSharedPreferences("login_info",MODE_PRIVATE);// 取得登录信息
		settings = uiState.edit();
		
		Apply apply = new Apply();
		apply._job =job;
		apply._resume = userInfo._resume._id;
		
		applies.add(apply);
		String apply_json =JSONObject.toJSONString(applies);
		
		settings.putString("apply", apply_json).commit();
		
		img_hand.setImageDrawable(getResources().getDrawable(R.drawable.hand2));
		job_detail_apply.setBackgroundResource(R.drawable.shape_corner_gray);
		txt_application.setText(getResources().getString(R.string.profile_applicationed));
		
	}
	
	/*******************************************************************
	 * 
	 * 头部控件监听事件
	 * 
	 */
	private class OnHeadBackClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// The header back arrow only closes this screen.
			finish();
		}
	}

}
