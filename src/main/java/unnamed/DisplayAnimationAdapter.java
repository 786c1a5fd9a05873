package unnamed;

import android.animation.Animator;

import com.talririo.cloud.phone.ICabDisplay;

/**
 * Base of the display's animator listeners: every callback does nothing until overridden.
 */
public class DisplayAnimationAdapter implements Animator.AnimatorListener {
	final ICabDisplay host;

	public DisplayAnimationAdapter(ICabDisplay host) {
		this.host = host;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
