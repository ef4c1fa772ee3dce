/*
 * Logs a user in through three chained HTTP requests and then saves the results and leaves the
 * screen. handleLogin checks the phone and password and posts them. Each asynchronous xUtils
 * callback sends a numbered Message to the handler, which either starts the next request or
 * reports a failure. The token from the login response is passed along to the user-info request,
 * and that request's result is passed to the application-list request. setMainActivity stores all
 * three results in the login_info preferences and forwards the incoming Intent to JobDetail or
 * MainActivity.
 */
package com.weltanex.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.weltanex.util.URL;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity{
	private EditText et_login_phone;
	private EditText et_login_pwd;
	private Button ib_login;
	private ProgressBar loginbar;
	private Button ib_register;
	private TextView tv_forget_pwd;
	private TextView head_name;
	private ImageView head_back;
	/**
	 * Both are only assigned in setMainActivity, which uses them to open the login_info
	 * preferences and write to them.
	 */
	SharedPreferences.Editor settings = null;
	SharedPreferences uiState = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initView();		
	}

	/**
	 * 初始化界面组件
	 */
	public void initView() {
		et_login_phone = (EditText) findViewById(R.id.et_login_phone);
		et_login_pwd = (EditText) findViewById(R.id.et_login_pwd);
		ib_login = (Button) findViewById(R.id.ib_login);
		loginbar = (ProgressBar)findViewById(R.id.loginbar);
		ib_register = (Button) findViewById(R.id.ib_register);
		tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
		head_name = (TextView) findViewById(R.id.head_name);
		head_back = (ImageView) findViewById(R.id.head_back);
		
		head_name.setText(R.string.str_head_login);
		
		// Every listener instance picks its action from the clicked view's id, so one class can
		// serve all six views.
		et_login_phone.setOnClickListener(new MyOnClickListener());
		et_login_pwd.setOnClickListener(new MyOnClickListener());
		ib_login.setOnClickListener(new MyOnClickListener());
		ib_register.setOnClickListener(new MyOnClickListener());
		tv_forget_pwd.setOnClickListener(new MyOnClickListener());
		head_back.setOnClickListener(new MyOnClickListener());
	}

	/**
	 * 监听器类
	 */
	public class MyOnClickListener implements View.OnClickListener {
		String str_phone;
		String str_pwd;
		Map<String,String> map = new HashMap<String, String>();
		
		@Override
		public void onClick(View v) {
			
			switch(v.getId()){
			case R.id.ib_login:
				handleLogin();
				break;
			case R.id.ib_register:
				setRegisterActivity();
				break;
			case R.id.head_back:
				Intent intent = getIntent();// 复用当前Intent，用来切换界面
				// An index extra of 2 goes back to JobDetail. Any other value, including the -1
				// default when the extra is absent, goes to MainActivity. Reusing getIntent()
				// carries the incoming extras on to the next screen.
				if(intent.getIntExtra("index", -1) == 2){
					intent.setClass(LoginActivity.this,JobDetail.class);
					startActivity(intent);
				}else{
					intent.setClass(LoginActivity.this,MainActivity.class);// 设置Intent的主体
					startActivity(intent);// 开始切换
				}
				// Finishing removes the login screen from the back stack.
				finish();
			}
			
		}
	}
	
	/**
	 * 跳转到注册界面
	 */
	public void setRegisterActivity(){
		// Reusing the incoming Intent keeps extras such as index, so the register screen receives
		// them too.
		Intent intent = getIntent();// 复用当前Intent，用来切换到下一个界面
		intent.setClass(LoginActivity.this,RegisterActivity.class);// 设置Intent的主体
		startActivity(intent);// 开始切换
		finish();
	}
	
	/**
	 * 跳转到主界面
	 * @param data
	 */
	public void setMainActivity(Bundle data){
		// This is only reached from the handler's case 5, so data holds login_token, userall (the
		// raw user-info body) and apply (the raw application-list body).
		String token = data.getString("login_token");
		
		uiState = getApplicationContext().getSharedPreferences("login_info",Context.MODE_PRIVATE);
		settings = uiState.edit();
		// Each value is committed on its own. MainActivity later reads login_token to decide
		// whether the user is logged in, and userall for its apply-update check.
		settings.putString("login_token", token).commit();
		settings.putString("userall",data.getString("userall")).commit();
		settings.putString("apply", data.getString("apply")).commit();
		
		Intent intent = getIntent();// 复用当前Intent，用来切换界面
		// This uses the same index routing as the back button, so a login started from JobDetail
		// returns there.
		if(intent.getIntExtra("index", -1) == 2){
			intent.setClass(LoginActivity.this,JobDetail.class);
		}else{
			intent.setClass(LoginActivity.this,MainActivity.class);
		}
		
		startActivity(intent);// 开始切换
		finish();
	}
	
	/**
	 * 登录
	 */
	public void handleLogin(){
		// First step of the chain: a successful login posts message 1, which triggers
		// getUserBasicInfo.
		String uri = URL.LOGIN;
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		
		if(this.et_login_phone != null && this.et_login_pwd != null){
			final String str_phone = this.et_login_phone.getText().toString();
			// Only the password is trimmed; the phone number is validated exactly as typed.
			final String str_pwd = this.et_login_pwd.getText().toString().trim();
			
			if (!Tools.isPhone(str_phone)) {
				Tools.alert(this, R.string.dlg_phone_format);
			} else if (str_pwd == null || "".equals(str_pwd)) {
				Tools.alert(this, R.string.dlg_pwd);
			} else {
				// Disabling both buttons blocks a second request while the chain runs. Every
				// failure case in the handler re-enables them and hides the bar, and the success
				// path leaves the screen.
				ib_login.setClickable(false);
				ib_register.setClickable(false);
				loginbar.setVisibility(View.VISIBLE);
				
				params.addBodyParameter("phone", str_phone);
				params.addBodyParameter("password", str_pwd);
				params.addBodyParameter("deviceType","android");
				// The callback runs asynchronously. Its Message and Bundle are fields of this
				// callback object, so each request fills its own pair.
				http.send(HttpRequest.HttpMethod.POST,uri, params, new RequestCallBack<String>() {
					Message message = new Message();
					Bundle bundle = new Bundle();
					
					public void onSuccess(ResponseInfo<String> responseInfo) {
						message.what = 1;
						// The token comes from the "token" key of the JSON response body.
						JSONObject jsonObject = JSON.parseObject(responseInfo.result);
						bundle.putString("login_token", jsonObject.getString("token"));
						message.setData(bundle);
						handler.sendMessage(message);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						message.what = 0;
						// The exception code is forwarded so that the handler can choose a message
						// by its first digit.
						bundle.putInt("code", error.getExceptionCode());
						bundle.putString("msg",msg);
						message.setData(bundle);
						handler.sendMessage(message);
					}					
				});
			}
		}
	}
	
	
	/**
	 * 获取用户基本信息
	 * @param token
	 */
	private void getUserBasicInfo(final String token){
		// Second step: success posts message 3 and leads to getApplyJobInfo.
		String uri = URL.USER_INFO;
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("deviceType","android");
		
		http.send(HttpRequest.HttpMethod.GET, uri, params, new RequestCallBack<String>(){
			Message message = new Message();
			Bundle  bundle = new Bundle();
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The body is stored as raw text. MainActivity parses it into UserInfo later.
				bundle.putString("userall", responseInfo.result);
				// The token is carried forward so that step three and the stored preferences both
				// receive it.
				bundle.putString("login_token", token);
				System.out.println(responseInfo.result);
				
				message.what = 3;
				message.setData(bundle);
				handler.sendMessage(message);
			}
			
			public void onFailure(HttpException error, String msg) {
				message.what = 2;
				bundle.putInt("code", error.getExceptionCode());
				bundle.putString("msg",msg);
				message.setData(bundle);
				handler.sendMessage(message);
				
			}
		});
		
	}
	
	/**
	 * 获取用户投简历信息
	 * @param data
	 */
	public synchronized void getApplyJobInfo(final Bundle data){
		// Third step: the token is read from the bundle built in step two, and success posts
		// message 5.
		String uri = URL.ALL_APPLICATION;
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", data.getString("login_token", null));
		params.addQueryStringParameter("deviceType","android");
		
		http.send(HttpRequest.HttpMethod.GET, uri, params, new RequestCallBack<String>(){
			Message message = new Message();
			Bundle  bundle = new Bundle();
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Merging the incoming data keeps login_token and userall next to apply, so case 5
				// receives all three keys.
				bundle.putAll(data);
				bundle.putString("apply", responseInfo.result);
				
				message.what = 5;
				message.setData(bundle);
				handler.sendMessage(message);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = 4;
				bundle.putInt("code", error.getExceptionCode());
				bundle.putString("msg",msg);
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}
	
	/**
	 * 在主线程里面处理消息，xutils的请求回调是异步的
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			// Codes 1, 3 and 5 advance the chain. Codes 0, 2 and 4 are failures of the login,
			// user-info and application-list requests.
			switch(msg.what){
			case 0:
				// The code is turned into text and its first digit is checked. For example, 401
				// gives "4" and the first toast, 500 gives "5" and the second toast, and 0 gives
				// "0" and also the second toast.
				if("4".equals(String.valueOf(msg.getData().getInt("code")).substring(0, 1))){
					showToast(LoginActivity.this, "\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef\uff01");
				}else{
					showToast(LoginActivity.this, "\u7f51\u7edc\u51fa\u73b0\u6545\u969c\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
				}
				ib_login.setClickable(true);
				ib_register.setClickable(true);
				loginbar.setVisibility(View.INVISIBLE);
				break;
			case 1:
				getUserBasicInfo(msg.getData().getString("login_token"));
				break;
			case 2:
				if("4".equals(String.valueOf(msg.getData().getInt("code")).substring(0, 1))){
					// This shows the same text as case 4 for a 4xx code.
					showToast(LoginActivity.this, "\u83b7\u53d6\u4f60\u7684\u57fa\u672c\u4fe1\u606f\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
				}else{
					showToast(LoginActivity.this, "\u7f51\u7edc\u51fa\u73b0\u6545\u969c\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
				}
				ib_login.setClickable(true);
				ib_register.setClickable(true);
				loginbar.setVisibility(View.INVISIBLE);
				break;
			case 3:
				// Passes the bundle holding login_token and userall on to the last request.
				getApplyJobInfo(msg.getData());
				break;
			case 4:
				if("4".equals(String.valueOf(msg.getData().getInt("code")).substring(0, 1))){
					showToast(LoginActivity.this, "\u83b7\u53d6\u4f60\u7684\u57fa\u672c\u4fe1\u606f\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
				}else{
					showToast(LoginActivity.this, "\u7f51\u7edc\u51fa\u73b0\u6545\u969c\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
				}
				ib_login.setClickable(true);
				ib_register.setClickable(true);
				loginbar.setVisibility(View.INVISIBLE);
				break;
			case 5:
				setMainActivity(msg.getData());
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = getIntent();// 复用当前Intent，用来切换界面
			// The back key follows the same routing as the header back image.
			if(intent.getIntExtra("index", -1) == 2){
				intent.setClass(this,JobDetail.class);
				startActivity(intent);
			}else{
				intent.setClass(this,MainActivity.class);// 设置Intent的主体
				startActivity(intent);// 开始切换
			}
			
			finish();
			// Returning true consumes the key, so the default back handling does not also run.
			return true;
		}
	
		return super.onKeyDown(keyCode, event);
	}


}
