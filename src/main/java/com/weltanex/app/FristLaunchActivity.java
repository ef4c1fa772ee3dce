/*
 * Shows each category after the first as a square tile that can be dragged around a full-screen
 * frame layout, and opens MainActivity with the tapped category. onCreate records the display size
 * in pixels before initView runs, because createTextView uses screen_width and screen_height to
 * size and place the tiles, and the touch listener uses them to keep drags on screen. Tiles sit in
 * rows of three, with the third tile of each row shifted down by half a row between the other two.
 * A click maps the tile's text back to a Category.
 */
package com.weltanex.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;

import com.weltanex.bean.Category;
import com.weltanex.util.Tools;

import java.util.List;

public class FristLaunchActivity extends Activity {
	// 定义一个显示容器
	FrameLayout frame_layout = null;
	int[] imgs = {R.drawable.img1,R.drawable.img2,R.drawable.img3,R.drawable.img4,R.drawable.img5,R.drawable.img6};
	// 定义一个动画
	Animation translateAnimation = null;
	Animation translateAnimation1 = null;
	Animation translateAnimation2 = null;
	/**
	 * Display size in pixels, filled in onCreate before any tile is built.
	 */
	private int screen_width = 0;
	private int screen_height = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_layout);
		DisplayMetrics outMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		screen_width = outMetrics.widthPixels;
		screen_height = outMetrics.heightPixels;
		initView();
	}
	
	private void initView(){
		frame_layout = (FrameLayout) findViewById(R.id.frame_layout);
		createTextView(frame_layout);
	}
	
	private void createTextView(FrameLayout frame_layout){
		int top_margin = 0;
		int left_margin = 0;
		List<Category> categories = Tools.getCategoryListInfo();
		int line;
		// line is the row count, size/3 rounded up: 7 categories give 7/3 = 2 plus 1, which is 3
		// rows, and each row gets screen_height/line pixels.
		if(categories.size()%3 == 0){
			line = categories.size()/3;
		}else{
			line = categories.size()/3+1;
		}
		// 从1开始是因为第一个项目是默认的category
		for(int i=1;i<categories.size();i++){
			// 创建两个布局参数对象，该参数对系统说明该怎样摆放这个控件
			LayoutParams lp0 = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			frame_layout.setLayoutParams(lp0);
			TextView textView = new TextView(this);
			Category category = categories.get(i);
			textView.setText(category.name);
			// The background cycles with i%5. Its intrinsic size is read next only to keep the
			// tile inside the screen height.
			textView.setBackgroundResource(imgs[i%5]);
			Drawable drawable = textView.getBackground();
	        int contentWidth = drawable.getIntrinsicWidth();
	        int contentHeight = drawable.getIntrinsicHeight();
			
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(Color.WHITE);
			
			// With a 1080 px screen, 1080/7 = 154, so the left margins are 0 for i%3 == 1, 616 for
			// 2 and 308 for 0, the middle column.
			if (i % 3 == 1) {
				left_margin = 0;
			} else if (i % 3 == 2) {
				left_margin = 0+screen_width/7*4;
			} else if (i % 3 == 0) {
				left_margin = 0+screen_width/7*2;
			}

			// The row is (i-1)/3, and the third tile of a row is pushed down by half a row. For
			// 1920 px and 3 rows, tiles 1 and 2 get top 0, tile 3 gets 1920/6 = 320, and tile 4
			// starts row two at 640.
			if (i % 3 == 1) {
				top_margin = (i-1)/3*(screen_height/line);
			} else if (i % 3 == 2) {
				top_margin = (i-1)/3*(screen_height/line);
			} else if (i % 3 == 0) {
				top_margin = screen_height/(line*2)+(i-1)/3*(screen_height/line);
			}
			// Pulls a tile up so its background's intrinsic height still ends at or above the
			// bottom of the screen.
			if(top_margin+contentHeight>screen_height){
				top_margin = screen_height - contentHeight;
			}
			lp.topMargin = top_margin;
			lp.leftMargin = left_margin;
			// Tiles are square, 3/7 of the screen width on each side, so at 1080 px they span
			// 0-462, 308-770 and 616-1078 and overlap.
			lp.width = screen_width / 7 * 3;
			lp.height = screen_width / 7 * 3;
			frame_layout.addView(textView, lp);
			
			textView.setOnClickListener(new MyCategoryClickListener());
			textView.setOnTouchListener(new MyCategoryTouchListener(textView));
		}
	}
	/**
	 * Drags a tile by moving its layout bounds by the pointer's change in raw screen coordinates,
	 * clamped so the whole tile stays within screen_width and screen_height.
	 */
	private class MyCategoryTouchListener implements OnTouchListener {
		int lastX;
		int lastY;
		TextView textView = null;
		
		public MyCategoryTouchListener(TextView textView) {
			this.textView = textView;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
				lastY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				int dx = (int) event.getRawX() - lastX;
				int dy = (int) event.getRawY() - lastY;
				
				int top =v.getTop()+dy;
				int left = v.getLeft() + dx;
				if (top <= 0) {
					top = 0;
				}
				// top(控制图片距上面的距离)
				if (top >= screen_height - textView.getHeight()) {
					top = screen_height - textView.getHeight();
				}
				// left控制图片距左边的距离，不超过屏幕的宽度减去图片的宽度
				if (left >= screen_width - textView.getWidth()) {
					left = screen_width - textView.getWidth();
				}
				if (left <= 0) {
					left = 0;
				}
				// 设置拖动后图片的位置
				v.layout(left, top,
						left + textView.getWidth(), top
								+ textView.getHeight());

				// Resetting the reference point after each move keeps dx and dy incremental rather
				// than measured from ACTION_DOWN.
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				break;
			}
			// Returning false leaves the event to the view's own handling, so taps still reach the
			// click listener.
			return false;
		}
	}
	private class MyCategoryClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			// Matches the tile text against names. It starts from the default entry at index 0,
			// and if several names match, the last one wins.
			List<Category> categories = Tools.getCategoryListInfo(); 
			TextView textView = (TextView) v;
			String text = textView.getText().toString().trim();
			Category category = categories.get(0);
			for(Category categorytemp:categories){
				if(categorytemp.name.equals(text)){
					category=categorytemp;
				}
			}
			Intent intent = new Intent();
			intent.putExtra("category", category);
			intent.setClass(FristLaunchActivity.this,MainActivity.class);
			startActivity(intent);
			// Closing this screen keeps Back in MainActivity from returning here.
			finish();
		}
	}
}
