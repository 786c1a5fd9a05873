package unnamed;

import android.graphics.Point;
import android.view.MotionEvent;

import jni.talririo.com.CyRemoteView;

/**
 * Gestures on the remote view as a whole: in cursor mode the drawn cursor follows the finger; in
 * touch mode a tap shows the touch indicator where it landed.
 */
public class RemoteGestureListener extends SimpleGestureListener {
	final CyRemoteView view;
	/** The canvas to map points on; null means the view's own canvas. */
	final RemoteCanvasView canvas;

	public RemoteGestureListener(CyRemoteView view, RemoteCanvasView canvas) {
		this.view = view;
		this.canvas = canvas;
	}

	RemoteCanvasView canvas() {
		return canvas != null ? canvas : CyRemoteView.getScreenView(view);
	}

	@Override
	public boolean onDown(MotionEvent event) {
		if (view.isCursorMode() && view.surfaceView != null) {
			view.moveCursorTo(new Point((int) event.getX(), (int) event.getY()));
			return true;
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent downEvent, MotionEvent currentEvent, float distanceX,
			float distanceY) {
		if (view.isCursorMode() && view.surfaceView != null) {
			view.moveCursorTo(new Point((int) currentEvent.getX(), (int) currentEvent.getY()));
			return true;
		}
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		RemoteCanvasView screen = canvas();
		if (view.isCursorMode() || screen == null || screen.remote == null) {
			return false;
		}
		view.showTouchIndicator(screen.toRemotePoint(event));
		return true;
	}
}
