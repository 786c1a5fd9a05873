/*
 * Downloads a URL to a local path on its own thread through cylanlib, logging start and end with
 * the thread id, then posts the returned code so the callback runs on callbackHandler's looper.
 */
package unnamed;

import android.util.Log;

import jni.talririo.com.Progress;
import jni.talririo.com.cylanlib;

final class DownloadThread extends Thread{
	
	final String url;
	final String localPath;
	final Progress progress;
	final ResultCallback callback;

	DownloadThread(String url, String localPath, Progress progress, ResultCallback callback) {
		this.url = url;
		this.localPath = localPath;
		this.progress = progress;
		this.callback = callback;
	}
	
	@Override
	public void run(){
		Log.i("IAMHERE",Thread.currentThread().getId()+":Start downloading: "+url);
		int ret = cylanlib.downloadIbox(url, localPath, progress);
		Log.i("IAMHERE",Thread.currentThread().getId()+":End downloading: "+url);
		CloudFileManager.postResult(callback, ret);
	}
}
