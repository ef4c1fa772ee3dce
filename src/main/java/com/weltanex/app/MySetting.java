/*
 * The settings screen: it shows the installed version name and has rows for clearing the cache and
 * checking for a new version, plus a quit button. The version check fetches the latest versionCode
 * and compares it with the installed one to choose a dialog. Quitting wipes every stored login
 * value and opens LoginActivity. Back starts MainActivity with an "index" extra of 1 and closes
 * this screen.
 */
package com.weltanex.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.weltanex.util.BaseActivity;
import com.weltanex.util.Tools;
import com.weltanex.util.VersionDialog;
import com.weltanex.util.URL;

public class MySetting extends BaseActivity {
	private ImageView head_back = null;
	private TextView head_name = null;
	private TextView versionNmae;
	private LinearLayout setting_clear_cache = null;
	private LinearLayout setting_check_ver = null;
	private Button setting_quit = null;
	
	SharedPreferences.Editor settings = null;
	SharedPreferences uiState = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_setting);
		initView();
	}
	
	private void initView() {
		head_back = (ImageView)findViewById(R.id.head_back);
		head_name = (TextView)findViewById(R.id.head_name);
		versionNmae = (TextView)findViewById(R.id.versionName);
		setting_clear_cache = (LinearLayout)findViewById(R.id.setting_clear_cache);
		setting_check_ver = (LinearLayout)findViewById(R.id.setting_check_ver);
		setting_quit = (Button)findViewById(R.id.setting_quit);
		
		head_back.setOnClickListener(new OnHeadbackListener());
		head_name.setText("设置");
		
		// "V" is prefixed to the installed version name, so for example a name of "1.2" displays
		// as "V1.2".
		versionNmae.setText("V" + Tools.getVersionName(this));
		setting_clear_cache.setOnClickListener(new ClearOnClickListener());
		setting_check_ver.setOnClickListener(new CheckOnClickListener());
		setting_quit.setOnClickListener(new QuitOnClickListener());
	}
	
	private class OnHeadbackListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("index", 1);
			intent.setClass(MySetting.this, MainActivity.class);
			startActivity(intent);
			// Finishing after starting MainActivity removes this screen from the back stack.
			MySetting.this.finish();
		}
	}
	
	private class ClearOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The click shows the confirmation dialog; no other work happens in this listener.
			MySetting.this.showDialog(MySetting.this, "缓存已清除！", false, true);	
		}
	}
	
	private class QuitOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			uiState = MySetting.this.getApplicationContext().getSharedPreferences("login_info", MODE_PRIVATE);
			settings = uiState.edit();
			// clear removes every key in "login_info", including "login_token" and the cached
			// "userall". Screens that read them afterwards get their defaults.
			settings.clear().commit();
			Intent intent = new Intent();			
			intent.setClass(MySetting.this, LoginActivity.class);
			startActivity(intent);
			MySetting.this.finish();
		}
	}
	
	private class CheckOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			HttpUtils http = new HttpUtils();
			// The version request carries no parameters.
			RequestParams params = new RequestParams();
			
			http.send(HttpRequest.HttpMethod.GET, 
					URL.LATEST_VERSION, 
					params, 
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							// The cast requires the response body to be a JSON object with an
							// integer "versionCode".
							JSONObject object = (JSONObject) JSON.parse(result);
							int code = object.getIntValue("versionCode");
							int nowCode = Tools.getVersionCode(MySetting.this);
							// For example, a server code of 5 against an installed 4 opens the
							// update dialog with the "url" field. Equal codes show the up-to-date
							// message, and a lower server code shows nothing.
							if (code == nowCode) {
								MySetting.this.showDialog(MySetting.this, "当前已是最新版本！", false, true);
							} 
							else if (code > nowCode) {
								VersionDialog dialog = new VersionDialog(MySetting.this);
								dialog.show(object.getString("url"));
							}
							
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							// Any request failure shows a single generic error dialog.
							MySetting.this.showDialog(MySetting.this, "请求错误", false, true);
						}
			});
		}
		
	}
}
