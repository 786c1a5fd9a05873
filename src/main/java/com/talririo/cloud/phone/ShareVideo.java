/*
 * Lists the files to be shared before upload. The "number" extra is "single" or "many" and selects
 * one path or a path list under "ShareImagePath". populateFileList turns each path into an
 * IboxFile row on the list view. One ShareVideoClickListener handles the upload, path and cancel
 * taps. The destination chosen in a launched screen comes back through onActivityResult as "path"
 * and is shown in pathView.
 */
package com.talririo.cloud.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talririo.cloud.phone.entity.IboxFile;
import com.talririo.icab.TianYi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.CloudFileManager;
import unnamed.ShareFileAdapter;
import unnamed.ShareVideoClickListener;

public class ShareVideo extends BaseActivity {

	GridView gridView;
	public TextView pathView;
	ListView listView;
	View uploadButton;
	TextView titleView;
	View cancelButton;
	String pendingPath;
	public String singlePath;// 单个上传的视频或者图片的路径
	public ArrayList sharedPaths;// 多个上传的视频或者图片的路径
	public String shareType;// 视频或者图片的标识，single or many
	int shareMode;
	List items = new ArrayList();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharevideo);
		Bundle bundle = getIntent().getExtras();
		String booleanString = bundle.getString("number");
		shareType = booleanString;

		if ("single".equals(booleanString)) {
			singlePath = bundle.getString("ShareImagePath");
		}
		if ("many".equals(booleanString)) {
			sharedPaths = bundle.getStringArrayList("ShareImagePath");
		}
		cancelButton = findViewById(R.id.btn_cancel);
		titleView = (TextView) findViewById(R.id.title);
		pathView = (TextView) findViewById(R.id.path);
		uploadButton = findViewById(R.id.btn_upload);
		listView = (ListView) findViewById(R.id.mylistView);
		populateFileList();
		ShareVideoClickListener listener = new ShareVideoClickListener(this);
		uploadButton.setOnClickListener(listener);
		pathView.setOnClickListener(listener);
		cancelButton.setOnClickListener(listener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Any failure here, such as an adapter of another type, is caught and printed so
			// onDestroy still completes.
			ArrayAdapter adapter = (ArrayAdapter) listView.getAdapter();
			adapter.clear();
			closeAdapterCursor();
			singlePath = null;
			sharedPaths = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void populateFileList() {
		ShareFileAdapter adapter = new ShareFileAdapter(this,this);
		adapter.clear();
		// Any value other than "single" takes the list branch, which reads sharedPaths, so callers
		// must pair "many" with a path list.
		if ("single".equals(shareType)) {
			File file = new File(singlePath);
			String name = file.getName();
			String path = file.getAbsolutePath();
			// Every row is marked type 1 and takes its size and modification time from disk.
			// File.length gives 0 for a missing file.
			adapter.add(new IboxFile(CloudFileManager.getFileIcon(name), name,
					path, file.length(), file.lastModified(), 1));
		} else {
			for (String s : (ArrayList<String>) sharedPaths) {
				File file = new File(s);
				String name = file.getName();
				String path = file.getAbsolutePath();
				adapter.add(new IboxFile(CloudFileManager.getFileIcon(name),
						name, path, file.length(), file.lastModified(), 1));
			}
		}
		listView.setAdapter(adapter);
	}

	private void closeAdapterCursor() {
		try {
			// This step is skipped while gridView is null. Otherwise the cursor behind its adapter
			// is closed and any error is printed.
			if (gridView != null) {
				CursorAdapter adapter = (CursorAdapter) gridView.getAdapter();
				adapter.getCursor().close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean onTouchView(View view, MotionEvent event) {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled results and results without data leave the path unchanged and never reach the
		// superclass.
		if (resultCode != RESULT_CANCELED && data != null) {
			CharSequence path = data.getCharSequenceExtra("path");
			pathView.setText(path);
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
