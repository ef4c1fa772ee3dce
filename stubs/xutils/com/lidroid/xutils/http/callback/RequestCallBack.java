/*
 * Stand-in for xUtils 2, which no registry here serves: only the members this app calls.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Told on the main thread how a request ended.
 */
public abstract class RequestCallBack<T> {
	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);

	/**
	 * Never called here, unlike xUtils.
	 */
	public void onLoading(long total, long current, boolean isUploading) {
	}
}
