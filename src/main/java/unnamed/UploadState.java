package unnamed;

import com.talririo.cloud.phone.ICab;
import com.talririo.cloud.phone.entity.IboxFile;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * State of the upload queue: the cloud folder of each queued file, the file being sent and its
 * progress callback. As the transfer's result callback it frees the queue for the next file.
 */
public class UploadState implements ResultCallback {
	final ICab cab;
	public HashMap pathMap = new HashMap();
	public boolean busy;
	public IboxFile currentFile;
	public UploadCallback callback;
	public String currentPath;
	public ArrayList queuedPaths = new ArrayList();

	public UploadState(ICab cab) {
		this.cab = cab;
	}

	@Override
	public void onResult(int resultCode) {
		busy = false;
		pathMap.remove(currentFile);
		if (callback != null) {
			callback.interrupt = 0;
		}
		cab.onUploadResult(resultCode, currentFile);
	}
}
