/*
 * Shows the user's job applications whose state is still "init" and opens a job's detail screen on
 * tap. initView sets up an XListView with pull-refresh and load-more off and an empty adapter,
 * then getApplyInfo requests all applications over HTTP GET with the login token saved in the
 * "login_info" preferences. The xUtils callback passes the outcome to the handler as a Message,
 * which either shows a network error toast or calls loadView to parse, filter and install a new
 * adapter. The click listener reads the current adapter field, so after loading it sees the
 * filtered list.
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
 * 面试情况控件的未查看
 */
 

public class ApplyUnViewFragment extends Fragment {
	/**XListView */
	private XListView listView = null;
	/**ApplyAdapter */
	private ApplyAdapter adapter = null;
	/**SharedPreferences */
	private SharedPreferences uiState = null;
	/**创建View*/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.apply_viewed, container, false);
		initView(v);
		return v;
	}

	private void initView(View container) {
		listView = (XListView) container.findViewById(R.id.apply_job_view);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		adapter = new ApplyAdapter(getActivity(), new ArrayList<Apply>());
		listView.setOnItemClickListener(new JobOnItemClickListener());
		listView.setAdapter(adapter);
		getApplyInfo();
	}

	/**
	 * 网络加载初始化内容
	 */
	private void getApplyInfo() {
		// The token is null when no login has been stored.
		uiState = getActivity().getSharedPreferences("login_info", Context.MODE_PRIVATE);
		String login_token = uiState.getString("login_token", null);
		String uri = URL.ALL_APPLICATION;
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", login_token);
		params.addQueryStringParameter("deviceType", "android");
		// Limits the request to a 5000 ms (5 s) timeout.
		http.configTimeout(5000);
		http.send(HttpRequest.HttpMethod.GET, uri, params, new RequestCallBack<String>() {
			// A single Message per request, filled in by whichever callback fires: what 1 carries
			// the body, what 0 the error code.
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
				// The code is stored, but the handler reads only what and shows a generic toast.
				bundle.putInt("code", error.getExceptionCode());
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}
	
	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs the fragment, so
	 * handleMessage runs there and may touch views and toasts.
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
				String data = msg.getData().getString("data");
				loadView(data);
				break;
			}
		}
	};

	private void loadView(String data) {
		// fastjson parses the body as an array of Apply; a null result becomes an empty list, so
		// the adapter always receives a list.
		List<Apply> applies = JSONArray.parseArray(data,Apply.class);
		if (applies == null) {
			applies = new ArrayList<Apply>();
		}
		if (applies.size() > 0) {
			Iterator<Apply> iterator = applies.iterator();
			while (iterator.hasNext()) {
				Apply entry = iterator.next();
				// Keeps only entries whose state equals "init". For example, states init, other
				// and init leave two items. An entry with a null state throws here.
				if (!entry.state.equals("init")) {
					iterator.remove();
				}
			}
		}
		// Replaces the empty adapter from initView; the click listener reads this field, so it
		// uses the new adapter.
		adapter = new ApplyAdapter(getActivity(), applies);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 列表的点击事件
	 */
	public class JobOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position is lowered by one before lookup, so position 1 reads adapter item 0.
			Job job = ((Apply) adapter.getItem(position - 1))._job;
			Intent intent = new Intent();
			// Job is Serializable, which lets it travel to JobDetail as an Intent extra.
			intent.putExtra("job", job);
			intent.setClass(getActivity(), JobDetail.class);
			startActivity(intent);
		}
	}

}
