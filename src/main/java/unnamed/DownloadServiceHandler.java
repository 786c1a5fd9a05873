/*
 * Forwards DownloadController calls to static MyDownloadService methods, passing the service given
 * at construction; cancelAll works like setListener with a null listener.
 */
package unnamed;

import com.talririo.service.MyDownloadService;

public class DownloadServiceHandler extends DownloadController {

	final MyDownloadService service;
	
	public DownloadServiceHandler(MyDownloadService s) {
		service = s;
	}
	
	@Override
	public void cancelAll() {
		MyDownloadService.setCurrentTask(service, (DownloadListener) null);
	}

	@Override
	public void cancelTask(String key) {
		MyDownloadService.setCacheDir(service, key);
	}

	@Override
	public void startDownload(String url, int saveId) {
		(new ServiceDownloadThread(this, url, saveId)).start();
	}
	
	@Override
	public void setListener(DownloadListener l) {
		MyDownloadService.setCurrentTask(service, l);
	}
	
}
