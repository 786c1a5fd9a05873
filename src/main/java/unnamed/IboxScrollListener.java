package unnamed;

import android.widget.AbsListView;

import com.talririo.cloud.phone.ICab;

/**
 * A group popup belongs to the cell it was opened from, so scrolling the grid closes it.
 */
public class IboxScrollListener implements AbsListView.OnScrollListener {
	final ICab cab;

	public IboxScrollListener(ICab cab) {
		this.cab = cab;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE) {
			cab.setSlideVisible(false);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
