/*
 * Tracks one share transfer. When the result arrives it records success for code 0. For every code
 * it clears the file's inProgress flag, the busy flag and the progress reference.
 */
package unnamed;

import com.talririo.cloud.phone.ICab;
import com.talririo.cloud.phone.entity.IboxFile;

import java.util.HashMap;

import jni.talririo.com.Progress;

public class ShareTask implements ResultCallback {
	final ICab cab;
	public IboxFile file;
	public Progress progress;
	public String path;
	boolean succeeded;
	public boolean busy;
	public HashMap cache;

	ShareTask(ICab cab) {
		this.cab = cab;
		this.cache = new HashMap();
		this.busy = false;
	}

	@Override
	public void onResult(int resultCode) {
		if (resultCode == 0) {
			succeeded = true;
		}
		file.inProgress = false;
		busy = false;
		progress = null;
	}
}
