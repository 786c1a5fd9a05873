package unnamed;

/**
 * Told by MyDownloadService's downloads how a download goes; saveId is the caller's id of it.
 */
public interface DownloadListener {
	public void onProgress(int saveId, int progress, int max);

	/** resultCode 0 means the file is at localPath. */
	public void onFinished(int saveId, String localPath, int resultCode);
}
