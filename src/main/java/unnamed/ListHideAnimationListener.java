package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.talririo.cloud.phone.ICab;
import com.talririo.cloud.phone.entity.IboxFile;
import com.talririo.icab.TianYi.R;

/**
 * End of the edit bar's exit: edit mode ends. The bar is hidden, the selection is cleared, the
 * title buttons get their normal use back and the rows lose their check icons.
 */
public class ListHideAnimationListener extends AnimationListenerAdapter {
	final ICab cab;
	final View list;

	public ListHideAnimationListener(ICab cab, View list) {
		this.cab = cab;
		this.list = list;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		cab.editMode = false;
		cab.editMenu.setVisibility(View.GONE);
		for (Object item : cab.selectedFiles) {
			((IboxFile) item).checked = false;
		}
		cab.selectedFiles.clear();
		cab.rightButton.setText(R.string.EDIT);
		if (cab.currentPage == 3) {
			cab.leftButton.setText(R.string.FAV_FILE_UPDATE);
		} else {
			cab.hideView(cab.leftButton);
		}
		if (list != null) {
			list.clearAnimation();
		}
		refreshList(cab);
	}

	/**
	 * Redraws the list of the current page, so its rows show or hide their check icons.
	 */
	static void refreshList(ICab cab) {
		if (cab.currentPage == 2) {
			if (cab.uploadGroups != null) {
				cab.uploadGroups.notifyDataSetChanged();
			}
			if (cab.downloadGroups != null) {
				cab.downloadGroups.notifyDataSetChanged();
			}
		} else if (cab.currentAdapter != null) {
			cab.currentAdapter.notifyDataSetChanged();
		}
	}
}
