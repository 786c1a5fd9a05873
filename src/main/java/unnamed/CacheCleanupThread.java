/*
 * Lists the folder once on run and deletes each plain file older than a cutoff fixed at the start;
 * subfolders stay.
 */
package unnamed;

import java.io.File;

/**
 * Deletes thumbnails not written for a week from the thumbnail folder.
 */
public class CacheCleanupThread extends Thread {
	/**
	 * 7 days in milliseconds: 604,800,000.
	 */
	private static final long MAX_AGE_MS = 7L * 24 * 60 * 60 * 1000;

	final File directory;

	public CacheCleanupThread(File directory) {
		this.directory = directory;
	}

	@Override
	public void run() {
		File[] files = directory.listFiles();
		// listFiles gives null when the folder is missing or unreadable, so nothing is deleted.
		if (files == null) {
			return;
		}
		long oldest = System.currentTimeMillis() - MAX_AGE_MS;
		for (File file : files) {
			if (file.isFile() && file.lastModified() < oldest) {
				file.delete();
			}
		}
	}
}
