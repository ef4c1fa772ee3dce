package com.weltanex.adapter;

import android.content.Context;

import com.weltanex.app.R;
import com.weltanex.bean.Province;

import java.util.List;

public class SecondPlaceAdapter extends OptionAdapter<Province.City> {

	public SecondPlaceAdapter(Context context, List<Province.City> list) {
		super(context, list, R.layout.palce_item_list, R.id.tv_place_option);
	}

	@Override
	String getText(Province.City item) {
		return item.name;
	}
}
