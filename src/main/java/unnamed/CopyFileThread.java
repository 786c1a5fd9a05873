package unnamed;

import jni.talririo.com.cylanlib;

final class CopyFileThread extends Thread{

	
	final boolean local;
	final ResultCallback callback;
	final String sourcePath;
	final String targetPath;

	CopyFileThread(boolean local, ResultCallback callback, String fromPath, String toPath) {
		this.local = local;
		this.callback = callback;
		this.sourcePath = fromPath;
		this.targetPath = toPath;
	}

	@Override
	public void run() {
		if (!local) {
			// The code from cylanlib.b is posted through postResult, so the callback runs on
			// callbackHandler's thread.
			int res = cylanlib.copyIbox(sourcePath, targetPath);
			CloudFileManager.postResult(callback, res);
		}
	}
}
