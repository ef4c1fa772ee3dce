/*
 * Stand-in for xUtils 2, which no registry here serves: only the members this app calls.
 */
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Puts a loaded image on its view.
 */
public class DefaultBitmapLoadCallBack<T extends View> {
	public void onLoadCompleted(T container, Bitmap bitmap) {
		((ImageView) container).setImageBitmap(bitmap);
	}
}
