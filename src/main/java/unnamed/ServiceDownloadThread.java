package unnamed;

import android.util.Log;

import com.talririo.service.MyDownloadService;

import java.io.File;

import jni.talririo.com.Progress;
import jni.talririo.com.cylanlib;

/**
 * One download of MyDownloadService: the cloud file url goes to its cache path (a file already in
 * the cache is not fetched again). Progress and the result go to the service's listener of the
 * moment; with none (after cancelAll) nothing is told.
 */
public class ServiceDownloadThread extends Thread {
	final DownloadServiceHandler handler;

	final String url;

	final int saveId;

	public ServiceDownloadThread(DownloadServiceHandler handler, String url, int saveId) {
		this.handler = handler;
		this.url = url;
		this.saveId = saveId;
	}

	@Override
	public void run() {
		final MyDownloadService service = handler.service;
		String localPath = MyDownloadService.cachePathOf(service, url);
		int result = 0;
		File file = new File(localPath);
		if (!file.exists()) {
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			result = cylanlib.downloadIbox(url, localPath, new Progress() {
				@Override
				public void setProgress(int progress, int max) {
					DownloadListener listener = MyDownloadService.getCurrentTask(service);
					if (listener != null) {
						listener.onProgress(saveId, progress, max);
					}
				}
			});
			if (result != 0) {
				file.delete();
			}
		}
		Log.i(MyDownloadService.getTag(), "download " + url + " -> " + localPath + " result " + result);
		DownloadListener listener = MyDownloadService.getCurrentTask(service);
		if (listener != null) {
			listener.onFinished(saveId, localPath, result);
		}
	}
}
