package com.weltanex.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.weltanex.app.R;

/**
 * A short toast drawn with the app's own toast_view layout.
 */
public class ToastView extends Toast {

	public ToastView(Context context, String text) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
		((TextView) view.findViewById(R.id.toast_text)).setText(text);
		setView(view);
		setDuration(Toast.LENGTH_SHORT);
	}
}
