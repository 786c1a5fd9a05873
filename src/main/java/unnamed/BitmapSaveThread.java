package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jni.talririo.com.CyRemoteView;

/**
 * Writes a window thumbnail as PNG to the thumbnail folder under its name, where the remote view
 * looks for it.
 */
public class BitmapSaveThread extends Thread {
	final String name;
	final Bitmap bitmap;

	public BitmapSaveThread(String name, Bitmap bitmap) {
		this.name = name;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		File dir = CyRemoteView.getCacheDirectory();
		if (dir == null || bitmap == null || bitmap.isRecycled()) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, name));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
