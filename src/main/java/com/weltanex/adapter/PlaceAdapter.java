package com.weltanex.adapter;

import android.content.Context;

import com.weltanex.app.R;
import com.weltanex.bean.Province;

import java.util.List;

public class PlaceAdapter extends OptionAdapter<Province> {

	public PlaceAdapter(Context context, List<Province> list) {
		super(context, list, R.layout.palce_item_list, R.id.tv_place_option);
	}

	@Override
	String getText(Province item) {
		return item.name;
	}
}
