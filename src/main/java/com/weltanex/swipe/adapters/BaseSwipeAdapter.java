package com.weltanex.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.weltanex.swipe.interfaces.SwipeAdapterInterface;

/**
 * An adapter of swipe rows: each row is made (or reused) by generateView, then filled by
 * fillValues.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeAdapterInterface {

	public abstract View generateView(int position, View convertView, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = generateView(position, convertView, parent);
		fillValues(position, view);
		return view;
	}
}
