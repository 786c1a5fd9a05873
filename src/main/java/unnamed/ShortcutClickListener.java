/*
 * Handles taps on the remote desktop's shortcut panel. Most buttons forward a key command to the
 * remote view by passing the button's own resource name to sendShortcut. The others hide the input
 * or key panel, send the typed text, or toggle the keyboard lock flag and its button image. A
 * button with any other id is ignored.
 */
package unnamed;

import android.view.View;

import com.talririo.cloud.phone.ICabDisplay;
import com.talririo.icab.TianYi.R;

public class ShortcutClickListener implements
		android.view.View.OnClickListener {
	final ICabDisplay display;

	public ShortcutClickListener(final ICabDisplay display) {
		this.display = display;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Hide-input sets panel mode 3 and clears keepMenuOnLaunch. If the layout listener view is
		// not on screen, the remote keyboard is hidden directly; otherwise setKeyboardVisible gets
		// the current landscape state.
		case R.id.btn_shortcut_hideinput:
			ICabDisplay.setPanelMode(display, 3);
			display.keepMenuOnLaunch = false;
			if (!ICabDisplay.getLayoutListenerView(display).isShown()) {
				ICabDisplay.getRemoteView(display).hideKeyboard();
			} else {
				ICabDisplay.setKeyboardVisible(display, ICabDisplay
						.isLandscapeMode(display));
			}

			break;
		// Sends the text typed in the shortcut field, then empties the field so the next send does
		// not repeat it.
		case R.id.btn_shortcut_inputsend:
			ICabDisplay.getRemoteView(display)
					.sendText(display.shortcutInputField.getText());
			display.shortcutInputField.setText("");
			break;
		// Hide-key works like hide-input but keeps the menu on launch and turns on autoRotate.
		// When the listener view is shown, it passes the landscape state to setMenuVisible
		// instead.
		case R.id.btn_shortcut_hidekey:
			display.keepMenuOnLaunch = true;
			ICabDisplay.setPanelMode(display, 3);

			display.autoRotate = true;
			if (!ICabDisplay.getLayoutListenerView(display).isShown()) {
				ICabDisplay.getRemoteView(display).hideKeyboard();
			} else {
				ICabDisplay.setMenuVisible(display, ICabDisplay
						.isLandscapeMode(display));
			}

			break;
		case R.id.btn_shortcut_lock:
			// Toggles keyboardHiddenFlag. The lock button shows the pressed image while the flag
			// is true and the normal image while it is false.
			if (display.keyboardHiddenFlag) {
				display.keyboardHiddenFlag = false;
				display.shortcutLock
						.setBackgroundResource(R.drawable.btn_shortcut_lockednormal_1x);
			} else {
				display.keyboardHiddenFlag = true;
				display.shortcutLock
						.setBackgroundResource(R.drawable.btn_shortcut_lockedpress_1x);
			}
			break;
		// Each key button from here on sends its own id name as the shortcut string, so adding a
		// key means adding a case that passes that button's name.
		case R.id.btn_shortcut_cut:
			ICabDisplay.getRemoteView(display).sendShortcut("btn_shortcut_cut");
			break;
		case R.id.btn_shortcut_copy:
			ICabDisplay.getRemoteView(display).sendShortcut("btn_shortcut_copy");
			break;
		case R.id.btn_shortcut_paste:
			ICabDisplay.getRemoteView(display).sendShortcut("btn_shortcut_paste");
			break;
		case R.id.btn_shortcut_cancel:
			ICabDisplay.getRemoteView(display).sendShortcut("btn_shortcut_cancel");
			break;
		case R.id.btn_shortcut_secletall:
			ICabDisplay.getRemoteView(display).sendShortcut("btn_shortcut_secletall");
			break;
		case R.id.btn_shortcut_save:
			ICabDisplay.getRemoteView(display).sendShortcut("btn_shortcut_save");
			break;
		case R.id.btn_shortcut_up:
			ICabDisplay.getRemoteView(display).sendShortcut("btn_shortcut_up");
			break;
		case R.id.btn_shortcut_left:
			ICabDisplay.getRemoteView(display).sendShortcut("btn_shortcut_left");
			break;
		case R.id.btn_shortcut_right:
			ICabDisplay.getRemoteView(display).sendShortcut("btn_shortcut_right");
			break;
		case R.id.btn_shortcut_down:
			ICabDisplay.getRemoteView(display).sendShortcut("btn_shortcut_down");
			break;
		case R.id.btn_shortcut_tab:
			ICabDisplay.getRemoteView(display).sendShortcut("btn_shortcut_tab");
			break;
		case R.id.btn_shortcut_esc:
			ICabDisplay.getRemoteView(display).sendShortcut("btn_shortcut_esc");
			break;
		case R.id.btn_shortcut_del:
			ICabDisplay.getRemoteView(display).sendShortcut("btn_shortcut_del");
			break;
		case R.id.btn_shortcut_f1:
			ICabDisplay.getRemoteView(display).sendShortcut("btn_shortcut_f1");
			break;
		case R.id.btn_shortcut_f2:
			ICabDisplay.getRemoteView(display).sendShortcut("btn_shortcut_f2");
			break;
		case R.id.btn_shortcut_f3:
			ICabDisplay.getRemoteView(display).sendShortcut("btn_shortcut_f3");
			break;
		case R.id.btn_shortcut_f4:
			ICabDisplay.getRemoteView(display).sendShortcut("btn_shortcut_f4");
			break;
		case R.id.btn_shortcut_f5:
			ICabDisplay.getRemoteView(display).sendShortcut("btn_shortcut_f5");
			break;
		case R.id.btn_shortcut_f6:
			ICabDisplay.getRemoteView(display).sendShortcut("btn_shortcut_f6");
			break;
		case R.id.btn_shortcut_f7:
			ICabDisplay.getRemoteView(display).sendShortcut("btn_shortcut_f7");
			break;
		case R.id.btn_shortcut_f8:
			ICabDisplay.getRemoteView(display).sendShortcut("btn_shortcut_f8");
			break;
		case R.id.btn_shortcut_f9:
			ICabDisplay.getRemoteView(display).sendShortcut("btn_shortcut_f9");
			break;
		case R.id.btn_shortcut_f10:
			ICabDisplay.getRemoteView(display).sendShortcut("btn_shortcut_f10");
			break;
		case R.id.btn_shortcut_f11:
			ICabDisplay.getRemoteView(display).sendShortcut("btn_shortcut_f11");
			break;
		case R.id.btn_shortcut_f12:
			ICabDisplay.getRemoteView(display).sendShortcut("btn_shortcut_f12");
			break;
		default:
			break;
		}
	}

}
