package unnamed;

import android.view.View;

import com.talririo.cloud.phone.ICab;

/**
 * The menu toggle: reveals the side menu when it is hidden, and hides it again otherwise.
 */
public class StartButtonClickListener implements View.OnClickListener {
	final ICab cab;

	public StartButtonClickListener(ICab cab) {
		this.cab = cab;
	}

	@Override
	public void onClick(View v) {
		if (cab.sideMenuHidden) {
			ICab.showSideMenu(cab);
		} else {
			ICab.hideSideMenu(cab);
		}
	}
}
