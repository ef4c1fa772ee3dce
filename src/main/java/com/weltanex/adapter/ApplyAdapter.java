/*
 * Supplies list rows for Apply records, reading every displayed field from each record's _job.
 * getView inflates my_apply_list only for a fresh row, keeps its child views in a ViewHolder set
 * as the row's tag, and then fills them from the record at that position. Each optional job field
 * (salary, majors, intern type, degree) falls back to fixed text when it is missing, which also
 * overwrites leftovers on recycled rows. The list is held by reference, and putJob, putJobAll and
 * clearJob change it without calling notifyDataSetChanged, so the view refreshes only when the
 * caller notifies it.
 */
package com.weltanex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.weltanex.app.R;
import com.weltanex.bean.Apply;
import com.weltanex.util.Tools;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class ApplyAdapter extends BaseAdapter{
	List<Apply> list;
	Context mContext;
	int mPosition = 0;

	/**
	 * Keeps the given list by reference, so changes made through this adapter show in the caller's
	 * list and the reverse.
	 */
	public ApplyAdapter(Context context, List<Apply> list) {
		this.mContext = context;
		this.list = list;
		
	}
	
	public ApplyAdapter(Context context) {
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
		// The row id is just the position, so an id names a different job after an insert or
		// removal.
		return position;
	}

	public void putJob(Apply item) {
		list.add(item);
	}
	
	/**
	 * A null argument is ignored; otherwise items are appended after the existing ones.
	 */
	public void putJobAll(List<Apply> listjob) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_apply_list, null);
			
			viewHolder.apply_solo = (ImageView) convertView.findViewById(R.id.apply_solo);
			viewHolder.apply_title = (TextView) convertView.findViewById(R.id.apply_title);
			viewHolder.apply_companyname = (TextView) convertView.findViewById(R.id.apply_companyname);
			viewHolder.apply_publishtime = (TextView) convertView.findViewById(R.id.apply_publish);
			viewHolder.apply_expiretime = (TextView) convertView.findViewById(R.id.apply_expire);
			viewHolder.apply_salary = (TextView) convertView.findViewById(R.id.apply_salary);
			viewHolder.apply_category = (TextView) convertView.findViewById(R.id.apply_category);
			viewHolder.apply_interntype = (TextView) convertView.findViewById(R.id.apply_interntype);
			viewHolder.apply_degree = (TextView) convertView.findViewById(R.id.apply_degree);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Prints month and day with two digits each, e.g. March 5 gives 03月05日 before the suffix.
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
		Apply apply = list.get(position);
		
		// INVISIBLE keeps the badge's space so rows line up; both branches are needed because a
		// recycled row keeps its old visibility.
		if(apply._job.exclusive)
			viewHolder.apply_solo.setVisibility(View.VISIBLE);
		else
			viewHolder.apply_solo.setVisibility(View.INVISIBLE);
		
		viewHolder.apply_title.setText(apply._job.title);
		viewHolder.apply_companyname.setText(apply._job.companyName + "-" + apply._job.city);
		viewHolder.apply_publishtime.setText(sdf.format(apply._job.publishDate) + "发布");
		viewHolder.apply_expiretime.setText(sdf.format(apply._job.expireDate) + "截止");
		// A range needs both bounds; DecimalFormat("0") drops the fraction, e.g. 3000.0 and 5000.0
		// give 3000-5000 before the unit.
		if(apply._job.minSalary != null && apply._job.maxSalary != null)
			viewHolder.apply_salary.setText(new DecimalFormat("0").format(apply._job.minSalary) + "-" + new DecimalFormat("0").format(apply._job.maxSalary) + "元/月");
	    else
			viewHolder.apply_salary.setText("实习工资面议");
		
		// category holds a JSON array string of majors, joined with commas, e.g. ["a","b"] gives
		// "a,b". A null or empty category shows the no-restriction text.
		if(apply._job.category != null && !"".equals(apply._job.category)){
			String categorys = "";
			// This local list hides the adapter's list field for the rest of the block.
			List<String> list = JSON.parseArray(apply._job.category, String.class);
			for(String str : list){
				categorys += str + ",";
			}
			// Cuts the trailing comma; an empty JSON array leaves categorys empty and takes the
			// fallback branch.
			if(!"".equals(categorys)){
			  categorys = categorys.substring(0, categorys.length() - 1);
			  viewHolder.apply_category.setText(categorys);
			}else{
				viewHolder.apply_category.setText("专业不限");
		    }
		}else{
			viewHolder.apply_category.setText("专业不限");
		}
		
		// The mapped intern type is shown only when Tools returns non-empty text for it.
		if(Tools.getInternTypeMapValue(apply._job.internType) != null && !"".equals(Tools.getInternTypeMapValue(apply._job.internType)))
		   viewHolder.apply_interntype.setText(Tools.getInternTypeMapValue(apply._job.internType));
		else
		   viewHolder.apply_interntype.setText("实习类别不限");
		
		if(Tools.getDegreeMapValue(apply._job.degree) != null && !"".equals(Tools.getDegreeMapValue(apply._job.degree))){
			// 7-doctor is shown bare; every other mapped degree gets a suffix appended.
			if("7-doctor".equals(apply._job.degree))
		        viewHolder.apply_degree.setText(Tools.getDegreeMapValue(apply._job.degree));
			else
				viewHolder.apply_degree.setText(Tools.getDegreeMapValue(apply._job.degree) + "及以上");
		}
		else
		    viewHolder.apply_degree.setText("学历不限");
			
		return convertView;
	}

	/**
	 * Child views of one row, looked up once at inflation and kept in the row's tag.
	 */
	public class ViewHolder {
		public ImageView apply_solo;
		public TextView apply_title;
		public TextView apply_companyname;
		public TextView apply_publishtime;
		public TextView apply_expiretime;
		public TextView apply_salary;
		public TextView apply_category;
		public TextView apply_interntype;
		public TextView apply_degree;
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
