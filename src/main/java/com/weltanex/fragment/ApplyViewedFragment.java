/*
 * Shows the user's job applications whose state is anything but "init" and opens a job's detail
 * screen on tap. initView sets up an XListView with pull-refresh and load-more off and an empty
 * adapter, then getApplyInfo requests all applications over HTTP GET with the login token from the
 * "login_info" preferences. The xUtils callback wraps the outcome in a Message for the handler,
 * which either shows a network error toast or calls loadView. loadView parses and filters the list
 * and installs a new adapter, which the click listener then reads through the adapter field.
 */
package com.weltanex.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.weltanex.adapter.ApplyAdapter;
import com.weltanex.app.JobDetail;
import com.weltanex.app.R;
import com.weltanex.bean.Apply;
import com.weltanex.bean.Job;
import com.weltanex.xview.XListView;
import com.weltanex.util.URL;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 面试情况控件的已查看
 */
 
public class ApplyViewedFragment extends Fragment {
	
	/** XListView */
	private XListView listView = null;
	
	/** ApplyAdapter */
	private ApplyAdapter adapter = null;
	
	/*** SharedPreferences */
	private SharedPreferences uiState = null;
	
	
	/**创建View*/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.apply_viewed, container, false);
		initView(v);
		return v;
	}

	private void initView(View container) {
		listView = (XListView) container.findViewById(R.id.apply_job_view);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		adapter=new ApplyAdapter(getActivity(),new ArrayList<Apply>());
		listView.setOnItemClickListener(new JobOnItemClickListener());
		listView.setAdapter(adapter);
		getApplyInfo();
	}

	
	/**
	 * 网络加载初始化内容
	 */
	private void getApplyInfo() {
		// The token is null when no login has been stored, and it is sent as the token query
		// parameter.
		uiState = getActivity().getSharedPreferences("login_info", Context.MODE_PRIVATE);
		String login_token = uiState.getString("login_token", null);
		String uri = URL.ALL_APPLICATION;
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", login_token);
		params.addQueryStringParameter("deviceType", "android");
		// No timeout is configured here, so the HttpUtils default applies.
		http.send(HttpRequest.HttpMethod.GET, uri, params, new RequestCallBack<String>() {
			// A single Message per request: what 1 carries the response body under "data", and
			// what 0 carries the error code under "code".
			Message message = new Message();

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				message.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("data", responseInfo.result);
				message.setData(bundle);
				handler.sendMessage(message);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = 0;
				Bundle bundle = new Bundle();
				// Only what is read later; the code itself is not shown to the user.
				bundle.putInt("code", error.getExceptionCode());
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}
	
	/**
	 * Bound to the Looper of the thread that constructs the fragment, so view updates and toasts
	 * happen on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A reply that arrives after the screen was left has nothing to show on.
			if (getActivity() == null)
				return;
			switch (msg.what) {
			case 0:
				Toast.makeText(getActivity(), "网络有问题，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
				
			case 1:
				// The raw JSON body placed there by onSuccess.
				String data = msg.getData().getString("data");
				loadView(data);
				break;
			}
		}
	};
	
	
	
	
	/**
	 * 加载item数据
	 */
	private void loadView(String data) {
		// A null parse result is turned into an empty list, so the list then shows no rows.
		List<Apply> applies = JSONArray.parseArray(data, Apply.class);
		if (applies == null) {
			applies = new ArrayList<Apply>();
		}
		
		if (applies.size() > 0) {
			Iterator<Apply> iterator = applies.iterator();
			while (iterator.hasNext()) {
				Apply entry = iterator.next();
				// Drops entries whose state is exactly "init" and keeps all others. For example,
				// states init, init and another value keep one item. An entry with a null state
				// throws here.
				if (entry.state.equals("init")) {
					iterator.remove();
				}
			}
		}
		// A new adapter replaces the placeholder set in initView, and the click listener reads it
		// through this field.
		adapter = new ApplyAdapter(getActivity(), applies);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 列表的点击事件
	 */
	public class JobOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Lowers the position by one before lookup, so position 1 maps to the adapter's first
			// application.
			Job job = ((Apply) adapter.getItem(position - 1))._job;
			Intent intent = new Intent();
			// The Serializable Job is handed to JobDetail under the "job" key.
			intent.putExtra("job", job);
			intent.setClass(getActivity(), JobDetail.class);
			startActivity(intent);
		}
	}

}
