package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.talririo.cloud.phone.ICab;

/**
 * Opens and closes the popup of a group over the desktop grid. The popup (cab.expansionView)
 * unfolds downwards from the tapped cell. State: 0 closed, 1 opening, 2 open. The listener is told
 * every change of state.
 */
public class CabSlideLayout implements Animation.AnimationListener {
	public static final int STATE_CLOSED = 0;
	public static final int STATE_OPENING = 1;
	public static final int STATE_OPEN = 2;

	final ICab cab;
	final RelativeLayout parent;
	SlideStateListener listener;
	int state = STATE_CLOSED;
	boolean wasOpen;

	public CabSlideLayout(ICab cab, RelativeLayout parent) {
		this.cab = cab;
		this.parent = parent;
	}

	public void setListener(SlideStateListener listener) {
		this.listener = listener;
	}

	public int getState() {
		return state;
	}

	void setState(int newState) {
		state = newState;
		if (listener != null) {
			listener.onStateChanged(newState);
		}
	}

	/**
	 * Unfolds the popup in the box below the cell over duration ms. rows is the number of rows
	 * below the first and statusBarTop the height of the status bar; both are part of the box.
	 */
	public void showAt(View cell, int rows, Rect box, int duration, int statusBarTop) {
		View popup = cab.expansionView;
		if (popup == null) {
			return;
		}
		setState(STATE_OPENING);
		ScaleAnimation unfold = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f,
				Animation.ABSOLUTE, cell.getLeft() + cell.getWidth() / 2, Animation.ABSOLUTE, 0.0f);
		unfold.setDuration(duration);
		unfold.setAnimationListener(this);
		popup.startAnimation(unfold);
		parent.invalidate();
	}

	/**
	 * Closes the popup at once. Whether it was open is kept for show.
	 */
	public void hide() {
		wasOpen = state != STATE_CLOSED;
		if (cab.expansionView != null) {
			cab.expansionView.clearAnimation();
		}
		if (state != STATE_CLOSED) {
			setState(STATE_CLOSED);
		}
	}

	/**
	 * Shows again, without animation, a popup that was open when hide last ran.
	 */
	public void show() {
		if (wasOpen && cab.expansionView != null) {
			wasOpen = false;
			setState(STATE_OPEN);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (state == STATE_OPENING) {
			setState(STATE_OPEN);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
