package unnamed;

import android.animation.Animator;
import android.view.View;

import com.talririo.cloud.phone.ICabDisplay;

/**
 * The window list becomes visible as it starts growing.
 */
public class AppListShowAnimatorListener extends DisplayAnimationAdapter {
	public AppListShowAnimatorListener(ICabDisplay display) {
		super(display);
	}

	@Override
	public void onAnimationStart(Animator animation) {
		ICabDisplay.getAppListView(host).setVisibility(View.VISIBLE);
	}
}
