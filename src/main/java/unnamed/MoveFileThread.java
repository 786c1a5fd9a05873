package unnamed;

import java.io.File;

import jni.talririo.com.cylanlib;

final class MoveFileThread extends Thread {

	final boolean rename;
	final String sourcePath;
	final String targetPath;
	final ResultCallback callback;
	
	MoveFileThread(boolean local, String from, String to, ResultCallback callback) {
		this.rename = local;
		this.sourcePath = from;
		this.targetPath = to;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		int res = -1;
		// The flag here is the local switch. A local rename reports 0 or -1; otherwise the code
		// from cylanlib.moveIbox is posted.
		if (rename) {
			File f0 = new File(sourcePath);
			File f1 = new File(targetPath);
			if (f0.exists() && f0.renameTo(f1)) {
				res = 0;
			}
		} else {
			res = cylanlib.moveIbox(sourcePath, targetPath);
		}
		CloudFileManager.postResult(callback, res);
	}
}
