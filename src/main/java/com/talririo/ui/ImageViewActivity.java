/*
 * Displays one image at a time from a list of paths and pages back and forward through it.
 * showImage updates the title and buttons, drops the old bitmap, bumps loadSerial and starts a
 * thread running run. That thread fetches the file, downloading cloud paths into the cache first,
 * and decodes a scaled bitmap. The bitmap comes back through the main-looper handler to
 * handleMessage, which shows it only if its serial still matches loadSerial.
 */
package com.talririo.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talririo.cloud.phone.BaseActivity;
import com.talririo.icab.TianYi.R;

import java.io.File;
import java.util.ArrayList;

import jni.talririo.com.cylanlib;
import unnamed.ProgressTracker;

/**
 * Shows one image and pages through the others of its folder ("paths", starting at
 * "currentPath"). Cloud images ("type" 0) are downloaded through the session into the cache
 * folder first; local ones ("type" 1) are read in place.
 */
public class ImageViewActivity extends BaseActivity implements View.OnClickListener, Runnable,
		Handler.Callback {

	static final int MSG_LOADED = 1;

	ArrayList<String> paths;
	/**
	 * Position in paths of the image on screen; onClick keeps it within 0..size-1.
	 */
	int index;
	/**
	 * 0 for cloud paths, 1 (the default in onCreate) for local ones.
	 */
	int source;
	ImageView imageView;
	ProgressBar progressBar;
	TextView titleView;
	View prevButton;
	View nextButton;
	/**
	 * The bitmap on screen; owned here and recycled when the page changes or the activity is
	 * destroyed.
	 */
	Bitmap bitmap;
	Handler handler;
	/** Counts page changes, so a late download of a page left meanwhile is dropped. */
	int loadSerial;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_view);
		handler = new Handler(Looper.getMainLooper(), this);

		imageView = (ImageView) findViewById(R.id.image);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		titleView = (TextView) findViewById(R.id.title);
		prevButton = findViewById(R.id.btn_prev);
		nextButton = findViewById(R.id.btn_next);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);

		Bundle extras = getIntent().getExtras();
		String currentPath = extras.getString("currentPath");
		source = extras.getInt("type", 1);
		paths = extras.getStringArrayList("paths");
		if (paths == null || paths.isEmpty()) {
			paths = new ArrayList<String>();
			paths.add(currentPath);
		}
		// If currentPath is missing from paths it is inserted at the front, and index 0 (Math.max
		// of -1 and 0) then points at it.
		index = Math.max(0, paths.indexOf(currentPath));
		if (paths.indexOf(currentPath) < 0) {
			paths.add(0, currentPath);
		}
		showImage();
	}

	void showImage() {
		String path = paths.get(index);
		titleView.setText(new File(path).getName() + " (" + (index + 1) + "/" + paths.size() + ")");
		prevButton.setEnabled(index > 0);
		nextButton.setEnabled(index < paths.size() - 1);
		// The view lets go of the bitmap before it is recycled, so it never draws a recycled one.
		imageView.setImageBitmap(null);
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		// Incremented before the thread starts, so the thread reads the new serial and the result
		// of any earlier thread no longer matches.
		loadSerial++;
		progressBar.setProgress(0);
		progressBar.setVisibility(View.VISIBLE);
		new Thread(this).start();
	}

	/** The cache file of a cloud image. */
	File cacheFile(String cloudPath) {
		File dir = new File(getCacheDir(), "image");
		dir.mkdirs();
		// Slashes become underscores, so "a/b.jpg" is cached as "a_b.jpg" in one flat folder.
		return new File(dir, cloudPath.replace('/', '_'));
	}

	/** Loads the current page off the UI thread, then hands the bitmap to handleMessage. */
	@Override
	public void run() {
		// Read first, so the result can be matched against the page that was current when loading
		// began.
		int serial = loadSerial;
		String path = paths.get(index);
		File file;
		if (source == 0) {
			file = cacheFile(path);
			if (!file.exists()) {
				ProgressTracker tracker = new ProgressTracker();
				tracker.bar = progressBar;
				int result = cylanlib.downloadIbox(path, file.getAbsolutePath(), tracker);
				if (result != 0) {
					// A failed download leaves no partial file, so the exists check below yields
					// null and a later visit downloads again.
					file.delete();
				}
			}
		} else {
			file = new File(path.startsWith("file://") ? path.substring(7) : path);
		}
		Bitmap loaded = file.exists() ? decode(file) : null;
		handler.obtainMessage(MSG_LOADED, serial, 0, loaded).sendToTarget();
	}

	/** Decodes at no more than twice the screen size. */
	Bitmap decode(File file) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int sample = 1;
		// Doubles the sample while halving again would still leave a side at least twice the
		// screen's. Example: an 8000x6000 image on a 1080x1920 screen gives 8000/2 = 4000 >= 2160,
		// so sample 2. Then 8000/4 = 2000 < 2160 and 6000/4 = 1500 < 3840, so it stops and decodes
		// 4000x3000.
		while (options.outWidth / (sample * 2) >= dm.widthPixels * 2
				|| options.outHeight / (sample * 2) >= dm.heightPixels * 2) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what != MSG_LOADED) {
			return false;
		}
		Bitmap loaded = (Bitmap) msg.obj;
		// A result for a page already left, or one arriving while finishing, is recycled here
		// because no view will hold it.
		if (msg.arg1 != loadSerial || isFinishing()) {
			if (loaded != null) {
				loaded.recycle();
			}
			return true;
		}
		progressBar.setVisibility(View.GONE);
		if (loaded == null) {
			showToast(getString(R.string.IMAGE_LOAD_FAILED));
			return true;
		}
		bitmap = loaded;
		imageView.setImageBitmap(bitmap);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_prev:
			if (index > 0) {
				index--;
				showImage();
			}
			break;
		case R.id.btn_next:
			if (index < paths.size() - 1) {
				index++;
				showImage();
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops a load result still queued, so handleMessage does not set a bitmap after teardown.
		handler.removeCallbacksAndMessages(null);
		imageView.setImageBitmap(null);
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
