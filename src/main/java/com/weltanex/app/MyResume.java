/*
 * Shows a signed-in user's resume for editing and sends it to a server: personal fields, plus
 * education and pritice entries that can be repeated. initView parses the user object from the
 * "login_info" preferences, and initResume fills the form and builds one row per entry. Popups,
 * wheel pickers and inline forms then change the form and the resume's education and work lists in
 * place. On save, organizationData copies the form into userInfo._resume and builds the request
 * body, which creatResume POSTs, or editResume PUTs when the resume already has an _id. The HTTP
 * callbacks post what=1 or what=0 to the handler; on success, back() stores the updated object
 * under the same preference key and opens JobDetail or MainActivity.
 */
package com.weltanex.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SimpleDateFormatSerializer;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.weltanex.adapter.CategoryAdapter;
import com.weltanex.adapter.DegreeAdapter;
import com.weltanex.adapter.MajorAdapter;
import com.weltanex.bean.Category;
import com.weltanex.bean.Degree;
import com.weltanex.bean.UserInfo;
import com.weltanex.bean.UserInfo.Resume;
import com.weltanex.util.BaseActivity;
import com.weltanex.util.MyAlertDialog;
import com.weltanex.util.MyDialog;
import com.weltanex.util.Tools;
import com.weltanex.wheelview.NumericWheelAdapter;
import com.weltanex.wheelview.OnWheelChangedListener;
import com.weltanex.wheelview.WheelView;
import com.weltanex.xview.InnerScrollView;
import com.weltanex.util.URL;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * All screen state lives in instance fields shared by the inner listener classes. The edit/add
 * flags and the current_* references link the inline forms to whichever row was tapped last.
 */
public class MyResume extends BaseActivity
{
	//屏幕的宽和高
	public static int screen_width = 0;
	/**
	 * Both screen sizes are filled from the display metrics in onCreate before any popup is built.
	 * Every popup takes its width from screen_width, either the full width or two fifths of it.
	 */
	public static int screen_height = 0;
	//json序列化配置
	public static SerializeConfig mapping = new SerializeConfig();
	
	/**
	 * The three picker popups are created on their first show and kept. Their wheels keep their
	 * last positions across shows, because the starting positions are only set while the popup is
	 * being built.
	 */
	private PopupWindow birthdayPopupWindow;//日期选择的popupwindow
	private PopupWindow eductionDayPopupWindow;//教育简历时间选择的popupwindow
	private PopupWindow practiceDayPopupWindow;//工作简历时间选择的popupwindow
	/**
	 * These popups are created the same way on first use, except category and degree, which
	 * onCreate builds eagerly through their init methods.
	 */
	PopupWindow sexPopupWindow = null;
	PopupWindow practicePopupWindow = null;
	PopupWindow categoryPopupWindow = null;
	PopupWindow majorPopupWindow = null;
	PopupWindow degreePopupWindow = null;

	ListView majorListView = null;
	ListView categoryListView= null;
	ListView degreeListView= null;
	
	
	CategoryAdapter categoryAdapter = null;
	MajorAdapter majorAdapter = null;
	DegreeAdapter degreeAdapter = null;
	View showPupView = null;
	ImageView head_back = null;
	TextView head_save = null;
	TextView head_name = null;
	EditText et_real_name = null;
	EditText et_sex = null;
	EditText et_birthday = null;
	EditText et_select_category = null;
	EditText et_select_major = null;
	EditText et_select_email = null;
	EditText et_select_city = null;
	EditText et_select_practice = null;
	EditText et_practice_other = null;
	/**
	 * initResume replaces these with the very list objects held by userInfo._resume, so the fresh
	 * empty lists remain only when the stored user has no resume.
	 */
	List<Resume.Education> educations = new ArrayList<Resume.Education>();
	List<Resume.Work> works = new ArrayList<Resume.Work>();
	
	ScrollView sv_parent = null;
	//教育简历
	RelativeLayout add_edu_exp = null;
	LinearLayout ll_edu_show = null;
	InnerScrollView sv_edu_show = null;
	ImageView iv_my_resume_add = null;
	EditText resume_study_year = null;
	EditText resume_school = null;
	EditText resume_major = null;
	EditText resume_degree = null;
	TextView resume_edu_sure = null;
	TextView resume_edu_cancel = null;
	/**
	 * The add icon sets this to 0 and a row's edit click sets it to 1.
	 * EducationSureOnClickListener reads it to choose between appending a new entry and rewriting
	 * the remembered one.
	 */
	int edit_or_add_edu = 0;//我的简历教育增加或者编辑标志  0为增加，1为编辑
	/**
	 * This holds the text view of the row last tapped for editing. editEduView writes into it and
	 * into the entry below, so editEduView must run only after an edit click has set both.
	 */
	TextView current_edu_edit_textview_instance = null;
	//当前用于正在编辑的简历教育数据实例
	Resume.Education current_edu_edit_eduction_instance = null;
	
	//工作简历
	RelativeLayout add_pritice_exp = null;
	LinearLayout ll_pritice_show = null;
	ImageView iv_my_pritice_add  =null;
	InnerScrollView sv_pritice_show = null;
	EditText resume_pritice_year = null;
	EditText resume_pritice_company = null;
	EditText resume_pritice_title = null;
	TextView resume_pritice_sure = null;
	TextView resume_pritice_cancel = null;
	/**
	 * Works like edit_or_add_edu for the pritice form: the add icon sets 0,
	 * OnEditPriticeClickListener sets 1, and PriticeSureOnClickListener branches on it.
	 */
	int edit_or_add_pritice = 0;//我的实习经历增加或者编辑标志  0为增加，1为编辑
	/**
	 * This is the row text that editPriticeView rewrites. OnEditPriticeClickListener sets it
	 * together with the Work entry below.
	 */
	TextView current_pritice_edit_textview_instance = null;
	//当前用于正在编辑的简历实习数据实例
	Resume.Work current_pritice_edit_pritice_instance = null;
	
	//性别弹出框控件
	TextView tv_boy = null;
	TextView tv_girl = null;
	TextView tv_sex_cancel = null;
	//实习弹出框控件
	TextView tv_summer = null;
	TextView tv_normal = null;
	TextView tv_practice_cancel = null;
	/**
	 * A single field is shared by every confirmation dialog. Button listeners dismiss whichever
	 * dialog this field holds when they are clicked, so each new dialog replaces the previous
	 * reference.
	 */
	private MyDialog myDialog;
	 
	/**
	 * Both the preference object and its editor point at the "login_info" file. initView reads the
	 * user from it, organizationData reads the token, and back() writes the user back.
	 */
	SharedPreferences.Editor settings = null;
	SharedPreferences uiState = null;
	//用户个人信息
	UserInfo userInfo = null;
	
	//接收简历提交返回的消息
  	Handler handler = new Handler() {			
  		@Override
  		public void handleMessage(Message msg) {
  			// what=1 comes from a successful HTTP response: it shows the saved toast and calls
  			// back(), which persists userInfo and leaves the screen. what=0 shows a failure toast
  			// and keeps the form open so the user can retry. Any other code is ignored.
  			switch (msg.what) {
  			case 1:
  				showToast(MyResume.this,"保存成功");
  				back();
  				break;
  			case 0:
  				showToast(MyResume.this,"提交失败");
  				break;
  			default:
  				break;
  			}
  		}
  	};
  	//序列化json，设置日期转换格式
	static{
		// fastjson writes Date fields as yyyy-MM-dd wherever this config is passed, as
		// organizationData does for the work and education arrays. back() serializes without it.
		mapping.put(Date.class, new SimpleDateFormatSerializer("yyyy-MM-dd"));
	}
  	//保存用户信息并返回上一页
	private void back(){
		// This writes the already updated userInfo under the same "userall" key that initView
		// reads, so reopening the screen shows the values just saved.
		uiState = getApplicationContext().getSharedPreferences("login_info", Context.MODE_PRIVATE);
		settings = uiState.edit();
		String userall = JSONObject.toJSONString(userInfo);
		settings.putString("userall", userall).commit();
		Intent intent = getIntent();
		// An index extra of 2 marks a launch from JobDetail, so the same intent and its extras go
		// back there. Any other value, including a missing extra (-1), opens MainActivity with
		// index 1.
		if(intent.getIntExtra("index", -1) == 2){
			intent.setClass(this, JobDetail.class);
			startActivity(intent);
		}else{
			intent.setClass(this, MainActivity.class);
			intent.putExtra("index", 1);
			startActivity(intent);
		}

		// finish() runs after either startActivity, so this screen is never left on the back
		// stack.
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_resume);
		// The metrics must be read before initView and the two popup initialisers, because the
		// category and degree popups are sized from screen_width as they are built.
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		screen_width = outMetrics.widthPixels;
		screen_height = outMetrics.heightPixels;
		initView();
		// 初始化学科类别pop
		initCategoryPupupWindow();
		// 初始化学历pop
		initDegreePupupWindow();
	}
	//赋值控件
	private void initView()
	{
		//基本信息
		et_real_name = (EditText)findViewById(R.id.et_real_name);
		et_sex = (EditText)findViewById(R.id.et_sex);
		et_birthday = (EditText)findViewById(R.id.et_birthday);
		et_select_category = (EditText)findViewById(R.id.et_select_category);
		et_select_major = (EditText)findViewById(R.id.et_select_major);
		et_select_email = (EditText)findViewById(R.id.et_select_email);
		et_select_practice = (EditText)findViewById(R.id.et_select_practice);
		et_select_city = (EditText)findViewById(R.id.et_select_city);
		et_practice_other = (EditText)findViewById(R.id.et_practice_other);
		//添加简历信息
		iv_my_resume_add = (ImageView)findViewById(R.id.iv_my_resume_add);
		iv_my_pritice_add = (ImageView)findViewById(R.id.iv_my_pritice_add);
		//头部信息
		head_back = (ImageView)findViewById(R.id.head_back);
		head_save = (TextView)findViewById(R.id.head_save);
		head_name = (TextView)findViewById(R.id.head_name);
		head_name.setText("我的简历");
		sv_edu_show = (InnerScrollView)findViewById(R.id.sv_edu_show);
		sv_parent = (ScrollView)findViewById(R.id.sv_parent);
		// The InnerScrollView gets a reference to the page's outer ScrollView; the pritice list
		// receives the same reference further down.
		sv_edu_show.parentScrollView = sv_parent;
		//教育简历单项显示
		ll_edu_show = (LinearLayout)findViewById(R.id.ll_edu_show);
		
		//添加教育经历
		add_edu_exp = (RelativeLayout)findViewById(R.id.add_edu_exp);
		resume_study_year = (EditText)findViewById(R.id.resume_study_year);
		resume_school = (EditText)findViewById(R.id.resume_school);
		resume_major = (EditText)findViewById(R.id.resume_major);
		resume_degree = (EditText)findViewById(R.id.resume_degree);
		resume_edu_sure = (TextView)findViewById(R.id.resume_edu_sure);
		resume_edu_cancel = (TextView)findViewById(R.id.resume_edu_cancel);
		// One listener class handles both the confirm and the cancel button and tells them apart
		// by view id. Cancel skips the switch and only hides the inline form.
		resume_edu_sure.setOnClickListener(new EducationSureOnClickListener());
		resume_edu_cancel.setOnClickListener(new EducationSureOnClickListener());
		//实习简历
		ll_pritice_show = (LinearLayout)findViewById(R.id.ll_pritice_show);
		//添加实习经历
		add_pritice_exp = (RelativeLayout)findViewById(R.id.add_pritice_exp);
		sv_pritice_show = (InnerScrollView)findViewById(R.id.sv_pritice_show);
		sv_pritice_show.parentScrollView = sv_parent;
		
		resume_pritice_year = (EditText)findViewById(R.id.resume_pritice_year);
		resume_pritice_company = (EditText)findViewById(R.id.resume_pritice_company);
		resume_pritice_title = (EditText)findViewById(R.id.resume_pritice_title);
		resume_pritice_sure = (TextView)findViewById(R.id.resume_pritice_sure);
		resume_pritice_cancel = (TextView)findViewById(R.id.resume_pritice_cancel);
		resume_pritice_sure.setOnClickListener(new PriticeSureOnClickListener());
		resume_pritice_cancel.setOnClickListener(new PriticeSureOnClickListener());
		
		//设置焦点监听事件
		et_sex.setOnFocusChangeListener(new MyOnFocusChangeListener());
		// Picker fields get both a focus listener and a click listener. The first tap focuses the
		// field, and the focus listener opens its picker. Later taps on a field that already has
		// focus reach only the click listener, which opens the same picker.
		et_birthday.setOnFocusChangeListener(new MyOnFocusChangeListener());
		et_select_practice.setOnFocusChangeListener(new MyOnFocusChangeListener());
		et_select_category.setOnFocusChangeListener(new MyOnFocusChangeListener());
		et_select_major.setOnFocusChangeListener(new MyOnFocusChangeListener());
		resume_degree.setOnFocusChangeListener(new MyOnFocusChangeListener());
		resume_study_year.setOnFocusChangeListener(new MyOnFocusChangeListener());
		resume_pritice_year.setOnFocusChangeListener(new MyOnFocusChangeListener());
		//设置点击监听器
		et_sex.setOnClickListener(new WindowOnClickListener());
		et_birthday.setOnClickListener(new WindowOnClickListener());
		et_select_practice.setOnClickListener(new WindowOnClickListener());
		et_select_category.setOnClickListener(new WindowOnClickListener());
		et_select_major.setOnClickListener(new WindowOnClickListener());
		head_back.setOnClickListener(new WindowOnClickListener());
		head_save.setOnClickListener(new WindowOnClickListener());
		iv_my_resume_add.setOnClickListener(new WindowOnClickListener());
		iv_my_pritice_add.setOnClickListener(new WindowOnClickListener());
		resume_degree.setOnClickListener(new WindowOnClickListener());
		resume_study_year.setOnClickListener(new WindowOnClickListener());
		resume_pritice_year.setOnClickListener(new WindowOnClickListener());
		//省学校键盘弹出
		et_select_category.setInputType(InputType.TYPE_NULL);
		// TYPE_NULL stops the soft keyboard for fields that are filled only by pickers. et_sex and
		// et_select_practice are not set here; they rely on the focus listener hiding the
		// keyboard.
		et_select_major.setInputType(InputType.TYPE_NULL);
		et_birthday.setInputType(InputType.TYPE_NULL);
		resume_study_year.setInputType(InputType.TYPE_NULL);
		resume_pritice_year.setInputType(InputType.TYPE_NULL);
		resume_degree.setInputType(InputType.TYPE_NULL);
		// The stored user JSON is parsed once. initResume reads userInfo._resume straight away, so
		// a "userall" entry must already be in the preferences when this screen opens.
		uiState = getApplication().getSharedPreferences("login_info",Context.MODE_PRIVATE);
		String userall = uiState.getString("userall", null);
		userInfo = JSONObject.parseObject(userall, UserInfo.class);
		//初始化个人简历信息
		initResume(userInfo);
	}
	//提醒是否保存简历
	private void alertSaveOrNot(int index){
		// index is 1 from the header back button and 0 from the header save button. OnAlertBtClick
		// uses it only for the "no" answer, to decide whether to leave the screen.
		myDialog = new MyDialog(MyResume.this, "是否保存简历", true, true);
		myDialog.negative.setOnClickListener(new OnAlertBtClick(index));
		myDialog.positive.setOnClickListener(new OnAlertBtClick(index));
		myDialog.show();
	}
	//性别选择的popupwindow
	private void showSexPupupWindow(){
		// Dims the window before showing. The poponDismissListener attached below restores full
		// opacity however the popup closes.
		backgroundAlpha(0.5f);
		// The popup is built and its three option listeners attached only on first use; later
		// calls only show it again.
		if(sexPopupWindow == null){
			showPupView = LayoutInflater.from(this).inflate(R.layout.sex_select_pop,null);
			sexPopupWindow = new PopupWindow(showPupView, screen_width, LayoutParams.WRAP_CONTENT);
			sexPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			sexPopupWindow.setOutsideTouchable(true);
			sexPopupWindow.setTouchable(true);
			sexPopupWindow.setFocusable(true);
			sexPopupWindow.update();
			showPupView.setFocusableInTouchMode(true); 
			sexPopupWindow.setOnDismissListener(new poponDismissListener());
			//确定取消监听事件
			tv_boy = (TextView)showPupView.findViewById(R.id.tv_boy);
			tv_girl = (TextView)showPupView.findViewById(R.id.tv_girl);
			tv_sex_cancel = (TextView)showPupView.findViewById(R.id.tv_sex_cancel);
			tv_boy.setOnClickListener(new SexPopOnClickListener());
			tv_girl.setOnClickListener(new SexPopOnClickListener());
			tv_sex_cancel.setOnClickListener(new SexPopOnClickListener());
		}
		// The decor view is used only to find the content root as the anchor.
		final View decorView = getWindow().getDecorView();
		final View rootview = decorView.findViewById(android.R.id.content);
		// Shown at the bottom-left of the content root with zero offsets, so this screen-wide
		// sheet sits along the bottom edge.
		sexPopupWindow.showAtLocation(rootview, Gravity.BOTTOM|Gravity.LEFT, 0, 0);
	}
	//生日日期选择pop
	private void showBirthdayPupupWindow() {
		// YEAR_BIRTHDAY and START_YEAR are both 1970. The year listener (newValue + START_YEAR)
		// and the month listener (index + YEAR_BIRTHDAY) therefore compute the same year for a
		// given wheel index.
		int YEAR_BIRTHDAY = 1970;
		int START_YEAR = 1970, END_YEAR = 2010;
		
		// The current year and month are read on every call, but they only matter the first time,
		// when the wheels get their starting positions.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		
		// Months are compared as strings of their 1-based number: 31-day months in one list and
		// 30-day months in the other. A month in neither list can only be February and goes to the
		// leap-year test.
		String months_big[] ={"1","3","5","7","8","10","12"};
		String months_little[] = { "4", "6" ,"9","11"};
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);
		
		final WheelView wv_year;
		final WheelView wv_month;
		final WheelView wv_day;
		final TextView tv_sure;
		final TextView tv_cancel;
		
		backgroundAlpha(0.5f);
		if(birthdayPopupWindow == null){
			showPupView = LayoutInflater.from(this).inflate(R.layout.time_dialog,null);
			birthdayPopupWindow = new PopupWindow(showPupView,screen_width, LayoutParams.WRAP_CONTENT);
			birthdayPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mypop_bg));
			birthdayPopupWindow.setOutsideTouchable(true);
			birthdayPopupWindow.setTouchable(true);
			birthdayPopupWindow.setFocusable(true);
			birthdayPopupWindow.update();
			birthdayPopupWindow.setOnDismissListener(new poponDismissListener());
			showPupView.setFocusableInTouchMode(true);
			//年
			wv_year = (WheelView) showPupView.findViewById(R.id.year);
			// Wheel index i shows 1970 + i, so the adapter spans 41 years from 1970 through 2010.
			NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(START_YEAR, END_YEAR);
			wv_year.setAdapter(numericWheelAdapter1);
			wv_year.setCyclic(false);// 是否可循环滑动
			wv_year.setLabel("年");// 添加文字
			// The wheel starts ten years before the current year: index (current year - 1970) -
			// 10.
			wv_year.setCurrentItem(year - START_YEAR -10);// 初始化时显示的数据
			//月
			wv_month = (WheelView) showPupView.findViewById(R.id.month);
			NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1,12);
			wv_month.setAdapter(numericWheelAdapter2);
			wv_month.setCyclic(false);// 是否可循环滑动
			wv_month.setLabel("月");// 添加文字
			// Calendar.MONTH is 0-based, which matches the index of a 1..12 adapter: index 0 shows
			// 1, so the wheel starts on the current month.
			wv_month.setCurrentItem(month);// 初始化时显示的数据
			//日
			wv_day = (WheelView) showPupView.findViewById(R.id.day);
			wv_day.setCyclic(false);// 是否可循环滑动
			//判断大小月及是否闰年,用来确定"日"的数据
			if (list_big.contains(String.valueOf(month + 1))) {
				NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1,31);
				wv_day.setAdapter(numericWheelAdapter3);
			} else if (list_little.contains(String.valueOf(month + 1))) {
				NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1,30);
				wv_day.setAdapter(numericWheelAdapter3);
			} else {
				// 闰年
				if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0){
					NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1,29);
					wv_day.setAdapter(numericWheelAdapter3);
				} 
				else{
					NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1,28);
					wv_day.setAdapter(numericWheelAdapter3);
				}
			}
			wv_day.setLabel("日");// 添加文字
			// Index 14 on a day adapter starting at 1 is the 15th.
			wv_day.setCurrentItem(14);// 初始化时显示的数据,默认显示15号
			// 添加"年"监听
			OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue,
						int newValue) {
					int year_num = newValue + START_YEAR;
					// 判断大小月及是否闰年,用来确定"日"的数据
					if (list_big.contains(String.valueOf(wv_month
							.getCurrentItem() + 1))) {
						NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1,31);
						wv_day.setAdapter(numericWheelAdapter3);
					} else if (list_little.contains(String.valueOf(wv_month
							.getCurrentItem() + 1))) {
						NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1,30);
						wv_day.setAdapter(numericWheelAdapter3);
					} else {
						if ((year_num % 4 == 0 && year_num % 100 != 0)
								|| year_num % 400 == 0){
							NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1,29);
							wv_day.setAdapter(numericWheelAdapter3);
						} 
						else{
							NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1,28);
							wv_day.setAdapter(numericWheelAdapter3);

						}
					}
				}
			};
			// 添加"月"监听
			OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue,
						int newValue) {
					int month_num = newValue + 1;
					// 判断大小月及是否闰年,用来确定"日"的数据
					if (list_big.contains(String.valueOf(month_num))){
						NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1,31);
						wv_day.setAdapter(numericWheelAdapter3);
					} 
					else if (list_little.contains(String.valueOf(month_num))){
						NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1,30);
						wv_day.setAdapter(numericWheelAdapter3);
					} 
					else 
					{
						if (((wv_year.getCurrentItem() + YEAR_BIRTHDAY) % 4 == 0 && (wv_year
								.getCurrentItem() + YEAR_BIRTHDAY) % 100 != 0)
								|| (wv_year.getCurrentItem() + YEAR_BIRTHDAY) % 400 == 0){
							NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1,29);
							wv_day.setAdapter(numericWheelAdapter3);
						} 
						else
						{
							NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1,28);
							wv_day.setAdapter(numericWheelAdapter3);
						}
					}
				}
			};
			wv_year.addChangingListener(wheelListener_year);
			wv_month.addChangingListener(wheelListener_month);
			// 根据屏幕密度来指定选择器字体的大小(不同屏幕可能不同)
			wv_day.TEXT_SIZE = (int) getResources().getDimension(R.dimen.text_size);
			wv_month.TEXT_SIZE = (int) getResources().getDimension(R.dimen.text_size);
			wv_year.TEXT_SIZE = (int) getResources().getDimension(R.dimen.text_size);
			//确认取消监听
			tv_sure = (TextView)showPupView.findViewById(R.id.btn_datetime_sure);
			tv_cancel = (TextView)showPupView.findViewById(R.id.btn_datetime_cancel);
			// Builds yyyy-MM-dd, zero-padding month and day with DecimalFormat("00"). Year index
			// 20, month index 2 and day index 14 give 1990-03-15. organizationData parses exactly
			// this pattern, so the two must stay in step.
			tv_sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					DecimalFormat decimal = new DecimalFormat("00");
					et_birthday.setText(new StringBuilder().
							append(wv_year.getCurrentItem()+ START_YEAR).append("-").
							append(decimal.format(wv_month.getCurrentItem() + 1)).append("-").
							append(decimal.format(wv_day.getCurrentItem() + 1)).toString());
					// Dismissing fires poponDismissListener, which sets the window alpha back to
					// 1.
					birthdayPopupWindow.dismiss();
				}
			}); 
			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					birthdayPopupWindow.dismiss();
				}
			});
		}		
		//获取装载popupwindow的view
		final View decorView = getWindow().getDecorView();
		//获取根布局
		final View rootview = decorView.findViewById(android.R.id.content);
		//将popupwindow装载到指定的控件上
		birthdayPopupWindow.showAtLocation(rootview, Gravity.BOTTOM|Gravity.LEFT, 0, 0);	
	}
	//实习类型选择的popupwindow
	private void showPracticePupupWindow(){
		// Unlike the sex popup, this one does not close on outside touches. The user has to pick
		// an option or tap its cancel entry.
		backgroundAlpha(0.5f);
		if(practicePopupWindow == null){
			showPupView = LayoutInflater.from(this).inflate(R.layout.practice_select_pop,null);
			practicePopupWindow = new PopupWindow(showPupView, screen_width, LayoutParams.WRAP_CONTENT);
			practicePopupWindow.setBackgroundDrawable(new BitmapDrawable());
			practicePopupWindow.setOutsideTouchable(false);
			practicePopupWindow.setTouchable(true);
			practicePopupWindow.setFocusable(true);
			practicePopupWindow.update();
			showPupView.setFocusableInTouchMode(true);
			practicePopupWindow.setOnDismissListener(new poponDismissListener());
			//按钮监听器
			tv_summer = (TextView)showPupView.findViewById(R.id.tv_summer);
			tv_normal = (TextView)showPupView.findViewById(R.id.tv_normal);
			tv_practice_cancel = (TextView)showPupView.findViewById(R.id.tv_practice_cancel);
			tv_summer.setOnClickListener(new PracticePopOnClickListener());
			tv_normal.setOnClickListener(new PracticePopOnClickListener());
			tv_practice_cancel.setOnClickListener(new PracticePopOnClickListener());
		}
		final View decorView = getWindow().getDecorView();
		final View rootview = decorView.findViewById(android.R.id.content);
		practicePopupWindow.showAtLocation(rootview, Gravity.BOTTOM|Gravity.LEFT, 0, 0);
	}
	//创建简历
	private void creatResume(){
		// POSTs the body from organizationData. The callback checks only whether the request
		// succeeded, not the response body, and relays the outcome to the handler as what=1 or
		// what=0.
		String uri = URL.CREATE_RESUME;
		HttpUtils http = new HttpUtils();	
		http.send(HttpRequest.HttpMethod.POST,
				uri,
				organizationData(),
				new RequestCallBack<String>(){
					// Each request has its own callback object and Message, and only one of the
					// two methods sends it, so the Message is posted once.
					Message message = new Message();
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						message.what = 1;
						handler.sendMessage(message);
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						message.what = 0;
						handler.sendMessage(message);
					}
				}); 
	}
	//修改简历
	private void editResume(){
		// The resume's server _id is appended as a path segment and the same body is sent with
		// PUT. Both save paths call this only when _id is non-empty.
		String uri = URL.EDIT_RESUME + "/" + userInfo._resume._id;
		HttpUtils http = new HttpUtils();	
		http.send(HttpRequest.HttpMethod.PUT,
				uri,
				organizationData(),
				new RequestCallBack<String>(){
					Message message = new Message();
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						message.what = 1;
						handler.sendMessage(message);
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						message.what = 0;
						handler.sendMessage(message);
					}
				}); 
	}
	//组装数据
	private  RequestParams organizationData(){
		// Besides building the request body, this copies every form field into userInfo._resume,
		// creating it if absent. The object that back() stores after a success therefore matches
		// what was sent.
		String work_json = null;
		String education_json = null;
		RequestParams params = new RequestParams();
		String token,name,sex,birthDay,category,major,email,practice,city,other;
		uiState = getApplication().getSharedPreferences("login_info",Context.MODE_PRIVATE);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
		// The session token is read from the same preference file, under "login_token", and sent
		// as the first body parameter.
		token = uiState.getString("login_token", null);
		name = et_real_name.getText().toString();
		sex = et_sex.getText().toString();
		birthDay = et_birthday.getText().toString();
		category = et_select_category.getText().toString();
		major = et_select_major.getText().toString();
		email = et_select_email.getText().toString();
		practice = et_select_practice.getText().toString();
		city = et_select_city.getText().toString();
		other = et_practice_other.getText().toString();
		if(userInfo != null){
			if(userInfo._resume == null){
				userInfo._resume = new Resume();
			}
			userInfo._resume.name = name;
			// Sex and intern type are stored and sent as keys, looked up from the displayed text
			// through Tools. initResume performs the reverse lookup when filling the form.
			userInfo._resume.sex = Tools.getSexMapKey(sex);
			// Birthday text that does not parse as yyyy-MM-dd, including an empty field, becomes
			// the current date in the stored object. The raw text is still what goes into the
			// birthDate parameter.
			try {
				userInfo._resume.birthDate = sdf.parse(birthDay);
			} catch (ParseException e) {
				userInfo._resume.birthDate = new Date();
			}
			userInfo._resume.category = category;
			userInfo._resume.major = major;
			userInfo._resume.email = email;
			userInfo._resume.internType = Tools.getInternTypeMapKey(practice);
			userInfo._resume.city = city;
			userInfo._resume.remark = other;
		}
		if(userInfo._resume != null && userInfo._resume.work != null){
			// Dates inside the work and education entries are written as yyyy-MM-dd through the
			// shared mapping config.
			work_json =JSONArray.toJSONString(userInfo._resume.work,mapping);
		}
		if(userInfo._resume != null && userInfo._resume.education !=null){
			education_json = JSONArray.toJSONString(userInfo._resume.education,mapping);
		} 	
		// Only work gets a default: with no pritice entries it is sent as "[]". education gets
		// none here, and both save paths refuse to submit until at least one education entry
		// exists.
		if(work_json == null || "".equals(work_json)){
			work_json = "[]";
		}
		params.addBodyParameter("token", token);  
		params.addBodyParameter("name", name);  
		params.addBodyParameter("sex", Tools.getSexMapKey(sex)); 
		params.addBodyParameter("birthDate", birthDay);    
		params.addBodyParameter("category", category);
		params.addBodyParameter("major", major); 
		params.addBodyParameter("city", city);
		params.addBodyParameter("internType", Tools.getInternTypeMapKey(practice));
		params.addBodyParameter("email", email);
		params.addBodyParameter("education", education_json);
		params.addBodyParameter("work", work_json);
		params.addBodyParameter("remark", other);
		// A fixed platform tag is sent with every create or edit request.
		params.addBodyParameter("deviceType", "android");
		return params;
	}
	//初始化个人简历信息
	private void initResume(UserInfo userInfo){
		// Fills the form from the stored resume and leaves every field empty when there is none.
		// birthDate is formatted without a check, so it must be non-null whenever a resume exists.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
		if(userInfo._resume != null){
			et_real_name.setText(userInfo._resume.name);
			et_sex.setText(Tools.getSexMapValue(userInfo._resume.sex));
			et_birthday.setText(sdf.format(userInfo._resume.birthDate));
			et_select_category.setText(userInfo._resume.category);
			et_select_major.setText(userInfo._resume.major);
			et_select_email.setText(userInfo._resume.email);
			et_select_practice.setText(Tools.getInternTypeMapValue(userInfo._resume.internType));
			et_select_city.setText(userInfo._resume.city);
			et_practice_other.setText(userInfo._resume.remark);
			// works and educations become the resume's own lists, so the loops below pass entries
			// already in the model. addPriticeView and addEduView find each one with contains and
			// add nothing, which also keeps the list size fixed while these index loops run.
			works = userInfo._resume.work;
			educations =  userInfo._resume.education;
			//若实习经历更新
			int i;
			if (works != null && works.size() != 0) {
				for (i = 0; i < works.size(); i++) {
					addPriticeView(works.get(i));
				}
			}
			//教育经历更新
			if (educations != null && educations.size() != 0) {
				for (i = 0; i < educations.size(); i++) {
					addEduView(educations.get(i));
				}
			}		
		}
	}
	//增加教育经历展示View
	private void addEduView(Resume.Education education){
		// Builds one row for an entry: centred multi-line text (school, major, degree name, years)
		// taking the free width, a delete icon on the right, and then a 2-pixel divider. It also
		// registers the entry in userInfo._resume.education when the list does not yet contain it.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年"); 
		StringBuffer sb = new StringBuffer();
		LinearLayout layout = new LinearLayout(this);	
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 2);
		// lp has weight 1, so the text takes the leftover width while the icon keeps its natural
		// size plus 10-pixel margins. lp3's height of 2 and its 48-pixel side margins give an
		// inset thin divider.
		lp.gravity = Gravity.CENTER;
		lp.weight = 1;
		lp2.leftMargin = 10;
		lp2.rightMargin = 10;
		lp2.topMargin = 10;
		lp2.bottomMargin = 10;
		lp3.rightMargin = 48;
		lp3.leftMargin = 48;
		lp3.topMargin = 20;
		//单项教育经历文本框
		final TextView textView = new TextView(this);
		final ImageView imageView = new ImageView(this);
		View view = new View(this);
		sb.setLength(0);
		sb.append(education.school);
		sb.append("\n");
		sb.append(education.major);
		sb.append("\n");
		sb.append(Tools.getDegreeMapValue(education.degree));
		sb.append("\n");
		// Years use the "yyyy年" pattern. If only one date is present, only that year is shown;
		// with both, the line reads begin-end; with neither, the fourth line stays empty.
		if (education.endDate == null && education.beginDate == null) {//开始时间，结束时间都为空
			sb.append("");
		} else if (education.endDate != null && education.beginDate == null) {//结束时间不为空
			sb.append(sdf.format(education.endDate));
		} else if (education.beginDate != null && education.endDate == null) {//开始时间不为空
			sb.append(sdf.format(education.beginDate));
		} else {//开始结束时间都不为空
			sb.append(new StringBuilder()
			.append(sdf.format(education.beginDate)).append("-")
			.append(sdf.format(education.endDate)).toString());
		}
		textView.setText(sb.toString());
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(getResources().getColor(R.color.text_gray));
		
		imageView.setImageResource(R.drawable.delete_img);
		imageView.setPadding(0, 20, 0, 20);
		view.setBackgroundColor(getResources().getColor(R.color.line_color));
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(lp1);
		layout.addView(textView, lp);
		layout.addView(imageView, lp2);
		
		ll_edu_show.addView(layout);
		ll_edu_show.addView(view, lp3);
		// Both listeners capture this same entry object. Delete takes the row layout and the
		// divider so it can remove both; edit takes the text view it will rewrite.
		imageView.setOnClickListener(new OnDeleteEductionClickListener(education,ll_edu_show, layout, view));
		textView.setOnClickListener(new OnEditEductionClickListener(education, textView,view));
		// Three cases keep the model in step with the rows. If the list exists, the entry is added
		// unless contains already finds it. If the resume exists without a list, a new list is
		// started. If there is no resume, both are created.
		if(userInfo._resume != null && userInfo._resume.education !=null){
			if(!userInfo._resume.education.contains(education)){
				userInfo._resume.education.add(education);
			}
		}else if(userInfo._resume != null && userInfo._resume.education == null){
			userInfo._resume.education = new ArrayList<Resume.Education>();
			userInfo._resume.education.add(education);
		}else if(userInfo._resume == null){
			userInfo._resume = new Resume();
			userInfo._resume.education = new ArrayList<Resume.Education>();
			userInfo._resume.education.add(education);
		}
	}
	/**
	 * Applies the form to the entry remembered by the last edit click, changing that object in
	 * place inside userInfo._resume.education, so the list itself needs no change. For example,
	 * "2010年-2014年" splits into two years, while "2010年" alone sets the end to now.
	 */
	private void editEduView(){
		StringBuffer sb = new StringBuffer();
		//接收开始时间字符串
		String[] str;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年"); 
		try {
			str = resume_study_year.getText().toString().split("-");
			if(str == null){//没有填写日期，默认都是当前
				current_edu_edit_eduction_instance.beginDate = new Date();
				current_edu_edit_eduction_instance.endDate   = new Date();
			}else if(str.length == 1){//填写的日期字符串没有"-"分割，只有一个日期，默认结束时间为当前
				current_edu_edit_eduction_instance.beginDate = sdf.parse(str[0]);
				current_edu_edit_eduction_instance.endDate = new Date();
			}else{
				current_edu_edit_eduction_instance.beginDate = sdf.parse(str[0]);
				current_edu_edit_eduction_instance.endDate = sdf.parse(str[1]);
			}
		} catch (ParseException e) {
			// On a parse failure the alert shows and the method returns before school, major,
			// degree and row text are touched. A begin date parsed before a failing end date has
			// already been written to the entry.
			Tools.alert(MyResume.this, R.string.time_format);
			return;
		}

		current_edu_edit_eduction_instance.school = resume_school.getText().toString();
		current_edu_edit_eduction_instance.major = resume_major.getText().toString();
		// The entry stores the degree key looked up from the displayed name, matching what
		// addEduView later turns back into a name.
		current_edu_edit_eduction_instance.degree = Tools.getDegreeMapKey(resume_degree.getText().toString());	
		sb.setLength(0);
		sb.append(resume_school.getText().toString());
		sb.append("\n");
		sb.append(resume_major.getText().toString());
		sb.append("\n");
		sb.append(resume_degree.getText().toString());
		sb.append("\n");
		sb.append(resume_study_year.getText().toString());
		// The row shows the form text exactly as it stands, including the year range, whereas
		// addEduView rebuilds its text from the stored fields.
		current_edu_edit_textview_instance.setText(sb.toString());
	}
	
	/**
	 * Builds a pritice row the same way as addEduView, with a divider and delete icon, and
	 * registers the entry in userInfo._resume.work when the list does not yet contain it.
	 */
	private void addPriticeView(Resume.Work work){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月"); 
		StringBuffer sb = new StringBuffer();
		LinearLayout layout = new LinearLayout(this);	
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 2);
		lp.gravity = Gravity.CENTER;
		lp.weight = 1;
		lp2.leftMargin = 10;
		lp2.rightMargin = 10;
		lp2.topMargin = 10;
		lp2.bottomMargin = 10;
		lp3.rightMargin = 48;
		lp3.leftMargin = 48;
		lp3.topMargin = 20;
		
		final TextView textView = new TextView(this);
		final ImageView imageView = new ImageView(this);
		View view = new View(this);
		sb.setLength(0);
		sb.append(work.company);
		sb.append("\n");
		sb.append(work.title);
		sb.append("\n");
		// Both dates are formatted as "yyyy年MM月" without null checks, so an entry passed here must
		// have a begin and an end date.
		sb.append(new StringBuilder()
					.append(sdf.format(work.beginDate)).append("-")
					.append(sdf.format(work.endDate)).toString());
		textView.setText(sb.toString());
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(getResources().getColor(R.color.text_gray));
		
		imageView.setImageResource(R.drawable.delete_img);
		imageView.setPadding(0, 20, 0, 20);
		view.setBackgroundColor(getResources().getColor(R.color.line_color));
		
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(lp1);
		layout.addView(textView, lp);
		layout.addView(imageView, lp2);
		ll_pritice_show.addView(layout);
		ll_pritice_show.addView(view, lp3);
		imageView.setOnClickListener(new OnDeletePriticeClickListener(work,ll_pritice_show, layout, view));
		// Unlike the education edit listener, this one receives only the entry and its text view.
		textView.setOnClickListener(new OnEditPriticeClickListener(work, textView));
		
			
		if(userInfo._resume != null && userInfo._resume.work !=null){
			if(!userInfo._resume.work.contains(work)){
				userInfo._resume.work.add(work);
			}
		}else if(userInfo._resume != null && userInfo._resume.work == null){
			userInfo._resume.work = new ArrayList<Resume.Work>();
			userInfo._resume.work.add(work);
		}else if(userInfo._resume == null){
			userInfo._resume = new Resume();
			userInfo._resume.work = new ArrayList<Resume.Work>();
			userInfo._resume.work.add(work);
		}
		
	}
	/**
	 * Same in-place update as editEduView, with "yyyy年MM月" parts. The inputs are trimmed first, so
	 * the row text and the stored company and title carry no surrounding spaces.
	 */
	private void editPriticeView(){
		StringBuffer sb = new StringBuffer();
		//接收开始时间字符串
		String[] str;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月"); 
		
		String str_pritice_year = resume_pritice_year.getText().toString().trim();
		String str_pritice_company = resume_pritice_company.getText().toString().trim();
		String str_pritice_title = resume_pritice_title.getText().toString().trim();
		
		try {
			str = str_pritice_year.split("-");
			if(str == null){//没有填写日期，默认都是当前
				current_pritice_edit_pritice_instance.beginDate = new Date();
				current_pritice_edit_pritice_instance.endDate   = new Date();
			}else if(str.length == 1){//填写的日期字符串没有"-"分割，只有一个日期，默认结束时间为当前
				current_pritice_edit_pritice_instance.beginDate = sdf.parse(str[0]);
				current_pritice_edit_pritice_instance.endDate = new Date();
			}else{
				current_pritice_edit_pritice_instance.beginDate = sdf.parse(str[0]);
				current_pritice_edit_pritice_instance.endDate = sdf.parse(str[1]);
			}
		} catch (ParseException e) {
			// A part that fails the "yyyy年MM月" parse shows the format alert, and company, title
			// and the row text stay as they were.
			Tools.alert(MyResume.this, R.string.time_format);
			return;
		}

		current_pritice_edit_pritice_instance.company = str_pritice_company;
		current_pritice_edit_pritice_instance.title = str_pritice_title;

		sb.setLength(0);
		sb.append(str_pritice_company);
		sb.append("\n");
		sb.append(str_pritice_title);
		sb.append("\n");
		sb.append(str_pritice_year);
		current_pritice_edit_textview_instance.setText(sb.toString());
		
	}
	private void initCategoryPupupWindow(){
		// bottompopwindow位置
		showPupView = LayoutInflater.from(this).inflate(R.layout.bottom_layout,
				null);
		// The popup is two fifths of the screen wide, for example 432 px on a display 1080 px
		// wide. It holds the full category list from Tools and opens as a dropdown under the
		// category field, without dimming the window.
		categoryPopupWindow = new PopupWindow(showPupView, screen_width * 2 / 5,
				LayoutParams.WRAP_CONTENT);
		categoryPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.mypop_bg));
		categoryPopupWindow.setOutsideTouchable(true);
		categoryPopupWindow.update();
		categoryPopupWindow.setTouchable(true);
		categoryPopupWindow.setFocusable(true);
		showPupView.setFocusableInTouchMode(true);
		categoryListView = (ListView) showPupView.findViewById(R.id.popup_list);
		categoryAdapter = new CategoryAdapter(this,
				Tools.getCategoryListInfo());
		categoryListView.setAdapter(categoryAdapter);
		categoryListView.setOnItemClickListener(new OnCategoryItemClick());
	}
	/**
	 * The popup is created once, but the adapter is rebuilt on every show, so the list always
	 * matches the category text at that moment.
	 */
	private void showMajorPupupWindow() {
		if(majorPopupWindow == null){
			showPupView = LayoutInflater.from(this).inflate(R.layout.bottom_layout,null);
			majorPopupWindow = new PopupWindow(showPupView, screen_width * 2 / 5,LayoutParams.WRAP_CONTENT);
			majorPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mypop_bg));
			majorPopupWindow.setOutsideTouchable(true);
			majorPopupWindow.update();
			majorPopupWindow.setTouchable(true);
			majorPopupWindow.setFocusable(true);
			showPupView.setFocusableInTouchMode(true);
		
			majorListView = (ListView) showPupView.findViewById(R.id.popup_list);
		}

		// With no category chosen, a one-button dialog asks for one first and no list is shown.
		if(et_select_category.getText().toString() == null || "".equals(et_select_category.getText().toString())){
			myDialog = new MyDialog(this, "请先选择学科类别", false, true);
			myDialog.positive.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
			myDialog.show();
		}else{
			List<Category.Major> majors = Tools.getMajorsListByCategoryName(et_select_category.getText().toString());
			// When Tools returns null for the category name, an empty list is used, so the
			// dropdown opens empty.
			if(majors == null){
				majors = new ArrayList<Category.Major>();
			}
			majorAdapter = new MajorAdapter(this, majors);
			majorListView.setAdapter(majorAdapter);
			majorListView.setOnItemClickListener(new OnMajorItemClick());
			majorPopupWindow.showAsDropDown(et_select_major);
		}
	}
	/**
	 * Built eagerly in onCreate, like the category popup, and shown as a dropdown under
	 * resume_degree. OnDegreeItemClick writes the chosen name.
	 */
	private void initDegreePupupWindow() {
		// bottompopwindow位置
		showPupView = LayoutInflater.from(this).inflate(R.layout.bottom_layout,
				null);
		degreePopupWindow = new PopupWindow(showPupView, screen_width * 2 / 5,
				LayoutParams.WRAP_CONTENT);
		degreePopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.mypop_bg));
		degreePopupWindow.setOutsideTouchable(true);
		degreePopupWindow.update();
		degreePopupWindow.setFocusable(true);
		degreeListView = (ListView) showPupView.findViewById(R.id.popup_list);
		degreeAdapter = new DegreeAdapter(this,
				Tools.getDegreeListInfo());
		degreeListView.setAdapter(degreeAdapter);
		degreeListView.setOnItemClickListener(new OnDegreeItemClick());
	}
	//教育时间选择的popupwindow
	private void showEductionDayPupupWindow() {
		// Both wheels span 1970 to 2050.
		int START_YEAR = 1970, END_YEAR = 2050;
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		
		final WheelView begin_year;
		final WheelView end_year;
		final TextView tv_sure;
		final TextView tv_cancel;
		
		backgroundAlpha(0.5f);
		if(eductionDayPopupWindow == null){
			showPupView = LayoutInflater.from(this).inflate(R.layout.eduction_dialog,null);
			eductionDayPopupWindow = new PopupWindow(showPupView,screen_width, LayoutParams.WRAP_CONTENT);
			eductionDayPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mypop_bg));
			eductionDayPopupWindow.setOutsideTouchable(false);
			eductionDayPopupWindow.setTouchable(true);
			eductionDayPopupWindow.setFocusable(true);
			eductionDayPopupWindow.update();
			eductionDayPopupWindow.setOnDismissListener(new poponDismissListener());
			showPupView.setFocusableInTouchMode(true);
			//开始年
			begin_year = (WheelView) showPupView.findViewById(R.id.begin_year);
			NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(START_YEAR, END_YEAR);
			begin_year.setAdapter(numericWheelAdapter1);
			begin_year.setCyclic(false);// 是否可循环滑动
			begin_year.setLabel("年");// 添加文字
			// Index (current year - 1970) shows the current year, so both wheels start on the
			// current year when first built.
			begin_year.setCurrentItem(year - START_YEAR );// 初始化时显示的数据
			//结束年
			end_year = (WheelView) showPupView.findViewById(R.id.end_year);
			NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(START_YEAR, END_YEAR);
			end_year.setAdapter(numericWheelAdapter2);
			end_year.setCyclic(false);// 是否可循环滑动
			end_year.setLabel("年");// 添加文字
			end_year.setCurrentItem(year - START_YEAR);// 初始化时显示的数据
			begin_year.TEXT_SIZE = (int) getResources().getDimension(R.dimen.text_size);
			end_year.TEXT_SIZE = (int) getResources().getDimension(R.dimen.text_size);
			//确认取消监听
			tv_sure = (TextView)showPupView.findViewById(R.id.btn_datetime_sure);
			tv_cancel = (TextView)showPupView.findViewById(R.id.btn_datetime_cancel);
			tv_sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Writes "B年-E年" from the two wheels; indices 40 and 44 give 2010年-2014年. The
					// education confirm handler and editEduView split this shape on "-" and parse
					// each part with "yyyy年".
					resume_study_year.setText(new StringBuilder().
							append(begin_year.getCurrentItem()+ START_YEAR).append("年").
							append("-").append(end_year.getCurrentItem()+ START_YEAR).append("年")
							.toString());
					eductionDayPopupWindow.dismiss();
				}
			}); 
			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					eductionDayPopupWindow.dismiss();
				}
			});
		}		
		//获取装载popupwindow的view
		final View decorView = getWindow().getDecorView();
		//获取根布局
		final View rootview = decorView.findViewById(android.R.id.content);
		//将popupwindow装载到指定的控件上
		eductionDayPopupWindow.showAtLocation(rootview, Gravity.BOTTOM|Gravity.LEFT, 0, 0);	
	}
	
	//工作时间选择的popupwindow
	private void showPracticeDayPupupWindow() {
		// The four wheels share the 1970–2050 year range and the 1..12 month range used by the
		// other pickers.
		int START_YEAR = 1970, END_YEAR = 2050;
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		final WheelView begin_year;
		final WheelView end_year;
		final WheelView begin_month;
		final WheelView end_month;
		final TextView tv_sure;
		final TextView tv_cancel;
		
		backgroundAlpha(0.5f);
		if(practiceDayPopupWindow == null){
			showPupView = LayoutInflater.from(this).inflate(R.layout.practice_dialog,null);
			practiceDayPopupWindow = new PopupWindow(showPupView,screen_width, LayoutParams.WRAP_CONTENT);
			practiceDayPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mypop_bg));
			practiceDayPopupWindow.setOutsideTouchable(false);
			practiceDayPopupWindow.setTouchable(true);
			practiceDayPopupWindow.setFocusable(true);
			practiceDayPopupWindow.update();
			practiceDayPopupWindow.setOnDismissListener(new poponDismissListener());
			showPupView.setFocusableInTouchMode(true);
			//开始年
			begin_year = (WheelView) showPupView.findViewById(R.id.begin_year);
			NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(START_YEAR, END_YEAR);
			begin_year.setAdapter(numericWheelAdapter1);
			begin_year.setCyclic(false);// 是否可循环滑动
			begin_year.setLabel("年");// 添加文字
			begin_year.setCurrentItem(year - START_YEAR );// 初始化时显示的数据
			//结束年
			end_year = (WheelView) showPupView.findViewById(R.id.end_year);
			NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(START_YEAR, END_YEAR);
			end_year.setAdapter(numericWheelAdapter2);
			end_year.setCyclic(false);// 是否可循环滑动
			end_year.setLabel("年");// 添加文字
			end_year.setCurrentItem(year - START_YEAR);// 初始化时显示的数据
			//开始月
			begin_month = (WheelView) showPupView.findViewById(R.id.begin_month);
			NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1,12);
			begin_month.setAdapter(numericWheelAdapter3);
			begin_month.setCyclic(false);// 是否可循环滑动
			begin_month.setLabel("月");// 添加文字
			// Both month wheels start on the current month, since Calendar.MONTH is already the
			// 0-based wheel index.
			begin_month.setCurrentItem(month);// 初始化时显示的数据
			//结束月
			end_month = (WheelView) showPupView.findViewById(R.id.end_month);
			NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(1,12);
			end_month.setAdapter(numericWheelAdapter4);
			end_month.setCyclic(false);// 是否可循环滑动
			end_month.setLabel("月");// 添加文字
			end_month.setCurrentItem(month);// 初始化时显示的数据
			begin_year.TEXT_SIZE = (int) getResources().getDimension(R.dimen.text_size);
			end_year.TEXT_SIZE = (int) getResources().getDimension(R.dimen.text_size);
			begin_month.TEXT_SIZE = (int) getResources().getDimension(R.dimen.text_size);
			end_month.TEXT_SIZE = (int) getResources().getDimension(R.dimen.text_size);
			//确认取消监听
			tv_sure = (TextView)showPupView.findViewById(R.id.btn_datetime_sure);
			tv_cancel = (TextView)showPupView.findViewById(R.id.btn_datetime_cancel);
			tv_sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					DecimalFormat decimal = new DecimalFormat("00");
					// Produces "yyyy年MM月-yyyy年MM月" with padded months; begin year index 30 with
					// month index 0 gives 2000年01月. This is the only shape the pritice confirm
					// handler can parse, because it reads both halves.
					resume_pritice_year.setText(new StringBuilder().
							append(begin_year.getCurrentItem()+ START_YEAR).append("年").
							append(decimal.format(begin_month.getCurrentItem() + 1)).append("月").append("-").
							append(end_year.getCurrentItem()+ START_YEAR).append("年").
							append(decimal.format(end_month.getCurrentItem() + 1)).append("月").toString());
					practiceDayPopupWindow.dismiss();
				}
			}); 
			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					practiceDayPopupWindow.dismiss();
				}
			});
		}		
		//获取装载popupwindow的view
		final View decorView = getWindow().getDecorView();
		//获取根布局
		final View rootview = decorView.findViewById(android.R.id.content);
		//将popupwindow装载到指定的控件上
		practiceDayPopupWindow.showAtLocation(rootview, Gravity.BOTTOM|Gravity.LEFT, 0, 0);	
	}
	//控制弹出框显示或隐藏后  背景透明度变化
	class poponDismissListener implements PopupWindow.OnDismissListener{
		@Override
		public void onDismiss() {
			// Restores full opacity. The listener is attached to every popup that dims through
			// backgroundAlpha(0.5f), so any way of closing those popups undims the window.
			backgroundAlpha(1f);
		}
		
	}
	//性别选择点击事件
	public class SexPopOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			
			// Each option writes its fixed label, and tapping an option closes the popup.
			switch(v.getId()){
				case R.id.tv_boy:
					et_sex.setText("男");
					break;
				case R.id.tv_girl:
					et_sex.setText("女");
					break;
				case R.id.tv_sex_cancel:
					// Cancel clears the field instead of keeping the previous choice; the text is
					// then stored as whatever key Tools maps an empty label to.
					et_sex.setText("");
					break;
			}
			sexPopupWindow.dismiss();
		}	
	}
	//实习类型选择点击事件
	public class PracticePopOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			
			switch(v.getId()){
				case R.id.tv_normal:
					et_select_practice.setText("日常实习");
					break;
				case R.id.tv_summer:
					et_select_practice.setText("暑期实习");
					break;
				case R.id.tv_practice_cancel:
					// Cancel stores the "unrestricted" option instead of clearing, so this popup
					// never leaves the field empty.
					et_select_practice.setText("不限");
					break;
			}
			practicePopupWindow.dismiss();
		}	
	}
	//按钮点击事件
	public class WindowOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Dispatches every header button, picker field and add icon by view id.
			switch(v.getId()){
				case R.id.head_back: 
					alertSaveOrNot(1);
					break;
				case R.id.head_save:
					alertSaveOrNot(0);
					break;
				case R.id.et_sex:
					showSexPupupWindow();
					break;
				case R.id.et_birthday:
	            	showBirthdayPupupWindow();
					break;
				case R.id.et_select_category:
	            	// The category and degree popups are shown directly and without dimming,
	            	// because onCreate already built them.
	            	categoryPopupWindow.showAsDropDown(et_select_category);
	            	break;
				case R.id.et_select_major:
	            	showMajorPupupWindow();
					break;
				case R.id.et_select_practice:
					showPracticePupupWindow();
					break;
				case R.id.iv_my_resume_add:
					// Add mode: resets the flag, clears the inline form and swaps the row list for
					// the form. The confirm/cancel listener swaps them back.
					edit_or_add_edu = 0;
					resume_study_year.setText("");
					resume_school.setText("");
					resume_major.setText("");
					resume_degree.setText("");
					add_edu_exp.setVisibility(View.VISIBLE);
					sv_edu_show.setVisibility(View.GONE);
					break;
				case R.id.iv_my_pritice_add:
					edit_or_add_pritice = 0;
					resume_pritice_year.setText("");
					resume_pritice_company.setText("");
					resume_pritice_title.setText("");
					add_pritice_exp.setVisibility(View.VISIBLE);
					sv_pritice_show.setVisibility(View.GONE);
					break;
				case R.id.resume_study_year:
					showEductionDayPupupWindow();
					break;
				case R.id.resume_degree:
					degreePopupWindow.showAsDropDown(resume_degree);
					break;
				case R.id.resume_pritice_year:
					showPracticeDayPupupWindow();
					break;
				}
		}
	}
	//焦点监听器，为了edittext软键盘弹出弹入
	public class MyOnFocusChangeListener implements View.OnFocusChangeListener{
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			//隐藏键盘
			InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if(hasFocus){
				switch(v.getId()){
					case R.id.et_sex:
						imm.hideSoftInputFromWindow(et_sex.getWindowToken(), 0);
						showSexPupupWindow();
						break;
					case R.id.et_birthday:
	 					imm.hideSoftInputFromWindow(et_birthday.getWindowToken(), 0);
	 					showBirthdayPupupWindow();
						break;
					case R.id.et_select_practice:
						imm.hideSoftInputFromWindow(et_select_practice.getWindowToken(), 0);
						showPracticePupupWindow();
						break;
					case R.id.et_select_category:
						imm.hideSoftInputFromWindow(et_select_category.getWindowToken(), 0);
						// The isShowing guard stops the dropdown from being shown a second time
						// when focus arrives while it is already open.
						if(!categoryPopupWindow.isShowing()){
			            	categoryPopupWindow.showAsDropDown(et_select_category);
						}
						break;
					case R.id.et_select_major:
						imm.hideSoftInputFromWindow(et_select_major.getWindowToken(), 0);
						showMajorPupupWindow();
						break;
					case R.id.resume_study_year:
						imm.hideSoftInputFromWindow(resume_study_year.getWindowToken(), 0);
						showEductionDayPupupWindow();
						break;
					case R.id.resume_degree:
						imm.hideSoftInputFromWindow(resume_degree.getWindowToken(), 0);
						if(!degreePopupWindow.isShowing()){
							degreePopupWindow.showAsDropDown(resume_degree);
						}
						break;
					case R.id.resume_pritice_year:
						imm.hideSoftInputFromWindow(resume_study_year.getWindowToken(), 0);
						showPracticeDayPupupWindow();
						break;
				}
			}
		}
		
	}
	/**
	 * Confirm validates year, school, major and degree in that order. It stops at the first empty
	 * one with an alert and leaves the form open. On success it builds a new Education from the
	 * text.
	 */
	public class EducationSureOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.resume_edu_sure:
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy年"); 
					Resume.Education education = new Resume.Education();
					String str_study_year = resume_study_year.getText().toString().trim();
					String str_school = resume_school.getText().toString().trim();
					String str_major = resume_major.getText().toString().trim();
					String str_degree = resume_degree.getText().toString().trim();
					// Inputs are trimmed first, so a field holding only spaces counts as empty.
					if(str_study_year == null || "".equals(str_study_year)){
						Tools.alert(MyResume.this, R.string.resume_study_year);
						return;
					}else if(str_school == null || "".equals(str_school)){
						Tools.alert(MyResume.this, R.string.resume_school);
						return;
					}else if(str_major == null || "".equals(str_major)){
						Tools.alert(MyResume.this, R.string.resume_major);
						return;
					}else if(str_degree == null || "".equals(str_degree)){
						Tools.alert(MyResume.this, R.string.resume_degree);
						return;
					}else{
						//接收开始时间字符串
						String[] str;
						try {
							// The year text comes from the education picker as "B年-E年" or from the
							// edit prefill. A part that fails "yyyy年" parsing aborts with the
							// format alert and leaves the form open.
							str = str_study_year.split("-");
							if(str == null){//没有填写日期，默认都是当前
								education.beginDate = new Date();
								education.beginDate = new Date();
							}else if(str.length == 1){//填写的日期字符串没有"-"分割，只有一个日期，默认结束时间为当前
								education.beginDate = sdf.parse(str[0]);
								education.endDate = new Date();
							}else{
								education.beginDate = sdf.parse(str[0]);
								education.endDate = sdf.parse(str[1]);
							}
						} catch (ParseException e) {
							Tools.alert(MyResume.this, R.string.time_format);
							return;
						}
						education.school = str_school;
						education.major = str_major;
						education.degree = Tools.getDegreeMapKey(str_degree);
						// In add mode the new object is appended through addEduView. In edit mode
						// it is dropped, and editEduView rereads the same form fields into the
						// remembered entry.
						if(edit_or_add_edu == 0){
							addEduView(education);
						}else if(edit_or_add_edu == 1){
							editEduView();
						}
					}
					break;
			}
			// Moves focus to the header back button so no form field keeps it; a later tap on a
			// picker field then gains focus again and fires its focus listener. Cancel and a
			// successful confirm reach this point; failed checks return before it.
			head_back.setFocusable(true);
			head_back.setFocusableInTouchMode(true);
			head_back.requestFocus();
			head_back.requestFocusFromTouch();
			add_edu_exp.setVisibility(View.GONE);
			sv_edu_show.setVisibility(View.VISIBLE);
		}	
	}
	//实习简历提交
	public class PriticeSureOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Checks year, company and title in that order, then parses both halves of
			// "yyyy年MM月-yyyy年MM月", as the pritice picker writes it, before building the Work
			// entry.
			switch(v.getId()){
				case R.id.resume_pritice_sure:
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月"); 
					Resume.Work work = new Resume.Work();
					String str_pritice_year = resume_pritice_year.getText().toString().trim();
					String str_pritice_company = resume_pritice_company.getText().toString().trim();
					String str_pritice_title = resume_pritice_title.getText().toString().trim();
					if(str_pritice_year == null || "".equals(str_pritice_year)){
						Tools.alert(MyResume.this, R.string.dlg_not_pritice_year);
						return;
					}else if(str_pritice_company == null || "".equals(str_pritice_company)){
						Tools.alert(MyResume.this, R.string.dlg_not_pritice_company);
						return;
					}else if(str_pritice_title == null || "".equals(str_pritice_title)){
						Tools.alert(MyResume.this, R.string.dlg_not_pritice_title);
						return;
					}else{
						//接收开始时间字符串
						String[] str;	
						try {
							// A ParseException aborts with the format alert and leaves the form
							// open; nothing is added or edited.
							str = str_pritice_year.split("-");
							work.beginDate = sdf.parse(str[0]);
							work.endDate = sdf.parse(str[1]);
						} catch (ParseException e) {
							Tools.alert(MyResume.this, R.string.time_format);
							return;
						}
						
						work.company = str_pritice_company;
						work.title = str_pritice_title;
						//增加实习简历
						if(edit_or_add_pritice == 0){
							addPriticeView(work);
						}else if(edit_or_add_pritice == 1){//编辑实习简历
							editPriticeView();
						}
					}
					break;
			}
			head_back.setFocusable(true);
			head_back.setFocusableInTouchMode(true);
			head_back.requestFocus();
			head_back.requestFocusFromTouch();
			add_pritice_exp.setVisibility(View.GONE);
			sv_pritice_show.setVisibility(View.VISIBLE);
		}
		
	}

	class OnCategoryItemClick implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The adapter is told the selected position before the popup closes.
			categoryAdapter.setSelectedPosition(position);
			Category category = (Category) categoryAdapter.getItem(position);
			// An entry with id "0" clears the field instead of naming a category.
			if (!"0".equals(category.id)) {
				et_select_category.setText(category.name);
			} else {
				et_select_category.setText("");
			}
			// The major is cleared on every category choice, because majors are looked up by
			// category name and the old one may not belong to the new category.
			et_select_major.setText("");
			categoryPopupWindow.dismiss();
		}
	}
	class OnMajorItemClick implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Same pattern as the category click: an id of "0" clears the field, and any other
			// entry writes its name.
			majorAdapter.setSelectedPosition(position);
			Category.Major major = (Category.Major) majorAdapter.getItem(position);
			if (!"0".equals(major.id)) {
				et_select_major.setText(major.name);
			} else {
				et_select_major.setText("");
			}
			majorPopupWindow.dismiss();
		}
	}
	class OnDegreeItemClick implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			degreeAdapter.setSelectedPosition(position);
			Degree degree = (Degree) degreeAdapter.getItem(position);
			// An id of "0" clears the degree field; any other entry writes its name, which the
			// confirm handler later turns into a key.
			if (!degree.id.equals("0")) {
				resume_degree.setText(degree.name);
			} else {
				resume_degree.setText("");
			}
			degreePopupWindow.dismiss();
		}
	}
	//返回键监听事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key and asks whether to save. Yes validates the form and submits, and
		// the result then goes through the handler. No leaves without saving.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final MyAlertDialog dialog = new MyAlertDialog(this);
			dialog.setMessage("是否保存简历");
			dialog.positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					uiState = getApplication().getSharedPreferences("login_info", Context.MODE_PRIVATE);
					String name,sex,birthDay,category,major,email,practice,city,other;
					name = et_real_name.getText().toString();
					sex = et_sex.getText().toString();
					birthDay = et_birthday.getText().toString();
					category = et_select_category.getText().toString();
					major = et_select_major.getText().toString();
					email = et_select_email.getText().toString();
					practice = et_select_practice.getText().toString();
					city = et_select_city.getText().toString();
					other = et_practice_other.getText().toString();
					// Checks name, sex, birthday, category, email, intern type, city and at least
					// one education entry, in that order; major and remark are optional. The first
					// failure shows an alert and nothing is sent. The dialog is already closed, so
					// the user stays on the form.
					if(name == null || "".equals(name)){
						Tools.alert(MyResume.this, R.string.resume_name);
					}else if(sex == null || "".equals(sex)){
						Tools.alert(MyResume.this, R.string.resume_sex);
					}else if(birthDay == null || "".equals(birthDay)){
						Tools.alert(MyResume.this, R.string.resume_birthday);
					}else if(category == null || "".equals(category)){
						Tools.alert(MyResume.this, R.string.resume_category);
					}else if(email == null || "".equals(email)){
						Tools.alert(MyResume.this, R.string.resume_email);
					}else if(practice == null || "".equals(practice)){
						Tools.alert(MyResume.this, R.string.resume_interntype);
					}else if(city == null || "".equals(city)){
						Tools.alert(MyResume.this, R.string.resume_city);
					}else if(userInfo._resume == null || userInfo._resume.education == null || userInfo._resume.education.size() ==0){
						Tools.alert(MyResume.this, R.string.resume_education);
					}else{
						// A non-empty _id means the server already has this resume, so it is
						// updated with PUT; otherwise it is created with POST.
						if(userInfo._resume != null && userInfo._resume._id != null && !"".equals(userInfo._resume._id)){
							editResume();
						}else{
							creatResume();
						}
					}
				}
			});
			dialog.negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent intent = getIntent();
					// No: returns to JobDetail when the intent's index is 2. Otherwise it opens
					// MainActivity with the intent as it arrived, without the index 1 that back()
					// adds.
					if(intent.getIntExtra("index", -1) == 2){
						intent.setClass(MyResume.this, JobDetail.class);
						startActivity(intent);
						finish();
					}else{
						intent.setClass(MyResume.this, MainActivity.class);
						startActivity(intent);
						finish();
					}
					finish();
				}
			});
			// Returning true stops the default back handling, so the activity stays open until one
			// of the dialog's buttons acts.
			return true;
		} else {
			return super.onKeyDown(keyCode,event);
		}
	}
	/**
	 * Remembers which row text and entry the form is editing, loads the entry into the form and
	 * switches to edit mode.
	 */
	private class OnEditEductionClickListener implements View.OnClickListener{
		public View child_view = null;
		public TextView content = null;
		public Resume.Education education = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年"); 
		public OnEditEductionClickListener(Resume.Education education,TextView content,View child_view){
			this.child_view = child_view;
			this.content = content;
			this.education = education;
		}
		@Override
		public void onClick(View v) {
			current_edu_edit_textview_instance = content;
			current_edu_edit_eduction_instance = education;
			
			// The form is prefilled as "yyyy年-yyyy年" so it re-parses in editEduView. A missing date
			// leaves its side empty.
			resume_study_year.setText(new StringBuilder()
						.append(education.beginDate == null ? "" : sdf.format(education.beginDate)).append("-")
						.append(education.endDate == null ? "" : sdf.format(education.endDate)).toString());
			resume_school.setText(education.school);
			resume_major.setText(education.major);
			// The entry stores a degree key, so the form shows its name through Tools, the form
			// that the degree popup also writes.
			resume_degree.setText(Tools.getDegreeMapValue(education.degree));
			add_edu_exp.setVisibility(View.VISIBLE);
			sv_edu_show.setVisibility(View.GONE);
			// Edit mode takes effect only when confirm is pressed; cancel leaves the flag at 1
			// until the add icon resets it.
			edit_or_add_edu = 1;
		}
		
	}
	/**
	 * Loads a Work entry into the pritice form and switches to edit mode, mirroring the education
	 * edit listener.
	 */
	private class OnEditPriticeClickListener implements View.OnClickListener{
		public TextView content = null;
		public Resume.Work work = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月"); 
		public OnEditPriticeClickListener(Resume.Work work,TextView content){
			this.content = content;
			this.work = work;
		}
		@Override
		public void onClick(View v) {
			current_pritice_edit_textview_instance = content;
			current_pritice_edit_pritice_instance = work;
			
			// Both dates are formatted without null checks. Entries added through the confirm
			// handler always have both, because it parses two halves.
			resume_pritice_year.setText(new StringBuilder()
					.append(sdf.format(work.beginDate)).append("-")
					.append(sdf.format(work.endDate)).toString());
			resume_pritice_company.setText(work.company);
			resume_pritice_title.setText(work.title);
			add_pritice_exp.setVisibility(View.VISIBLE);
			sv_pritice_show.setVisibility(View.GONE);
			
			edit_or_add_pritice = 1;
			
		}
		
	}
	//删除教育简历列表  属性对话框
	private class OnDeleteEductionClickListener implements View.OnClickListener{
		private LinearLayout child_layout = null; 
		private View child_view = null;
		private LinearLayout parent_layout = null;
		private Resume.Education education = null;
		
		public OnDeleteEductionClickListener(Resume.Education education,LinearLayout parent_layout,LinearLayout child_layout,View child_view){
			this.parent_layout = parent_layout;
			this.child_layout = child_layout;
			this.child_view = child_view;
			this.education = education;
		}
		@Override
		public void onClick(View v) {
			// Asks for confirmation first. Yes removes the entry from userInfo._resume.education
			// and removes both its row and its divider from the container. The server sees the
			// change only when the resume is saved.
			myDialog = new MyDialog(MyResume.this, "您确定要删除吗？",true, true);
			myDialog.positive.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// contains and remove use whatever equality Resume.Education defines; the
					// object captured here is the one passed to addEduView.
					if(userInfo._resume != null && userInfo._resume.education !=null){
						if(userInfo._resume.education.contains(education)){
							userInfo._resume.education.remove(education);
						}
					}
					// The row and the divider are separate children of the container, so both must
					// be removed to leave no stray line.
					parent_layout.removeView(child_layout);
					parent_layout.removeView(child_view);
					myDialog.dismiss();
				}
			});
			myDialog.negative.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
			myDialog.show();
		}
	}
	//删除实习简历列表  属性对话框
	private class OnDeletePriticeClickListener implements View.OnClickListener{
		private LinearLayout child_layout = null; 
		private View child_view = null;
		private LinearLayout parent_layout = null;
		private Resume.Work work = null;
		
		public OnDeletePriticeClickListener(Resume.Work work,LinearLayout parent_layout,LinearLayout child_layout,View child_view){
			this.parent_layout = parent_layout;
			this.child_layout = child_layout;
			this.child_view = child_view;
			this.work = work;
		}
		@Override
		public void onClick(View v) {
			// Same confirm-then-remove flow for a pritice entry, acting on userInfo._resume.work
			// and the pritice container.
			myDialog = new MyDialog(MyResume.this, "您确定要删除吗？",true, true);
			myDialog.positive.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// With no resume or work list, only the views are removed.
					if(userInfo._resume != null && userInfo._resume.work !=null){
						if(userInfo._resume.work.contains(work)){
							userInfo._resume.work.remove(work);
						}
					}
					parent_layout.removeView(child_layout);
					parent_layout.removeView(child_view);
					myDialog.dismiss();
				}
			});
			myDialog.negative.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
			myDialog.show();
		}
	}
	class OnAlertBtClick implements View.OnClickListener{
		/**
		 * Shared by both buttons of the save prompt, which are told apart by id. tab_index records
		 * which header button opened the prompt.
		 */
		int tab_index = 0;
		public OnAlertBtClick(int index){
			tab_index = index;
		}
		@Override
		public void onClick(View v) {
			Intent intent = getIntent();
			switch(v.getId()){
				// No: opened by the back button (tab_index 1), it goes to MainActivity with index
				// 1. Opened by the save button, it leaves only when the caller was JobDetail
				// (intent index 2); otherwise the dialog just closes and the user stays.
				case R.id.no:
					int index = intent.getIntExtra("index", -1);
					myDialog.dismiss();
					if(tab_index == 1){
						intent.setClass(MyResume.this, MainActivity.class);
						intent.putExtra("index", 1);
						startActivity(intent);
						finish();
					}else if(index == 2){
						intent.setClass(MyResume.this, JobDetail.class);
						startActivity(intent);
						finish();
					}
					break;
				// Yes runs the same ordered checks as the back-key dialog, then creates or updates
				// the resume depending on whether _id is set.
				case R.id.yes:
					myDialog.dismiss();
					uiState = getApplication().getSharedPreferences("login_info", Context.MODE_PRIVATE);
					String name,sex,birthDay,category,email,practice,city;
					name = et_real_name.getText().toString();
					sex = et_sex.getText().toString();
					birthDay = et_birthday.getText().toString();
					category = et_select_category.getText().toString();
					email = et_select_email.getText().toString();
					practice = et_select_practice.getText().toString();
					city = et_select_city.getText().toString();
					if(name == null || "".equals(name)){
						Tools.alert(MyResume.this, R.string.resume_name);
					}else if(sex == null || "".equals(sex)){
						Tools.alert(MyResume.this, R.string.resume_sex);
					}else if(birthDay == null || "".equals(birthDay)){
						Tools.alert(MyResume.this, R.string.resume_birthday);
					}else if(category == null || "".equals(category)){
						Tools.alert(MyResume.this, R.string.resume_category);
					}else if(email == null || "".equals(email)){
						Tools.alert(MyResume.this, R.string.resume_email);
					}else if(practice == null || "".equals(practice)){
						Tools.alert(MyResume.this, R.string.resume_interntype);
					}else if(city == null || "".equals(city)){
						Tools.alert(MyResume.this, R.string.resume_city);
					}else if(userInfo._resume == null || userInfo._resume.education == null || userInfo._resume.education.size() ==0){
						Tools.alert(MyResume.this, R.string.resume_education);
					}else{
						if(userInfo._resume != null && userInfo._resume._id != null && !"".equals(userInfo._resume._id)){
							editResume();
						}else{
							creatResume();
						}
					}
					break;
			}
		}
		
	}
	public void backgroundAlpha(float bgAlpha)
	{
		// Changes the alpha of the activity's own window: 0.5 while a dimming popup is open and 1
		// once it closes.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// FLAG_DIM_BEHIND is added on every call, including the restore to 1. The visible fade
		// comes from the alpha attribute applied to the window just below.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		lp.alpha = bgAlpha; //0.0-1.0
		getWindow().setAttributes(lp);
	}
}
