/*
 * Shows the user's starred jobs in a list that cannot be pulled to refresh or to load more. The
 * jobs come from the cached profile JSON under "userall" in the "login_info" preferences, which is
 * parsed into a UserInfo; its _starredJobs feed a CollectionAdapter. After the list is set up, a
 * PUT with the stored token goes to the refresh URL. A failure posts what 0, which the handler
 * turns into a toast. Success posts what 1 with the response in the bundle, and the handler takes
 * no action on it. Tapping a row opens JobDetail with that Job.
 */
package com.weltanex.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.weltanex.adapter.CollectionAdapter;
import com.weltanex.bean.Job;
import com.weltanex.bean.UserInfo;
import com.weltanex.util.BaseActivity;
import com.weltanex.xview.XListView;
import com.weltanex.util.URL;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyCollection extends BaseActivity {
	private XListView listView = null;
	
	private CollectionAdapter collectionAdapter = null;
	
	private ImageView head_back;
	private TextView head_name;
	
	/**
	 * The pattern gives a four-digit year, then month, then day, separated by hyphens; it is only
	 * used for the header time.
	 */
	SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
	
	SharedPreferences.Editor settings = null;
	SharedPreferences uiState = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collection);
		initView();
	}

	private void initView() {
		head_name = (TextView)findViewById(R.id.head_name);
		head_back = (ImageView)findViewById(R.id.head_back);
		listView = (XListView)findViewById(R.id.collcetion_job);
		
		head_back.setOnClickListener(new OnBackClickListener());
		head_name.setText("我的收藏");
		
		// With both pull actions off, the list only displays the starred jobs it is given.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		String time = sdf.format(new Date());
		// The refresh time is set once, when the screen is created.
		listView.setRefreshTime(time);
		
		uiState = getApplicationContext()
				.getSharedPreferences("login_info", MODE_PRIVATE);
		settings = uiState.edit();
		
		// This is the profile JSON that MyApply caches after a token refresh; the default is null
		// when nothing has been cached.
		String userall = uiState.getString("userall", null);
		UserInfo userInfo = JSONObject.parseObject(userall, UserInfo.class);
		// The rows come only from the cached profile; the network request below does not change
		// the adapter.
		collectionAdapter = new CollectionAdapter(MyCollection.this, userInfo._starredJobs);
		
		listView.setOnItemClickListener(new JobOnItemClickListener());
		listView.setAdapter(collectionAdapter);
		asyncLoadJobInfo();
	}
	
	private void asyncLoadJobInfo() {
		String uri = URL.REFRESH;
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		uiState = MyCollection.this.getApplicationContext().getSharedPreferences("login_info", MODE_PRIVATE);
		// The missing-token default here is null, whereas MyApply uses an empty string.
		params.addBodyParameter("token", uiState.getString("login_token", null));
		params.addBodyParameter("deviceType", "android");
		
		http.send(HttpRequest.HttpMethod.PUT, uri, 
				params, 
				new RequestCallBack<String>() {
					Message message = new Message();
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						message.what = 1;
						Bundle bundle = new Bundle();
						// The response body travels in the bundle under the key "jobinfo".
						bundle.putString("jobinfo", responseInfo.result);
						message.setData(bundle);
						handler.sendMessage(message);
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println(msg);
						message.what = 0;
						handler.sendMessage(message);
					}
		});
	}
	 
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 0 has a case, so a successful response (what 1) falls through with no
			// effect.
			switch (msg.what) {
				case 0:
					showToast(MyCollection.this, "本次加载时，网络出现故障请刷新");
					break;
			}
		}
		
	};
	
	/**
	 * Parses a JSON array into Jobs. The first call creates and attaches an adapter; later calls
	 * hand the list to putJobAll. Both paths end with notifyDataSetChanged.
	 */
	private synchronized void loadJobListViewinfo(String result) {
		List<Job> beans = JSON.parseArray(result, Job.class);
		if (collectionAdapter == null) {
			collectionAdapter = new CollectionAdapter(this, beans);
			System.out.print(beans);
			listView.setAdapter(collectionAdapter);
		} 
		else {
			collectionAdapter.putJobAll(beans);
		}
		collectionAdapter.notifyDataSetChanged();
	}
	
	 /**
     * listView的item监听器
     *
     */
    public class JobOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 减去列表头部占用的位置
			Job job = (Job)collectionAdapter.getItem(position - 1);
			Intent intent = new Intent();
			// putExtra accepts a Job only because Job is Serializable or Parcelable; JobDetail
			// reads it back under the key "job".
			intent.putExtra("job", job);
			intent.setClass(MyCollection.this, JobDetail.class);
			startActivity(intent);
		}
    }
    
    public class OnBackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {			
			MyCollection.this.finish();
		}
	}
}
