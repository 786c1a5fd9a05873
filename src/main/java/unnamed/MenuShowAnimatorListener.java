package unnamed;

import android.animation.Animator;
import android.view.View;

import com.talririo.cloud.phone.ICabDisplay;

/**
 * The menu becomes visible as it starts sliding in.
 */
public class MenuShowAnimatorListener extends DisplayAnimationAdapter {
	public MenuShowAnimatorListener(ICabDisplay display) {
		super(display);
	}

	@Override
	public void onAnimationStart(Animator animation) {
		ICabDisplay.getMenuView(host).setVisibility(View.VISIBLE);
	}
}
