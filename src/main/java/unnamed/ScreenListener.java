package unnamed;

import android.view.View;

/**
 * Told when the soft keyboard that types into the remote screen shows or hides, and when
 * LayoutListenerView is moved by it.
 */
public interface ScreenListener {
	void onInputStateChanged(boolean keyboardShown);

	void onViewShifted(View view, int[] beforePos, int[] afterPos);
}
