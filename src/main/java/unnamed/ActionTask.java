package unnamed;

import android.view.View;
import android.widget.ArrayAdapter;

import com.talririo.cloud.phone.ICab;
import com.talririo.cloud.phone.entity.IboxFile;
import com.talririo.cloud.phone.view.RefreshListView;

/**
 * Listener of the cloud file manager. It lists the cloud folder like SelectionState and, when the
 * load was started by pull-to-refresh (completed), closes the refresh header at the end. Only the
 * load with the latest navigation number is shown; earlier loads still running are ignored.
 */
public class ActionTask extends SelectionState {
	public ArrayAdapter iboxAdapter;
	public RefreshListView iboxListView;
	public View iboxEmptyView;
	public View iboxLoadingView;
	public boolean completed;
	int currentTask = -1;

	public ActionTask(ICab cab) {
		super(cab);
	}

	/**
	 * Takes over the cloud page's views for the load numbered taskId.
	 */
	public void onAction(int taskId) {
		currentTask = taskId;
		adapter = iboxAdapter;
		listView = iboxListView;
		emptyView = iboxEmptyView;
		loadingView = completed ? null : iboxLoadingView;
	}

	@Override
	public void onStart(int taskId) {
		onAction(taskId);
		super.onStart(taskId);
	}

	@Override
	public void onItem(int taskId, IboxFile file) {
		if (taskId == currentTask) {
			super.onItem(taskId, file);
		}
	}

	@Override
	public void onEnd(int taskId) {
		if (taskId != currentTask) {
			return;
		}
		if (iboxLoadingView != null) {
			iboxLoadingView.setVisibility(View.GONE);
		}
		super.onEnd(taskId);
		if (completed) {
			completed = false;
			iboxListView.completeRefresh();
		}
		if (cab.currentPage == 0) {
			cab.updateIboxTitle();
		}
	}
}
