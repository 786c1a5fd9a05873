package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs CloudFileManager's directory loaders off the UI thread, at most CloudFileManager.MAX_TASKS
 * at a time (more wait in the queue, the oldest waiting one is dropped when it is full).
 * DirectoryLoader.execute() is its cancel, so a loader is run through run() only.
 */
public class TaskExecutor {
	private final ThreadPoolExecutor pool;

	public TaskExecutor() {
		pool = new DiscardingThreadPool();
		pool.setCorePoolSize(CloudFileManager.MAX_TASKS);
	}

	public void execute(DirectoryLoader loader) {
		pool.execute(loader);
	}
}
