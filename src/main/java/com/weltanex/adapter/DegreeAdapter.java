package com.weltanex.adapter;

import android.content.Context;

import com.weltanex.app.R;
import com.weltanex.bean.Degree;

import java.util.List;

public class DegreeAdapter extends OptionAdapter<Degree> {

	public DegreeAdapter(Context context, List<Degree> list) {
		super(context, list, R.layout.degree_item_layout, R.id.degree_textView);
	}

	@Override
	String getText(Degree item) {
		return item.name;
	}
}
