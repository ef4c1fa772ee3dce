/*
 * Shows the start screen, then decides where the app goes next. After a one-second animation it
 * checks the network, then asks the server for the latest version code. If no newer version
 * exists, it validates the saved login token. An invalid token or a failed request clears the
 * saved login info. Finally it opens either the first-launch screen or the main screen, based on a
 * stored launch counter. Each request reports back through numbered messages to handler, so
 * navigation happens on the UI thread.
 */
package com.weltanex.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.weltanex.util.BaseActivity;
import com.weltanex.util.InstallAppTask;
import com.weltanex.util.MyAlertDialog;
import com.weltanex.util.MyDialog;
import com.weltanex.util.Tools;
import com.weltanex.util.URL;

public class SplashActivity extends BaseActivity {

	/**
	 * Shared by the methods below; uiState points to whichever preferences file was opened last,
	 * either "login_info" or "login_times".
	 */
	SharedPreferences.Editor settings = null;
	SharedPreferences uiState = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = View.inflate(this, R.layout.splash, null);
		setContentView(view);
		// Alpha from 1 to 1 leaves the view unchanged; the one-second animation only serves as a
		// delay whose end starts the checks.
		AlphaAnimation aa = new AlphaAnimation(1f, 1f);

		aa.setDuration(1000);
		view.setAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// With no network, a dialog closes the splash screen; otherwise the version check
				// starts the chain.
				if (!(Tools.isNetworkAvailable(SplashActivity.this))) {
					alert(SplashActivity.this, R.string.net_alert);
				}else {
					checkVersion();
				}
			}
		});

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				uiState = getSharedPreferences("login_info", MODE_PRIVATE);
				settings = uiState.edit();
				settings.clear().commit();
				redirectto();
				break;
			case 1:
				redirectto();
				break;
			case 2:
				getUserBasicInfo();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Picks the next screen from a launch counter. A value of 0, meaning nothing is stored, counts
	 * as the first launch: it stores 1 and opens FristLaunchActivity. Any other value opens
	 * MainActivity. Both paths finish the splash.
	 */
	private void redirectto() {
		uiState=getSharedPreferences("login_times", MODE_PRIVATE);
		int times=uiState.getInt("login_times", 0);
		
		if (times!=0) {
		
			Intent intent = new Intent(SplashActivity.this,
					MainActivity.class);
			startActivity(intent);
			finish();
		}else {
			settings=uiState.edit();
			settings.putInt("login_times", 1).commit();
			Intent intent = new Intent(SplashActivity.this,
						FristLaunchActivity.class);
				startActivity(intent);
				finish();
		}
			
	}

	/**
	 * Both buttons dismiss the dialog and finish the activity, so either choice ends the splash
	 * screen.
	 */
	private void alert(Context context, int resource_alert) {
		final MyDialog dialog = new MyDialog(context, context.getResources()
				.getString(resource_alert), false, true);
		dialog.positive.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
				SplashActivity.this.finish();
			}
		});
		dialog.negative.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
				SplashActivity.this.finish();
			}
		});
		dialog.show();
	}

	/**
	 * Checks the stored login_token with a five-second timeout. A body containing "html" counts as
	 * an invalid session and, like a failed request, leads to case 0, which clears login_info; any
	 * other body leads to case 1.
	 */
	private void getUserBasicInfo() {
		uiState = getSharedPreferences("login_info", MODE_PRIVATE);
		final String token = uiState.getString("login_token", null);
		String uri = URL.USER_INFO;
		HttpUtils http = new HttpUtils();
		http.configTimeout(5000);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("deviceType", "android");
		http.send(HttpRequest.HttpMethod.GET, uri, params,
				new RequestCallBack<String>() {
					Message message = new Message();

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains("html")) {
							message.what = 0;
						} else{
							message.what = 1;
						} 
						handler.sendMessage(message);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						message.what = 0;
						handler.sendMessage(message);
					}
				});
	}

	/**
	 * Compares the server's versionCode with the installed one. For example, server 5 and
	 * installed 4 builds an update dialog: its positive button downloads from the response url
	 * through InstallAppTask, and its negative button finishes the activity. An equal or lower
	 * code goes on to case 2, and a failed request goes to case 0.
	 */
	private void checkVersion() {
		HttpUtils http = new HttpUtils();
		http.configTimeout(5000);
		RequestParams params = new RequestParams();
		http.send(HttpRequest.HttpMethod.GET,
				URL.LATEST_VERSION, params,
				new RequestCallBack<String>() {
					Message message = new Message();

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						final JSONObject object = (JSONObject) JSON.parse(result);
						// getIntValue yields 0 when the key is missing, so a response without
						// versionCode is treated as having no update.
						int code = object.getIntValue("versionCode");
						int nowCode = Tools.getVersionCode(SplashActivity.this);
						if (code > nowCode) {
							final MyAlertDialog alertDialog = new MyAlertDialog(SplashActivity.this);
							alertDialog.setTitle("版本更新通知");
							alertDialog.setMessage("已有新版本，请及时更新，否则无法正常使用！");
							alertDialog.positive.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									new InstallAppTask(SplashActivity.this, "新版本来了", object.getString("url")).execute();
									alertDialog.dismiss();
								}
							});
							
							alertDialog.negative.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									alertDialog.dismiss();
									SplashActivity.this.finish();
								}
							});
							
						} else {
							message.what = 2;
							handler.sendMessage(message);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						message.what = 0;
						handler.sendMessage(message);

					}
				});
	}

}
