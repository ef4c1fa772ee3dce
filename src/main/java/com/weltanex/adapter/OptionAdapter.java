package com.weltanex.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltanex.app.R;

import java.util.List;

/**
 * A popup list of one-line options; the chosen row is drawn as chosen.
 */
public abstract class OptionAdapter<T> extends BaseAdapter {
	private final Context mContext;
	private final List<T> list;
	private final int layout;
	private final int textId;
	private int selectedPosition = -1;

	OptionAdapter(Context context, List<T> list, int layout, int textId) {
		this.mContext = context;
		this.list = list;
		this.layout = layout;
		this.textId = textId;
	}

	/** The text a row shows for its item. */
	abstract String getText(T item);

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

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(textId);
		text.setText(getText(list.get(position)));
		Resources res = mContext.getResources();
		boolean chosen = position == selectedPosition;
		convertView.setBackgroundColor(res.getColor(chosen ? R.color.line_color : R.color.white));
		text.setTextColor(res.getColor(chosen ? R.color.nav_bg : R.color.text_black));
		return convertView;
	}
}
