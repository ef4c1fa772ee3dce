package com.weltanex.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.weltanex.app.R;

/**
 * A message with up to two buttons. The buttons exist once the constructor returns, so callers
 * may set their listeners before or after show().
 */
public class MyDialog extends Dialog {
	public TextView positive;
	public TextView negative;

	public MyDialog(Context context, String message, boolean negative_show, boolean positive_show) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_layout);
		((TextView) findViewById(R.id.dialog_message)).setText(message);
		positive = (TextView) findViewById(R.id.yes);
		negative = (TextView) findViewById(R.id.no);
		positive.setVisibility(positive_show ? View.VISIBLE : View.GONE);
		negative.setVisibility(negative_show ? View.VISIBLE : View.GONE);
		findViewById(R.id.v_line).setVisibility(positive_show && negative_show ? View.VISIBLE : View.GONE);
	}
}
