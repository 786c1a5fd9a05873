package unnamed;

import android.app.ProgressDialog;

import com.talririo.cloud.phone.Copy;
import com.talririo.cloud.phone.entity.IboxFile;

/**
 * Moves the Copy screen's file, or each of its files, into the folder shown. As in Copy.copyFiles,
 * only the last move gets the progress dialog.
 */
public class MoveFilesThread extends Thread {
	final Copy copy;

	final ProgressDialog dialog;

	public MoveFilesThread(Copy copy, ProgressDialog dialog) {
		this.copy = copy;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		if (copy.file != null) {
			copy.moveFile(new CopyCallback(copy), copy.file, dialog);
		} else {
			int count = copy.files.size();
			for (int i = 0; i < count - 1; ++i) {
				copy.moveFile(new CopyCallback(copy), (IboxFile) copy.files.get(i), null);
			}
			copy.moveFile(new CopyCallback(copy), (IboxFile) copy.files.get(count - 1), dialog);
		}
	}
}
