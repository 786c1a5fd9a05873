package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.talririo.cloud.phone.ICab;
import com.talririo.icab.TianYi.R;

/**
 * End of the edit bar's entrance: edit mode starts. The rows show their check icons, the left
 * title button cancels, pull-to-refresh and the add buttons are off, and the bar offers only the
 * actions of the page (transfer, move and copy on the file pages).
 */
public class ListShowAnimationListener extends AnimationListenerAdapter {
	final ICab cab;

	public ListShowAnimationListener(ICab cab) {
		this.cab = cab;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		cab.editMode = true;
		cab.selectedFiles.clear();
		cab.leftButton.setText(R.string.SHORTCUT_CANCEL);
		cab.showView(cab.leftButton);
		cab.rightButton.setText(R.string.SELECT_ALL);
		boolean filePage = cab.currentPage == 0 || cab.currentPage == 4;
		int actions = filePage ? View.VISIBLE : View.GONE;
		cab.backupButton.setVisibility(actions);
		cab.btnMove.setVisibility(actions);
		cab.btnCreate.setVisibility(actions);
		if (cab.currentPage == 0) {
			cab.addButton.setVisibility(View.GONE);
			cab.iboxListView.setPullEnabled(false);
		} else if (cab.currentPage == 4) {
			cab.localAddButton.setVisibility(View.GONE);
		}
		ListHideAnimationListener.refreshList(cab);
	}
}
