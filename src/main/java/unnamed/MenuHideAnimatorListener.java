package unnamed;

import android.animation.Animator;
import android.view.View;

import com.talririo.cloud.phone.ICabDisplay;

/**
 * The menu is hidden once it has slid out; the handle below it stays.
 */
public class MenuHideAnimatorListener extends DisplayAnimationAdapter {
	public MenuHideAnimatorListener(ICabDisplay display) {
		super(display);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		ICabDisplay.getMenuView(host).setVisibility(View.INVISIBLE);
	}
}
