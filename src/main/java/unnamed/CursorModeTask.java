package unnamed;

import jni.talririo.com.CyRemoteView;

/**
 * Ends the short display of the target image that enableCursorMode starts, and draws the cursor
 * again without it.
 */
public class CursorModeTask implements Runnable {
	final CyRemoteView view;

	public CursorModeTask(CyRemoteView view) {
		this.view = view;
	}

	@Override
	public void run() {
		CyRemoteView.setCursorActive(view, false);
		RemoteCanvasView canvas = CyRemoteView.getScreenView(view);
		if (canvas != null && view.isCursorMode()) {
			view.moveCursorTo(canvas.getCursorPosition());
		}
	}
}
