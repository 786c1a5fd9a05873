package unnamed;

import android.graphics.Point;

import jni.talririo.com.CyRemoteView;

/**
 * Told by CyKeyboardEngine when the soft keyboard shows or hides. x and y are where the host last
 * asked for the keyboard; offsetY is the scroll that keeps the caret above the keyboard.
 */
public class KeyboardChangeListener {
	final CyRemoteView view;
	public int x = 0;
	public int y = 0;
	public int offsetY = 0;

	public KeyboardChangeListener(CyRemoteView view) {
		this.view = view;
	}

	/**
	 * visibleBottom is the bottom of the window area left visible, in screen pixels.
	 */
	public void onKeyboardChanged(boolean shown, int visibleBottom) {
		if (shown) {
			RemoteCanvasView canvas = CyRemoteView.getScreenView(view);
			if (canvas != null) {
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				int visibleHeight = visibleBottom - location[1];
				Point caret = canvas.getCaretPoint();
				int caretY = (int) (caret.y * canvas.getScale());
				offsetY = Math.max(0, caretY - visibleHeight);
			}
		}
		view.notifyScreenState(shown);
	}
}
