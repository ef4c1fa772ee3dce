/*
 * Supplies rows for a list of jobs, each showing a company logo, an exclusive badge, the title,
 * the company, the dates, and the intern type with an icon. getView inflates job_content_list only
 * for a fresh row, keeps its child views in a ViewHolder set as the tag, then binds the job at
 * that position and starts a logo load through BitmapUtils. The list starts empty and is replaced
 * only by a non-null constructor argument. putJob, putJobAll and clearJob edit it in place without
 * calling notifyDataSetChanged.
 */
package com.weltanex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.weltanex.app.R;
import com.weltanex.bean.Job;
import com.weltanex.util.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class JobListAdapter extends BaseAdapter{
	/**
	 * Starts as an empty list, so an adapter from the one-argument constructor reports zero rows.
	 */
	List<Job> list = new ArrayList<Job>();
	Context mContext;
	int mPosition = 0;

	public JobListAdapter(Context context, List<Job> list) {
		this.mContext = context;
		// A null list keeps the empty default; a non-null one is used by reference.
		if(list != null)
			this.list = list;

	}
	
	public JobListAdapter(Context context) {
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
	
	@Override

	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Inflating and looking up child views happen only for a fresh row; a recycled row gets
		// its holder back from the tag.
		if (convertView == null) {
			
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.job_content_list, null);
			
			viewHolder.iv_company_logo = (ImageView) convertView.findViewById(R.id.iv_company_logo);
			viewHolder.iv_solo_position = (ImageView)convertView.findViewById(R.id.iv_solo_position);
			viewHolder.tv_job_title = (TextView) convertView.findViewById(R.id.tv_job_title);
			viewHolder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
			viewHolder.tv_expire_time = (TextView) convertView.findViewById(R.id.tv_expire_time);
			viewHolder.tv_publish_time = (TextView) convertView.findViewById(R.id.tv_publish_time);
			viewHolder.tv_internType = (TextView) convertView.findViewById(R.id.internType);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		Job job = list.get(position);
		// INVISIBLE keeps the badge's space; both branches are needed because a recycled row keeps
		// its old visibility.
		if(job.exclusive)
			viewHolder.iv_solo_position.setVisibility(View.VISIBLE);
		else
			viewHolder.iv_solo_position.setVisibility(View.INVISIBLE);
		
		// A new BitmapUtils is made on each bind, and the logo URL goes through Tools.URLEncoder
		// before it is loaded into the logo view.
		BitmapUtils bitmapUtils  = new BitmapUtils(mContext);
        bitmapUtils.display(viewHolder.iv_company_logo, Tools.URLEncoder(job.logoUrl), new CustomBitmapLoadCallBack(viewHolder));
		viewHolder.tv_job_title.setText(job.title);
		viewHolder.tv_company_name.setText(job.companyName);
		System.out.println(job.publishDate.toString());
		// Month and day with two digits each, e.g. March 5 prints as 03月05日.
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
		viewHolder.tv_publish_time.setText(sdf.format(job.publishDate) + "发布");
		viewHolder.tv_expire_time.setText(sdf.format(job.expireDate) + "截止");
		// Shows the mapped intern type and the city joined by a dash.
		viewHolder.tv_internType.setText(Tools.getInternTypeMapValue(job.internType) + "-" +  job.city);
		
		// Starts as null so that any intern type other than summer or normal clears an icon left
		// on a recycled row.
		Drawable leftDrawable = null;
		
		if(job.internType.equals("summer")){
			leftDrawable =  mContext.getResources().getDrawable(R.drawable.summer);
			// setCompoundDrawables draws with the drawable's own bounds, so they are first set to
			// its minimum size.
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
		}
		else if(job.internType.equals("normal")){
			leftDrawable =  mContext.getResources().getDrawable(R.drawable.normal);
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
		}
		viewHolder.tv_internType.setCompoundDrawables(leftDrawable, null, null, null);	
	
		
		
		return convertView;
	}

	public class ViewHolder {
		public ImageView iv_company_logo;
		public ImageView iv_solo_position;
		public TextView tv_job_title;
		public TextView tv_company_name;
		public TextView tv_expire_time;
		public TextView tv_publish_time;
		public TextView tv_internType;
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
