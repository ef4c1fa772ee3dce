/*
 * Supplies swipeable rows for a user's starred jobs, each with a menu that removes the star.
 * generateView inflates my_collection_list, stores a ViewHolder as the row's tag and wires the
 * swipe, click and menu listeners; fillValues reads that tag, so it needs a view made by
 * generateView, then looks up the content views and fills them from the job at that position.
 * Tapping the menu sends a PUT with the saved login token, and the HTTP callback posts a message
 * to handler. On success handler has cancelSuccess drop the job from the cached user JSON in the
 * login_info preferences and from the list, then shows a toast.
 */
package com.weltanex.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.weltanex.app.R;
import com.weltanex.bean.Job;
import com.weltanex.bean.UserInfo;
import com.weltanex.swipe.SimpleSwipeListener;
import com.weltanex.swipe.SwipeLayout;
import com.weltanex.swipe.adapters.BaseSwipeAdapter;
import com.weltanex.util.ToastView;
import com.weltanex.util.Tools;
import com.weltanex.util.URL;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class CollectionAdapter extends BaseSwipeAdapter{
	List<Job> list;
	Context mContext;
	/**
	 * Editor and preferences for login_info; both are fetched again on each use in
	 * uncollectJobInfo and cancelSuccess rather than at construction.
	 */
	SharedPreferences.Editor settings = null;
	SharedPreferences uiState = null;
	int mPosition = 0;
	/**
	 * Replaced by a new toast each time handler shows a result.
	 */
	ToastView toast;
	
	public CollectionAdapter(Context context, List<Job> list) {
		this.mContext = context;
		this.list = list;

	}
	
	public CollectionAdapter(Context context) {
		this.mContext = context;
	
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}

	public void putJob(Job item) {
		list.add(item);
	}
	
	public void putJobAll(List<Job> listjob) {
		if(listjob != null)
			this.list.addAll(listjob);
	}

	public void clearJob() {
		list.clear();
	}
	
	 /**
	  * Builds the row shell and its listeners only; job fields are bound in fillValues. The
	  * listeners are set again on every call, including for recycled rows, so the menu listener
	  * captures this call's position.
	  */
	 @Override
	 public final View generateView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_collection_list, null);
			viewHolder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe);
			viewHolder.ll_menu = (LinearLayout) convertView.findViewById(R.id.ll_menu);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		 viewHolder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
				@Override
				public void onOpen(SwipeLayout layout) {
				}
			});
			viewHolder.swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
				@Override
				public void onDoubleClick(SwipeLayout layout, boolean surface) {
					
					// A double tap acts only on an open row: it closes it and refreshes the list.
					if (viewHolder.swipeLayout.getOpenStatus() == SwipeLayout.Status.Open) {
						viewHolder.swipeLayout.close();
						notifyDataSetChanged();
					}
				}
			});
			viewHolder.swipeLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// A tap on an open row closes it instead of doing anything else.
					if (viewHolder.swipeLayout.getOpenStatus() == SwipeLayout.Status.Open) {
						viewHolder.swipeLayout.close();
						notifyDataSetChanged();
					}
				}
			});
			
			// The row closes and the network call starts, but the job stays in the list until
			// handler reports success and cancelSuccess removes it; this refresh only redraws the
			// current data.
			viewHolder.ll_menu.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					viewHolder.swipeLayout.close();
					uncollectJobInfo(list.get(position), position);
					notifyDataSetChanged();
				}
			});
			
		return convertView;
	}
	 
	 /**
	  * All rows share one layout, so the same SwipeLayout id serves every position.
	  */
	 @Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}
	 
	@Override
	public void fillValues(int position, View convertView) {
		// The tag must be the ViewHolder set in generateView; the content views are looked up
		// again on every bind rather than cached at inflation.
		final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.collection_solo = (ImageView) convertView.findViewById(R.id.collection_solo);
		viewHolder.collection_title = (TextView) convertView.findViewById(R.id.collection_title);
		viewHolder.collection_companyname = (TextView) convertView.findViewById(R.id.collection_companyname);
		viewHolder.collection_publishtime = (TextView) convertView.findViewById(R.id.collection_publishtime);
		viewHolder.collection_expiretime = (TextView) convertView.findViewById(R.id.collection_expiretime);
		viewHolder.collection_salary = (TextView) convertView.findViewById(R.id.collection_salary);
		viewHolder.collection_experience = (TextView) convertView.findViewById(R.id.collection_experience);
		viewHolder.collection_type = (TextView) convertView.findViewById(R.id.collection_type);
		viewHolder.collection_degree = (TextView) convertView.findViewById(R.id.collection_degree);
		
		// Month and day with two digits each, e.g. March 5 prints as 03月05日.
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
		Job job = list.get(position);
		
		// INVISIBLE keeps the badge's space; both branches are needed because a recycled row keeps
		// its old visibility.
		if(job.exclusive)
			viewHolder.collection_solo.setVisibility(View.VISIBLE);
		else
			viewHolder.collection_solo.setVisibility(View.INVISIBLE);
		
		viewHolder.collection_title.setText(job.title);
		viewHolder.collection_companyname.setText(job.companyName + "-" + job.city);
		viewHolder.collection_publishtime.setText(sdf.format(job.publishDate) + "发布");
		viewHolder.collection_expiretime.setText(sdf.format(job.expireDate) + "截止");
		// Both bounds are required; the "0" pattern drops the fraction, e.g. 3000.0 and 5000.0
		// give 3000-5000.
		if(job.minSalary != null && job.maxSalary != null)
			viewHolder.collection_salary.setText(new DecimalFormat("0").format(job.minSalary) + "-" + new DecimalFormat("0").format(job.maxSalary) + "元/月");
	    else
	    	viewHolder.collection_salary.setText("实习工资面议");
		
		// A null or empty category shows the no-restriction text, as an empty list does.
		if(job.category != null && !"".equals(job.category)){
			String categorys = "";
			// Parses the JSON array of majors; this local list hides the adapter's list field
			// inside the block.
			List<String> list = JSON.parseArray(job.category, String.class);
			for(String str : list){
				categorys += str + ",";
			}
			// Trims the trailing comma, e.g. ["a","b"] builds a,b, and cutting the last character
			// leaves a,b.
			if(!"".equals(categorys)){
			  categorys = categorys.substring(0, categorys.length() - 1);
			  viewHolder.collection_experience.setText(categorys);
			}else{
				viewHolder.collection_experience.setText("专业不限");
		    }
		}else{
			viewHolder.collection_experience.setText("专业不限");
		}
		
		if(Tools.getInternTypeMapValue(job.internType) != null && !"".equals(Tools.getInternTypeMapValue(job.internType)))
			viewHolder.collection_type.setText(Tools.getInternTypeMapValue(job.internType));
		else
			viewHolder.collection_type.setText("实习类别不限");
		
		// 7-doctor is shown without the suffix that every other mapped degree gets.
		if(Tools.getDegreeMapValue(job.degree) != null && !"".equals(Tools.getDegreeMapValue(job.degree))){
			if("7-doctor".equals(job.degree))
				viewHolder.collection_degree.setText(Tools.getDegreeMapValue(job.degree));
			else
				viewHolder.collection_degree.setText(Tools.getDegreeMapValue(job.degree) + "及以上");
		}
		else
			viewHolder.collection_degree.setText("学历不限");
	}
	
	/**
	 * Asks the server to remove the star for job._id; job and position are captured so the success
	 * message can carry them to handler.
	 */
	private void uncollectJobInfo(final Job job, final int position) {

		String uri = URL.CANCEL_STAR + job._id;
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// getString returns null when no token has been saved under login_token.
		uiState = mContext.getSharedPreferences("login_info", Context.MODE_PRIVATE);
		params.addBodyParameter("token", uiState.getString("login_token", null));
		params.addBodyParameter("deviceType", "android");
		http.send(HttpRequest.HttpMethod.PUT, uri, params, new RequestCallBack<String>() {
					// One Message per request, filled by whichever callback runs and then sent to
					// handler.
					Message message = new Message();
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						// what 1 means success; the bundle carries the row position and job id
						// that handler passes to cancelSuccess.
						message.what = 1;
						Bundle bundle = new Bundle();
						bundle.putInt("position", position);
						bundle.putString("job_id", job._id);
						message.setData(bundle);
				        handler.sendMessage(message);
				}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println(msg);
						// what 0 carries no data; handler only shows a failure toast for it.
						message.what = 0;
						handler.sendMessage(message);
					}
				});
	}
	
	 /**
	  * Created without a Looper, so it runs on the looper of the thread that builds the adapter;
	  * the list edits and toasts happen there.
	  */
	 Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what){
				case 0:
					toast = new ToastView(mContext, "网络异常取消失败");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
				case 1:
					// cancelSuccess runs first, so the list is already updated when the toast
					// appears.
					cancelSuccess(msg.getData().getString("job_id"), msg.getData().getInt("position"));
					toast = new ToastView(mContext, "您已取消收藏");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
				default:
					break;
				}
			}
		};
		
		/**
		 * swipeLayout and ll_menu are set in generateView; the other fields are filled in
		 * fillValues on each bind.
		 */
		public class ViewHolder {
			public SwipeLayout swipeLayout;
			public LinearLayout ll_menu;
			public ImageView collection_solo;
			public TextView collection_title;
			public TextView collection_companyname;
			public TextView collection_publishtime;
			public TextView collection_expiretime;
			public TextView collection_salary;
			public TextView collection_experience;
			public TextView collection_type;
			public TextView collection_degree;
		}
	
	/**
	 * Mirrors a successful unstar locally: first the starred list inside the cached user JSON,
	 * then the adapter's list, each matched by job id, with only the first match removed from
	 * each.
	 */
	private void cancelSuccess(String job_id, int position){
		
		uiState = mContext.getSharedPreferences("login_info", Context.MODE_PRIVATE);
		settings = uiState.edit();
		
		String userall = uiState.getString("userall", null);
		// userall holds the whole user as JSON; it is parsed, edited and written back in full.
		UserInfo userInfo = JSONObject.parseObject(userall, UserInfo.class);
		for(int i = 0; i < userInfo._starredJobs.size(); i++){
			Job job = userInfo._starredJobs.get(i);
			if(job_id.equals(job._id)){
				userInfo._starredJobs.remove(i);
				break;
			}
		}
		
		userall = JSONObject.toJSONString(userInfo);
		// commit writes synchronously, so the cache is updated before the list changes.
		settings.putString("userall", userall).commit();
		
		// The entry is found by id, not by the position passed in. The break right after remove
		// stops the for-each before its iterator advances, which avoids
		// ConcurrentModificationException.
		for(Job job : list){
			if(job._id.equals(job_id)){
				list.remove(job);
				break;
			}
		}
		
		// Redraws the list so the removed row disappears.
		notifyDataSetChanged();
		
	}
	
	/**
	 * Adds no overrides, so it behaves as DefaultBitmapLoadCallBack and only keeps the row's
	 * holder.
	 */
	public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {

		private final ViewHolder holder;

		public CustomBitmapLoadCallBack(ViewHolder holder) {
			this.holder = holder;
		}

	}
}
