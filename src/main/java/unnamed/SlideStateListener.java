package unnamed;

import android.view.View;

import com.talririo.cloud.phone.ICab;

/**
 * Shows the group popup while the slide layout opens or is open, and hides it when closed.
 */
public class SlideStateListener {
	final ICab cab;

	public SlideStateListener(ICab cab) {
		this.cab = cab;
	}

	public void onStateChanged(int state) {
		if (cab.expansionView != null) {
			cab.expansionView.setVisibility(state == CabSlideLayout.STATE_CLOSED ? View.INVISIBLE
					: View.VISIBLE);
		}
	}
}
