/*
 * Once a view animation on the display's menu ends, makes the menu view invisible; INVISIBLE,
 * unlike GONE, keeps its layout space.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.talririo.cloud.phone.ICabDisplay;

/**
 * View-animation form of MenuHideAnimatorListener, for API 10 and below.
 */
public class MenuHideAnimationListener extends AnimationListenerAdapter {
	final ICabDisplay display;

	public MenuHideAnimationListener(ICabDisplay display) {
		this.display = display;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Runs after the last frame, so the full slide-out is seen first.
		ICabDisplay.getMenuView(display).setVisibility(View.INVISIBLE);
	}
}
