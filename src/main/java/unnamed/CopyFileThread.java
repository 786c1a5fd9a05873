package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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
			// The code from cylanlib.copyIbox is posted through postResult, so the callback runs on
			// callbackHandler's thread.
			int res = cylanlib.copyIbox(sourcePath, targetPath);
			CloudFileManager.postResult(callback, res);
		} else {
			// A local copy reports 0 or -1, as a local move does.
			int res = 0;
			try {
				copy(new File(sourcePath), new File(targetPath));
			} catch (IOException e) {
				e.printStackTrace();
				res = -1;
			}
			CloudFileManager.postResult(callback, res);
		}
	}

	/** Copies a file, or a folder with its content, to a name not taken yet. */
	static void copy(File from, File to) throws IOException {
		if (to.exists()) {
			throw new IOException(to + " exists");
		}
		if (from.isDirectory()) {
			if (!to.mkdirs()) {
				throw new IOException("cannot create " + to);
			}
			for (File child : from.listFiles()) {
				copy(child, new File(to, child.getName()));
			}
			return;
		}
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
