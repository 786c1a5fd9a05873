/*
 * Reports the result of creating a file or folder in IboxCreateNew. A nonzero code shows a toast,
 * and onCreateFinished runs for every code. The finally block dismisses the progress dialog even
 * if a step throws.
 */
package unnamed;

import android.app.ProgressDialog;

import com.talririo.cloud.phone.IboxCreateNew;
import com.talririo.icab.TianYi.R;

public class CreateFileCallback implements ResultCallback {
	final IboxCreateNew activity;
	final boolean isFolder;
	final String name;
	final ProgressDialog dialog;

	public CreateFileCallback(final IboxCreateNew activity,
			final boolean folder, final String name, final ProgressDialog dialog) {
		this.activity = activity;
		this.isFolder = folder;
		this.name = name;
		this.dialog = dialog;
	}

	@Override
	public void onResult(int resultCode) {

		try {
			if (resultCode != 0) {
				if (isFolder) {
					// For a folder, code -2 shows the name-exists message with the name, and any
					// other failure shows the generic create-failed message.
					if (resultCode == -2)
						activity.showToast(activity.getString(
								R.string.ERR_IBOX_FIELNAMEEXIST, (Object[]) new String[]{name}));
					else
						activity.showToast(activity.getString(
								R.string.CREATE_FAILED, name));
				} else {
					activity.showToastResource(resultCode);
				}
			}

			activity.onCreateFinished(resultCode, isFolder);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			dialog.dismiss();
		}
	}

}
