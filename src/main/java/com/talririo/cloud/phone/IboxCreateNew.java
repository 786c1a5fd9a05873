/*
 * Takes a name and either creates a folder under the "path" extra or renames the IboxFile from the
 * "data" extra within its own folder. Both flows run validateName, show a progress dialog, then
 * call CloudFileManager with a callback that holds that dialog. A value of 1 in the "type" extra
 * or in file.type selects the local store. onCreateFinished with error code 0 broadcasts the local
 * or cloud change action with folderPath and closes with RESULT_OK.
 */
package com.talririo.cloud.phone;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talririo.cloud.phone.entity.IboxFile;
import com.talririo.icab.TianYi.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CloudFileManager;
import unnamed.CreateFileCallback;
import unnamed.CreateNewClickListener;
import unnamed.RenameFileCallback;
import unnamed.ShowKeyboardRunnable;
import unnamed.TextLimitWatcher;

/**
 * Names a new folder (flag REQUEST_CODE_CREATE_FOLDER, the default) or renames a file (flag
 * REQUEST_CODE_RENAME); other flags get the take-photo title.
 */
public class IboxCreateNew extends BaseActivity {

	public static final String COUNT_FORMAT = "%d/%d";
	public EditText nameEdit;
	public int flag;
	/**
	 * Matches any whole name that contains at least one of the characters " : / ? < > | *. For
	 * example, "a:b" matches and "report.txt" does not.
	 */
	public static final String INVALID_NAME_PATTERN = "(.*[\":/?\\<>|*]+.*)";
	/**
	 * Set from the "path" extra and overwritten by renameFile with the file's parent folder.
	 * validateName and onCreateFinished read it, so renameFile sets it before validating.
	 */
	String folderPath;

	public void createFolder() {
		String name = nameEdit.getText().toString();
		if (validateName(name)) {
			ProgressDialog dialog = showProgressDialogDefault(R.string.IBOXCLOUD_CREATING);
			// Only the trimmed name goes into the path: folderPath "/docs" with name " a " gives
			// "/docs/a".
			String fullPath = folderPath + "/" + name.trim();
			boolean isLocal = 1 == getIntent().getIntExtra("type", 0);
			CloudFileManager.createFolder(fullPath, new CreateFileCallback(
					this, isLocal, name, dialog), isLocal);
		}
	}

	public void renameFile(IboxFile file) {
		String name = nameEdit.getText().toString();
		// The parent folder is everything before the last slash: "/docs/a.txt" gives "/docs".
		int index = file.path.lastIndexOf("/");
		folderPath = file.path.substring(0, index);
		if (validateName(name)) {
			ProgressDialog dialog = showProgressDialogDefault(R.string.IBOXCLOUD_CREATING);
			String fullPath = folderPath + "/" + name.trim();
			// file.type equal to 1 selects the local store.
			CloudFileManager.moveFile(file.path, fullPath, new RenameFileCallback(
					this, file, name, dialog), 1 == file.type);
		}
	}

	/**
	 * Checks run in order: an empty name, then a blank name, a leading dot or a forbidden
	 * character, then a duplicate of the trimmed name in the cached listing of folderPath. Each
	 * failure shows its toast and returns false. A missing cache, or a JSONException while
	 * scanning, passes the name.
	 */
	public boolean validateName(String name) {
		if (TextUtils.isEmpty(name)) {
			showToast(getString(R.string.FILE_NAME_IS_EMPTY));
		} else {
			Pattern pattern = Pattern.compile(INVALID_NAME_PATTERN);
			Matcher matcher = pattern.matcher(name.trim());
			if (TextUtils.isEmpty(name.trim()) || name.trim().startsWith(".")
					|| matcher.matches()) {
				showToast(getString(R.string.IBOX_FILENAME_INVALID));
			} else {
				try {
					JSONArray array = CloudFileManager.getCachedList(folderPath);
					if (array == null) {
						return true;
					}
					int length = array.length();
					JSONObject obj;
					for (int i = 0; i < length; i++) {
						obj = array.getJSONObject(i);
						// The match is exact and case-sensitive against the trimmed name, so "A"
						// and "a" count as different.
						if (obj.getString("name").equals(name.trim())) {
							showToast(getString(R.string.ERR_IBOX_FIELNAMEEXIST, name.trim()));
							return false;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return true;
			}
		}
		return false;
	}

	public void onCreateFinished(int errcode, boolean isLocal) {
		// A non-zero error code leaves the screen open with nothing broadcast.
		if (errcode == 0) {
			Log.i("IAMHERE", "notifyChanged");
			Intent intent = new Intent(isLocal ? LOCAL_CHANGED_ACTION
					: IBOX_CHANGED_ACTION);
			intent.putExtra("path", folderPath);
			sendBroadcast(intent);
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ibox_create);

		View backBtn = findViewById(R.id.btn_back);
		View doneBtn = findViewById(R.id.btn_confirm);
		nameEdit = (EditText) findViewById(R.id.edit);
		TextView remainCount = (TextView) findViewById(R.id.text_limit);
		TextView titleView = (TextView) findViewById(R.id.title);

		nameEdit.addTextChangedListener(new TextLimitWatcher(this, remainCount));

		Intent intent = getIntent();
		// A missing "flag" extra means folder creation.
		flag = intent.getIntExtra("flag", REQUEST_CODE_CREATE_FOLDER);
		folderPath = intent.getStringExtra("path");
		IboxFile data = intent.getParcelableExtra("data");

		if (flag == REQUEST_CODE_CREATE_FOLDER) {
			titleView.setText(R.string.IBOXCLOUD_EDIT_NEWFOLDER);
			nameEdit.setText("");
		} else if (flag == REQUEST_CODE_RENAME) {
			titleView.setText(R.string.IBOXCLOUD_MYSHARE_RENAME);
			nameEdit.setText(data.name);
			// Selects the name up to its extension: "photo.jpg" has its dot at 5, so "photo" is
			// selected. With no dot the index becomes 0 and the selection is empty.
			int index = data.name.lastIndexOf(".");
			index = index < 0 ? 0 : index;
			nameEdit.setSelection(0, index);
		} else {
			titleView.setText(R.string.IBOXUPLOAD_TAKEPHOTO_DISCRIBLE);
			nameEdit.setText("");
		}

		CreateNewClickListener listener = new CreateNewClickListener(this, data);
		backBtn.setOnClickListener(listener);
		doneBtn.setOnClickListener(listener);
		nameEdit.postDelayed(new ShowKeyboardRunnable(this), 40);
	}
}
