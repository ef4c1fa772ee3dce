package com.weltanex.adapter;

import android.content.Context;

import com.weltanex.app.R;
import com.weltanex.bean.Category;

import java.util.List;

public class MajorAdapter extends OptionAdapter<Category.Major> {

	public MajorAdapter(Context context, List<Category.Major> list) {
		super(context, list, R.layout.major_item_layout, R.id.major_textView);
	}

	@Override
	String getText(Category.Major item) {
		return item.name;
	}
}
