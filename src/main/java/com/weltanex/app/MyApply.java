/*
 * A screen with two tabs whose pages are fragments in a ViewPager; tapping a tab button and
 * swiping both change the page. Every page change goes through onPageSelected to highlightTab,
 * which restyles the two buttons. Each time the screen comes to the foreground, refreshLastTime
 * sends the stored login token with a PUT. On success it posts message 1 to the handler, which
 * reads the token again and calls getUserBasicInfo. That method downloads the user profile and
 * caches the raw response under "userall" in the "login_info" preferences.
 */
package com.weltanex.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.weltanex.adapter.MyFragmentPagerAdapter;
import com.weltanex.fragment.ApplyUnViewFragment;
import com.weltanex.fragment.ApplyViewedFragment;
import com.weltanex.util.URL;

import java.util.ArrayList;

public class MyApply extends FragmentActivity {
	// Tab选项卡
	private Button tab_apply_viewed = null;
	private Button tab_apply_unview = null;
	
	//定义ViewPager对象
	private ViewPager mPager = null;
	
	private ArrayList<Fragment> fragmentList;
	
	private ImageView head_back = null;
	private TextView head_name = null;
	
	/**
	 * Both fields are reassigned each time the preferences are read, and every read here opens the
	 * same "login_info" file.
	 */
	SharedPreferences.Editor settings = null;
	SharedPreferences uiState = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_activity);
		initView();
		InitViewPager();
	}
	
	/**
	 * onResume also runs right after onCreate, so the refresh request is sent on the first showing
	 * as well as on every return.
	 */
	@Override
	protected void onResume() {
		//每次回到页面，刷新时间
		refreshLastTime();
		super.onResume();
	}
	
	private void initView() {
		head_back = (ImageView)findViewById(R.id.head_back);
		head_name = (TextView)findViewById(R.id.head_name);
		tab_apply_viewed = (Button)findViewById(R.id.tab_apply_viewed);
		tab_apply_unview = (Button)findViewById(R.id.tab_apply_unview);
		
		head_name.setText("我的申请");
		head_back.setOnClickListener(new OnHeadBackClickListener());
		//设置按钮的点击事件监听器
		tab_apply_viewed.setOnClickListener(new ViewListener(0));
		// The indexes 0 and 1 must match the order in which InitViewPager adds the fragments.
		tab_apply_unview.setOnClickListener(new ViewListener(1));
	}
	
	/* 初始化ViewPager */
    public void InitViewPager() {
        mPager=(ViewPager)findViewById(R.id.viewpager);//下方ViewPager控件  
  
        fragmentList = new ArrayList<Fragment>();
        ApplyViewedFragment  applyViewedFragment = new ApplyViewedFragment();
        ApplyUnViewFragment applyUnViewFragment = new ApplyUnViewFragment();
               
        // The order of adding sets the page index, which must match the indexes given to
        // ViewListener and handled in highlightTab.
        fragmentList.add(applyViewedFragment);
        fragmentList.add(applyUnViewFragment);
        
        //给mPager设置Adapter
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // Selecting page 0 here does not call the page listener, so the tab styles at start come
        // from the layout, not from highlightTab.
        mPager.setCurrentItem(0);//初始页卡为0
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());// 注册ViewPager监听事件
    }
	
	/**
	 * 根据选中的页切换选项卡样式
	 */
	public void highlightTab(int position) {
		// The selected tab gets the gray shape with white text and the other gets the light shape
		// with gray text. Any position other than 0 or 1 leaves both buttons unchanged.
		switch(position) {
		case 0: 
			tab_apply_viewed.setBackgroundResource(R.drawable.shape_left_corner_gray);
			tab_apply_viewed.setTextColor(getResources().getColor(R.color.white));
			tab_apply_unview.setBackgroundResource(R.drawable.shape_right_corner_light);
			tab_apply_unview.setTextColor(getResources().getColor(R.color.text_gray));
			break;
		case 1: 
			tab_apply_viewed.setBackgroundResource(R.drawable.shape_left_corner_light);
			tab_apply_viewed.setTextColor(getResources().getColor(R.color.text_gray));
			tab_apply_unview.setBackgroundResource(R.drawable.shape_right_corner_gray);
			tab_apply_unview.setTextColor(getResources().getColor(R.color.white));
			break;
		}
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float posiotionOffset, int positionOffSetPixels) {
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		
		/**
		 * 当前选中的page情况：通过highlightTab切换选项卡样式
		 */
		@Override
		public void onPageSelected(int position) {
			// Tab taps reach this method too, because ViewListener calls setCurrentItem, and
			// ViewPager reports the selection when the page actually changes. Tapping the tab that
			// is already shown therefore restyles nothing.
			highlightTab(position);
		}
		
	}
	
	public class OnHeadBackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			MyApply.this.finish();
		}
	}
	
	public class ViewListener implements View.OnClickListener {
		/**
		 * The page index this button selects, fixed at construction.
		 */
		private int index = 0;
		
		public ViewListener(int i) {
			index = i;
		}
		
		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	}
	
	private void refreshLastTime() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		uiState = MyApply.this.getApplicationContext().getSharedPreferences("login_info", MODE_PRIVATE);
		// The default is an empty string when no token is stored, and the request is still sent
		// with it.
		String token = uiState.getString("login_token", "");
		params.addBodyParameter("token",token);
		params.addBodyParameter("deviceType", "android");
		
		http.send(HttpRequest.HttpMethod.PUT, 
				URL.REFRESH, 
				params, 
				new RequestCallBack<String>() {
					// One Message is created per callback object, and it is sent only from
					// onSuccess.
					Message message = new Message();
					// A failed refresh is ignored: no message is posted, so the profile is not
					// reloaded and the cached "userall" stays as it was.
					@Override
					public void onFailure(HttpException error, String msg) {
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The handler acts only on what 1.
						message.what = 1;
						handler.sendMessage(message);
					}
		});
	}
	
	// 刷新成功后重新获取用户信息
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The token is read from preferences again rather than passed in the message, so the
			// profile request uses whatever token is stored at that moment.
			case 1:
				uiState = MyApply.this.getApplicationContext().getSharedPreferences("login_info", MODE_PRIVATE);
				String token = uiState.getString("login_token", "");
				getUserBasicInfo(token);
				break;
			default:
				break;
			}
		}
	};
	
	private void getUserBasicInfo(String token) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("deviceType", "android");
		// Unlike the refresh, this is a GET with the token and device type in the query string.
		http.send(HttpRequest.HttpMethod.GET, 
				URL.USER_INFO, 
				params, 
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The raw response string is stored unparsed under "userall"; MyCollection
						// later parses that string into a UserInfo. commit writes it
						// synchronously.
						uiState = getSharedPreferences("login_info", MODE_PRIVATE);
						settings = uiState.edit();
						settings.putString("userall", responseInfo.result).commit();
					}
					
					// On failure the previously cached "userall" value is left in place.
					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
		});
	}
}
