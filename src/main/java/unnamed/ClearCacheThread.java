/*
 * Deletes the current box cache folder on a worker thread, waits 600 ms, then reports 0 to the
 * callback directly from this thread, not through callbackHandler.
 */
package unnamed;

import java.io.File;

final class ClearCacheThread extends Thread{
	
	final ResultCallback callback;

	ClearCacheThread(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		CloudFileManager.deleteRecursive(new File(CloudFileManager.currentDir));
		try {
			sleep(600);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		callback.onResult(0);
	}
}
