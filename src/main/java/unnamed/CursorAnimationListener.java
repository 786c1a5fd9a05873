/*
 * Acts only when the target-image animation that showCursorAt started ends: the image's animation
 * is cleared and the image hidden, and in cursor mode the cursor is redrawn at the rect's top-left
 * corner.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import jni.talririo.com.CyRemoteView;

/**
 * Hides the target image that showCursorAt showed, and in cursor mode draws the cursor where it
 * was.
 */
public class CursorAnimationListener implements Animation.AnimationListener {
	final CyRemoteView view;
	final Rect rect;

	public CursorAnimationListener(CyRemoteView view, Rect rect) {
		this.view = view;
		this.rect = rect;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		ImageView image = CyRemoteView.getCursorImageView(view);
		if (image != null) {
			image.clearAnimation();
			image.setVisibility(View.INVISIBLE);
		}
		// The surfaceView check skips the redraw while no surface view is set.
		if (view.isCursorMode() && view.surfaceView != null) {
			view.moveCursorTo(new Point(rect.left, rect.top));
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
