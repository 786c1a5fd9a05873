/*
 * Runs tasks on 10 core threads and grows toward 15 only once the 10-slot queue is full. Beyond
 * that, the oldest queued task is dropped to admit the new one.
 */
package unnamed;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DiscardingThreadPool extends ThreadPoolExecutor {
    public static final int DEFAULT_POOL_SIZE = 10;
    public static final int CORE_POOL_SIZE = 10;
    public static final int MAX_POOL_SIZE = 15;

    public DiscardingThreadPool() {
        super(CORE_POOL_SIZE, MAX_POOL_SIZE, 1L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(DEFAULT_POOL_SIZE), new ThreadPoolExecutor.DiscardOldestPolicy());
    }
}
