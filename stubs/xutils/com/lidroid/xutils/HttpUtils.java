/*
 * Stand-in for xUtils 2, which no registry here serves: only the members this app calls.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a request off the main thread and tells the callback on the main thread: a 2xx answer is a
 * success with the body as text, any other status or an I/O error (code 0) a failure.
 */
public class HttpUtils {
	static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
		Thread thread = new Thread(runnable, "xutils-http");
		thread.setDaemon(true);
		return thread;
	});

	private int timeout = 15000;

	public HttpUtils configTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	/**
	 * Unlike xUtils 2, whose send returns an HttpHandler that can cancel the request, this stub
	 * returns nothing and never calls onLoading, so callers get no progress reports.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(() -> {
			int code = 0;
			String body;
			try {
				String query = params == null ? "" : params.getQuery();
				HttpURLConnection connection = open(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, timeout);
				connection.setRequestMethod(method.name());
				String form = params == null ? "" : params.getBody();
				if (method != HttpRequest.HttpMethod.GET) {
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					try (OutputStream out = connection.getOutputStream()) {
						out.write(form.getBytes(StandardCharsets.UTF_8));
					}
				}
				code = connection.getResponseCode();
				InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
				body = in == null ? "" : new String(read(in), StandardCharsets.UTF_8);
			} catch (IOException e) {
				body = String.valueOf(e);
			}
			final int status = code;
			final String text = body;
			main.post(() -> {
				if (status >= 200 && status < 300) {
					callBack.onSuccess(new ResponseInfo<String>(text));
				} else {
					callBack.onFailure(new HttpException(status, text), text);
				}
			});
		});
	}

	static HttpURLConnection open(String url, int timeout) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		return connection;
	}

	static byte[] read(InputStream in) throws IOException {
		try (InputStream input = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = input.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}
}
