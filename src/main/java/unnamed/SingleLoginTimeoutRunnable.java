package unnamed;

import android.view.View;

import com.talririo.cloud.phone.ICabDisplay;

/**
 * Hides the single sign-on panel after its time is up.
 */
public class SingleLoginTimeoutRunnable implements Runnable {
	final ICabDisplay display;
	final View panel;

	public SingleLoginTimeoutRunnable(ICabDisplay display, View panel) {
		this.display = display;
		this.panel = panel;
	}

	@Override
	public void run() {
		panel.setVisibility(View.GONE);
	}
}
