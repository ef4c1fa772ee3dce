/*
 * Runs the sign-up screen, where the user enters a phone number, an SMS code and a password twice.
 * Background work is turned into numbered messages for handler, which updates the views on the UI
 * thread. A Timer counts down the resend label through message 0. Submitting starts a chain of
 * requests: registration (messages 3 and 4), then the user's basic info (5 and 6), then the
 * application list (7 and 8). At the end the token and both responses are saved in "login_info"
 * and MyResume opens. A failure after registration sends the user to LoginActivity instead.
 */
package com.weltanex.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.weltanex.util.BaseActivity;
import com.weltanex.util.Tools;
import com.weltanex.util.URL;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity {

	private EditText et_register_phone;
	private EditText et_verify_code;
	private EditText et_register_pwd;
	private EditText et_register_pwd_again;
	private Button ib_register_sure;
	private ProgressBar regbar;
	private ImageView head_back;
	private TextView head_name;
	private TextView clause;
	/**
	 * The timer and its task drive the countdown; both are set to null when the countdown ends, so
	 * the next initTimer call builds fresh ones.
	 */
	private Timer timer;
	private TimerTask timerTask;
	private TextView tv_get_verify;
	/**
	 * Seconds left in the resend countdown; each tick reads it into a message and then decrements
	 * it, and it goes back to 60 when a countdown starts or ends.
	 */
	private int time = 60;

	/**
	 * Editor and preferences for the "login_info" file; they are filled in only once the
	 * application list arrives.
	 */
	SharedPreferences.Editor settings = null;
	SharedPreferences uiState = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initView();
	}

	/**
	 * Starts a countdown that ticks once per second after a one-second delay. For example, the
	 * ticks send 60, 59, … 0, so the label first shows "60s…" and resets on the 61st tick, about
	 * 61 seconds after the click.
	 */
	void initTimer() {
		time = 60;
		if (timer == null) {
			timer = new Timer();
		}
		if (timerTask == null) {
			timerTask = new MyTimerTask();
		}
		timer.schedule(timerTask, 1000, 1000);
	}

	/**
	 * Runs on the Timer's background thread, so it never touches views; it posts message 0 with
	 * the current value in arg1.
	 */
	private class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.arg1 = time;
			time--;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Finds the views and gives each clickable one its own RegOnClickListener instance, so their
	 * fields and maps are not shared.
	 */
	public void initView() {
		tv_get_verify = (TextView) findViewById(R.id.tv_get_verify);
		et_register_phone = (EditText) findViewById(R.id.et_register_phone);
		et_verify_code = (EditText) findViewById(R.id.et_verify_code);
		et_register_pwd = (EditText) findViewById(R.id.et_register_pwd);
		et_register_pwd_again = (EditText) findViewById(R.id.et_register_pwd_again);
		ib_register_sure = (Button) findViewById(R.id.ib_register_sure);
		
		regbar = (ProgressBar) findViewById(R.id.regbar);
		
		head_back = (ImageView) findViewById(R.id.head_back);
		head_name = (TextView) findViewById(R.id.head_name);
		head_name.setText("注册");
		clause = (TextView) findViewById(R.id.clause);
		
		tv_get_verify.setOnClickListener(new RegOnClickListener());
		ib_register_sure.setOnClickListener(new RegOnClickListener());
		head_back.setOnClickListener(new RegOnClickListener());
		clause.setOnClickListener(new RegOnClickListener());
		
	}
	/**
	 * Created on the main thread while the activity is constructed, so every case below runs on
	 * the UI thread, including the replies from the timer and HTTP callbacks.
	 */
	Handler handler = new Handler() {
		Intent intent;
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				int arg1 = msg.arg1;
				tv_get_verify.setText(arg1 + "s后重新获取");
				// At zero the label becomes clickable again and the timer is torn down; any
				// positive value keeps it disabled.
				if (arg1 <= 0) {
					tv_get_verify.setText("获取验证码");
					time=60;
					tv_get_verify.setClickable(true);
					timer.cancel();
					timerTask.cancel();
					timer = null;
					timerTask = null;
				} else {
					tv_get_verify.setClickable(false);
				}
				break;
			// The SMS request succeeded; the countdown simply continues.
			case 1:
				break;
			case 2:
				showToast(RegisterActivity.this, "网络出现故障，请稍后再试！");
				// Setting time to 0 makes the next tick send 0, which ends the countdown at once
				// so the user can request a new code.
				time = 0;
				break;
			case 3:
				// The registration body is parsed and its token field is used to fetch the user's
				// basic info; when the result is null, nothing further happens.
				if (msg.getData().getString("result")!=null) {
					JSONObject jsonObject = JSONObject.parseObject(msg.getData().getString("result"));
					getUserBasicInfo(jsonObject.getString("token"));
				}
				break;
			// Registration failed. Re-enabling the button and hiding the progress bar here is the
			// only path that undoes the lock set by registerSureInfo.
			case 4:
				Tools.alert(RegisterActivity.this, R.string.dlg_reg_fail);
				ib_register_sure.setClickable(true);
				regbar.setVisibility(View.INVISIBLE);
				break;
			// Basic info could not be loaded after registration, so the user is sent to log in and
			// this screen closes.
			case 5:
				regbar.setVisibility(View.INVISIBLE);
				showToast(RegisterActivity.this, "获取人员基本信息失败，将转到登录界面登录！");
				intent = new Intent();
				intent.setClass(RegisterActivity.this,LoginActivity.class);
				startActivity(intent);
				finish();
				break;
			// Basic info arrived; the bundle holding userall and login_token is passed on to fetch
			// the application list.
			case 6:
				getApplyJobInfo(msg.getData());
				break;
			// The application-list request failed; it is handled the same way as case 5.
			case 7:
				regbar.setVisibility(View.INVISIBLE);
				showToast(RegisterActivity.this, "获取人员基本信息失败，将转到登录界面登录！");
				intent = new Intent();
				intent.setClass(RegisterActivity.this,LoginActivity.class);
				startActivity(intent);
				finish();
				break;
			// The whole chain succeeded and login_info has been written; MyResume opens with the
			// extra index 3.
			case 8:
				showToast(RegisterActivity.this, "注册成功！");
				intent = new Intent();
				intent.putExtra("index", 3);
				intent.setClass(RegisterActivity.this,MyResume.class);
				startActivity(intent);
				finish();
				break;
			}
		};
	};
				
	/**
	 * Posts the phone number to the SMS code endpoint; success maps to case 1 and failure to case
	 * 2. The response body is only printed.
	 */
	private void getVerifyInfo(String phone_num) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone",phone_num);
		http.send(HttpRequest.HttpMethod.POST,
				URL.REQUEST_SMS_CODE,
				params, new RequestCallBack<String>() {
					Message message = Message.obtain();

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						message.what = 1;
						handler.sendMessage(message);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						message.what = 2;
						handler.sendMessage(message);
						System.out.println(msg);
					}
				});
	}

	/**
	 * Disables the submit button and shows the progress bar, then posts every map entry as a body
	 * parameter. On success the raw body goes to case 3 under "result"; on failure the exception
	 * code goes to case 4 under "error".
	 */
	private void registerSureInfo(Map<String, String> map){
		ib_register_sure.setClickable(false);
		regbar.setVisibility(View.VISIBLE);
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		for(Map.Entry<String,String>entry:map.entrySet()){
			System.out.println("key= " + entry.getKey());
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}
		http.send(HttpRequest.HttpMethod.POST,
				URL.REGISTER,
				params, new RequestCallBack<String>() {
					Message message = Message.obtain();
					Bundle data=new Bundle();

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						data.putString("result",responseInfo.result);
						message.what = 3;
						message.setData(data);
						handler.sendMessage(message);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						data.putInt("error", error.getExceptionCode());
						message.what = 4;
						message.setData(data);
						handler.sendMessage(message);
					}
				});
	}

	/**
	 * Requests user info with the token as a query parameter. On success the body and the token
	 * travel together to case 6, because getApplyJobInfo needs both; on failure the code and
	 * message go to case 5.
	 */
	private void getUserBasicInfo(final String token) {
		String uri = URL.USER_INFO;
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("deviceType", "android");
		http.send(HttpRequest.HttpMethod.GET, uri, params,
				new RequestCallBack<String>() {
					Message message = new Message();
					Bundle bundle = new Bundle();

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						bundle.putString("userall", responseInfo.result);
						bundle.putString("login_token", token);
						message.what = 6;
						message.setData(bundle);
						handler.sendMessage(message);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						message.what = 5;
						bundle.putInt("code", error.getExceptionCode());
						bundle.putString("msg", msg);
						message.setData(bundle);
						handler.sendMessage(message);
					}
				});
	}
	
	/**
	 * Final request of the chain: fetches the application list with the token carried in the
	 * bundle from getUserBasicInfo.
	 */
	public synchronized void getApplyJobInfo(final Bundle data) {
		String uri = URL.ALL_APPLICATION;
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token",data.getString("login_token",null));
		params.addQueryStringParameter("deviceType", "android");
		http.send(HttpRequest.HttpMethod.GET, uri, params,
				new RequestCallBack<String>() {
					Message message = new Message();
					Bundle bundle = new Bundle();
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The three putString calls share one editor, so the single commit writes
						// apply, login_token and userall together before case 8 opens the next
						// screen.
						uiState=getSharedPreferences("login_info", MODE_PRIVATE);
						settings=uiState.edit();
						settings.putString("apply", responseInfo.result);
						settings.putString("login_token",data.getString("login_token"));
						settings.putString("userall",data.getString("userall")).commit();
						message.what = 8;
						handler.sendMessage(message);
						}

					@Override
					public void onFailure(HttpException error, String msg) {
						message.what = 7;
						bundle.putInt("code", error.getExceptionCode());
						bundle.putString("msg", msg);
						message.setData(bundle);
						handler.sendMessage(message);
					}
				});
	}
	
	/**
	 * Handles the four clickable views by their ids. The fields keep the last values read and are
	 * overwritten on each click.
	 */
	public class RegOnClickListener implements View.OnClickListener {
		String str_phone;
		String str_verify_code;
		String str_pwd;
		String str_pwd_again;
		Map<String,String> map=new HashMap<String,String>();

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.head_back:
				Intent intent=new Intent();
				intent.setClass(RegisterActivity.this,LoginActivity.class);
				startActivity(intent);
				finish();
				break;
			// Only a phone number that passes Tools.isPhone starts the countdown and the SMS
			// request; the label is disabled first, so a second tap cannot start another
			// countdown.
			case R.id.tv_get_verify:
				str_phone = et_register_phone.getText().toString();
				if (Tools.isPhone(str_phone)) {
					tv_get_verify.setClickable(false);
					initTimer();
					getVerifyInfo(str_phone);
				} else {
					Tools.alert(RegisterActivity.this, R.string.dlg_phone_format);
				}
				break;
			case R.id.ib_register_sure:
				// Checks run in order and stop at the first failure with an alert: phone format,
				// non-empty code, non-empty password, then matching passwords. Only the phone
				// number is not trimmed.
				str_phone = et_register_phone.getText().toString();
				str_verify_code = et_verify_code.getText().toString().trim();
				str_pwd = et_register_pwd.getText().toString().trim();
				str_pwd_again = et_register_pwd_again.getText().toString().trim();
				
				if (!Tools.isPhone(str_phone)) {
					Tools.alert(RegisterActivity.this, R.string.dlg_phone_format);
					break;
				}
				
				if (str_verify_code == null||"".equals(str_verify_code)) {
					Tools.alert(RegisterActivity.this, R.string.dlg_verify);
					break;
				}
				
				if (str_pwd == null||"".equals(str_pwd)) {
					Tools.alert(RegisterActivity.this, R.string.dlg_pwd);
					break;
				}
				
				if (!str_pwd.equals(str_pwd_again)) {
					Tools.alert(RegisterActivity.this, R.string.str_reg_pwd_unequla);
					break;
				}

				// Clearing the map ensures each submit sends only phone, smsCode and password.
				map.clear();
				map.put("phone",str_phone);
				map.put("smsCode",str_verify_code);
				map.put("password",str_pwd);
				registerSureInfo(map);
				break;	
			// Opens PrivacyActivity without finishing, so going back returns to this form.
			case R.id.clause:
				Intent intent2=new Intent();
				intent2.setClass(RegisterActivity.this,PrivacyActivity.class);
				startActivity(intent2);
				break;
			}
		}

	}	
}
