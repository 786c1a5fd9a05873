/*
 * Creates one folder on a worker thread, locally with File.mkdir or remotely through cylanlib, and
 * posts the code via postResult: locally 0 created, -2 already present, -1 failed.
 */
package unnamed;

import java.io.File;

import jni.talririo.com.cylanlib;

final class CreateFolderThread extends Thread{
	
	final boolean local;
	final String path;
	final ResultCallback callback;

	CreateFolderThread(boolean local, String path, ResultCallback callback) {
		this.local = local;
		this.path = path;
		this.callback = callback;
	}

	@Override
	public void run() {
		int res = -1;
		if (local) {
			File dir = new File(path);
			if(dir.exists()){
				res = -2;//文件夹已存在
			}else{
				if (dir.mkdir()) {
					res = 0;
				}
			}
		} else {
			res = cylanlib.createIbox(path);
		}
		CloudFileManager.postResult(callback, res);
	}
}
