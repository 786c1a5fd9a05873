package unnamed;

import com.talririo.cloud.phone.ICabDisplay;

/**
 * After the key window gave way to the input line, the keyboard's focus moves to the input
 * line's field.
 */
public class HidePanelRunnable implements Runnable {
	final ICabDisplay display;

	public HidePanelRunnable(ICabDisplay display) {
		this.display = display;
	}

	@Override
	public void run() {
		if (display.shortcutInputField != null) {
			display.shortcutInputField.requestFocus();
		}
	}
}
