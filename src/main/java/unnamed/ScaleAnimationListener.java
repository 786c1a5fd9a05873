/*
 * Links the remote view's cursor layout to one animation. At the start, both the layout and the
 * target become visible. At the end, only the layout is set back to INVISIBLE, so the target stays
 * visible afterwards.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import jni.talririo.com.CyRemoteView;

/**
 * Shows the touch indicator while its grow animation runs and hides it after.
 */
public class ScaleAnimationListener implements Animation.AnimationListener {
	final CyRemoteView view;
	final View target;

	public ScaleAnimationListener(CyRemoteView view, View target) {
		this.view = view;
		this.target = target;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// The layout is looked up again on each callback and may be null, in which case only the
		// target is affected.
		View layout = CyRemoteView.getCursorLayout(view);
		if (layout != null) {
			layout.setVisibility(View.VISIBLE);
		}
		target.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		View layout = CyRemoteView.getCursorLayout(view);
		if (layout != null) {
			layout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
