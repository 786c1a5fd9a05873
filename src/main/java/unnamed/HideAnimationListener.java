package unnamed;

import android.view.animation.Animation;

import com.talririo.cloud.phone.ICabDisplay;

/**
 * The shortcut key window slides in over the keyboard: it is shown (and the input line hidden) as
 * the slide starts.
 */
public class HideAnimationListener extends AnimationListenerAdapter {
	final ICabDisplay display;

	public HideAnimationListener(ICabDisplay display) {
		this.display = display;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		ICabDisplay.setPanelMode(display, 2);
	}
}
