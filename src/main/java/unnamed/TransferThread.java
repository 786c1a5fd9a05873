/*
 * Uploads sourcePath to targetPath under fileName through cylanlib.uploadIbox on a worker thread,
 * passing progress along, then posts the returned code so the callback runs on callbackHandler's
 * looper.
 */
package unnamed;

import jni.talririo.com.Progress;
import jni.talririo.com.cylanlib;

final class TransferThread extends Thread{

	final ResultCallback callback;
	final String sourcePath;
	final String targetPath;
	final String fileName;
	final Progress progress;
	
	TransferThread(ResultCallback callback, String src, String dst, String fileName, Progress progress) {
		this.callback = callback;
		this.sourcePath = src;
		this.targetPath = dst;
		this.fileName = fileName;
		this.progress = progress;
	}
	
	@Override
	public void run() {
		int retInt = cylanlib.uploadIbox(sourcePath,
				targetPath, fileName, progress);
		CloudFileManager.postResult(callback, retInt);
	}

}
