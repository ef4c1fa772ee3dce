/*
 * Shows a two-page ViewPager with a job tab and a user tab, and guards the user tab behind a login
 * check. A user counts as logged in when login_info holds a non-empty login_token; otherwise
 * selecting or tapping the user tab opens LoginActivity and finishes this screen. When a logged-in
 * user reaches the user page, checkApplyHasUpdate fetches the application list. The handler then
 * compares its first entry with the stored user info and may show a mark on the user fragment.
 */
package com.weltanex.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.weltanex.adapter.MyFragmentPagerAdapter;
import com.weltanex.bean.Apply;
import com.weltanex.bean.UserInfo;
import com.weltanex.fragment.TabJobFragment;
import com.weltanex.fragment.TabMyFragment;
import com.weltanex.util.URL;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity {

	private ViewPager mPager;
	private ArrayList<Fragment> fragmentList;
	private TextView tab_job, tab_my;
	private View cursor_job, cursor_my;
	SharedPreferences.Editor settings = null;
	SharedPreferences uiState = null;
	/**
	 * The user fragment is kept in a field so that getLastTimeApplyUpdate can reach its view.
	 */
	TabJobFragment tabJobFragment = new TabJobFragment();
	TabMyFragment tabMyFragment = new TabMyFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		InitView();
		InitViewPager();

		/**
		 * 若传入的index为1，则显示用户中心界面
		 */
		int index = getIntent().getIntExtra("index", 0);
		// The default of 0 keeps the first page. Because LoginActivity forwards its own Intent
		// here, an index of 1 given to the login screen opens the user page after login.
		if (index == 1) {
			mPager.setCurrentItem(1);
		}
	}

	/**
	 * 初始化标签栏控件
	 */
	public void InitView() {
		tab_job = (TextView) findViewById(R.id.tab_job);
		tab_my = (TextView) findViewById(R.id.tab_my);

		tab_job.setOnClickListener(new txListener(0));
		tab_my.setOnClickListener(new txListener(1));

		cursor_job = findViewById(R.id.cursor_job);
		cursor_my = findViewById(R.id.cursor_my);

	}

	/**
	 * 初始化滑页面
	 */
	public void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.viewpager);
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(tabJobFragment);
		fragmentList.add(tabMyFragment);
				
		// 给ViewPager设置适配器
		mPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		mPager.setCurrentItem(0);// 设置当前显示标签页为第一页
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());// 页面变化时的监听器
	}

	/**
	 * 将标签栏切换成选中状态
	 * 
	 * @param position
	 */
	public void highlightTab(int position) {
		// Only positions 0 and 1 are handled; any other value leaves the tabs unchanged.
		switch (position) {
		case 0: // 工作
			tab_job.setTextColor(this.getResources().getColor(
					R.color.top_active));
			cursor_job.setVisibility(View.VISIBLE);
			tab_my.setTextColor(this.getResources().getColor(R.color.white));
			cursor_my.setVisibility(View.INVISIBLE);

			break;
		case 1: // 用户中心
			tab_my.setTextColor(this.getResources()
					.getColor(R.color.top_active));
			cursor_my.setVisibility(View.VISIBLE);
			tab_job.setTextColor(this.getResources().getColor(R.color.white));
			cursor_job.setVisibility(View.INVISIBLE);

			break;
		}
	}
	

	/**
	 * ViewPager页面切换监听器
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Reaching the user page while logged in starts the update check; reaching it while
			// logged out sends the user to log in.
			if(isLogin() && arg0 == 1){
				checkApplyHasUpdate();
			}
			else if(!isLogin() && arg0 == 1){
				loadToLogin();
			}
			
			// Highlighting runs in every case, including right after loadToLogin has called
			// finish.
			highlightTab(arg0);
		}
	}

	/**
	 * 标签栏监听器
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			// Taken together, the condition is true when the user is logged in or the tapped view
			// is not tab_my, and in that case the pager moves to this tab's page.
			if(isLogin() && tab_my.getId() == v.getId() || isLogin() || !isLogin() && tab_my.getId() != v.getId()){
				mPager.setCurrentItem(index);
			}else if(!isLogin() && tab_my.getId() == v.getId()){
				loadToLogin();
			}
		}
	};

	protected void clearLastloginInfo(){
		// Clearing removes login_token, so isLogin returns false afterwards.
		uiState = getApplicationContext().getSharedPreferences("login_info",Context.MODE_PRIVATE);
		settings = uiState.edit();
		settings.clear().commit();
		super.onDestroy();
	}
	
	private boolean isLogin(){
		uiState = getApplicationContext().getSharedPreferences("login_info",Context.MODE_PRIVATE);
		// An empty default means that a missing key and an empty string both count as logged out.
		String token = uiState.getString("login_token", "");
		if(token != null && !"".equals(token)){
			return true;
		}
		return false;
	}
	
	private void loadToLogin(){
		// The new Intent has no extras, so LoginActivity reads index as -1 and returns here
		// afterwards, and this screen then reads index as 0 and opens the first page.
		Intent intent = new Intent();
		intent.setClass(MainActivity.this,LoginActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * The request is asynchronous, so the true result says nothing about its outcome; the result
	 * arrives later through the handler.
	 */
	private boolean checkApplyHasUpdate(){
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		
		uiState = getApplicationContext().getSharedPreferences("login_info",Context.MODE_PRIVATE);
		String  token = uiState.getString("login_token", "");
				
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("deviceType","android");
		http.send(HttpRequest.HttpMethod.GET, URL.ALL_APPLICATION, params, new RequestCallBack<String>(){
			Message message = new Message();
			@Override
			public void onFailure(HttpException error, String msg) {
				// The handler has no case for 0, so a failed check changes nothing on screen.
				message.what = 0;
				handler.sendMessage(message);
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				message.what = 1;
				Bundle data = new Bundle();
				data.putString("result", responseInfo.result);
				message.setData(data);
				handler.sendMessage(message);
			}
			
		});
		
		return true;
	}
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case 1:
				Bundle data = msg.getData();
				getLastTimeApplyUpdate(data.getString("result"));
				break;
			}
		}
	};
	
	private boolean getLastTimeApplyUpdate(String result){
		uiState = getApplicationContext().getSharedPreferences("login_info",Context.MODE_PRIVATE);
		// userall is the raw user-info body saved by LoginActivity.setMainActivity.
		String ret = uiState.getString("userall", null);
		UserInfo userinfo = null;
		Apply apply = null;
		if(ret != null){
			try {
				// A parse failure leaves userinfo null, which skips the mark below.
				userinfo = JSONObject.parseObject(ret, UserInfo.class);
			} catch (JSONException e) {
			}
		}
			
		// Only the first element is compared.
		List<Apply> list = JSONObject.parseArray(result, Apply.class);
		// A null or empty list leaves apply null, so no mark is shown.
		if(list != null && list.size() > 0){
			apply = list.get(0);
		}
		
		// A negative compareTo result means the stored lastRefresh orders before the first
		// application's lastModified, and only then is the mark image set.
		if(userinfo != null && apply != null && userinfo.lastRefresh.compareTo(apply.lastModified) < 0){
			// This relies on the user fragment's view already existing when the response arrives.
			ImageView mark =  (ImageView)tabMyFragment.getView().findViewById(R.id.iv_profile_apply_mark);
			mark.setImageResource(R.drawable.profile_apply_mark);
		}
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes this screen directly instead of returning to an earlier screen.
			finish();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}
	
}
