package unnamed;

import android.graphics.Point;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talririo.cloud.phone.ICab;
import com.talririo.cloud.phone.entity.IboxFile;

import java.util.Stack;

/**
 * Listener of a file manager's listing: it fills the adapter with the files of the folder being
 * opened and shows the loading and empty views. positions holds the scroll position of each
 * parent folder; after going back (dirty) the last one is restored.
 */
public class SelectionState extends CabListBase {
	public ArrayAdapter adapter;
	public View emptyView;
	public ListView listView;
	public View loadingView;
	public Stack<Point> positions = new Stack<Point>();
	public boolean dirty;

	public SelectionState(ICab cab) {
		super(cab);
	}

	@Override
	public void onStart(int taskId) {
		items.clear();
		adapter.setNotifyOnChange(false);
		adapter.clear();
		adapter.notifyDataSetChanged();
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * An empty folder is reported as a null file, which adds nothing.
	 */
	@Override
	public void onItem(int taskId, IboxFile file) {
		if (file != null) {
			items.add(file);
			adapter.add(file);
		}
	}

	@Override
	public void onEnd(int taskId) {
		adapter.notifyDataSetChanged();
		adapter.setNotifyOnChange(true);
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		if (listView != null) {
			if (emptyView != null) {
				listView.setEmptyView(emptyView);
			}
			if (dirty && !positions.isEmpty()) {
				Point position = positions.pop();
				listView.setSelectionFromTop(position.x, position.y);
			} else {
				listView.setSelection(0);
			}
		}
		dirty = false;
		cab.updateBackButton();
	}
}
