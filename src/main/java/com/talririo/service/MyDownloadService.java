/*
 * A bound service that hands out a DownloadServiceHandler as its binder and maps cloud paths to
 * files in a cache folder on external storage. One static DiscardingThreadPool is shared by every
 * instance. Static helpers let other classes read and set an instance's current DownloadListener
 * and cache folder, and get a path's cache location.
 */
package com.talririo.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import unnamed.DownloadController;
import unnamed.DownloadListener;
import unnamed.DownloadServiceHandler;
import unnamed.DiscardingThreadPool;

public class MyDownloadService extends Service {
    private static final String TAG_PREFIX = "big--"
            + MyDownloadService.class.getSimpleName();
    public  static DiscardingThreadPool downloadManager = new DiscardingThreadPool();
    private DownloadListener currentTask;

    private String cacheDir = Environment.getExternalStorageDirectory() + "/cloud/.cache/";
    /**
     * Created once per service instance and returned on every bind.
     */
    private final DownloadController binder = new DownloadServiceHandler(this);
    public static String getTag() {
        return TAG_PREFIX;
    }

    public static String cachePathOf(MyDownloadService inst, String cloudPath) {
        return inst.toCachePath(cloudPath);
    }

    /**
     * Drops the first two characters and replaces slashes, so "//docs/a.txt" becomes cacheDir +
     * "docs_a.txt"; null gives null, and a path shorter than two characters throws.
     */
    private String toCachePath(String cloudPath) {
        if (cloudPath == null) return null;
        String uri = cloudPath.substring(2).replace("/", "_");
        return cacheDir + uri;
    }

    public static DownloadListener getCurrentTask(MyDownloadService inst) {
        return inst.currentTask;
    }

    public static DownloadListener setCurrentTask(MyDownloadService inst, DownloadListener currentTask) {
        inst.currentTask = currentTask;
        return currentTask;
    }

	/**
	 * Returns the value just assigned; since toCachePath appends names directly, the folder should
	 * end with a slash.
	 */
	public static String setCacheDir(MyDownloadService service, String cacheDir) {
		return service.cacheDir = cacheDir;
	}
    @Override
    public IBinder onBind(Intent intent) {
        return binder ;
    }
}
