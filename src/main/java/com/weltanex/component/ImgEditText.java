/*
 * A FrameLayout subclass with no added behaviour; its (Context, AttributeSet) constructor lets
 * layout XML inflate it.
 */
package com.weltanex.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ImgEditText extends FrameLayout {
	
	public ImgEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
