package unnamed;

import com.talririo.cloud.phone.ICab;
import com.talririo.cloud.phone.entity.IboxFile;

import java.util.HashMap;

/**
 * State of the download queue: the local folder of each queued file, the file being fetched, its
 * target path and its progress callback. As the transfer's result callback it frees the queue for
 * the next file.
 */
public class DownloadState implements ResultCallback {
	final ICab cab;
	public HashMap pathMap = new HashMap();
	public boolean busy;
	public IboxFile currentFile;
	public DownloadCallback callback;
	public String targetPath;
	public boolean dirCreated;

	public DownloadState(ICab cab) {
		this.cab = cab;
	}

	@Override
	public void onResult(int resultCode) {
		busy = false;
		pathMap.remove(currentFile);
		if (callback != null) {
			callback.interrupt = 0;
		}
		cab.onDownloadResult(resultCode, currentFile);
	}
}
