/*
 * Lets the user pick a target folder, local or remote, and then copy or move files there or just
 * return the chosen path. The "flag" extra sets the mode. The upload and local path pickers return
 * the path with the list passed in. Copy runs CloudFileManager copies through CopyCallback, and
 * any other flag moves the files in a MoveFilesThread. A CloudFileManager holds the current
 * folder, and its CopyFileListener feeds the adapter and keeps a stack of list positions. List
 * taps open folders, and back walks up until the root, where it leaves the screen.
 */
package com.talririo.cloud.phone;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talririo.cloud.phone.entity.IboxFile;
import com.talririo.icab.TianYi.R;

import java.util.List;

import unnamed.CloudFileManager;
import unnamed.CopyAdapter;
import unnamed.CopyCallback;
import unnamed.CopyFileListener;
import unnamed.MoveFilesThread;
import unnamed.TransferCallback;

/**
 * 移动、复制界面
 */
public class Copy extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener  {

	/** 返回按钮 */
	View backButton;

	/** 标题视图 */
	TextView titleView;

	/** 列表视图 */
	public ListView listView;

	/** Adapter */
	ArrayAdapter adapter;

	/** 源文件的路径 */
	String path;

	/** 来自哪个界面 */
	int flag;

	/** 单个文件 */
	public IboxFile file;

	/** 多个文件 */
	public List files;

	/** <code>true</code> 本地，<code>false</code> iCabinet */
	boolean isLocal = false;

	/** 文件管理器 */
	CloudFileManager boxController;

	/** 拷贝 */
	void copyFiles() {
		// Needs a non-empty list when no single file was passed. Only the last copy gets the
		// dialog, so its callback alone holds the progress UI, and the earlier copies run with
		// none.
		ProgressDialog dialog = showProgressDialogDefault(R.string.IBOXCLOUD_COPYING);
		if (file != null) {
			copyFile(new CopyCallback(this), file, dialog);
		} else {
			int count = files.size();
			for ( int i = 0; i < count - 1; ++i ) {
				copyFile(new CopyCallback(this), (IboxFile) files.get(i), null);
			}

			IboxFile file = (IboxFile) files.get(count - 1);
			copyFile(new CopyCallback(this), file, dialog);
		}
	}

	/** 进入所选目录 */
	void openFolder(IboxFile rowFile, int pos, int top) {
		((CopyFileListener) boxController.getListener()).positions.push(new Point(pos, top));
		// Type 0 rows are not local, so they open through the root-directory call, and other rows
		// open through openDirectory.
		if (rowFile.type == 0) {
			boxController.openRootDirectory(rowFile.path);
		} else {
			boxController.openDirectory(rowFile.path);
		}
		titleView.setText(rowFile.name);
	}
	
	/** 复制文件 */
	void copyFile(TransferCallback callback, IboxFile file, ProgressDialog dialog) {
		callback.dialog = dialog;
		callback.file = file;

		// Folders are not copied; the callback gets -1 straight away.
		if (file.isDirectory()) {
			callback.onResult(-1);
		} else {
			// The target is the current folder plus the file's own name, and the last flag tells
			// the manager whether the file is local.
			CloudFileManager.copyFile(file.path, boxController.currentPath + "/" + file.name,
					callback, 1 == file.type);
		}
	}
	
	/**
	 * Only success broadcasts the change for the current folder and closes the screen; any other
	 * result leaves it open.
	 */
	public void onOperationDone(int result, boolean isRemote) {
		if (result == 0) {
			Intent intent = new Intent(isRemote ? BaseActivity.IBOX_CHANGED_ACTION
					: BaseActivity.LOCAL_CHANGED_ACTION);
			intent.putExtra("path", boxController.currentPath);
			sendBroadcast(intent);

			finish();
		}
	}
	
	/** 移动文件 */
	public void moveFile(TransferCallback callback, IboxFile file, ProgressDialog dialog) {
		callback.dialog = dialog;
		callback.file = file;

		// A move is a rename to the same name in the current folder.
		CloudFileManager.renameFile(file.path, boxController.currentPath + "/" + file.name,
				callback, 1 == file.type);
	}

	/** 判断是否从当前目录移动 */
	boolean isSamePath() {
		boolean same = false;
		// Compares the current folder with the source path from the intent; if they are equal, a
		// toast says so and nothing moves.
		if (boxController.currentPath.equals(path)) {
			same = true;
			showToast(getString(R.string.PATH_INVALID));
		}

		return same;
	}

	/** 移动 */
	void moveFiles() {
		if (!isSamePath()) {
			ProgressDialog dialog = showProgressDialogDefault(R.string.IBOXCLOUD_MOVING);
			MoveFilesThread moveFilesThread = new MoveFilesThread(this, dialog);
			moveFilesThread.start();
		}
	}

	/** 上一级 */
	void navigateUp() {
		((CopyFileListener) boxController.getListener()).navigating = true;
		boxController.navigateUp();

		if (boxController.isAtRoot()) {
			titleView.setText(getString(isLocal ? R.string.IBOXCLOUD_LOCAL
					: R.string.IBOXCLOUD_EDITABLE_DROPBOX));
		} else {
			// The title is the last part of the path, so /a/b gives b.
			int index = boxController.currentPath.lastIndexOf('/');
			if (index >= 0) {
				titleView.setText(boxController.currentPath.substring(index + 1));
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than cancel, such as a new folder from IboxCreateNew, reloads the
		// current folder the same way it was opened; on cancel even the base call is skipped.
		if (resultCode != RESULT_CANCELED) {
			if (isLocal) {
				boxController.openDirectory(boxController.currentPath);
			} else {
				boxController.openRootDirectory(boxController.currentPath);
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		if (boxController.isAtRoot()) {
			super.onBackPressed();
		} else {
			navigateUp();
		}
	}

	@Override
	public void onClick(View obj) {
		switch (obj.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.btn_sure:
			// The picker modes return the chosen path and pass the "data_list" extra back as
			// "upload_list" unchanged.
			if (flag == BaseActivity.REQUEST_CODE_UPLOAD_PATH
					|| flag == BaseActivity.REQUEST_CODE_LOCAL_PATH) {
				Intent intent = new Intent();
				intent.putExtra("path", boxController.currentPath);
				intent.putParcelableArrayListExtra("upload_list",
						getIntent().getParcelableArrayListExtra("data_list"));
				setResult(RESULT_OK, intent);
				finish();
			} else if (flag == BaseActivity.REQUEST_CODE_COPY_FILES) {
				copyFiles();
			} else {
				moveFiles();
			}
			break;
		case R.id.btn_create: {
			Intent intent = new Intent(this, IboxCreateNew.class);
			intent.putExtra("path", boxController.currentPath);
			// Type 1 asks for a local folder and 0 for a remote one, matching IboxFile's type.
			intent.putExtra("type", isLocal ? 1 : 0);
			startActivityForResult(intent, BaseActivity.REQUEST_CODE_CREATE_FOLDER);
		}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.copy);

		titleView = (TextView) findViewById(R.id.title);
		backButton = findViewById(R.id.btn_back);
		View sureButton = findViewById(R.id.btn_sure);
		View cancelButton = findViewById(R.id.btn_cancel);
		View createButton = findViewById(R.id.btn_create);
		View emptyView = findViewById(R.id.empty);

		backButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		createButton.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listView);
		listView.setEmptyView(emptyView);

		adapter = new CopyAdapter(this, this);
		listView.setAdapter(adapter);

		boxController = new CloudFileManager();
		CopyFileListener listener = new CopyFileListener(this);
		boxController.setListener(listener);
		listener.adapter = adapter;

		// Defaults to -1 when the extra is missing, which falls through to the move/copy branch.
		flag = getIntent().getIntExtra("flag", -1);
		path = getIntent().getStringExtra("path");

		if (flag == REQUEST_CODE_UPLOAD_PATH) {// Upload
			isLocal = false;
			boxController.openRootDirectory("/");
		} else if (flag == REQUEST_CODE_LOCAL_PATH) {
			isLocal = true;
			boxController.openDirectory(CloudFileManager.currentDir);
		} else {
			file = getIntent().getParcelableExtra("data");
			if (file == null) { // Move/Copy
				files = getIntent().getParcelableArrayListExtra("data_list");
				// Only the first file's type decides whether a whole list is local.
				isLocal = ((IboxFile) files.get(0)).type == 1;
			} else {
				isLocal = file.type == 1;
			}

			if (isLocal) { // Local
				boxController.openDirectory(CloudFileManager.currentDir);
			} else {
				boxController.openRootDirectory("/");
			}
		}
		
		listView.setOnItemClickListener(this);

		titleView.setText(getString(isLocal ? R.string.IBOXCLOUD_LOCAL
				: R.string.IBOXCLOUD_EDITABLE_DROPBOX));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (adapter != null) {
			adapter.clear();
		}
	}

	@Override
	public void onItemClick(AdapterView obj, View view, int pos, long id) {
		// Every tap is handled as opening a folder.
		openFolder((IboxFile) obj.getItemAtPosition(pos), pos, view.getTop());
	}

}
