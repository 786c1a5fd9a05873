package unnamed;

import android.graphics.Point;

import jni.talririo.com.CyRemoteView;

/**
 * One frame of the cursor animation: the cursor is drawn at the point.
 */
public class CursorPulseTask implements Runnable {
	final CyRemoteView view;
	final Point point;

	public CursorPulseTask(CyRemoteView view, Point point) {
		this.view = view;
		this.point = point;
	}

	@Override
	public void run() {
		if (view.surfaceView != null && view.isCursorMode()) {
			view.moveCursorTo(point);
		}
	}
}
