/*
 * Shows a paged list of jobs that the user can filter by category, work place and degree, each
 * picked from its own popup list. onCreateView measures the screen, builds the list and the three
 * popups, and starts the first load. Each pick or pull gesture builds query parameters with
 * getSelectOption and sends a GET with asyncLoadJobInfo. On success the response goes through
 * handler to loadJobListViewinfo, whose type code decides whether the list is cleared or appended
 * to. SKIP is shared paging state: it is reset to 0 before a new filter or a refresh, then set to
 * the adapter's row count after each load.
 */
package com.weltanex.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.weltanex.adapter.CategoryAdapter;
import com.weltanex.adapter.DegreeAdapter;
import com.weltanex.adapter.JobListAdapter;
import com.weltanex.adapter.PlaceAdapter;
import com.weltanex.adapter.SecondPlaceAdapter;
import com.weltanex.app.JobDetail;
import com.weltanex.app.R;
import com.weltanex.bean.Category;
import com.weltanex.bean.Degree;
import com.weltanex.bean.Job;
import com.weltanex.bean.Province;
import com.weltanex.util.Tools;
import com.weltanex.util.ToastView;
import com.weltanex.xview.XListView;
import com.weltanex.util.URL;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabJobFragment extends Fragment {

	Context context;
	private RelativeLayout categoryLayout;
	private RelativeLayout placeLayout;
	private RelativeLayout degreeLayout;

	private TextView categoryText;
	private TextView placeText;
	private TextView degreeText;

	View showPupView = null;
	ListView categoryListView = null;
	ListView placeListView = null;
	ListView secondPlaceListView = null;
	ListView degreeListView = null;

	CategoryAdapter categoryAdapter = null;
	PlaceAdapter placeAdapter = null;
	SecondPlaceAdapter secondPlaceAdapter = null;
	DegreeAdapter degreeAdapter = null;

	PopupWindow categoryPopupWindow = null;
	PopupWindow placePopupWindow = null;
	PopupWindow secondPlacePopupWindow = null;
	PopupWindow degreePopupWindow = null;
	
	/**
	 * LIMIT is the page size sent with every request; SKIP is the offset of the next page and
	 * always equals the number of rows already shown once a load completes.
	 */
	int LIMIT = 10;
	int SKIP = 0;

	XListView xlv_jobinfo = null;
	JobListAdapter jobListAdapter = null;

	Map<String, Object> map = new HashMap<String, Object>();
	List<Job> joblist = new ArrayList<Job>();
	/**
	 * The current filter picks; null means nothing picked yet, and an item whose id is "0" is the
	 * "all" entry, so both cases leave that filter out of the query.
	 */
	Category category = null;
	Province province = null;
	Province.City city = null;
	Degree degree = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 View view = inflater.inflate(R.layout.tab_job, container, false);
		 context=getActivity();
		 DisplayMetrics dm= new DisplayMetrics();
		 WindowManager windowManager = (WindowManager) context
		 	.getSystemService(Context.WINDOW_SERVICE);
		 windowManager.getDefaultDisplay().getMetrics(dm);
		 screen_width = dm.widthPixels;
		 screen_height = dm.heightPixels;
		 
		 // Popups take two fifths of the screen width, e.g. a 1080 px wide screen gives 432 px
		 // popups.
		 pupup_width=screen_width *2/5;
	     pupup_height=screen_height-5;
		 initView(view);
		 initCategoryPupupWindow();
		 initPlacePupupWindow();
		 initDegreePupupWindow();
		return view;
	}
	
	private  void initView(View v){
		categoryLayout = (RelativeLayout) v.findViewById(R.id.ll_category_layout);
		placeLayout = (RelativeLayout) v.findViewById(R.id.ll_work_layout);
		degreeLayout = (RelativeLayout) v.findViewById(R.id.ll_degree_layout);
		
		categoryText = (TextView) v.findViewById(R.id.tv_category);
		placeText = (TextView) v.findViewById(R.id.tv_work);
		degreeText = (TextView) v.findViewById(R.id.tv_degree);
		
		categoryLayout.setOnClickListener(new MyClickListener());
		placeLayout.setOnClickListener(new MyClickListener());
		degreeLayout.setOnClickListener(new MyClickListener());
		
		//从启动页面的Intent获取类别
		category = (Category) getActivity().getIntent().getSerializableExtra("category");
		if(category != null){
			categoryText.setText(category.name);
		}
		
		//职位列表
		xlv_jobinfo = (XListView)v.findViewById(R.id.xlv_jobinfo);
		xlv_jobinfo.setPullLoadEnable(true);
		xlv_jobinfo.setPullRefreshEnable(true);
		xlv_jobinfo.setRefreshTime(new SimpleDateFormat().format(new Date()));
		xlv_jobinfo.setOnItemClickListener(new JobOnItemClickListener());
		xlv_jobinfo.setXListViewListener(new XListView.IXListViewListener(){

			@Override
			public void onRefresh() {
				// A pull-down refresh restarts at offset 0, and type 4 makes loadJobListViewinfo
				// clear the old rows before adding the new page.
				xlv_jobinfo.stopRefresh();	//停止刷新
				SKIP = 0;
				asyncLoadJobInfo(getSelectOption(),4);
			}
			
			@Override
			public void onLoadMore() {
				// Loading more keeps SKIP as the current row count, and type 5 appends the new
				// page below the existing rows.
				xlv_jobinfo.stopLoadMore();		//停止刷新加载
				asyncLoadJobInfo(getSelectOption(),5);
			}
		});
		jobListAdapter = new JobListAdapter(context, new ArrayList<Job>());
		xlv_jobinfo.setAdapter(jobListAdapter);
		
		// Type 0 appends to the still empty adapter, giving the first page.
		asyncLoadJobInfo(getSelectOption(),0);
	}
	
	private void initCategoryPupupWindow(){
		// showPupView is overwritten by each popup initializer; every popup keeps its own content
		// view, so after onCreateView the field holds the degree popup's view.
		showPupView = LayoutInflater.from(context).inflate(R.layout.bottom_layout, null);
		categoryPopupWindow = new PopupWindow(showPupView, pupup_width, ViewGroup.LayoutParams.WRAP_CONTENT);
		categoryPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mypop_bg));
		categoryPopupWindow.update();
		categoryPopupWindow.setFocusable(true);
		categoryPopupWindow.setOnDismissListener(new poponDismissListener());
		categoryListView = (ListView) showPupView.findViewById(R.id.popup_list);		
		
		categoryAdapter = new CategoryAdapter(context, Tools.getCategoryListInfo());//从工具包获取数据
		categoryListView.setAdapter(categoryAdapter);
		categoryListView.setOnItemClickListener(new OnCategoryItemClick());
	}
	
	private void initPlacePupupWindow(){
		showPupView = LayoutInflater.from(context).inflate(R.layout.place_bg_layout, null);
		placePopupWindow = new PopupWindow(showPupView, pupup_width, ViewGroup.LayoutParams.WRAP_CONTENT);
		placePopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mypop_bg));
		placePopupWindow.update();
		placePopupWindow.setFocusable(true);
		placePopupWindow.setOnDismissListener(new poponDismissListener());
		placeListView = (ListView) showPupView.findViewById(R.id.popup_list);
		secondPlaceListView = (ListView) showPupView.findViewById(R.id.popup_list_second);
		// The second-level place list starts hidden; a first-level pick hides it again.
		secondPlaceListView.setVisibility(View.GONE);
		
		placeAdapter = new PlaceAdapter(context, Tools.getparentListInfo());//从工具包获取数据
		placeListView.setAdapter(placeAdapter);
		placeListView.setOnItemClickListener(new OnPlaceItemClick());//父元素选择监听
		secondPlaceListView.setOnItemClickListener(new OnSecondPlaceItemClick());//子元素选择监听
	}
	
	private void initDegreePupupWindow(){
		showPupView = LayoutInflater.from(context).inflate(R.layout.bottom_layout, null);
		degreePopupWindow = new PopupWindow(showPupView, pupup_width, ViewGroup.LayoutParams.WRAP_CONTENT);
		degreePopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mypop_bg));
		degreePopupWindow.setOutsideTouchable(true); 
		degreePopupWindow.update();
		degreePopupWindow.setFocusable(true);
		degreePopupWindow.setOnDismissListener(new poponDismissListener());
		degreeListView = (ListView) showPupView.findViewById(R.id.popup_list);
		
		degreeAdapter = new DegreeAdapter(context, Tools.getDegreeListInfo());//从工具包获取数据
		degreeListView.setAdapter(degreeAdapter);
		degreeListView.setOnItemClickListener(new OnDegreeItemClick());
	}

	/**
	 * Gives the x offset that centres a popup of width offset under view v, as half the anchor's
	 * width minus half the popup's width. Example: left 360, right 720, offset 432 gives 180 - 216
	 * = -36, so the popup starts 36 px left of the anchor and both centres line up.
	 */
	private int startPosition(View v, int offset) {
	 	int left = v.getLeft();
		int right = v.getRight();
		return (right / 2 - left / 2) - (offset / 2);
	}
	
	/**
	 * Builds a fresh map on every call, so later changes to the fields do not alter a request
	 * already sent. Each active filter is sent as a one-element JSON-style array of a quoted
	 * string, e.g. a category named X becomes ["X"]. The place value comes from the label text
	 * rather than from province.name, so after a city pick the city name is sent under the
	 * province key. The degree value is the key that Tools.getDegreeMapKey gives for the label
	 * text.
	 */
	public Map<String, Object> getSelectOption(){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("limit", LIMIT);
		map.put("skip", SKIP);
		map.put("deviceType", "android");
		if(category != null && !category.id.equals("0")){
			map.put("category","["+"\""+category.name+"\""+"]");
		}
		if(province != null && !province.id.equals("0")){
			map.put("province","["+"\""+placeText.getText().toString()+"\""+"]");
		}
		if(degree != null && !degree.id.equals("0")){
			map.put("degree", "["+"\""+Tools.getDegreeMapKey(degreeText.getText().toString())+"\""+"]");
		}
		return map;
	}
	
	public class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The window is dimmed before the switch, also when the click dismisses an open popup;
			// the dismiss listener then restores full opacity.
			backgroundAlpha(0.5f);
			switch (v.getId()) {
			case R.id.ll_category_layout:
				if (categoryPopupWindow.isShowing()) {
					categoryPopupWindow.dismiss();
				} else {
					categoryPopupWindow.showAsDropDown(categoryLayout,
							startPosition(categoryLayout, pupup_width) ,5);
				}
				break;
				case R.id.ll_degree_layout:
				if (degreePopupWindow.isShowing()) {
					degreePopupWindow.dismiss();
				} else {
					degreePopupWindow.showAsDropDown(degreeLayout,
							startPosition(degreeLayout, pupup_width) ,5);
				}
				break;
				case R.id.ll_work_layout:
				if (placePopupWindow.isShowing()) {
					placePopupWindow.dismiss();
				} else {
					placePopupWindow.showAsDropDown(placeLayout,
							startPosition(placeLayout, pupup_width) ,5);
				}
				break;

			default:
				break;
			}
		}

	}
	/**
	 * 为弹出的窗口PopWindown的添加监听
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// Every popup uses this listener, so the window returns to full opacity whichever
			// popup closes.
			backgroundAlpha(1f);
		}
	}
	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole activity window through its layout attributes;
		// FLAG_DIM_BEHIND is added on each call.
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		lp.alpha = bgAlpha; // 0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}
	/**
	 * 异步下载数据
	 */
	public synchronized void asyncLoadJobInfo(Map<String, Object> map ,final int type){
		// One Message per request, captured by the callback and filled with the type code only on
		// success.
		final Message msg = new Message();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		for(Map.Entry<String, Object> entry : map.entrySet()){
			// Every value is sent as its toString form, e.g. the Integer LIMIT becomes "10".
			params.addQueryStringParameter(entry.getKey(),entry.getValue().toString());
		}
		
		http.send(HttpRequest.HttpMethod.GET, URL.JOB,params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				msg.what = type;
				Bundle data = new Bundle(); 
				data.putString("jobinfo", responseInfo.result); 
				msg.setData(data);
				// The response body travels to handler under the key "jobinfo", with what set to
				// the caller's type code.
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println(msg);
				// The user is told, and a list that this request was to replace is emptied.
				new ToastView(context, "网络有问题，请稍后再试").show();
				loadJobListViewinfo("[]", type);
			}
		});
	}
	/**
	 * 加载完成，更新数据
	 * @param result
	 */
	private synchronized void loadJobListViewinfo(String result,int type){
		// The response must be a JSON array of jobs; "[]" yields an empty list, so for types 1 to
		// 4 the shown list ends up empty.
		List<Job> beans = JSON.parseArray(result,Job.class);
		// New filters (1, 2, 3) and refresh (4) replace the list; the initial load (0) and
		// load-more (5) append to it.
		if(type == 1 || type == 2 || type == 3 || type == 4){
			jobListAdapter.clearJob();
		}
		jobListAdapter.putJobAll(beans);
		jobListAdapter.notifyDataSetChanged();
		// The next load-more starts after the rows now shown, e.g. two pages of 10 leave SKIP at
		// 20.
		SKIP = jobListAdapter.getCount();
	}
	
	/**
	 * 职位热点监听
	 *
	 */
	public class JobOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The click position is reduced by one before indexing the adapter, so list row n
			// opens job n - 1; the chosen Job goes to JobDetail as the "job" extra.
			Job job = (Job)jobListAdapter.getItem(position - 1);
			Intent intent = new Intent();
			intent.putExtra("job", job);
			intent.setClass(getActivity(),JobDetail.class);
			startActivity(intent);
		}
		
	}
	/**
	 * 类别类的选择
	 */
	class OnCategoryItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			categoryLayout.setFocusable(true);
			placeLayout.setFocusable(true);
			degreeLayout.setFocusable(true);
			
			categoryAdapter.setSelectedPosition(position);
			//存储选中的元素
			category = (Category) categoryAdapter.getItem(position);
			// Picking the "all" entry puts back the default label, and getSelectOption then leaves
			// the category out of the query.
			if(category.id.equals("0")){
				categoryText.setText(getResources().getString(R.string.major_category));
			}else{
				categoryText.setText(category.name);
			}
			categoryPopupWindow.dismiss();
			
			//重设查询参数 SKIP
			SKIP = 0;
			
			//更新职位列表
			asyncLoadJobInfo(getSelectOption(),1);
		}
	}
	
	
	/**
	 * 工作地点类的选择
	 */
	class OnPlaceItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			categoryLayout.setFocusable(true);
			placeLayout.setFocusable(true);
			degreeLayout.setFocusable(true);
			placeAdapter.setSelectedPosition(position);
			//存储选中的元素
			province = (Province) placeAdapter.getItem(position);
			secondPlaceListView.setVisibility(View.GONE);
			// A province pick hides the city list and starts a new query from offset 0 with type
			// 2, which clears the shown jobs.
			if(province.id.equals("0")){
				placeText.setText(getResources().getString(R.string.work_place));
			}else{
				placeText.setText(province.name);
			}
			placePopupWindow.dismiss();
			//重设查询参数 SKIP
			SKIP = 0;		
			//更新职位查询
			asyncLoadJobInfo(getSelectOption(),2);
		}
	}
	/**
	 * 工作地点二级类的选择
	 */
	class OnSecondPlaceItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			categoryLayout.setFocusable(true);
			placeLayout.setFocusable(true);
			degreeLayout.setFocusable(true);
			
			secondPlaceAdapter.setSelectedPosition(position);
			//存储选中的元素
			city = (Province.City) secondPlaceAdapter.getItem(position);
			// Only the label and city change here; province keeps its earlier value, and the place
			// filter is sent only if that province is non-null and not "0".
			placeText.setText(city.name);
			placePopupWindow.dismiss();
			
			//重设查询参数 SKIP
			SKIP = 0;
			
			//更新职位查询
			asyncLoadJobInfo(getSelectOption(),2);
		}
	}
	
	/**
	 * 学历类的选择
	 */
	class OnDegreeItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			categoryLayout.setFocusable(true);
			placeLayout.setFocusable(true);
			degreeLayout.setFocusable(true);
			
			degreeAdapter.setSelectedPosition(position);
			//存储选中的元素
			degree = (Degree) degreeAdapter.getItem(position);
			// As with category, the "all" entry restores the default label and drops the degree
			// filter from the query.
			if(degree.id.equals("0")){
				degreeText.setText(getResources().getString(R.string.degree_level));
			}else{
				degreeText.setText(degree.name);
			}
			degreePopupWindow.dismiss();
			
			//重设查询参数 SKIP
			SKIP = 0;
			
			//更新职位查询
			asyncLoadJobInfo(getSelectOption(),3);
		}
	}
	
	/**
	 * Set from the display metrics in onCreateView before any popup is built, since the popup
	 * width depends on them.
	 */
	public int screen_width;
	public int screen_height;
	public int pupup_width;
	public int pupup_height;
	
	//网络异步请求职位列表
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() { 
        @Override
        public void handleMessage(Message msg) { 
        	switch (msg.what) {
        		case 0:
        			loadJobListViewinfo(msg.getData().getString("jobinfo"),0);
        			break;
				case 1:
					loadJobListViewinfo(msg.getData().getString("jobinfo"),1);
					break;
				case 2:
					loadJobListViewinfo(msg.getData().getString("jobinfo"),2);
					break;
				case 3:
					loadJobListViewinfo(msg.getData().getString("jobinfo"),3);
					break;
				case 4:
					loadJobListViewinfo(msg.getData().getString("jobinfo"),4);
					break;
				case 5:
					loadJobListViewinfo(msg.getData().getString("jobinfo"),5);
					break;
				default:
					break;
			}
        }
	};
}
