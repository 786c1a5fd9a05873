package unnamed;

import android.view.View;

import com.talririo.cloud.phone.view.RefreshListView;

/**
 * A tap on the refresh header (or its "click to refresh" text) refreshes, unless a refresh is
 * already loading.
 */
public class RefreshClickListener implements View.OnClickListener {
	final RefreshListView listView;

	/**
	 * The second argument is unused; the list passes null.
	 */
	public RefreshClickListener(RefreshListView listView, Object unused) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		if (RefreshListView.getState(listView) != RefreshListView.STATE_LOADING) {
			listView.triggerRefresh();
		}
	}
}
