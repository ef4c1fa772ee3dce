package com.weltanex.xview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll area inside another: from the touch that starts on it until that touch ends, the
 * outer parentScrollView does not take the gesture, so this one scrolls alone.
 */
public class InnerScrollView extends ScrollView {
	public ScrollView parentScrollView;

	public InnerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (parentScrollView != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			parentScrollView.requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}
}
