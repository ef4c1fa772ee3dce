/*
 * Stand-in for xUtils 2, which no registry here serves: only the members this app calls.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.io.IOException;

/**
 * Downloads and decodes an image off the main thread, then hands it to the callback on the main
 * thread. A null or empty address, or an image that does not load, leaves the view as it is.
 */
public class BitmapUtils {
	/**
	 * Context is ignored and nothing is cached, unlike xUtils, which caches.
	 */
	public BitmapUtils(Context context) {
	}

	public void display(final ImageView container, final String uri,
			final DefaultBitmapLoadCallBack<ImageView> callBack) {
		if (uri == null || uri.isEmpty()) {
			return;
		}
		final Handler main = new Handler(Looper.getMainLooper());
		HttpUtils.EXECUTOR.execute(() -> {
			try {
				byte[] data = HttpUtils.read(HttpUtils.open(uri, 15000).getInputStream());
				final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (bitmap != null) {
					main.post(() -> callBack.onLoadCompleted(container, bitmap));
				}
			} catch (IOException e) {
				// The view keeps its placeholder.
			}
		});
	}
}
