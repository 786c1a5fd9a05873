package unnamed;

import com.talririo.cloud.phone.ICabDisplay;

/**
 * Shows the shortcut key window after both panels were hidden.
 */
public class ShowPanelRunnable implements Runnable {
	final ICabDisplay display;

	public ShowPanelRunnable(ICabDisplay display) {
		this.display = display;
	}

	@Override
	public void run() {
		ICabDisplay.setPanelMode(display, 2);
	}
}
