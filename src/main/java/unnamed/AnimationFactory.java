/*
 * Static helpers that build android.view.animation objects; every one sets a duration, 300 ms
 * unless the five-argument slide is given its own.
 */
package unnamed;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * The slide, fade and zoom animations the screens play. Slides end where they started (the
 * listeners move the views); fades keep their last alpha.
 */
public class AnimationFactory {
	static final long DEFAULT_DURATION = 300L;

	public static Animation createSlideAnimation(float fromX, float toX, float fromY, float toY) {
		return createSlideAnimation(fromX, toX, fromY, toY, DEFAULT_DURATION);
	}

	/**
	 * TranslateAnimation's four-float form takes pixel offsets from the view's laid-out position,
	 * so 0 to -width moves the view one width left.
	 */
	public static Animation createSlideAnimation(float fromX, float toX, float fromY, float toY, long durationMs) {
		Animation animation = new TranslateAnimation(fromX, toX, fromY, toY);
		animation.setDuration(durationMs);
		return animation;
	}

	public static Animation createAlphaAnimation(float fromAlpha, float toAlpha) {
		Animation animation = new AlphaAnimation(fromAlpha, toAlpha);
		animation.setDuration(DEFAULT_DURATION);
		animation.setFillAfter(true);
		return animation;
	}

	/**
	 * Pivot types and values follow ScaleAnimation; with RELATIVE_TO_SELF and 0.5f on both axes,
	 * scaling 1 to 0 shrinks the view toward its centre.
	 */
	public static Animation scale(float fromX, float toX, float fromY, float toY, int pivotXType, float pivotX,
			int pivotYType, float pivotY) {
		Animation animation = new ScaleAnimation(fromX, toX, fromY, toY, pivotXType, pivotX, pivotYType, pivotY);
		animation.setDuration(DEFAULT_DURATION);
		return animation;
	}
}
