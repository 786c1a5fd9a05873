package unnamed;

import android.view.animation.Animation;

import com.talririo.cloud.phone.view.RefreshListView;

/**
 * At the end of the header's fade-out, ends the refresh: the header goes back to rest.
 */
public class HeaderHideListener implements Animation.AnimationListener {
	final RefreshListView listView;

	public HeaderHideListener(RefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		RefreshListView.getHeaderView(listView).clearAnimation();
		listView.completeRefresh();
	}
}
