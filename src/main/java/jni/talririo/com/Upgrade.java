package jni.talririo.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.talririo.icab.TianYi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Updates the app: downloads the package over HTTP into the app's (external) cache and hands it to the
 * installer (ACTION_VIEW with the package MIME type), or hands a package that is already a local
 * file, or any other address, straight to ACTION_VIEW. Type 1 installs the given address,
 * types 2 (upgrade URL of the log-in) and 3 (package of the version check) download first.
 */
public class Upgrade {
	public static final String PACKAGE_MIME = "application/vnd.android.package-archive";

	final Activity activity;
	final String url;
	final int type;
	ProgressDialog dialog;

	public Upgrade(Activity activity, String url, int type) {
		this.activity = activity;
		this.url = url;
		this.type = type;
	}

	/**
	 * Opens the package: a local file (path or file: URI) goes to the installer, any other
	 * address to whichever app views it.
	 */
	public void startInstall() {
		if (url == null || url.length() == 0) {
			return;
		}
		Uri uri = Uri.parse(url);
		if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
			install(new File(uri.getScheme() == null ? url : uri.getPath()));
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/**
	 * Downloads the package on a worker thread with a progress dialog, then installs it.
	 */
	public void startDownload() {
		if (url == null || url.length() == 0) {
			return;
		}
		dialog = new ProgressDialog(activity);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setTitle(R.string.DOWNLOAD);
		dialog.setCancelable(false);
		dialog.setMax(100);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File file = download();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						if (file != null) {
							install(file);
						} else {
							Toast.makeText(activity, R.string.DOWNLOAD_ERROR_INFO, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Fetches url into (external) cacheDir/upgrade/&lt;name&gt;, readable by the installer; null on
	 * any failure.
	 */
	File download() {
		HttpURLConnection connection = null;
		File cache = activity.getExternalCacheDir();
		File dir = new File(cache != null ? cache : activity.getCacheDir(), "upgrade");
		dir.mkdirs();
		String name = Uri.parse(url).getLastPathSegment();
		if (name == null || name.length() == 0) {
			name = "upgrade.apk";
		}
		File file = new File(dir, name);
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			final int total = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int read;
				long done = 0;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					done += read;
					if (total > 0) {
						dialog.setProgress((int) (done * 100 / total));
					}
				}
			} finally {
				out.close();
				in.close();
			}
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	void install(File file) {
		file.setReadable(true, false);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), PACKAGE_MIME);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, R.string.DOWNLOAD_ERROR_INFO, Toast.LENGTH_SHORT).show();
		}
	}
}
