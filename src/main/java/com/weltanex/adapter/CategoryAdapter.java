package com.weltanex.adapter;

import android.content.Context;

import com.weltanex.app.R;
import com.weltanex.bean.Category;

import java.util.List;

public class CategoryAdapter extends OptionAdapter<Category> {

	public CategoryAdapter(Context context, List<Category> list) {
		super(context, list, R.layout.list_item, R.id.list_item_textview);
	}

	@Override
	String getText(Category item) {
		return item.name;
	}
}
