package unnamed;

import android.view.animation.Animation;

/**
 * Animation listener with empty bodies; subclasses override what they need.
 */
public abstract class AnimationListenerAdapter implements Animation.AnimationListener {
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
