package com.weltanex.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the apk at url into Tools.Directorys.APK while a progress dialog shows the title, then
 * hands the file to the package installer.
 */
public class InstallAppTask extends AsyncTask<Void, Void, File> {
	private final Context context;
	private final String title;
	private final String url;
	private ProgressDialog dialog;

	public InstallAppTask(Context context, String title, String url) {
		this.context = context;
		this.title = title;
		this.url = url;
	}

	@Override
	protected void onPreExecute() {
		dialog = ProgressDialog.show(context, title, "正在下载新版本…");
	}

	@Override
	protected File doInBackground(Void... params) {
		File dir = new File(Tools.Directorys.APK);
		File apk = new File(dir, url.substring(url.lastIndexOf('/') + 1));
		dir.mkdirs();
		try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(apk)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return apk;
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(File apk) {
		dialog.dismiss();
		if (apk == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
