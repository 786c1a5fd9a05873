/*
 * Drives the slide back from a settings sub-panel. At start it shifts the content by minus the
 * slide distance and reveals the panel to return to: the account panel when leaving the password
 * panel, otherwise the base panel. At end it resets the margins and hides the sub-panel. If the
 * confirm button is showing, it also sets the button's text back to OK and hides it.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.talririo.cloud.phone.Setting;
import com.talririo.icab.TianYi.R;

public class PanelHideAnimationListener extends AnimationListenerAdapter {

	final Setting setting;

	final int slideDistance;

	final View panelView;

	public PanelHideAnimationListener(Setting setting, int slideDistance,
	        View panelView) {
		this.setting = setting;
		this.slideDistance = slideDistance;
		this.panelView = panelView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		setting.contentLayout.clearAnimation();
		setting.setContentMargins(0, 0);
		panelView.setVisibility(View.GONE);

		if (setting.confirmButton.isShown()) {
			setting.confirmButton
					.setText(R.string.SHORTCUT_OK);
			setting.confirmButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		setting.setContentMargins(-slideDistance, 0);

		if (panelView == setting.passwordPanel) {
			setting.accountPanel.setVisibility(View.VISIBLE);
		} else {
			setting.basePanel.setVisibility(View.VISIBLE);
		}
	}
}
