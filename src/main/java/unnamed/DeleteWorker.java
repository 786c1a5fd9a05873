package unnamed;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ArrayAdapter;

import com.talririo.cloud.phone.ICab;
import com.talririo.cloud.phone.entity.IboxFile;
import com.talririo.icab.TianYi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jni.talririo.com.cylanlib;

/**
 * Deletes the selected files off the main thread: local files (and folders with their content) on
 * the device, or cloud files through the server. Back on the main thread the deleted files leave
 * the list, the cloud folder's cached listing is dropped, the dialog closes and edit mode ends.
 * The first failure code is shown as a toast.
 */
public class DeleteWorker extends Thread implements Handler.Callback {
	final ICab cab;
	final ArrayAdapter adapter;
	final boolean deleteLocal;
	final ProgressDialog dialog;
	final List files;
	final List deleted = new ArrayList();
	int error = 0;
	final Handler handler = new Handler(Looper.getMainLooper(), this);

	public DeleteWorker(ICab cab, ArrayAdapter adapter, boolean deleteLocal,
			ProgressDialog dialog) {
		this.cab = cab;
		this.adapter = adapter;
		this.deleteLocal = deleteLocal;
		this.dialog = dialog;
		this.files = new ArrayList(cab.selectedFiles);
	}

	@Override
	public void run() {
		for (Object item : files) {
			IboxFile file = (IboxFile) item;
			int res;
			if (deleteLocal) {
				File target = new File(file.path);
				CloudFileManager.deleteRecursive(target);
				res = target.exists() ? -1 : 0;
			} else {
				res = cylanlib.deleteIbox(file.path);
			}
			if (res == 0) {
				deleted.add(file);
			} else if (error == 0) {
				error = res;
			}
		}
		handler.sendEmptyMessage(0);
	}

	@Override
	public boolean handleMessage(Message msg) {
		for (Object item : files) {
			((IboxFile) item).checked = false;
		}
		for (Object item : deleted) {
			adapter.remove(item);
		}
		cab.selectedFiles.clear();
		if (!deleteLocal && cab.cloudManager != null) {
			cab.cloudManager.removeFromCache(cab.cloudManager.currentPath);
		}
		if (dialog != null) {
			dialog.dismiss();
		}
		cab.hideEditMenu();
		if (error != 0) {
			if (deleteLocal) {
				cab.showToast(cab.getString(R.string.DELETE_FAILED));
			} else {
				cab.showToastResource(error);
			}
		}
		return true;
	}
}
