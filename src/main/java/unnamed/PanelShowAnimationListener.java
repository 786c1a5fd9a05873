/*
 * Drives the slide into a settings sub-panel. At start it offsets the content by the slide
 * distance and shows the panel. At end it resets the margins and hides the base panel, plus the
 * account panel when the password panel opens. When the help panel opens with exactly one page, it
 * sends message 1 to the setting handler.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.talririo.cloud.phone.Setting;

public class PanelShowAnimationListener extends AnimationListenerAdapter {

	final Setting setting;

	final int slideDistance;

	final View panelView;

	public PanelShowAnimationListener(Setting setting, int slideDistance,
	        View panelView) {
		this.setting = setting;
		this.slideDistance = slideDistance;
		this.panelView = panelView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		setting.contentLayout.clearAnimation();
		setting.setContentMargins(0, 0);
		if (panelView == setting.passwordPanel) {
			setting.accountPanel.setVisibility(View.GONE);
		}

		setting.basePanel.setVisibility(View.GONE);

		if (panelView == setting.helpPanel && setting.helpPages.size() == 1) {
			Setting.getHandler(setting).sendEmptyMessage(1);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		setting.setContentMargins(0, slideDistance);
		panelView.setVisibility(View.VISIBLE);
	}
}
