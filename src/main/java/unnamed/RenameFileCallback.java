package unnamed;

import android.app.ProgressDialog;

import com.talririo.cloud.phone.IboxCreateNew;
import com.talririo.cloud.phone.entity.IboxFile;
import com.talririo.icab.TianYi.R;

/**
 * Reports a rename result. Type 1 (a local file) is passed to onCreateFinished as local.
 */
public class RenameFileCallback implements ResultCallback {

	final IboxCreateNew activity;
	final IboxFile file;
	final String name;
	final ProgressDialog dialog;

	public RenameFileCallback(final IboxCreateNew activity,
			final IboxFile file, final String name, final ProgressDialog dialog) {
		this.activity = activity;
		this.file = file;
		this.name = name;
		this.dialog = dialog;
	}

	@Override
	public void onResult(int resultCode) {
		if (resultCode != 0)
		{
			// Type 1 gets the rename-failed message with the name. Other types get the message
			// for the result code.
			if(1 == file.type)
				activity.showToast(activity.getString(
						R.string.RENAME_FAILED, name));
			else
				activity.showToastResource(resultCode);
		}

		// The dialog is dismissed before onCreateFinished runs.
		dialog.dismiss();
		activity.onCreateFinished(resultCode, (1 == file.type));
	}
}
