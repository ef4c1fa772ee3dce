package com.weltanex.xview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weltanex.app.R;

/**
 * A list with a pull-to-refresh header at position 0 and a load-more footer. Pulling the list down
 * past the header's height and letting go calls onRefresh; scrolling to the footer or tapping it
 * calls onLoadMore. Each works only while enabled.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	/** The header grows by the pulled distance divided by this, so the pull feels heavy. */
	private static final float PULL_RESISTANCE = 1.8f;

	private IXListViewListener listener;
	private float lastY = -1;

	private final LinearLayout header;
	private final View headerContent;
	private final ImageView headerArrow;
	private final ProgressBar headerProgressBar;
	private final TextView headerHint;
	private final TextView headerTime;
	private boolean enablePullRefresh = true;
	private boolean pullRefreshing;

	private final View footerContent;
	private final ProgressBar footerProgressBar;
	private final TextView footerHint;
	private boolean enablePullLoad;
	private boolean pullLoading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// The list sizes a header row to fit, so the header sits in a row that wraps it and its
		// height, which grows as the list is pulled, is set inside that row.
		LinearLayout headerRow = new LinearLayout(context);
		header = (LinearLayout) inflater.inflate(R.layout.xlistview_header, headerRow, false);
		headerRow.addView(header);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerArrow = (ImageView) header.findViewById(R.id.xlistview_header_arrow);
		headerProgressBar = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		setVisibleHeight(0);
		addHeaderView(headerRow, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerProgressBar = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerContent.setVisibility(View.GONE);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		super.setOnScrollListener(this);
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		pullLoading = false;
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		showFooterLoading(false);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void stopRefresh() {
		pullRefreshing = false;
		showHeaderState(false, false);
		setVisibleHeight(0);
	}

	public void stopLoadMore() {
		pullLoading = false;
		showFooterLoading(false);
	}

	private int headerHeight() {
		return headerContent.getLayoutParams().height;
	}

	private int visibleHeight() {
		return header.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		header.getLayoutParams().height = Math.max(height, 0);
		header.requestLayout();
	}

	private void showHeaderState(boolean ready, boolean loading) {
		headerArrow.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
		headerArrow.setRotation(ready ? 180 : 0);
		headerProgressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
		headerHint.setText(loading ? R.string.xlistview_header_hint_loading
				: ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}

	private void showFooterLoading(boolean loading) {
		footerProgressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
		footerHint.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
	}

	private void startLoadMore() {
		if (enablePullLoad && !pullLoading) {
			pullLoading = true;
			showFooterLoading(true);
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (enablePullRefresh && !pullRefreshing && getFirstVisiblePosition() == 0
					&& (visibleHeight() > 0 || deltaY > 0)) {
				setVisibleHeight((int) (visibleHeight() + deltaY / PULL_RESISTANCE));
				showHeaderState(visibleHeight() > headerHeight(), false);
				return true;
			}
			break;
		default:
			lastY = -1;
			if (enablePullRefresh && !pullRefreshing && visibleHeight() > 0) {
				if (visibleHeight() > headerHeight()) {
					pullRefreshing = true;
					setVisibleHeight(headerHeight());
					showHeaderState(false, true);
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					setVisibleHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scrolled until the footer shows: the next page is asked for.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
