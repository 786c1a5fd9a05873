/*
 * A 1x1 transparent EditText that takes focus and the soft keyboard and turns input into keyboard
 * events on CyRemoteView. initEditText links it to the view and watches layout changes. The input
 * connection forwards committed and composed text through send, turns deletes into backspaces,
 * then clears its own text, while onKeyDown handles hardware and input method key events. Text
 * goes one character at a time to sendChar, which uses the scan codes from getScanCodes or falls
 * back to a unicode key. onDestory hides the keyboard and unlinks the view, after which input goes
 * nowhere.
 */
package jni.talririo.com;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import unnamed.KeyboardChangeListener;

/**
 * The hidden input view of the remote screen. The soft keyboard types into it; every text it gets
 * and every shortcut goes to the host as keyboard events through CyRemoteView: a character with
 * scan codes from the library (pressed in order, released in reverse), otherwise as a unicode
 * key. It also notices the soft keyboard showing and hiding and tells onKeyboardChangeListener.
 */
public class CyKeyboardEngine extends EditText {
	/** Keyboard event flags: key down, key up, extended key. */
	static final int FLAG_DOWN = 0x4000;
	static final int FLAG_UP = 0x8000;
	static final int FLAG_EXTENDED = 0x0100;
	/**
	 * Scan codes sent with the flags above; the Win key also needs FLAG_EXTENDED, as pressWin
	 * sends it.
	 */
	static final int SCAN_BACKSPACE = 14;
	static final int SCAN_ENTER = 28;
	static final int SCAN_CTRL = 29;
	static final int SCAN_ALT = 56;
	static final int SCAN_WIN = 91;

	public KeyboardChangeListener onKeyboardChangeListener;
	private CyRemoteView remoteView;
	private boolean keyboardShown = false;
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

	public CyKeyboardEngine(Context context) {
		super(context);
		// One pixel and transparent, so it is invisible over the remote screen yet can still hold
		// focus for the soft keyboard.
		setLayoutParams(new FrameLayout.LayoutParams(1, 1));
		setBackgroundColor(Color.TRANSPARENT);
		setTextColor(Color.TRANSPARENT);
		setCursorVisible(false);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		// Keeps the input method from opening its own full-screen editor over the remote screen,
		// such as in landscape.
		setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
	}

	/**
	 * Until this is called remoteView is null, so text and shortcuts are dropped and onKeyDown
	 * falls back to EditText.
	 */
	public void initEditText(Context context, CyRemoteView view) {
		remoteView = view;
		layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				checkKeyboard();
			}
		};
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	/**
	 * The keyboard counts as shown while it covers more than a quarter of the window.
	 */
	void checkKeyboard() {
		View root = getRootView();
		// Skips passes before the window has been laid out, while the height is still 0.
		if (root == null || root.getHeight() == 0) {
			return;
		}
		Rect visible = new Rect();
		getWindowVisibleDisplayFrame(visible);
		// Example: a root height of 2000 and a visible bottom of 1200 give 800 hidden pixels, more
		// than 500, so shown. The listener hears only changes, together with the visible bottom.
		boolean shown = root.getHeight() - visible.bottom > root.getHeight() / 4;
		if (shown != keyboardShown) {
			keyboardShown = shown;
			if (onKeyboardChangeListener != null) {
				onKeyboardChangeListener.onKeyboardChanged(shown, visible.bottom);
			}
		}
	}

	public void send(CharSequence text) {
		if (text == null || remoteView == null) {
			return;
		}
		for (int i = 0; i < text.length(); i++) {
			sendChar(text.charAt(i));
		}
	}

	void sendChar(char ch) {
		if (ch == '\n') {
			pressKey(SCAN_ENTER);
			return;
		}
		// Example: codes {s1, s2} are sent as s1 down, s2 down, s2 up, s1 up, so a modifier listed
		// first wraps the key.
		int[] scanCodes = remoteView.getScanCodes(ch);
		if (scanCodes == null || scanCodes.length == 0) {
			// Used when the library has no scan codes for the character.
			remoteView.sendUnicodeKey((short) ch);
			return;
		}
		for (int i = 0; i < scanCodes.length; i++) {
			remoteView.sendKeyboardNative(FLAG_DOWN, scanCodes[i]);
		}
		for (int i = scanCodes.length - 1; i >= 0; i--) {
			remoteView.sendKeyboardNative(FLAG_UP, scanCodes[i]);
		}
	}

	void pressKey(int scanCode) {
		remoteView.sendKeyboardNative(FLAG_DOWN, scanCode);
		remoteView.sendKeyboardNative(FLAG_UP, scanCode);
	}

	/**
	 * One key, with Ctrl held around it when withCtrl is set.
	 */
	public void shortcut_keyboard_code(boolean withCtrl, int scanCode) {
		if (remoteView == null) {
			return;
		}
		if (withCtrl) {
			remoteView.sendKeyboardNative(FLAG_DOWN, SCAN_CTRL);
		}
		pressKey(scanCode);
		if (withCtrl) {
			remoteView.sendKeyboardNative(FLAG_UP, SCAN_CTRL);
		}
	}

	public void pressCtrl(boolean pressed) {
		if (remoteView != null) {
			remoteView.sendKeyboardNative(pressed ? FLAG_DOWN : FLAG_UP, SCAN_CTRL);
		}
	}

	public void pressAlt(boolean pressed) {
		if (remoteView != null) {
			remoteView.sendKeyboardNative(pressed ? FLAG_DOWN : FLAG_UP, SCAN_ALT);
		}
	}

	public void pressWin(boolean pressed) {
		if (remoteView != null) {
			// Both flags are combined, so a press sends 0x4100 and a release 0x8100.
			remoteView.sendKeyboardNative((pressed ? FLAG_DOWN : FLAG_UP) | FLAG_EXTENDED, SCAN_WIN);
		}
	}

	/**
	 * Shows or hides the soft keyboard for this view; true if the input method took the request.
	 */
	public boolean KeyboardHandler(boolean show) {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return false;
		}
		if (show) {
			// Focus comes first, because the input method opens for the focused view.
			requestFocus();
			return imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
		}
		return imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	public void onDestory() {
		KeyboardHandler(false);
		if (layoutListener != null) {
			getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
			layoutListener = null;
		}
		// Cleared last, so any later input method callback sends nothing to the old view.
		remoteView = null;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// Set again here because the input method reads these attributes, not the view's, when it
		// connects.
		outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN;
		return new BaseInputConnection(this, true) {
			@Override
			public boolean commitText(CharSequence text, int newCursorPosition) {
				send(text);
				// The text is cleared after sending, so it never builds up and is not sent twice.
				clearText(getEditable());
				return true;
			}

			@Override
			public boolean finishComposingText() {
				Editable editable = getEditable();
				// Sends text still being composed when composing ends, since it was never
				// committed.
				if (editable != null && editable.length() > 0) {
					send(editable.toString());
				}
				clearText(editable);
				return true;
			}

			@Override
			public boolean deleteSurroundingText(int beforeLength, int afterLength) {
				if (remoteView != null) {
					// At least one backspace goes out, so a delete with beforeLength 0 still sends
					// one key press; a beforeLength of 3 sends three.
					for (int i = 0; i < Math.max(1, beforeLength); i++) {
						pressKey(SCAN_BACKSPACE);
					}
				}
				return true;
			}

			@Override
			public boolean sendKeyEvent(KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					return onKeyDown(event.getKeyCode(), event);
				}
				// Up events are swallowed because pressKey already sends both down and up for each
				// key.
				return true;
			}
		};
	}

	static void clearText(Editable editable) {
		if (editable != null) {
			editable.clear();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (remoteView == null) {
			return super.onKeyDown(keyCode, event);
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DEL:
			pressKey(SCAN_BACKSPACE);
			return true;
		case KeyEvent.KEYCODE_ENTER:
			pressKey(SCAN_ENTER);
			return true;
		case KeyEvent.KEYCODE_BACK:
			// Left to EditText so the system's back handling still works.
			return super.onKeyDown(keyCode, event);
		default:
			int unicode = event.getUnicodeChar();
			// getUnicodeChar gives 0 for keys with no character, and those fall back to EditText.
			if (unicode != 0) {
				sendChar((char) unicode);
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
	}
}
