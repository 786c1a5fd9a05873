/*
 * Handles key events sent to the popup's view, acting on key release only.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back or Menu closes the drop-down popup.
 */
public class PopupKeyListener implements View.OnKeyListener {
	final DropDownPopup popup;

	public PopupKeyListener(DropDownPopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			if (event.getAction() == KeyEvent.ACTION_UP && popup.isShowing()) {
				popup.dismiss();
			}
			// Both the down and up events of Back and Menu are consumed, even when the popup is no
			// longer showing.
			return true;
		}
		// Other keys go on to the view's normal key handling.
		return false;
	}
}
