package unnamed;

import android.os.Binder;

/**
 * What a client bound to MyDownloadService can ask of it.
 */
public abstract class DownloadController extends Binder {
	/** Stops reporting to the current listener. */
	public abstract void cancelAll();

	public abstract void cancelTask(String key);

	/** Downloads the cloud file url into the service's cache; saveId comes back with the result. */
	public abstract void startDownload(String url, int saveId);

	public abstract void setListener(DownloadListener listener);
}
