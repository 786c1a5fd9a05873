/*
 * Builds a list of local files to upload, either from a MediaStore query or by walking external
 * storage from its root, and lets the user tick entries. files backs the list rows and is refilled
 * on each folder change or query. selected keeps the ticked files across folders and is matched by
 * path. The upload button sends selected to Copy for a folder choice. When Copy returns RESULT_OK
 * with data, that intent is passed back unchanged as this screen's result.
 */
package com.talririo.cloud.phone;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talririo.cloud.phone.entity.IboxFile;
import com.talririo.icab.TianYi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.CloudFileManager;
import unnamed.ThumbnailLoader;
import unnamed.UploadCursorAdapter;
import unnamed.UploadFileAdapter;

/**
 * Picks local pictures, videos, audio ("type" = bg_pic, bg_video, bg_audio, read from the media
 * store) or any files (bg_dir, browsed from the storage root), then the cloud folder through Copy.
 * Returns RESULT_OK with "upload_list" (the picked files, type 1) and "path" (the cloud folder).
 */
public class Upload extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/** One entry per list row: the media-store rows, or the entries of the folder shown. */
	public List files = new ArrayList();
	/** The picked files, kept across folders. */
	ArrayList<IboxFile> selected = new ArrayList<IboxFile>();
	/**
	 * A drawable id used as the mode: bg_dir, bg_pic or bg_video, with any other value treated as
	 * audio.
	 */
	int type;
	/**
	 * The folder now listed. It stays null in media modes, which makes Back finish the screen at
	 * once.
	 */
	File currentDir;
	File rootDir;
	Cursor cursor;
	BaseAdapter adapter;
	ListView listView;
	TextView titleView;
	Button uploadButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload);
		ThumbnailLoader.init(this);

		// Without a "type" extra the screen starts in folder-browsing mode.
		type = getIntent().getIntExtra("type", R.drawable.bg_dir);
		titleView = (TextView) findViewById(R.id.title);
		listView = (ListView) findViewById(R.id.listView);
		listView.setEmptyView(findViewById(R.id.empty));
		listView.setOnItemClickListener(this);
		uploadButton = (Button) findViewById(R.id.btn_upload);
		uploadButton.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);

		if (type == R.drawable.bg_dir) {
			titleView.setText(R.string.UPLOAD_TITLE_FILE);
			rootDir = Environment.getExternalStorageDirectory();
			// The folder adapter must be set before openDirectory, which calls
			// notifyDataSetChanged on it.
			adapter = new UploadFileAdapter(this);
			listView.setAdapter(adapter);
			openDirectory(rootDir);
		} else {
			Uri uri;
			if (type == R.drawable.bg_pic) {
				titleView.setText(R.string.UPLOAD_TITLE_PIC);
				uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			} else if (type == R.drawable.bg_video) {
				titleView.setText(R.string.UPLOAD_TITLE_VIDEO);
				uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			} else {
				titleView.setText(R.string.UPLOAD_TITLE_AUDIO);
				uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			}
			loadMedia(uri);
		}
		updateUploadButton();
	}

	/** Columns: 0 id, 1 file path, 2 name (as UploadCursorAdapter reads them), 3 size, 4 date. */
	void loadMedia(Uri uri) {
		String[] projection = { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
				MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE,
				MediaStore.MediaColumns.DATE_MODIFIED };
		// A failed query is only logged; cursor then stays null and the list is left empty.
		try {
			cursor = getContentResolver().query(uri, projection, null, null,
					MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
		} catch (Exception e) {
			e.printStackTrace();
		}
		files.clear();
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			String name = cursor.getString(2);
			String path = cursor.getString(1);
			// Rows without a display name take the last path segment, e.g. /sdcard/DCIM/a.jpg
			// gives a.jpg.
			if (name == null && path != null) {
				name = new File(path).getName();
			}
			// MediaStore dates are in seconds; multiplying by 1000 gives the milliseconds IboxFile
			// keeps, so 1,000,000 s becomes 1,000,000,000 ms.
			files.add(new IboxFile(CloudFileManager.getFileIcon(name), name, path, cursor.getLong(3),
					cursor.getLong(4) * 1000, 1));
		}
		adapter = new UploadCursorAdapter(this, this, cursor);
		listView.setAdapter(adapter);
	}

	void openDirectory(File dir) {
		currentDir = dir;
		files.clear();
		File[] entries = dir.listFiles();
		// listFiles returns null for a folder it cannot read, which then shows as empty.
		if (entries != null) {
			UploadFileAdapter.sort(entries);
			for (File entry : entries) {
				if (entry.isHidden()) {
					continue;
				}
				IboxFile file = new IboxFile(entry.isDirectory() ? R.drawable.bg_dir
						: CloudFileManager.getFileIcon(entry.getName()), entry.getName(),
						entry.getAbsolutePath(), entry.length(), entry.lastModified(), 1);
				// Every listing makes new IboxFile objects, so the tick of a file picked on an
				// earlier visit is restored by path lookup.
				file.checked = indexOfSelected(file.path) >= 0;
				files.add(file);
			}
		}
		// The root shows the mode title rather than its own folder name.
		titleView.setText(dir.equals(rootDir) ? getString(R.string.UPLOAD_TITLE_FILE) : dir.getName());
		adapter.notifyDataSetChanged();
		// Scrolls back to the top for the new folder.
		listView.setSelection(0);
	}

	/**
	 * Linear search by path, returning -1 when absent. selected holds the objects made when each
	 * file was picked, so the path is what ties them to a fresh listing.
	 */
	int indexOfSelected(String path) {
		for (int i = 0; i < selected.size(); i++) {
			if (selected.get(i).path.equals(path)) {
				return i;
			}
		}
		return -1;
	}

	void updateUploadButton() {
		uploadButton.setText(getString(R.string.UPLOAD_COUNT, selected.size()));
		// Disabled while nothing is picked, so Copy is not opened with an empty list.
		uploadButton.setEnabled(!selected.isEmpty());
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		IboxFile file = (IboxFile) files.get(position);
		if (file == null) {
			return;
		}
		// In folder mode, a tap on a folder opens it instead of ticking it.
		if (type == R.drawable.bg_dir && new File(file.path).isDirectory()) {
			openDirectory(new File(file.path));
			return;
		}
		file.checked = !file.checked;
		int index = indexOfSelected(file.path);
		// The index checks keep duplicates out of selected even if a row's flag is out of step
		// with the list.
		if (file.checked && index < 0) {
			selected.add(file);
		} else if (!file.checked && index >= 0) {
			selected.remove(index);
		}
		adapter.notifyDataSetChanged();
		updateUploadButton();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_upload: {
			// Copy in upload mode lets the user pick the cloud folder and hands data_list back
			// as upload_list together with the folder's path.
			Intent intent = new Intent(this, Copy.class);
			intent.putExtra("flag", REQUEST_CODE_UPLOAD_PATH);
			intent.putParcelableArrayListExtra("data_list", selected);
			startActivityForResult(intent, REQUEST_CODE_UPLOAD_PATH);
		}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back climbs one level at a time until the root; at the root, or when there is no parent,
		// the screen cancels.
		if (currentDir != null && !currentDir.equals(rootDir) && currentDir.getParentFile() != null) {
			openDirectory(currentDir.getParentFile());
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as Copy being cancelled, leaves this screen open with the
		// selection intact.
		if (requestCode == REQUEST_CODE_UPLOAD_PATH && resultCode == RESULT_OK && data != null) {
			setResult(RESULT_OK, data);
			finish();
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The cursor stays open while its adapter shows it, so it is closed only here.
		if (cursor != null) {
			cursor.close();
		}
		ThumbnailLoader.clear();
	}
}
