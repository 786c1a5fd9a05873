/*
 * Makes the display's menu view visible as soon as a view animation starts, so the menu is drawn
 * for the whole slide-in.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.talririo.cloud.phone.ICabDisplay;

/**
 * View-animation form of MenuShowAnimatorListener, for API 10 and below.
 */
public class MenuShowAnimationListener extends AnimationListenerAdapter {
	final ICabDisplay display;

	public MenuShowAnimationListener(ICabDisplay display) {
		this.display = display;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Until this runs, the menu view keeps its earlier visibility.
		ICabDisplay.getMenuView(display).setVisibility(View.VISIBLE);
	}
}
